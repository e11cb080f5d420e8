package l0;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for small I/O and reply helpers (minified l0.h_2). */
public final class h_2 {
    /** Copies the whole stream; returns the bytes copied. */
    public static long k(InputStream input, OutputStream output) throws IOException {
        return input.transferTo(output);
    }

    /** Wraps a reply value in a one-element list. */
    public static List<Object> J(Object value) {
        List<Object> wrapped = new ArrayList<>();
        wrapped.add(value);
        return wrapped;
    }
}
