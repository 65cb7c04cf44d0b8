/*
 * Asks the user to rate the app in an AlertDialog with rate and cancel buttons. Each button runs
 * its caller callback and then dismisses the dialog. A show listener tints both buttons with the
 * accent color, and the dialog is made non-cancelable just before it appears.
 */
package net.solbeno.bamboouilib.dialog

import android.app.Activity
import android.support.annotation.ColorRes
import android.support.v4.content.res.ResourcesCompat
import android.support.v7.app.AlertDialog

import net.solbeno.bamboouilib.R

/**
 * Dialog class which asks the user to rate the app.
 */
class RateDialog {

    fun show(activity: Activity, @ColorRes accentColor: Int, onRateClicked: () -> Unit, onCancelClicked: () -> Unit) {
        if (activity.isFinishing) {
            // The dialog can't be shown in a finishing Activity.
            return
        }

        val title = activity.getString(R.string.bambooUiRateDialogTitle)
        val message = activity.getString(R.string.bambooUiRateDialogMessage)
        val positiveText = activity.getString(R.string.bambooUiRateDialogOk)
        val negativeText = activity.getString(R.string.bambooUiRateDialogCancel)

        val dialog = AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, { dialog, _ ->
                    onRateClicked()
                    dialog.dismiss()
                })
                .setNegativeButton(negativeText, { dialog, _ ->
                    onCancelClicked()
                    dialog.dismiss()
                })
                .setCancelable(true)
                .create()

        // The buttons are available only once the dialog is shown, so the tinting happens in this
        // listener rather than right after create().
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                    ResourcesCompat.getColor(activity.resources, accentColor, null))
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                    ResourcesCompat.getColor(activity.resources, accentColor, null))
        }

        // These calls override the builder's setCancelable(true). The back key and outside taps no
        // longer close the dialog, so it closes only through a button and its callback.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }
}
