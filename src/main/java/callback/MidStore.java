/*
 * Saves and looks up a MID string per username.
 */
package callback;

public interface MidStore {

    void putMid(String username, String mid);

    String getMid(String username);
}
