/*
 * Collects device and app attributes for reporting, storing each one twice through putValueInto:
 * the wire form goes into a JSON object, and the typed form goes into a case-insensitive map where
 * versions stay as Version objects. Most setters funnel into putValue, while battery level and the
 * connection enum also live in plain fields. Each toJson call strips the first-launch, rooted and
 * referrer values from the stored JSON, so they reach only the first toJson result after being
 * set, while the map keeps them. build wraps that JSON as a MapPayload and can tag it with a view
 * class.
 */
package app.report.payload;

import android.graphics.Point;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

import app.config.SamplingRange;
import app.config.Version;

import app.device.util.JsonUtils;
import app.device.util.Network2.ConnectionType;

import app.event3.JsonSupplier;

import app.logging2.Logger;
import app.logging2.LoggerFactory;

import org.json.JSONObject;

public class DeviceInfo implements JsonSupplier {

    public static final String KEY_ROOTED = "rooted";
    public static final String KEY_COMPRESSION_VALUES = "compressionValues";
    public static final String KEY_SCALE_FACTOR = "scaleFactor";
    public static final String KEY_QUALITY = "quality";
    public static final String KEY_FIRST_LAUNCH = "firstLaunch";
    public static final String KEY_FIRST_LAUNCH_AFTER_UPGRADE = "firstLaunchAfterUpgrade";
    public static final String KEY_LITE_MODE = "liteMode";
    public static final String KEY_REFERRER_INFO = "referrerInfo";
    public static final String KEY_AVG_CPU = "avgCPU";
    public static final String KEY_BATTERY_LEVEL = "batteryLevel";
    public static final String KEY_AVG_NETWORK = "avgNetwork";
    public static final String KEY_MEM_RATIO = "memRatio";
    public static final String KEY_PERFORMANCE_GRADE = "performanceGrade";
    public static final String KEY_DARK_MODE = "darkMode";
    public static final String KEY_MANUFACTURER = "manufacturer";
    public static final String KEY_MODEL = "model";
    public static final String KEY_OS_VERSION = "osVersion";
    public static final String KEY_APP_VERSION = "appVersion";
    public static final String KEY_FULL_APP_VERSION = "fullAppVersion";
    public static final String FULL_VERSION_FORMAT = "%s-%s";
    public static final String KEY_APP_NAME = "appName";
    public static final String KEY_OS_NAME = "osName";
    public static final String KEY_SCREEN_RESOLUTION = "screenResolution";
    public static final String KEY_RAM = "ram";
    public static final String KEY_SCREEN_SIZE = "screenSize";
    public static final String KEY_CORE = "core";
    public static final String KEY_SCREEN_HEIGHT = "screenHeight";
    public static final String KEY_SCREEN_WIDTH = "screenWidth";
    public static final String KEY_CONNECTION = "connection";
    public static final String KEY_CONNECTION_SUB_TYPE = "connectionSubType";
    public static final String KEY_LONGITUDE = "longitude";
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_ORIENTATION = "orientation";
    public static final String KEY_SCREEN_SCALE = "screenScale";
    public static final String KEY_RENDER_RESOLUTION = "renderResolution";

    public static final Logger LOG = LoggerFactory.getLogger(DeviceInfo.class);
    /**
     * Read by toJson, which removes these keys from the stored JSON on every call.
     */
    public static final Collection<String> EXCLUDED_FROM_JSON =
        Arrays.asList(KEY_FIRST_LAUNCH, KEY_ROOTED, KEY_FIRST_LAUNCH_AFTER_UPGRADE, KEY_REFERRER_INFO);

    /**
     * Holds the wire form of every value, so a Version is stored here as its original string.
     */
    public final JSONObject json = new JSONObject();
    /**
     * Typed mirror of json keyed case-insensitively: keys that differ only in case share one entry
     * here but stay separate in json, and toJson never removes anything from this map.
     */
    public final Map<String, Object> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    /**
     * Held only in this field and never written to json or values.
     */
    public int batteryLevel;
    public ConnectionType connectionType;

    /**
     * Field initializers run before this body, so values already exists when putValueInto records
     * these defaults in both stores.
     */
    public DeviceInfo() {
        putValueInto(json, KEY_OS_NAME, "Android");
        // default scale factor
        putValueInto(json, KEY_SCREEN_SCALE, 1);
    }

