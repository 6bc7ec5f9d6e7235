// Stand-in: Kotlin's function object of two arguments (Function2) under its short name; m(x, y) calls it.
package kotlin.jvm.functions;

public interface p<P1, P2, R> {
    R m(P1 first, P2 second);
}
