/*
 * Shows a non-cancelable terms dialog whose three buttons open the terms page, open the privacy
 * page, or accept. show builds the dialog with placeholder button handlers, then after show()
 * swaps in its own click listeners, so taps on the two links leave the dialog up and only accept
 * dismisses it. The isShowing flag is set by the show listener and cleared on dismiss, so a second
 * show call is ignored while the first dialog is up. Failures to open a link go to onError instead
 * of being thrown.
 */
package net.solbeno.bamboouilib.dialog

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.support.annotation.ColorRes
import android.support.v7.app.AlertDialog

import net.solbeno.bamboouilib.R

class TosDialog {

    private var isShowing = false

    fun show(activity: Activity, message: String, @ColorRes accentColor: Int, onAccept: () -> Unit, onError: (e: Exception) -> Unit) {
        // Nothing is shown over a finishing activity or while this instance's dialog is up; the
        // call just returns.
        if (activity.isFinishing || isShowing) return

        // A blank message, including one made only of spaces, falls back to the library's default
        // text.
        val dialogMessage = if (message.isBlank()) {
            activity.getString(R.string.bambooUiTosDialogMessage)
        } else message

        val dialog = AlertDialog.Builder(activity)
                .setTitle(R.string.bambooUiTosDialogTitle)
                .setMessage(dialogMessage)
                .setPositiveButton(R.string.bambooUiTosDialogLink, { dialog, which -> /* will be overridden*/ })
                .setNegativeButton(R.string.bambooUiTosDialogPrivacyPolicy, { dialog, which -> /* will be overridden*/
                })
                .setNeutralButton(R.string.bambooUiTosDialogAccept, { dialog, which -> /* will be overridden*/ })
                .create()

        dialog.setOnShowListener {
            isShowing = true
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(activity.resources.getColor(accentColor))
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(activity.resources.getColor(accentColor))
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(activity.resources.getColor(accentColor))
        }
        dialog.setOnDismissListener {
            isShowing = false
        }
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        // These listeners replace the builder's handlers on the buttons themselves, which exist
        // only once the dialog is shown. As a result, a link tap does not dismiss the dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            try {
                doTos(activity)
            } catch (e: Exception) {
                onError(e)
            }
        }
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener {
            try {
                doPrivacy(activity)
            } catch (e: Exception) {
                onError(e)
            }
        }
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener {
            onAccept()
            dialog.dismiss()
        }
    }

    private fun doTos(activity: Activity) {
        openWebPage(activity, "https://vendor.example/terms/")
    }

    private fun doPrivacy(activity: Activity) {
        openWebPage(activity, "https://vendor.example/privacy/")
    }

    /**
     * If starting the viewer fails, for example because no app handles the link, the exception
     * reaches the caller's try block and then onError.
     */
    private fun openWebPage(activity: Activity, url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        activity.startActivity(intent)
    }
}
