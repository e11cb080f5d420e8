/*
 * Wraps one int so that a, applied to each listener in turn, hands every listener the same value
 * through p.
 */
package app.bridge;

/**
 * Calls the listener's int callback with value.
 */
public final class IntEvent implements n0.j_2 {
    public final int value;
    public final int kind;

    public IntEvent(int value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void a(Object listener) {
        ((k0.m0_2) listener).p(value);
    }
}
