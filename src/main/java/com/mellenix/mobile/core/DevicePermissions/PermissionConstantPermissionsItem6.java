/*
 * Declares an empty final class; its body defines no members.
 */
package com.mellenix.mobile.core.DevicePermissions;

public final class PermissionConstantPermissionsItem6 {
}
