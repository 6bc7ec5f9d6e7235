package com.video.downloader.ads

import com.google.android.gms.ads.nativead.NativeAd

/**
 * A loaded native ad, shown as a row of the downloads list.
 */
class AdModel(val nativeAd: NativeAd)
