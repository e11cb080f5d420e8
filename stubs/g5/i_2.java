package g5;

import java.util.Arrays;
import java.util.List;

/** Stand-in for the Kotlin runtime's list helpers (minified g5.i_2). */
public final class i_2 {
    /** listOf: the elements in their order. */
    public static <T> List<T> j0(T[] elements) {
        return Arrays.asList(elements);
    }
}
