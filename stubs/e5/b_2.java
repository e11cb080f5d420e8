package e5;

import android.view.View;

/** Stand-in for androidx's view matcher (minified e5.b_2). */
public interface b_2 {
    boolean d(View view);
}
