package g;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for the media player library's listener set (minified g.b_2): c is the n0.d0 handler
 * of its looper, d queues an event on it, a counts events and g keeps the last flag in e.
 */
public final class b_2 {
    public final Set<Object> listeners = new CopyOnWriteArraySet<>();
    public Object c;
    public int a;
    public Object e;

    public void d(Runnable event) {
        ((n0.d0) c).a.post(event);
    }

    public void g(int flag) {
        e = flag;
    }
}
