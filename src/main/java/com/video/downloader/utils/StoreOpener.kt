/*
 * Opens the app's store listing or a publisher's app list. Each first tries the market: scheme,
 * and when no activity handles it, retries with the web address. FLAG_ACTIVITY_NEW_TASK lets these
 * start from any Context, not only an Activity.
 */
package com.video.downloader.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens store pages in the store app, or on the web when no store app takes the link.
 */
object StoreOpener {
    fun openStore(context: Context) {
        open(context, "market://details?id=${context.packageName}", "https://play.google.com/store/apps/details?id=${context.packageName}")
    }

    fun openPublisher(publisher: AnalyticsEvent) {
        open(publisher.context, "market://search?q=pub:${publisher.name}", "https://play.google.com/store/apps/developer?id=${publisher.name}")
    }

    private fun open(context: Context, marketLink: String, webLink: String) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(marketLink)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            // When nothing handles the web link either, this call's ActivityNotFoundException
            // reaches the caller.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(webLink)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
