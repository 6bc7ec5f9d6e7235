// Stand-in: Kotlin's function object of one argument (Function1) under its short name; d(x) calls it.
package kotlin.jvm.functions;

public interface l<P, R> {
    R d(P value);
}
