// Stand-in for Google Play Billing (not rebuilt): its logger under its short name.
package com.google.android.gms.internal.play_billing;

import android.util.Log;

public final class zzb {
    public static void zzn(String tag, String message) {
        Log.w(tag, message);
    }
}
