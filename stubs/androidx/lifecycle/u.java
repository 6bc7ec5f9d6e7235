// Stand-in: AndroidX's lifecycle Observer under its short name; a(value) hears each change.
package androidx.lifecycle;

public interface u<T> extends Observer<T> {
    void a(T value);

    @Override
    default void onChanged(T value) {
        a(value);
    }
}
