// Stand-in for the Play in-app review service (an app-store service, not rebuilt): Play Core's TaskCompletionSource under its short name; field a is its task.
package com.google.android.play.core.tasks;

public class h<T> {
    public final l<T> a = new l<>();

    // setResult
    public void b(T result) {
        a.complete(result);
    }
}
