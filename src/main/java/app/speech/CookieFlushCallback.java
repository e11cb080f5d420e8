package app.speech;

import android.webkit.CookieManager;
import android.webkit.ValueCallback;

// Po dokončení zápisu cookie se úložiště CookieManageru zapíše na disk a výsledek se předá dál.
public final class CookieFlushCallback implements ValueCallback { public final
   CookieManager cookieManager; public final q4.m_2 result;
  public CookieFlushCallback(CookieManager cookieManager, q4.m_2 result){ this.cookieManager = cookieManager; this.result = result;
}

@Override
public void onReceiveValue(Object value) { Boolean stored = (Boolean) value; cookieManager.flush(); result.c(stored); } }
