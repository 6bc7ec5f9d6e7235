/*
 * A bottom sheet built from sheet_actions. sheetCancel gets a SheetActionListener for this sheet
 * built with 0, and sheetAction gets one built with 1. onAction stays null until the caller sets
 * it, as MediaInfoFragment does before showing the sheet.
 */
package com.video.downloader.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.all.social.video.downloader.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet that runs onAction on the selected items, or closes.
 */
class ActionSheet : BottomSheetDialogFragment() {
    @JvmField var onAction: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.sheet_actions, container, false)
        // !! makes a layout without these ids fail at once with a NullPointerException.
        view.findViewById<View>(R.id.sheetCancel)!!.setOnClickListener(SheetActionListener(this, 0))
        view.findViewById<View>(R.id.sheetAction)!!.setOnClickListener(SheetActionListener(this, 1))
        return view
    }
}
