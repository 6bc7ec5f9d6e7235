/*
 * After each edit, enables or disables the OK view to match the text. The other two callbacks are
 * required by TextWatcher and stay empty, and a null okView makes it do nothing.
 */
package com.video.downloader.view

import android.text.Editable
import android.text.TextWatcher
import android.view.View

/**
 * Enables OK only while the name is not empty.
 */
class FileNameWatcher(private val okView: View?) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        okView?.isEnabled = !s.isNullOrEmpty()
    }
}
