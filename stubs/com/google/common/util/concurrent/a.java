// Stand-in: Guava's ListenableFuture under its short name; it forwards to a real one.
package com.google.common.util.concurrent;

public final class a<V> extends ForwardingListenableFuture.SimpleForwardingListenableFuture<V> {
    public a(ListenableFuture<V> delegate) {
        super(delegate);
    }
}
