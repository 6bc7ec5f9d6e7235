// Stand-in for the Play in-app review service (an app-store service, not rebuilt): Play Core's Task under its short name; e() is the result, f() whether it is complete, g() whether it succeeded.
package com.google.android.play.core.tasks;

import java.util.ArrayList;
import java.util.List;

public class l<T> {
    private final List<a> listeners = new ArrayList<>();
    private boolean complete;
    private boolean successful;
    private T result;

    public T e() {
        return result;
    }

    public boolean f() {
        return complete;
    }

    public boolean g() {
        return successful;
    }

    // addOnCompleteListener
    public l<T> a(a listener) {
        if (complete) {
            listener.a(this);
        } else {
            listeners.add(listener);
        }
        return this;
    }

    void complete(T result) {
        this.result = result;
        complete = true;
        successful = true;
        for (a listener : listeners) {
            listener.a(this);
        }
    }
}
