/*
 * Checked exception that carries a message and, through the second constructor, the underlying
 * cause.
 */
package app.webview.bridge;

public class PermissionBridgeException extends Exception {
    public PermissionBridgeException(String message) {
        super(message);
    }

    public PermissionBridgeException(String message, Throwable cause) {
        super(message, cause);
    }
}
