// Stand-in: AndroidX PreferenceManager's getDefaultSharedPreferences under its short name.
package androidx.preference;

import android.content.Context;
import android.content.SharedPreferences;

public final class a {
    public static SharedPreferences a(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
