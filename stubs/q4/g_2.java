package q4;

/**
 * Stand-in for a Flutter embedding class (minified q4.g_2) that serves as the platform channel,
 * whose m is its method channel, and as a binary reply, which it keeps.
 */
public final class g_2 {
    public Object m;
    public Object reply;

    public void i(Object reply) {
        this.reply = reply;
    }
}
