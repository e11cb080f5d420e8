package v5;

/** Stand-in for the Kotlin runtime's string helpers (minified v5.e_2). */
public final class e_2 {
    /** isBlank: empty or white space only. */
    public static boolean Z(CharSequence text) {
        return text.toString().isBlank();
    }

    /** substringAfterLast: what follows the last delimiter, or missing when there is none. */
    public static String f0(String text, char delimiter, String missing) {
        int index = text.lastIndexOf(delimiter);
        return index < 0 ? missing : text.substring(index + 1);
    }

    /** lastIndexOf: the last position of the character, or -1. */
    public static int a0(CharSequence text, char character) {
        return text.toString().lastIndexOf(character);
    }
}
