/*
 * Receives the cookies and challenge values taken from transport responses.
 */
package net.jalvovia.transport;

import java.util.Map;

public interface SessionStore {

    void storeChallengeKey(String token);

    void storeCookies(Map<String,String> cookies, boolean isSite);
}
