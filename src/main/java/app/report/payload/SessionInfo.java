/*
 * Contract for holding a session id, a sequence number and a token.
 */
package app.report.payload;

import java.util.UUID;

public interface SessionInfo {
    void setSessionId(UUID sessionId);
    void setSequence(int sequence);
    String getSessionToken();
}
