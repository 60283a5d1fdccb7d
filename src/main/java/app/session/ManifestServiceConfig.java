/*
 * Serves report-service configuration values, first from an in-memory map and then from the
 * meta-data that the app manifest declares for the service, read through PackageManager. getValue
 * caches meta-data hits in the map, and setValue writes overrides into it, so the map must be
 * mutable. getProviderClass picks the in-process MapDataProvider when the threadExecutor feature
 * is enabled and the service runs in the app's own process, and otherwise picks
 * IntentDataProvider. createProvider builds an instance of whichever class that is.
 */
package app.session;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import java.util.Map;

import app.config.CapabilityManager;
import agent.config.FeatureFlag;
import app.logging2.Logger;
import app.logging2.LoggerFactory;

public class ManifestServiceConfig implements ServiceConfig {

    public static final Logger LOG = LoggerFactory.getLogger(ManifestServiceConfig.class);

    public final Class<? extends Service> serviceClass;
    public final Map<String, Object> values;

    public final PackageManager packageManager;
    public final String packageName;

    public final CapabilityManager settings;

    public ManifestServiceConfig(Context context, Class<? extends Service> serviceClass,
                                 Map<String, Object> values) {
        // With null settings, getProviderClass always returns IntentDataProvider.
        this(context, serviceClass, values, null);
    }

    public ManifestServiceConfig(Context context, Class<? extends Service> serviceClass,
                                 Map<String, Object> values, CapabilityManager settings) {
        this.packageManager = context.getPackageManager();
        this.packageName = context.getPackageName();

        this.serviceClass = serviceClass;
        this.values = values;
        this.settings = settings;
    }

    @Override
    public <T> T getValue(String key) {
        Object value = values.get(key);

        // A missing key and a key mapped to null both fall through to the manifest lookup.
        if (value == null) {
            value = readMetaData(key);
        }

        // Caches only keys that are absent, so a key explicitly mapped to null is looked up in the
        // manifest on every call.
        if (value != null && !values.containsKey(key)) {
            values.put(key, value);
        }
        // Unchecked cast: a wrong type fails with a ClassCastException at the caller's assignment,
        // not here.
        return castValue(value);
    }

    @Override
    public <T> T getValueOrDefault(String key, T defaultValue) {

        Object value = getValue(key);

        // The default is used only when neither the map nor the manifest has a non-null value.
        return value != null ? castValue(value) : defaultValue;
    }

    @Override
    public <T> void setValue(String key, T value) {
        // Null keys and null values are ignored, so an override cannot be cleared through this
        // method.
        if (key == null) {
            return;
        }

        if (value == null) {
            return;
        }

        values.put(key, value);
    }

    @Override
    public ReportService.RequestFactory<?> createProvider() {

        if (getProviderClass() == IntentDataProvider.class) {
            return new IntentDataProvider(serviceClass);
        }

        return new MapDataProvider();
    }

    @Override
    public Class<? extends ReportService.RequestFactory<?>> getProviderClass() {

        if (settings != null && settings.isEnabled(FeatureFlag.threadExecutor) && !isOtherProcess()) {
            return MapDataProvider.class;
        }

        return IntentDataProvider.class;
    }

    @Override
    public String getProcessName() {
        ServiceInfo info = getServiceInfo();
        return info != null ? info.processName : null;
    }

    @Override
    public boolean isOtherProcess() {
        String processName = getProcessName();
        // A null process name, for example when ServiceInfo cannot be read, counts as the same
        // process. Android names the default process after the package.
        return processName != null && !packageName.equals(processName);
    }

    @SuppressWarnings("unchecked")
    public static <T> T castValue(Object value) {
        return (T) value;
    }

    public final Object readMetaData(String key) {

        ServiceInfo serviceInfo = getServiceInfo();

        if (serviceInfo == null) {
            return null;
        }

        if (serviceInfo.metaData == null) return null;

        Bundle metaData = serviceInfo.metaData;
        // Meta-data values keep the types Android parsed them as from the manifest.
        return metaData.get(key);
    }

    public final ServiceInfo getServiceInfo() {

        ServiceInfo info = null;

        try {
            ComponentName componentName = new ComponentName(packageName, serviceClass.getName());
            // GET_META_DATA is needed for metaData to be filled in. A lookup failure is logged,
            // and null is returned instead of throwing.
            info = packageManager.getServiceInfo(componentName, PackageManager.GET_META_DATA);
        } catch (Exception e) {
            LOG.log('d', "Failed extracting ServiceInfo for Tracelane service", e);
        }
        return info;
    }
}
