package x3;

import java.util.ArrayList;

/** Stand-in for Guava's ImmutableList.Builder (minified x3.f0_2): b adds, f builds. */
public final class f0_2 {
    private final ArrayList<Object> elements = new ArrayList<>();

    public void b(Object element) {
        elements.add(element);
    }

    public y0_2 f() {
        return new y0_2(elements.toArray());
    }
}
