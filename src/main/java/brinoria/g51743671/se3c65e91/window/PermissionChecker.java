package brinoria.g51743671.se3c65e91.window;

/**
 * Interface for implementations for the permissions capabilities
 */
public interface PermissionChecker {
    /**
     * Requests a permission for a {@link String} permission name
     * @param permission name of the permission to request
     * @return permission granted state
     */
    boolean requestPermission(String permission);

    /**
     * Check the permission for a {@link String} permission name
     * @param permission name of the permission to check
     * @return permission granted state
     */
    boolean checkPermission(String permission);
}
