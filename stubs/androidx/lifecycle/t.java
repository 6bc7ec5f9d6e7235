// Stand-in: AndroidX MutableLiveData under its short name; d() reads the value, k(v) posts it.
package androidx.lifecycle;

public class t<T> extends MutableLiveData<T> {
    public t() {
    }

    public t(T value) {
        super(value);
    }

    public T d() {
        return getValue();
    }

    public void k(T value) {
        postValue(value);
    }
}
