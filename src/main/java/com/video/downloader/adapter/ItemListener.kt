/*
 * Both callbacks do nothing by default, so a settings row overrides only the one it needs.
 */
package com.video.downloader.adapter

import android.view.View

/**
 * Hears a settings row: a click, or its switch changing.
 */
open class ItemListener {
    open fun onItemClick(view: View, position: Int) {}

    open fun onCheckedChanged(view: View, position: Int, isChecked: Boolean) {}
}
