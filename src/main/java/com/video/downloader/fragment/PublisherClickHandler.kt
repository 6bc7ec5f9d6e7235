/*
 * A list item listener whose click, at any position, opens the publisher page through StoreOpener,
 * passing an AnalyticsEvent built from a fixed label and the context.
 */
package com.video.downloader.fragment

import android.content.Context
import android.view.View
import com.video.downloader.adapter.ItemListener
import com.video.downloader.utils.AnalyticsEvent
import com.video.downloader.utils.StoreOpener

class PublisherClickHandler(private val context: Context) : ItemListener() {
    override fun onItemClick(view: View, position: Int) {
        StoreOpener.openPublisher(AnalyticsEvent("ExampleStudio", context))
    }
}
