/*
 * Handles setCookie only: it reads url and value from the call and gives them to the platform
 * CookieManager, together with a CookieFlushCallback that holds the manager and the result.
 */
package app.speech;

import android.webkit.CookieManager;

// Zápis cookie z Flutteru; odpověď přijde až po dokončení zápisu.
public final class CookieMethodHandler implements r4.o_2 {
    @Override
    public void M(r4.n_2 call, q4.m_2 result) {
        // Any other method gets result.a(), which MainActivityTest sees as notImplemented.
        if (!call.a.equals("setCookie")) {
            result.a();
            return;
        }
        CookieManager manager = CookieManager.getInstance();
        manager.setCookie((String) call.a("url"), (String) call.a("value"), new CookieFlushCallback(manager, result));
    }
}
