/*
 * Carries one deferred action, chosen by kind; target and value are typed only by that kind, so a
 * wrong pairing fails with a ClassCastException when run.
 */
package app.tasks;

/**
 * Kind 8 answers the result target with value. Any other kind hands the event value to every
 * listener of the listener set target.
 */
public final class IndexedTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object value;

    public IndexedTask(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public void run() {
        switch (kind) {
            case 8:
                ((q4.m_2) target).c(value);
                break;
            default:
                // Every listener gets the same event object, in the set's iteration order.
                for (Object listener : ((g.b_2) target).listeners) ((n0.j_2) value).a(listener);
                break;
        }
    }
}
