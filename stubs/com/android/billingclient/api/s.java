// Stand-in for Google Play Billing (not rebuilt): the purchase query's timeout under its short name.
package com.android.billingclient.api;

import com.google.android.gms.internal.play_billing.zzu;

public final class s implements Runnable {
    private final l listener;

    public s(l listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // -3 is SERVICE_TIMEOUT
        listener.b(new BillingResult(-3), zzu.zzh());
    }
}
