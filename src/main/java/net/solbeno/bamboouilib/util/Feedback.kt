/*
 * Opens a chooser of apps that can send mail to the given address, with the subject set to the
 * label plus " feedback".
 */
package net.solbeno.bamboouilib.util

import android.app.Activity
import android.content.Intent
import android.net.Uri

class Feedback {

    fun leaveFeedback(activity: Activity, feedbackEmailAddress: String, contentLabel: String) {
        val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", feedbackEmailAddress, null))
        // For example, a label of "Notes" gives the subject "Notes feedback".
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, contentLabel + " feedback")
        activity.startActivity(Intent.createChooser(emailIntent, "Send email..."))
    }
}
