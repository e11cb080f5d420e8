package q5;

import java.util.Objects;

/** Stand-in for the Kotlin runtime's intrinsics (minified q5.g_2). */
public final class g_2 {
    /** Null-safe equality. */
    public static boolean a(Object first, Object second) {
        return Objects.equals(first, second);
    }
}
