// Stand-in: AndroidX's ActivityResult under its short name; field a is the result code.
package androidx.activity.result;

public final class a {
    public final int a;

    public a(ActivityResult result) {
        this.a = result.getResultCode();
    }
}
