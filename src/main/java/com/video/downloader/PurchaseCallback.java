package com.video.downloader;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.jvm.functions.l;

import kotlinx.coroutines.i0;

/**
 * Adapts one function object to the Play services task listener and to acknowledge results. Only
 * the acknowledge path checks for a null callback.
 */
public final class PurchaseCallback implements OnCompleteListener
{
    public final l callback;

    public void onAcknowledgeResult(com.android.billingclient.api.h result)
    {
        l callback = this.callback;
        String msg = "verifyPurchase acknowledgePurchase " + result.a;
        kotlinx.coroutines.i0.m(msg, "msg");
        if (callback != null)
        {
            callback.d(result.a);
        }
    }

    @Override
    public void onComplete(Task task)
    {
        l callback = this.callback;
        kotlinx.coroutines.i0.m(callback, "$tmp0");
        kotlinx.coroutines.i0.m(task, "p0");
        callback.d(task);
    }

    /**
     * The variant argument is not stored, so every variant behaves the same.
     */
    public PurchaseCallback(l callback, int variant)
    {
        this.callback = callback;
    }
}
