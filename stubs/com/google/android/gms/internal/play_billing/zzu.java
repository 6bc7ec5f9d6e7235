// Stand-in for Google Play Billing (not rebuilt): its empty immutable list under its short name; hands on to Guava.
package com.google.android.gms.internal.play_billing;

import com.google.common.collect.ImmutableList;

import java.util.List;

public final class zzu {
    @SuppressWarnings("rawtypes")
    public static List zzh() {
        return ImmutableList.of();
    }
}
