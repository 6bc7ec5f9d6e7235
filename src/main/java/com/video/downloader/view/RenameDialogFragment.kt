/*
 * Builds an AlertDialog around the dialog_rename layout and leaves its wiring to
 * RenameDialogShowListener, which runs when the dialog shows. errorView is where ErrorReporter
 * writes. The two known codes get localized text, any other code is shown as it is, and nothing
 * happens while errorView is null.
 */
package com.video.downloader.view

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.all.social.video.downloader.R
import com.video.downloader.data.MediaInfo

/**
 * Renames a downloaded item's file; the extension stays.
 */
class RenameDialogFragment(@JvmField val mediaInfo: MediaInfo) : DialogFragment() {
    @JvmField var errorView: TextView? = null
    @JvmField val errorReporter = ErrorReporter()

    inner class ErrorReporter {
        fun report(code: String) {
            errorView?.apply {
                text = when (code) {
                    "FILE_NAME_INVALID" -> getString(R.string.rename_invalid)
                    "FILE_EXISTS" -> getString(R.string.rename_exists)
                    else -> code
                }
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * "a.b.mp4" gives "mp4", and a name without a dot gives "".
     */
    fun getExtension() = mediaInfo.fileName.substringAfterLast('.', "")

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).setView(layoutInflater.inflate(R.layout.dialog_rename, null)).create().apply {
            setOnShowListener(RenameDialogShowListener(this@RenameDialogFragment, this))
        }
}
