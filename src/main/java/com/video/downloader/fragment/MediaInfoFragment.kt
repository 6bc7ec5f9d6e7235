/*
 * Shows the download list. onCreateView inflates DownloadBinding, makes the adapter and wires the
 * actions button to an ActionSheet whose action removes every selected item from the download
 * manager. onViewCreated records resumed items in pendingItems and attaches three
 * DownloadObservers, each built with this fragment and one of 0, 1 or 2. They watch the media
 * list, the ad map and the selecting state, and the method also asks for a native ad. setItems
 * replaces the adapter's contents in one step.
 */
package com.video.downloader.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.video.downloader.VideoDownloaderApplication
import com.video.downloader.adapter.DownloadMediaInfoTaskAdapter
import com.video.downloader.ads.AdsManager
import com.video.downloader.data.MediaInfo
import com.video.downloader.databinding.DownloadBinding
import com.video.downloader.view.ActionSheet
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The downloads list, with its native ad and the sheet that acts on the selected items.
 */
class MediaInfoFragment : Fragment() {
    @JvmField val pendingAttach = AtomicBoolean(true)
    lateinit var binding: DownloadBinding
    lateinit var adapter: DownloadMediaInfoTaskAdapter
    // the items resumed at start, shown when the list is first attached
    @JvmField var pendingItems = ArrayList<MediaInfo>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val manager = VideoDownloaderApplication.getComponent().downloadManager
        binding = DownloadBinding.inflate(inflater, container, false)
        adapter = DownloadMediaInfoTaskAdapter(this)
        binding.recyclerView.layoutManager = LinearLayoutManager(inflater.context)
        binding.actions.setOnClickListener {
            val sheet = ActionSheet()
            // The selection is copied with toList first, so removing items cannot disturb the
            // iteration over selected.
            sheet.onAction = {
                manager.selected.toList().forEach { manager.removeMedia(it) }
            }
            sheet.show(childFragmentManager, "actions")
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val manager = VideoDownloaderApplication.getComponent().downloadManager
        // Each resumed list replaces pendingItems outright rather than adding to it.
        manager.resumedItems.observe(viewLifecycleOwner) { pendingItems = it }
        manager.mediaList.observe(viewLifecycleOwner, DownloadObserver(this, 0))
        AdsManager.ads.observe(viewLifecycleOwner, DownloadObserver(this, 1))
        manager.selecting.observe(viewLifecycleOwner, DownloadObserver(this, 2))
        AdsManager.loadNativeAd(requireContext())
    }

    fun setItems(list: List<MediaInfo>) {
        // clear then addAll keeps the adapter's own list instance; an empty list leaves the
        // adapter empty.
        adapter.items.clear()
        adapter.items.addAll(list)
        adapter.refreshItems()
    }
}
