/*
 * Builds and shows a non-cancelable AlertDialog whose HTML message is formatted either from a
 * caller template or from a default string resource. After showing it, the code tints the OK
 * button and the link text with an accent color and makes the links clickable.
 */
package net.solbeno.bamboouilib.dialog

import android.content.DialogInterface
import android.support.annotation.ColorRes
import android.support.v4.content.res.ResourcesCompat
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.text.Html
import android.text.method.LinkMovementMethod
import android.widget.TextView

import net.solbeno.bamboouilib.R

/**
 * Dialog class which shows an information message about an item.
 */
class InfoDialog {

    /**
     * Does nothing while the activity is finishing. accentColor must be a color resource id,
     * because it is resolved through ResourcesCompat.
     */
    fun show(activity: AppCompatActivity, message: String, keywords: String, itemId: String,
             @ColorRes accentColor: Int) {
        if (activity.isFinishing) {
            // The dialog can't be shown in a finishing Activity.
            return
        }

        // Either template gets keywords as the first format argument and itemId as the second. For
        // example, "%1$s (%2$s)" with "cat" and "42" gives "cat (42)".
        val infoDialogMessage
                = if (message.isBlank())
            String.format(activity.getString(R.string.bambooUiInfoDialogMessage), keywords, itemId)
        else
            String.format(message, keywords, itemId)

        val htmlMessage = Html.fromHtml(infoDialogMessage)

        val dialog = AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog)
                .setTitle(R.string.bambooUiInfoDialogTitle)
                .setMessage(htmlMessage)
                .setPositiveButton(
                        android.R.string.ok,
                        DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                .setCancelable(false)
                .create()

        // The buttons and the message view exist only after show(), so the tinting below has to
        // follow this call.
        dialog.show()

        val okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        okButton.setTextColor(ResourcesCompat.getColor(activity.resources, accentColor, null))

        val messageView = dialog.findViewById<TextView>(android.R.id.message)
        messageView?.setLinkTextColor(ResourcesCompat.getColor(activity.resources, accentColor, null))
        // Without LinkMovementMethod, the links parsed from the HTML would be colored but would
        // not respond to taps.
        messageView?.movementMethod = LinkMovementMethod.getInstance()
    }
}
