package cookies;

import java.util.Collection;

/**
 * Finds the first of the named cookies that the app holds, as name=value, or null.
 */
public interface CookieReader {
    String readCookies(Collection<String> cookieNames);
}
