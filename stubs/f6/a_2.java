package f6;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/** Stand-in for the Kotlin runtime's set helpers (minified f6.a_2). */
public final class a_2 {
    /** setOf: the elements in their order. */
    public static <T> Set<T> y(T[] elements) {
        return new LinkedHashSet<>(Arrays.asList(elements));
    }
}
