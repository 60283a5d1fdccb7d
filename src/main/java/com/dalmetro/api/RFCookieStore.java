package com.dalmetro.api;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Cookie handler that makes CookieManager save/preload parsed cookies.
 */
public class RFCookieStore implements CookieStore {

    private static RFLog log = new RFLog(RFCookieStore.class);

    /**
     * In-memory backing store; every mutation through this class is mirrored to preferences by
     * save().
     */
    private CookieStore store = new CookieManager().getCookieStore();
    private PrefsHandler prefs;

    RFCookieStore(PrefsHandler prefs) {
        this.prefs = prefs;
        // Restores cookies saved one per line; preloading goes through add, which rewrites the
        // saved string during construction.
        preload(this.prefs.getDefaultPrefs().getString("cookies", "").split("\n"));
    }

    @Override
    public void add(URI uri, HttpCookie cookie) {
        if(uri == null) return;
        if(cookie == null) return;

        // Domain becomes the full URI string, which preload later feeds back to URI.create.
        cookie.setDomain(uri.toString());
        if(cookie.getPath() == null || cookie.getPath().length() == 0) {
            cookie.setPath("/");
        }

        store.add(uri, cookie);
        save();
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        return store.get(uri);
    }

    @Override
    public List<HttpCookie> getCookies() {
        return store.getCookies();
    }

    @Override
    public List<URI> getURIs() {
        return store.getURIs();
    }

    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
        boolean result = store.remove(uri, cookie);
        save();
        return result;
    }

    @Override
    public boolean removeAll() {
        boolean result = store.removeAll();
        save();

        return result;
    }

    /**
     * Writes each cookie as a set-cookie line with domain and path, the form preload parses back.
     */
    private void save() {
        StringBuilder str = new StringBuilder();
        for(HttpCookie cookie : getCookies()) {
            str.append("set-cookie: ").append(cookie.toString())
                .append("; ").append("domain=").append(cookie.getDomain())
                .append(";").append("path=").append(cookie.getPath())
                .append("\n");
        }

        str.toString();

        // apply() writes asynchronously; the in-memory store is already updated.
        prefs.getDefaultPrefs().edit().putString("cookies", str.toString()).apply();
    }

    /**
     * Add the given set of cookies into the store, guessing the uri to use
     * based on the cookie's domain
     */
    protected void preload(String[] orderCookies) {
        try {
            for(String orderCookie : orderCookies) {
                List<HttpCookie> cookies = parse(orderCookie);
                for(HttpCookie cookie : cookies) {
                    if(cookie.getPath() == null) {
                        cookie.setPath("//");
                    }
                    // A cookie the server sets without a domain is kept under the saved order cookie's domain.
                    if(cookie.getDomain() == null) {
                        cookie.setDomain("cookies.example");
                    }
                    // The domain holds the URI string written by add, so it is reused as the store
                    // key.
                    add(URI.create(cookie.getDomain()), cookie);
                }
            }
        }
        catch(Exception e) {
            log.debug("preloadCookies()", "could not preload cookies", e);
        }
    }


    /**
     * Takes a headers array from a response map and adds cookies from it
     */
    public void addFromHeaders(Map<String, List<String>> headers) {
        List<String> serverCookies = headers.get("set-cookie");
        if(serverCookies != null) {
            preload(serverCookies.toArray(new String[serverCookies.size()]));
        }
    }

    /**
     * Parses string containing one or more cookies into a list compatible with
     * HttpCookie, use-case is to parse http headers
     */
    public static List<HttpCookie> parse(String header) {
        List<HttpCookie> cookies = new ArrayList<HttpCookie>();

        if(header == null || header.trim().isEmpty()) return cookies;

        try {
            // Case-insensitively rewrites "$domain" to "domain" before HttpCookie.parse.
            final String toReplace = "\\$domain";
            cookies = HttpCookie.parse(
                    header.replaceAll("(?i)" + toReplace, "domain")
            );
        }
        catch(Exception e) {
            // A parse error is logged and leaves the empty list.
            log.error("parseCookieHeader", "Exception parsing cookie: "+e.getMessage(), e);
        }
        return cookies;
    }
}
