// Stand-in: Kotlin's Unit under its short name.
package kotlin;

public final class k {
    public static final k INSTANCE = new k();

    private k() {
    }
}
