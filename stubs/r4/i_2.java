package r4;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Flutter embedding's method and event channel (minified r4.i_2). It registers
 * itself with its host under its name, so that the host's part reaches the handlers that the app
 * set on it, the way the Flutter engine would.
 */
public final class i_2 {
    public final String name;
    public o_2 handler;
    public h_2 streamHandler;
    /** Calls that the app sent to the Dart side, in order. */
    public final List<n_2> sent = new ArrayList<>();

    public i_2(g4.e_2 host, String name) {
        this.name = name;
        host.channels.put(name, this);
    }

    public void a(String method, Object arguments, q4.m_2 callback) {
        sent.add(new n_2(method, arguments));
    }

    public void b(o_2 handler) {
        this.handler = handler;
    }

    public void c(h_2 handler) {
        streamHandler = handler;
    }
}
