// Stand-in: Kotlin's function object of no arguments (Function0) under its short name; b() calls it.
package kotlin.jvm.functions;

public interface a<R> {
    R b();
}
