/*
 * Binds the downloads list, mixing item rows with at most one ad row. items and ad are set from
 * outside, and refreshItems or refreshAd redraws every row. Each row reads its state from the
 * manager's live task when there is one, and from the saved MediaInfo otherwise. It then wires its
 * buttons back into the manager: pause, resume or retry; cancel or delete behind a confirm dialog;
 * rename through a dialog; and selection through the checkbox. Every bind also queues a
 * FileSizeTask on the manager's executor, which reports a size that is posted back to the row's
 * view.
 */
package com.video.downloader.adapter

import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.all.social.video.downloader.R
import com.video.downloader.FileSizeTask
import com.video.downloader.VideoDownloaderApplication
import com.video.downloader.ads.AdModel
import com.video.downloader.data.MediaInfo
import com.video.downloader.fragment.DialogDismissListener
import com.video.downloader.fragment.SelectionToggleLambda
import com.video.downloader.noti5.RetryHandler
import com.video.downloader.task.MergeTaskStatus
import com.video.downloader.view.DialogActionListener
import com.video.downloader.view.RenameDialogFragment

/**
 * The downloads list; the native ad, when there is one, is the second row.
 */
class DownloadMediaInfoTaskAdapter(private val fragment: Fragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Filled by the owner of the adapter; the adapter itself only reads it.
     */
    @JvmField val items = ArrayList<MediaInfo>()
    @JvmField var ad: AdModel? = null

    class MediaHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.title)!!
        val status: TextView = view.findViewById(R.id.status)!!
        val size: TextView = view.findViewById(R.id.size)!!
        val progress: ProgressBar = view.findViewById(R.id.progress)!!
        val select: CheckBox = view.findViewById(R.id.select)!!
        val action: Button = view.findViewById(R.id.action)!!
        val remove: Button = view.findViewById(R.id.remove)!!
        val rename: Button = view.findViewById(R.id.rename)!!
    }

    class AdHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    fun refreshItems() {
        notifyDataSetChanged()
    }

    fun refreshAd() {
        notifyDataSetChanged()
    }

    /**
     * An ad with no items is not shown, so an empty list has a count of 0.
     */
    private fun hasAd() = ad != null && items.isNotEmpty()

    /**
     * With an ad and 3 items the count is 4.
     */
    override fun getItemCount() = items.size + if (hasAd()) 1 else 0

    /**
     * Position 1 is the ad row only when hasAd holds; otherwise every row is an item.
     */
    override fun getItemViewType(position: Int) = if (hasAd() && position == AD_POSITION) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 1) {
            AdHolder(inflater.inflate(android.R.layout.simple_list_item_1, parent, false) as TextView)
        } else {
            MediaHolder(inflater.inflate(R.layout.item_media, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AdHolder) {
            holder.text.text = ad?.nativeAd?.headline
        } else if (holder is MediaHolder) {
            // Steps over the ad row. With an ad, positions 0, 2 and 3 map to items 0, 1 and 2;
            // without one, the position is the index.
            bind(holder, items[if (hasAd() && position > AD_POSITION) position - 1 else position])
        }
    }

    private fun bind(holder: MediaHolder, item: MediaInfo) {
        val manager = VideoDownloaderApplication.getComponent().downloadManager
        val context = holder.itemView.context
        val task = manager.tasks[item.id]
        // A live task's status wins. An item restored without a task falls back to its saved
        // ordinal.
        val status = task?.status ?: MergeTaskStatus.values()[item.status]
        holder.title.text = item.title
        // Shows the status name, followed by ": " and the reason code when error is set.
        holder.status.text = item.error?.let { "$status: $it" } ?: status.name
        // Sums over all parts of the task, so a split item counts video and audio together. With
        // no task the total is 0.
        val total = task?.items?.sumOf { it.getTotalBytes() } ?: 0L
        holder.progress.progress = when {
            item.isCompleted() -> 100
            // With 40 of 200 bytes done the bar shows 20. Multiplying before dividing keeps the
            // Long division from rounding down to 0. total > 0 rules out division by zero and also
            // makes task!! hold, since total is 0 when there is no task.
            total > 0 -> (task!!.items.sumOf { it.getDownloadedBytes() } * 100 / total).toInt()
            else -> 0
        }
        // post queues the text update on the view's thread, so showSize may be called from the
        // executor. A size of 0 or less shows nothing.
        val showSize: (Long) -> Unit = { size ->
            holder.size.post { holder.size.text = if (size > 0) Formatter.formatFileSize(context, size) else "" }
        }
        // The argument order picks between two FileSizeTask constructors: manager first for
        // completed items or items without an audio path, showSize first otherwise.
        val sizeTask = if (item.isCompleted() || item.audioPath.isEmpty()) FileSizeTask(manager, item, showSize) else FileSizeTask(showSize, manager, item)
        manager.executor.execute(sizeTask)

        // The old listener is removed before isChecked is set, so a recycled row does not toggle
        // another item's selection.
        holder.select.setOnCheckedChangeListener(null)
        holder.select.isChecked = item in manager.selected
        holder.select.setOnCheckedChangeListener { _, isChecked -> SelectionToggleLambda(manager, item).invoke(isChecked) }

        // These three statuses count as in progress: the action button pauses and the remove
        // button cancels.
        val downloading = status == MergeTaskStatus.QUEUED || status == MergeTaskStatus.RUNNING || status == MergeTaskStatus.MERGING
        holder.action.visibility = if (item.isCompleted()) View.GONE else View.VISIBLE
        holder.action.setText(
            when {
                downloading -> R.string.action_pause
                status == MergeTaskStatus.PAUSED -> R.string.action_resume
                else -> R.string.action_retry
            }
        )
        holder.action.setOnClickListener {
            when {
                // task is null for an item restored without one, and then pause or resume does
                // nothing.
                downloading -> task?.pause()
                status == MergeTaskStatus.PAUSED -> task?.resume()
                else -> RetryHandler(manager, item.id).invoke(manager.startTask)
            }
            // Runs after whichever branch was taken, so the row redraws with the new state.
            manager.notifyChanged(item)
        }
        // The confirm dialog's OK passes kind 1 to DialogActionListener when cancelling and kind 0
        // when deleting.
        holder.remove.setText(if (downloading) R.string.action_cancel else R.string.action_delete)
        holder.remove.setOnClickListener {
            AlertDialog.Builder(context)
                .setMessage(if (downloading) R.string.confirm_cancel else R.string.confirm_delete)
                .setPositiveButton(android.R.string.ok, DialogActionListener(item, if (downloading) 1 else 0))
                .setNegativeButton(android.R.string.cancel, DialogDismissListener.DISMISS_PLAIN)
                .show()
        }
        // Rename is offered only for completed items, the reverse of the action button.
        holder.rename.visibility = if (item.isCompleted()) View.VISIBLE else View.GONE
        holder.rename.setOnClickListener { RenameDialogFragment(item).show(fragment.childFragmentManager, "rename") }
    }

    companion object {
        private const val AD_POSITION = 1
    }
}
