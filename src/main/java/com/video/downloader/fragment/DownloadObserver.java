package com.video.downloader.fragment;

import com.video.downloader.ads.AdModel;
import com.video.downloader.adapter.DownloadMediaInfoTaskAdapter;
import com.video.downloader.databinding.DownloadBinding;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * One class serves three kinds chosen by kind: 0 takes a List of items, 1 takes a HashMap of ads,
 * and any other value takes a Boolean. Passing a value of another type fails the cast with
 * ClassCastException.
 */
public final class DownloadObserver implements androidx.lifecycle.Observer {

    public final MediaInfoFragment owner;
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
                List list = (List) obj;
                Intrinsics.checkNotNullParameter(mediaInfoFragment, "this$0");
                // The flag is cleared before attaching, so the adapter is attached and
                // pendingItems pushed only once, on the first delivery.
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
                    // The recycler view receives the adapter only on that first pass. Later lists
                    // go straight into the adapter's items.
                    downloadBinding.recyclerView.setAdapter(attachAdapter);
                    mediaInfoFragment.setItems(mediaInfoFragment.pendingItems);
                }
                DownloadMediaInfoTaskAdapter downloadAdapter = mediaInfoFragment.adapter;
                if (downloadAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                Intrinsics.checkNotNullExpressionValue(list, "it");
                // The items are replaced wholesale, not merged. Items are refreshed before the ad,
                // so the ad refresh sees the new list.
                downloadAdapter.items.clear();
                downloadAdapter.items.addAll(list);
                downloadAdapter.refreshItems();
                downloadAdapter.refreshAd();
                return;
            case 1:
                MediaInfoFragment mediaInfoFragment2 = this.owner;
                HashMap<Integer, AdModel> hashMap = (HashMap) obj;
                Intrinsics.checkNotNullParameter(mediaInfoFragment2, "this$0");
                // Only the ad stored under key 1 is used. A map without that key sets ad to null,
                // and refreshAd still runs.
                AdModel adModel = hashMap.get(1);
                DownloadMediaInfoTaskAdapter downloadAdapter2 = mediaInfoFragment2.adapter;
                if (downloadAdapter2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                downloadAdapter2.ad = adModel;
                downloadAdapter2.refreshAd();
                return;
            default:
                MediaInfoFragment mediaInfoFragment3 = this.owner;
                Boolean bool = (Boolean) obj;
                Intrinsics.checkNotNullParameter(mediaInfoFragment3, "this$0");
                if (mediaInfoFragment3.adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                Intrinsics.checkNotNullExpressionValue(bool, "it");
                bool.booleanValue();
                return;
        }
    }
}
