package brinoria.g51743671.se3c65e91.window;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import app.logging2.Logger;
import app.logging2.LoggerFactory;

/**
 * Permissions helper class used to request and check permissions
 */
public class Permissions {
    public static final Logger LOG = LoggerFactory.getLogger(Permissions.class);

    /**
     * Provides a {@link PermissionChecker} implementation
     *
     * @param context to check for the permissions
     * @return A permission checker implementation
     */
    public static PermissionChecker createChecker(Context context) {
        // Always returns the Activity-based checker, which is bound to the ViewStackManager
        // singleton.
        return new ActivityPermissionChecker(context, ViewStackManager.getInstance());
    }

    /**
     * {@link PermissionChecker} implementation that checks through the {@link PackageManager}.
     */
    public static class ContextPermissionChecker implements PermissionChecker {
        public Context context;

        public ContextPermissionChecker(Context context) {
            this.context = context;
        }

        @Override
        public boolean requestPermission(String permission) {
            // Requesting does nothing, after calling we should
            // always check to see if all the permissions were
            // indeed granted. So we just call check().
            return checkPermission(permission);
        }

        @Override
        public boolean checkPermission(String permission) {
            boolean granted = false;

            // A NullPointerException while looking up the package manager or the package name is
            // logged, and the permission is reported as not granted.
            try {
                final PackageManager manager = this.context.getPackageManager();
                if (manager != null) {
                    granted = manager.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
                }
            } catch (NullPointerException e) {
                getLogger().log('e', "exception %s when trying to check for permission %s access", e.getMessage(), permission);
            }

            getLogger().log('i', "Permission %s supported %b", permission, granted);
            return granted;
        }
    }

    /**
     * {@link PermissionChecker} implementation that works through the current activity.
     */
    public static class ActivityPermissionChecker implements PermissionChecker
    {
        public ViewStackManager stack;
        public Context context;

        public ActivityPermissionChecker(Context context, ViewStackManager stack) {
            this.context = context;
            this.stack = stack;
        }

        /**
         * Request the given permission.
         *
         * @param permission An android permission, e.g. {@link Manifest.permission#WRITE_EXTERNAL_STORAGE}.
         *                   See {@link Manifest.permission}.
         * @return true if the current Activity could be identified, false otherwise.
         */
        @Override
        public boolean requestPermission(String permission) {
            final Activity activity = stack.getTopActivity();
            if (activity != null) {
                // The request code is always 0. A true return only means the request was sent; the
                // user's answer arrives later in the Activity's onRequestPermissionsResult.
                // requestPermissions and checkSelfPermission need API level 23.
                activity.requestPermissions(new String[]{permission}, 0);
                return true;
            }

            return false;
        }

        /**
         * Check if the given permission is supported.
         *
         * @param permission An android permission, e.g. {@link Manifest.permission#WRITE_EXTERNAL_STORAGE}.
         *                   See {@link Manifest.permission}.
         * @return Whether the given permission is supported.
         */
        @Override
        public boolean checkPermission(String permission) {
            // The check uses the stored context, not the current top Activity, so it works even
            // when no Activity is on the stack.
            final boolean checked = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            Permissions.getLogger().log('i', "Permission %s supported %b", permission, checked);
            return checked;
        }
    }

    /**
     * Returns a logger instance for this class
     * @return the logger instance
     */
    public static Logger getLogger() {
        return LOG;
    }
}
