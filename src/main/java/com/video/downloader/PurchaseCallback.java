/*
 * Forwards billing and task results to one stored function: onAcknowledgeResult passes result.a
 * when a function is set, and onComplete passes the whole task.
 */
package com.video.downloader;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class PurchaseCallback implements OnCompleteListener
{
    public final Function1 callback;

    public void onAcknowledgeResult(com.android.billingclient.api.h result)
    {
        Function1 callback = this.callback;
        String msg = "verifyPurchase acknowledgePurchase " + result.a;
        Intrinsics.checkNotNullParameter(msg, "msg");
        if (callback != null)
        {
            callback.invoke(result.a);
        }
    }

    @Override
    public void onComplete(Task task)
    {
        Function1 callback = this.callback;
        // Unlike onAcknowledgeResult, this path requires a non-null function and throws otherwise.
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        Intrinsics.checkNotNullParameter(task, "p0");
        callback.invoke(task);
    }

    public PurchaseCallback(Function1 callback, int variant)
    {
        this.callback = callback;
    }
}
