/*
 * A list item listener whose click, at any position, opens the store page through StoreOpener with
 * the given context.
 */
package com.video.downloader.fragment

import android.content.Context
import android.view.View
import com.video.downloader.adapter.ItemListener
import com.video.downloader.utils.StoreOpener

class ItemClickHandler(private val context: Context) : ItemListener() {
    override fun onItemClick(view: View, position: Int) {
        StoreOpener.openStore(context)
    }
}
