package x3;

import java.util.AbstractList;

/** Stand-in for Guava's ImmutableList (minified x3.y0_2): a list that cannot change. */
public final class y0_2 extends AbstractList<Object> {
    private final Object[] elements;

    public y0_2(Object[] elements) {
        this.elements = elements;
    }

    @Override
    public Object get(int index) {
        return elements[index];
    }

    @Override
    public int size() {
        return elements.length;
    }
}
