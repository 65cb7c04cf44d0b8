package net.solbeno.bamboouilib.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens store pages: the store app when one takes the market: URI, else the store's web page.
 * The campaign goes along as referrer; onFailure runs when neither can be opened.
 */
class PlayStoreVisit {

    fun openSolbenoPage(context: Context, campaign: String, onFailure: () -> Unit) {
        open(context, "search?q=pub:Solbeno", "developer?id=Solbeno", campaign, onFailure)
    }

    fun openAppPage(activity: Activity, campaign: String, onFailure: () -> Unit) {
        val details = "details?id=" + activity.packageName
        open(activity, details, details, campaign, onFailure)
    }

    private fun open(context: Context, marketPath: String, webPath: String, campaign: String,
                     onFailure: () -> Unit) {
        for (page in listOf("market://$marketPath", "https://play.google.com/store/apps/$webPath")) {
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("$page&referrer=$campaign")))
                return
            } catch (e: ActivityNotFoundException) {
                // Try the next page.
            }
        }
        onFailure()
    }
}
