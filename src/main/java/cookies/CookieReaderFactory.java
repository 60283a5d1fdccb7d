package cookies;

import android.content.Context;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The places where the app keeps cookies that the agent may read: the cookie store of the app's
 * own HTTP connections.
 */
public final class CookieReaderFactory {
    private CookieReaderFactory() {
    }

    public static List<CookieReader> getReaders(Context context) {
        List<CookieReader> readers = new ArrayList<>();
        readers.add(new CookieReader() {
            @Override
            public String readCookies(Collection<String> cookieNames) {
                CookieHandler handler = CookieHandler.getDefault();
                if (!(handler instanceof CookieManager)) {
                    return null;
                }
                for (HttpCookie cookie : ((CookieManager) handler).getCookieStore().getCookies()) {
                    if (cookieNames.contains(cookie.getName())) {
                        return cookie.getName() + "=" + cookie.getValue();
                    }
                }
                return null;
            }
        });
        return readers;
    }
}
