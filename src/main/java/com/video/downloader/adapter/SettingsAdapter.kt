/*
 * Builds the settings screen row by row. addItem and addHeader append, updateItem edits one row in
 * place, and each change notifies only the affected position. A row's checked value decides its
 * kind: null gives a plain row that calls onItemClick, and a Boolean gives a switch whose changes
 * are written into the row and reported through onCheckedChanged. Tapping anywhere on a switch row
 * toggles the switch, so both kinds of tap end in one callback.
 */
package com.video.downloader.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.all.social.video.downloader.R

/**
 * The settings rows: a row with a checked value shows a switch, the others are plain rows.
 */
class SettingsAdapter : RecyclerView.Adapter<SettingsAdapter.Holder>() {
    /**
     * checked null means no switch. updateItem cannot turn a switch row back into a plain one,
     * because it skips null arguments.
     */
    class Row(var title: String, var checked: Boolean?, var listener: ItemListener?, var enabled: Boolean)

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.title)!!
        val toggle: SwitchCompat = view.findViewById(R.id.toggle)!!
    }

    private val rows = ArrayList<Row>()

    fun addItem(title: String, checked: Boolean?, listener: ItemListener?, enabled: Boolean = true) {
        rows.add(Row(title, checked, listener, enabled))
        notifyItemInserted(rows.size - 1)
    }

    fun addHeader(title: String) {
        // A header is an enabled plain row with no listener, so tapping it does nothing.
        addItem(title, null, null)
    }

    /**
     * A null argument leaves that part of the row as it is.
     */
    fun updateItem(position: Int, title: String?, checked: Boolean?, listener: ItemListener?, enabled: Boolean) {
        val row = rows[position]
        title?.let { row.title = it }
        checked?.let { row.checked = it }
        listener?.let { row.listener = it }
        // Unlike the other parts, enabled is always applied.
        row.enabled = enabled
        notifyItemChanged(position)
    }

    override fun getItemCount() = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_setting, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val row = rows[position]
        holder.title.text = row.title
        holder.title.isEnabled = row.enabled
        holder.itemView.isEnabled = row.enabled
        // Removed before isChecked is set, so binding a recycled holder reports no change.
        holder.toggle.setOnCheckedChangeListener(null)
        holder.toggle.visibility = if (row.checked == null) View.GONE else View.VISIBLE
        holder.toggle.isChecked = row.checked == true
        holder.toggle.isEnabled = row.enabled
        holder.toggle.setOnCheckedChangeListener { view, isChecked ->
            row.checked = isChecked
            // adapterPosition is used because the row may have moved since binding. It is -1
            // (NO_POSITION) while the holder is being removed.
            row.listener?.onCheckedChanged(view, holder.adapterPosition, isChecked)
        }
        holder.itemView.setOnClickListener { view ->
            if (row.checked != null) holder.toggle.toggle() else row.listener?.onItemClick(view, holder.adapterPosition)
        }
    }
}