    /**
     * Returns a Version when the string parses, and otherwise returns the unchanged string after
     * logging a warning, so callers receive either type and putValueInto handles both.
     */
    public final Object parseVersion(String string) {
        Object version = string;
        try {
            version = new Version(string);
        } catch(RuntimeException e) {
            LOG.log('w', "Device os version %s is unexpected as legit version for device %s, filtering based osVersion is not supported", string,
                this);
        }

        return version;
    }

    public String getAppName() {
        return JsonUtils.safeGetString(json, KEY_APP_NAME);
    }

    public String getAppVersion() {
        return JsonUtils.safeGetString(json, KEY_APP_VERSION);
    }

    public boolean isDarkMode() {
        return JsonUtils.safeGetBoolean(json, KEY_DARK_MODE);
    }

    public ConnectionType getConnectionType() {
        return connectionType;
    }

    /**
     * String.valueOf yields "null" until setConnectionType has been called.
     */
    public String getConnectionTypeName() {
        return String.valueOf(connectionType);
    }

    public String getCore() {
        return JsonUtils.safeGetString(json, KEY_CORE);
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public String getFullAppVersion() {
        return JsonUtils.safeGetString(json, KEY_FULL_APP_VERSION);
    }

    public String getManufacturer() {
        return JsonUtils.safeGetString(json, KEY_MANUFACTURER);
    }

    public Map<String, Object> getValues() {
        return values;
    }

    public String getModel() {
        return JsonUtils.safeGetString(json, KEY_MODEL);
    }

    public String getOrientation() {
        return JsonUtils.safeGetString(json, KEY_ORIENTATION);
    }

    public String getOsName() {
        return JsonUtils.safeGetString(json, KEY_OS_NAME);
    }

    public String getOsVersion() {
        return JsonUtils.safeGetString(json, KEY_OS_VERSION);
    }

    public int getPerformanceGrade() {
        return JsonUtils.safeGetInt(json, KEY_PERFORMANCE_GRADE, 0);
    }

    public int getRam() {
        // Passes -1 as the default here, unlike the 0 used for the performance grade.
        return JsonUtils.safeGetInt(json, KEY_RAM, -1);
    }

    /**
     * Always writes to the stored json field, and is the path most setters use.
     */
    public final void putValue(String key, Object value) {
        putValueInto(json, key, value);
    }

    public void setAppName(String appName) {
        putValue(KEY_APP_NAME, appName);
    }

    /**
     * The JSON keeps the text as given, while values receives a Version when the text parses.
     */
    public void setAppVersion(String appVersion) {
        putValue(KEY_APP_VERSION, parseVersion(appVersion));
    }

    public void setConnectionSubType(String subType) {
        putValue(KEY_CONNECTION_SUB_TYPE, subType);
    }

    public void setCore(String core) {
        putValue(KEY_CORE, core);
    }

    public void setManufacturer(String manufacturer) {
        putValue(KEY_MANUFACTURER, manufacturer);
    }

    public void setModel(String model) {
        putValue(KEY_MODEL, model);
    }

    public void setOrientation(String orientation) {
        putValue(KEY_ORIENTATION, orientation);
    }

    public void setOsVersion(String osVersion) {
        putValue(KEY_OS_VERSION, parseVersion(osVersion));
    }

    public void setReferrerInfo(String referrer) {
        putValue(KEY_REFERRER_INFO, referrer);
    }

    /**
     * Takes the target object as a parameter but always records into this instance's values map,
     * so a write into any JSONObject also updates this map.
     */
    public final void putValueInto(JSONObject json, String key, Object value) {
        JsonUtils.safePut(json, key, value instanceof Version ? ((Version) value).getOriginal() : value);
        values.put(key, value);
    }

    public void setAvgCpu(int avgCpu) {
        putValue(KEY_AVG_CPU, avgCpu);
    }

    /**
     * Unlike the other setters this bypasses putValue, so battery level never appears in json or
     * values.
     */
    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setRooted(boolean rooted) {
        putValue(KEY_ROOTED, rooted);
    }

    public void setLiteMode(boolean liteMode) {
        putValue(KEY_LITE_MODE, liteMode);
    }

    public void setDarkMode(boolean isDarkModeEnable) {
        putValue(KEY_DARK_MODE, isDarkModeEnable);
    }

    public void setFirstLaunch(boolean firstLaunch) {
        putValue(KEY_FIRST_LAUNCH, firstLaunch);
    }

    public void setFirstLaunchAfterUpgrade(boolean isFirstLaunchAfterUpgrade) {
        putValue(KEY_FIRST_LAUNCH_AFTER_UPGRADE, isFirstLaunchAfterUpgrade);
    }

    public void setPerformanceGrade(int performanceGrade) {
        putValue(KEY_PERFORMANCE_GRADE, performanceGrade);
    }

    public void setRam(int ramMb) {
        putValue(KEY_RAM, ramMb);
    }

    public void setAvgNetwork(int avgNetwork) {
        putValue(KEY_AVG_NETWORK, avgNetwork);
    }

    public void setLongitude(double longitude) {
        putValue(KEY_LONGITUDE, longitude);
    }

    public void setScreenHeight(double height) {
        putValue(KEY_SCREEN_HEIGHT, height);
    }

    public void setScreenSize(double size) {
        putValue(KEY_SCREEN_SIZE, size);
    }

    public void setScreenWidth(double width) {
        putValue(KEY_SCREEN_WIDTH, width);
    }

    public void setCompression(SamplingRange range) {
        putCompression(json, range);
    }

    public void putCompression(JSONObject json, SamplingRange range) {
        JSONObject obj = new JSONObject();

        // Maps the range's minimum to scaleFactor and its maximum to quality, so a minimum of 1
        // and a maximum of 80 yield {"scaleFactor":1,"quality":80}.
        JsonUtils.safePut(obj, KEY_SCALE_FACTOR, range.getMin());
        JsonUtils.safePut(obj, KEY_QUALITY, range.getMax());

        putValueInto(json, KEY_COMPRESSION_VALUES, obj);
    }

    public void setConnectionType(ConnectionType connectionType) {
        // name() runs first, so a null argument throws before either the JSON or the field
        // changes.
        String type = connectionType.name();
        putValue(KEY_CONNECTION, type);
        this.connectionType = connectionType;
    }

    public void setFullAppVersion(String appVersion, long buildNumber) {
        // For example, "2.3" with build 41 gives "2.3-41", which is stored as a plain string and
        // not parsed as a Version.
        String fullAppVersion = String.format(FULL_VERSION_FORMAT, appVersion, buildNumber);
        putValue(KEY_FULL_APP_VERSION, fullAppVersion);
    }

    public void setLatitude(double latitude) {
        putValue(KEY_LATITUDE, latitude);
    }

    public void setMemRatio(float ratio) {
        putValue(KEY_MEM_RATIO, ratio);
    }

    public void setRenderResolution(int width, int height) {
        Point point = new Point(width, height);
        // This local json shadows the field, but putValue still writes into the field.
        JSONObject json = JsonUtils.pointToJson(point);
        putValue(KEY_RENDER_RESOLUTION, json);
    }

    public void setScreenResolution(Point point) {
        // A null point leaves any earlier resolution in place.
        if(point != null) {
            JSONObject json = JsonUtils.pointToJson(point);
            putValue(KEY_SCREEN_RESOLUTION, json);
        }
    }

    @Override
    public JSONObject toJson() {
        // result stays the stored object itself unless an excluded key forces a copy, so callers
        // often receive the live JSON.
        JSONObject result = json;
        boolean cloned = false;

        // one-time values: the returned copy still has them, the stored json drops them
        for(String key : EXCLUDED_FROM_JSON) {
            if(json.has(key)) {
                if(!cloned) {
                    // Only one copy is made per call, and it is taken before any removal.
                    result = JsonUtils.copyJson(json);
                    cloned = true;
                }

                json.remove(key);
            }
        }

        return result;
    }

    @Override
    public String toString() {
        return "Device";
    }

    /** The device's values as an event's payload, with the class of the view of the event, if any. */
    public MapPayload build() {
        // The map passed here is discarded at once, because payload.json is replaced on the next
        // line.
        MapPayload payload = new MapPayload(new java.util.HashMap<String, Object>());
        payload.json = toJson();
        if (viewData != null) {
            // When no excluded key was present, payload.json is the stored json itself, so
            // viewClass is also written into this DeviceInfo's JSON and appears in later payloads.
            JsonUtils.safePut(payload.json, "viewClass", viewData.getViewClass().getName());
        }
        return payload;
    }

    /**
     * Read only by build, where null means no viewClass is added.
     */
    public brinoria.g51743671.se3c65e91.viewpager.ViewInfo viewData;

    public void setViewData(brinoria.g51743671.se3c65e91.viewpager.ViewInfo viewData) {
        this.viewData = viewData;
    }
}
