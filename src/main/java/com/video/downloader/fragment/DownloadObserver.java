/*
 * Observer that feeds one of three value types into a MediaInfoFragment's list adapter, with the
 * branch chosen by kind: 0 takes a list of items, 1 takes a map of ads and any other kind takes a
 * Boolean. Each branch reads the fragment's adapter field and throws
 * UninitializedPropertyAccessException while it is null. Values should therefore arrive only after
 * the fragment has set adapter, and binding as well for kind 0. Kind 0 also attaches the adapter
 * to the RecyclerView once, guarded by the fragment's pendingAttach flag.
 */
package com.video.downloader.fragment;

import com.video.downloader.ads.AdModel;
import com.video.downloader.adapter.DownloadMediaInfoTaskAdapter;
import com.video.downloader.databinding.DownloadBinding;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadObserver implements androidx.lifecycle.Observer {

    public final MediaInfoFragment owner;
    /**
     * Selects the branch in onChanged. Any value other than 0 or 1 falls to the Boolean branch.
     */
    public final int kind;

    public DownloadObserver(MediaInfoFragment mediaInfoFragment, int kind) {
        this.kind = kind;
        this.owner = mediaInfoFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                MediaInfoFragment mediaInfoFragment = this.owner;
                List items = (List) obj;
                Intrinsics.checkNotNullParameter(mediaInfoFragment, "this$0");
                // pendingAttach is read and then cleared here, so the attach runs only on the
                // first list value after the flag is set. Later values only replace the adapter's
                // items.
                if (mediaInfoFragment.pendingAttach.get()) {
                    mediaInfoFragment.pendingAttach.set(false);
                    DownloadBinding downloadBinding = mediaInfoFragment.binding;
                    if (downloadBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    DownloadMediaInfoTaskAdapter attachAdapter = mediaInfoFragment.adapter;
                    if (attachAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    downloadBinding.recyclerView.setAdapter(attachAdapter);
                    // setItems runs with pendingItems before the incoming list is copied into the
                    // adapter below.
                    mediaInfoFragment.setItems(mediaInfoFragment.pendingItems);
                }
                DownloadMediaInfoTaskAdapter listAdapter = mediaInfoFragment.adapter;
                if (listAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                Intrinsics.checkNotNullExpressionValue(items, "it");
                // The adapter's own items list is cleared and refilled in place rather than
                // replaced. refreshItems then runs before refreshAd.
                listAdapter.items.clear();
                listAdapter.items.addAll(items);
                listAdapter.refreshItems();
                listAdapter.refreshAd();
                return;
            case 1:
                MediaInfoFragment adsFragment = this.owner;
                HashMap<Integer, AdModel> ads = (HashMap) obj;
                Intrinsics.checkNotNullParameter(adsFragment, "this$0");
                // Only the entry under key 1 is used. If the map has no such key, adModel is null
                // and that null is still stored on the adapter before refreshAd.
                AdModel adModel = ads.get(1);
                DownloadMediaInfoTaskAdapter adsAdapter = adsFragment.adapter;
                if (adsAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                adsAdapter.ad = adModel;
                adsAdapter.refreshAd();
                return;
            default:
                MediaInfoFragment selectingFragment = this.owner;
                Boolean selecting = (Boolean) obj;
                Intrinsics.checkNotNullParameter(selectingFragment, "this$0");
                if (selectingFragment.adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                Intrinsics.checkNotNullExpressionValue(selecting, "it");
                selecting.booleanValue();
                return;
        }
    }
}
