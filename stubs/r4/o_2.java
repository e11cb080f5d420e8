package r4;

import android.content.pm.PackageManager;

/** Stand-in for the Flutter embedding's method call handler (minified r4.o_2). */
public interface o_2 {
    void M(n_2 call, q4.m_2 result) throws PackageManager.NameNotFoundException;
}
