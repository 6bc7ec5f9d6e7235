/*
 * Lists one row per Platform value, in declaration order, and passes the tapped value to onClick.
 * Each Platform carries the package to launch and the web address to fall back to, which
 * MainActivity.openPlatform uses.
 */
package com.video.downloader.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The platforms the home screen offers.
 */
class PlatformAdapter(private val onClick: (Platform) -> Unit) : RecyclerView.Adapter<PlatformAdapter.Holder>() {
    /**
     * Each value becomes one row with no other change, because the count and binding both read
     * values().
     */
    enum class Platform(val title: String, val packageName: String, val url: String) {
        FACEBOOK("Facebook", "com.facebook.katana", "https://m.facebook.com")
    }

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun getItemCount() = Platform.values().size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // The position equals the enum ordinal, since rows follow the order of values().
        val platform = Platform.values()[position]
        holder.text.text = platform.title
        holder.text.setOnClickListener { onClick(platform) }
    }
}
