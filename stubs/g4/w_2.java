package g4;

/** Stand-in for the Flutter embedding's key event response handler (minified g4.w_2). */
public interface w_2 {
    void c(boolean handled);
}
