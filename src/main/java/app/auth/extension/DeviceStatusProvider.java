/*
 * Reports device status as an Android Bundle. Once the SDK is initialized, it reads one
 * DeviceInfo2 record and copies its eight string fields into the bundle under keys named after
 * those fields.
 */
package app.auth.extension;

import android.os.Bundle;

import app.uaf.facade.SdkManager;
import com.quanenix.fido.uaf.sdk.extensions.DeviceInfoExtension;
import fido.protocol.DeviceInfo2;

public class DeviceStatusProvider implements StatusOperations
{
    @Override
    public Bundle getStatus()
    {
        // This check comes first so that no device info is read before the SDK is set up. The
        // caller gets an unchecked exception instead of a bundle.
        if (! SdkManager.getInstance().isInitialized())
        {
            throw new RuntimeException("The FIDO SDK is not initialized");
        }

        Bundle bundle = new Bundle();

        DeviceInfo2 info = new DeviceInfoExtension().getDeviceInfo();

        bundle.putString("appId", info.getAppId());
        bundle.putString("deviceId", info.getDeviceId());
        bundle.putString("make", info.getMake());
        bundle.putString("model", info.getModel());
        bundle.putString("name", info.getName());
        bundle.putString("notificationToken", info.getNotificationToken());
        bundle.putString("osVersion", info.getOsVersion());
        bundle.putString("sdkVersion", info.getSdkVersion());

        return bundle;
    }
}
