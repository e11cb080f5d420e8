package f5;

/** Stand-in for the Kotlin runtime's Result failure (minified f5.c_2). */
public final class c_2 {
    public final Throwable exception;

    public c_2(Throwable exception) {
        this.exception = exception;
    }
}
