package app.device.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import app.report.payload.DeviceInfo;
import brinoria.g51743671.se3c65e91.window.PermissionChecker;

/**
 * Adds the device's last known place to its info, when the app may read it.
 */
public class LocationHelper {

    public void pushLocationTo(DeviceInfo deviceInfo, Context context, PermissionChecker permissions) {
        boolean fine = permissions.checkPermission("android.permission.ACCESS_FINE_LOCATION");
        if (!fine && !permissions.checkPermission("android.permission.ACCESS_COARSE_LOCATION")) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        try {
            Location location = manager.getLastKnownLocation(fine ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                deviceInfo.setLatitude(location.getLatitude());
                deviceInfo.setLongitude(location.getLongitude());
            }
        } catch (SecurityException e) {
            // the permission was taken back meanwhile
        }
    }
}
