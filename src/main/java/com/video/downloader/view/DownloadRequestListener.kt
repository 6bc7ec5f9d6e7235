/*
 * On an error the dialog stays open, and RenameDialogFragment.errorReporter turns the known codes
 * into messages.
 */
package com.video.downloader.view

import androidx.appcompat.app.AlertDialog

/**
 * Hears a rename's outcome: null closes the dialog, an error code is shown in it.
 */
class DownloadRequestListener(
    private val dialog: AlertDialog,
    private val fragment: RenameDialogFragment
) : (String?) -> Unit {
    override fun invoke(error: String?) {
        if (error == null) {
            dialog.dismiss()
        } else {
            fragment.errorReporter.report(error)
        }
    }
}
