package lib.mobile.app.core.wear;

/**
 * Whether the app is still waiting for the user to answer a permission request; the quick view
 * fetch then sends the member's own data rather than the service's address.
 */
public class PermissionStatus {
    public static boolean pending;

    public static boolean isPending() {
        return pending;
    }
}
