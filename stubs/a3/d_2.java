package a3;

/** Stand-in for a string concatenation helper (minified a3.d_2). */
public final class d_2 {
    public static String l(String first, Object second, String third, String fourth) {
        return first + second + third + fourth;
    }
}
