// Stand-in: AndroidX's ActivityResultCallback under its short name; a(result) hears the result as an androidx.activity.result.a.
package androidx.activity.result;

public interface b extends ActivityResultCallback<ActivityResult> {
    void a(Object result);

    @Override
    default void onActivityResult(ActivityResult result) {
        a(new a(result));
    }
}
