/*
 * Defines the runtime permissions the app asks for and a set of message keys, and the outer class
 * only serves as a holder for them. Each enum constant fixes its own request code and returns the
 * Android permission name from toString. PermissionPref uses that toString value as its preference
 * key, so changing one of these strings would separate it from flags already saved under the old
 * value.
 */
package com.talrolio.mobile.common.permission.utils;

import android.Manifest;

/**
 * Various constants used in permission flows
 */
public final class PermissionConstant {

    /**
     * Instantiates a new permission constant.
     */
    private PermissionConstant() {
        // Throwing here, not just keeping the constructor private, makes even a reflective
        // instantiation fail.
        throw new UnsupportedOperationException(
                "Cannot instantiate the type " + PermissionConstant.class.getSimpleName());
    }

    /**
     * The enum Permissions.
     */
    public enum Permissions {

        /**
         * Camera Permission
         */
        CAMERA {
            @Override
            public int getRequestCode() {
                // Request codes run 0 to 4 and differ between constants; a new constant needs a
                // code not yet used, so that one code points to one constant.
                return 0;
            }

            @Override
            public String toString() {
                // Returns the platform permission name, not the enum name "CAMERA", so the
                // constant can be passed where a permission string is expected.
                return "android.permission.CAMERA";
            }
        },

        /**
         * Storage Permission
         */
        EXTERNAL_STORAGE {
            @Override
            public int getRequestCode() {
                return 1;
            }

            @Override
            public String toString() {
                return "android.permission.WRITE_EXTERNAL_STORAGE";
            }
        },

        /**
         * Location Permission
         */
        LOCATION {
            @Override
            public int getRequestCode() {
                return 2;
            }

            @Override
            public String toString() {
                return "android.permission.ACCESS_FINE_LOCATION";
            }
        },

        /**Read Contact Permission */
        READ_CONTACT {

            @Override
            public int getRequestCode() {
                return  3;
            }
            @Override
            public String toString() {
                // Reads the name from Manifest.permission instead of a literal; the result has the
                // same form as the literal strings above.
                return Manifest.permission.READ_CONTACTS;
            }
        },

        /**Read Phone State */
        READ_PHONE_STATE {

            @Override
            public int getRequestCode() {
                return  4;
            }
            @Override
            public String toString() {
                // As with READ_CONTACT, the platform constant supplies the permission name.
                return Manifest.permission.READ_PHONE_STATE;
            }
        };

        /**
         * Gets request code.
         *
         * @return the request code
         */
        public abstract int getRequestCode();
    }

    /**
     * The constant permissionMessageKeys.
     */
    public static final String[] permissionMessageKeys =
            new String[]{"request_permission_camera_msg",
                    "request_permission_ext_storage_msg",
                    "request_permission_location_msg"};
}
