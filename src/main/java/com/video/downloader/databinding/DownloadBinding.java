/*
 * Holds the views of the fragment_download layout. inflate inflates the layout, casts its root to
 * a LinearLayout and finds the list and the actions button by id. It then hands all three to the
 * private constructor, so callers reach them as fields.
 */
package com.video.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.all.social.video.downloader.R;

/**
 * View binding for fragment_download.
 */
public final class DownloadBinding {
    public final LinearLayout rootView;
    public final RecyclerView recyclerView;
    public final Button actions;

    private DownloadBinding(LinearLayout rootView, RecyclerView recyclerView, Button actions) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.actions = actions;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static DownloadBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_download, parent, attachToParent);
        // A layout without one of these ids leaves that field null, and a root other than a
        // LinearLayout makes the cast throw here.
        return new DownloadBinding((LinearLayout) root, root.findViewById(R.id.recyclerView), root.findViewById(R.id.actions));
    }
}
