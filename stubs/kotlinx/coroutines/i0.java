// Stand-in: the short name under which this code calls Kotlin's null checks; each hands on to kotlin.jvm.internal.Intrinsics.
package kotlinx.coroutines;

import kotlin.jvm.internal.Intrinsics;

public final class i0 {
    public static void m(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void l(Object value, String name) {
        Intrinsics.checkNotNullExpressionValue(value, name);
    }

    public static void j(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void w(String name) {
        Intrinsics.throwUninitializedPropertyAccessException(name);
    }
}
