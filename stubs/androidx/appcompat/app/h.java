// Stand-in: AppCompat's AlertDialog under its short name.
package androidx.appcompat.app;

import android.content.Context;

public class h extends AlertDialog {
    public h(Context context) {
        super(context);
    }
}
