// Stand-in: AndroidX's ActivityResultLauncher under its short name; a(input, options) launches.
package androidx.activity.result;

import androidx.core.app.ActivityOptionsCompat;

public final class c<I> {
    private final ActivityResultLauncher<I> launcher;

    public c(ActivityResultLauncher<I> launcher) {
        this.launcher = launcher;
    }

    public void a(I input, ActivityOptionsCompat options) {
        launcher.launch(input, options);
    }
}
