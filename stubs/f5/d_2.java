package f5;

/**
 * Stand-in for the Kotlin runtime's boxed Result (minified f5.d_2), which Java code cannot create:
 * l is the value, or a kotlin.Result.Failure.
 */
public final class d_2 {
    public final Object l;

    public d_2(Object l) {
        this.l = l;
    }
}
