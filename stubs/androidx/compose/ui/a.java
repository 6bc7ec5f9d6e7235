// Stand-in: the short-named helper that starts a StringBuilder holding one char.
package androidx.compose.ui;

public final class a {
    public static StringBuilder a(char c) {
        StringBuilder builder = new StringBuilder();
        builder.append(c);
        return builder;
    }
}
