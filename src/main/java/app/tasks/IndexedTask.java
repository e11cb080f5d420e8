package app.tasks;

/**
 * Kind 8 answers result a with value b. Any other kind hands event b to every listener of the
 * listener set a.
 */
public final class IndexedTask implements Runnable {
    public final int kind;
    public final Object a;
    public final Object b;

    public IndexedTask(int kind, Object a, Object b) {
        this.kind = kind;
        this.a = a;
        this.b = b;
    }

    @Override
    public void run() {
        switch (kind) {
            case 8:
                ((q4.m_2) a).c(b);
                break;
            default:
                for (Object listener : ((g.b_2) a).listeners) ((n0.j_2) b).a(listener);
                break;
        }
    }
}
