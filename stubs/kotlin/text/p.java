// Stand-in: the defaults form of Kotlin's indexOf(String, startIndex, ignoreCase) under its short name; hands on to StringsKt.
package kotlin.text;

public final class p {
    // mask bit 2 leaves startIndex at its default, bit 4 ignoreCase
    public static int g0(CharSequence text, String string, int startIndex, boolean ignoreCase, int mask) {
        if ((mask & 2) != 0) {
            startIndex = 0;
        }
        if ((mask & 4) != 0) {
            ignoreCase = false;
        }
        return StringsKt.indexOf(text, string, startIndex, ignoreCase);
    }
}
