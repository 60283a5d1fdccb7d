package com.tortazo.threatmetrix.tmxprofiling;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * What the collectors read from the device. Each reading gives null (or zero, or an empty map)
 * when the device does not let the app have it.
 */
public final class CollectorUtils {
    private static final String LOG_TAG = TmxLog.buildTag(CollectorUtils.class);
    private static final String FONT_DIR = "/system/fonts";

    private CollectorUtils() {
    }

    /** The default time zone's offsets from GMT, in minutes. */
    public static class TimeZoneData {
        public int gmtOffset;
        public int dstDiff;
    }

    public static boolean fillTimeZoneData(@Nonnull TimeZoneData data) {
        TimeZone zone = TimeZone.getDefault();
        data.gmtOffset = zone.getRawOffset() / 60000;
        data.dstDiff = zone.getDSTSavings() / 60000;
        return true;
    }

    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    public static String getOsName() {
        return "Android";
    }

    /** The kernel's version. */
    public static String getConfOs() {
        return System.getProperty("os.version");
    }

    public static int getEncryptionStatus(@Nonnull AppFileHelper appFiles) {
        Object service = appFiles.context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        return service instanceof DevicePolicyManager ? ((DevicePolicyManager) service).getStorageEncryptionStatus() : 0;
    }

    /** The developer-options setting, "1" when they are on. */
    @Nullable
    public static String getDevEnabledStatus(@Nonnull AppFileHelper appFiles) {
        return Settings.Global.getString(appFiles.context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED);
    }

    @Nullable
    private static PackageInfo ownPackage(@Nonnull AppFileHelper appFiles) {
        try {
            return appFiles.context.getPackageManager().getPackageInfo(appFiles.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** When the app was installed, in seconds since the epoch; 0 when unknown. */
    public static long getInstallTime(@Nonnull AppFileHelper appFiles) {
        PackageInfo info = ownPackage(appFiles);
        return info == null ? 0 : info.firstInstallTime / 1000;
    }

    /** When the app was last updated, in seconds since the epoch; 0 when unknown. */
    public static long getModifyTime(@Nonnull AppFileHelper appFiles) {
        PackageInfo info = ownPackage(appFiles);
        return info == null ? 0 : info.lastUpdateTime / 1000;
    }

    /** The app's package and version, "package:version". */
    @Nullable
    public static String getAgentAppInfo(@Nonnull AppFileHelper appFiles) {
        PackageInfo info = ownPackage(appFiles);
        return info == null ? null : info.packageName + ":" + info.versionName;
    }

    public static int getCoreCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** The fastest core's top frequency in kHz, from the kernel's cpufreq files. */
    @Nullable
    public static String getCpuSpeed(int cores) {
        long fastest = 0;
        for (int i = 0; i < cores; i++) {
            String value = readLine("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq");
            if (value != null && value.trim().matches("\\d+")) {
                fastest = Math.max(fastest, Long.parseLong(value.trim()));
            }
        }
        return fastest == 0 ? null : String.valueOf(fastest);
    }

    public static Map<String, String> readCpuInfo() {
        return readKeyValues("/proc/cpuinfo");
    }

    public static Map<String, String> readMemInfo() {
        return readKeyValues("/proc/meminfo");
    }

    @Nullable
    public static String getCpuName(Map<String, String> cpuInfo) {
        for (String key : new String[]{"Hardware", "model name", "Processor"}) {
            if (cpuInfo.containsKey(key)) {
                return cpuInfo.get(key);
            }
        }
        return null;
    }

    /** Hash of the build, the CPU and the memory size, which change together only with the device. */
    @Nullable
    public static String buildDeviceFingerprint(@Nonnull AppFileHelper appFiles, Map<String, String> cpuInfo, Map<String, String> memInfo) {
        return StringUtils.hash(Build.FINGERPRINT + "|" + Build.HARDWARE + "|" + getCpuName(cpuInfo) + "|" + memInfo.get("MemTotal"));
    }

    @Nullable
    public static String getDeviceName(@Nonnull AppFileHelper appFiles) {
        return Settings.Global.getString(appFiles.context.getContentResolver(), Settings.Global.DEVICE_NAME);
    }

    @Nullable
    public static String readAdvertisingId(@Nonnull AppFileHelper appFiles) {
        return GooglePlayServicesBridge.getAdvertisingId(appFiles.context);
    }

    @Nullable
    private static List<CellInfo> cells(@Nonnull AppFileHelper appFiles) {
        Object service = appFiles.context.getSystemService(Context.TELEPHONY_SERVICE);
        if (!(service instanceof TelephonyManager)) {
            return null;
        }
        try {
            return ((TelephonyManager) service).getAllCellInfo();
        } catch (SecurityException e) {
            ErrorReporter.report(e);
            return null;
        }
    }

    /** Every cell that the radio sees. */
    @Nullable
    public static String getCellInfo(@Nonnull AppFileHelper appFiles) {
        List<CellInfo> cells = cells(appFiles);
        return cells == null || cells.isEmpty() ? null : cells.toString();
    }

    /** The identity of the cell that the device is registered on. */
    @Nullable
    public static String getCellId(@Nonnull AppFileHelper appFiles) {
        List<CellInfo> cells = cells(appFiles);
        if (cells != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            for (CellInfo cell : cells) {
                if (cell.isRegistered()) {
                    return cell.getCellIdentity().toString();
                }
            }
        }
        return null;
    }

    @Nullable
    public static String parseSystemProxy(@Nonnull AppFileHelper appFiles) {
        return ProxyDetector.getProxyHost(appFiles);
    }

    /** Loopback, link-local and site-local addresses, and "localhost". */
    public static boolean isPrivateHost(String host) {
        if ("localhost".equalsIgnoreCase(host)) {
            return true;
        }
        if (!host.matches("[0-9.]+|[0-9a-fA-F:]+")) {
            return false;
        }
        try {
            InetAddress address = InetAddress.getByName(host);
            return address.isLoopbackAddress() || address.isLinkLocalAddress() || address.isSiteLocalAddress();
        } catch (IOException e) {
            return false;
        }
    }

    /** The class path that the runtime was started with, where hooking frameworks add their jars. */
    @Nullable
    public static String getPluginPath(@Nullable AppFileHelper appFiles) {
        return System.getenv("CLASSPATH");
    }

    /** The su binaries in the directories of the system's PATH. */
    public static List<String> collectRootPaths(@Nonnull AppFileHelper appFiles, List<String> interfaces) {
        List<String> found = new ArrayList<>();
        String path = System.getenv("PATH");
        if (path == null) {
            return found;
        }
        for (String dir : path.split(":")) {
            File su = new File(dir, "su");
            if (su.exists()) {
                found.add(su.getPath());
            }
        }
        return found;
    }

    public static SelinuxMode readSelinuxMode() throws InterruptedException {
        SelinuxMode mode = NativeProfileBridge.getInstance().getSelinuxStatus();
        if (mode != null) {
            return mode;
        }
        String enforce = readLine("/sys/fs/selinux/enforce");
        if (enforce == null) {
            return new File("/sys/fs/selinux").exists() ? SelinuxMode.NOT_CHECKED : SelinuxMode.DISABLED;
        }
        return "1".equals(enforce.trim()) ? SelinuxMode.ENFORCING : SelinuxMode.PERMISSIVE;
    }

    /**
     * The names of the system's font files, sorted and joined by ","; their number goes into
     * count. Null when the font folder cannot be listed.
     */
    @Nullable
    public static String collectFontList(StringBuilder count) {
        String[] fonts = new File(FONT_DIR).list();
        if (fonts == null) {
            return null;
        }
        Arrays.sort(fonts);
        count.append(fonts.length);
        return String.join(",", fonts);
    }

    /** The mock-location developer setting is on. */
    public static boolean isMockChecked(@Nonnull AppFileHelper appFiles) {
        return "1".equals(Settings.Secure.getString(appFiles.context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION));
    }

    @Nullable
    public static NetworkInfo parseNetworkInfo(@Nonnull AppFileHelper appFiles) {
        Context context = appFiles.context;
        Object connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        String type = null;
        if (connectivity instanceof ConnectivityManager) {
            ConnectivityManager manager = (ConnectivityManager) connectivity;
            NetworkCapabilities caps = manager.getNetworkCapabilities(manager.getActiveNetwork());
            if (caps != null) {
                type = caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ? "wifi"
                        : caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ? "cellular"
                        : caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ? "ethernet" : "other";
            }
        }
        String bssid = null;
        String ssid = null;
        String rssi = null;
        String mac = null;
        String frequency = null;
        String security = null;
        Object wifi = context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi instanceof WifiManager) {
            WifiInfo info = ((WifiManager) wifi).getConnectionInfo();
            if (info != null) {
                bssid = info.getBSSID();
                ssid = info.getSSID();
                rssi = String.valueOf(info.getRssi());
                mac = info.getMacAddress();
                frequency = String.valueOf(info.getFrequency());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    security = String.valueOf(info.getCurrentSecurityType());
                }
            }
        }
        String vpn = null;
        NetworkStateProvider probe = ProbeFactory.getInstance().getProbe();
        if (probe != null) {
            probe.fetchVPNInfo(context);
            vpn = String.valueOf(probe.isConnected());
        }
        return new NetworkInfo(bssid, ssid, rssi, type, firstAddress(Inet4Address.class), firstAddress(Inet6Address.class),
                mac, frequency, vpn, security);
    }

    /** The first address of that family on an interface that is up and not the loopback. */
    @Nullable
    private static String firstAddress(Class<? extends InetAddress> family) {
        try {
            for (NetworkInterface network : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!network.isUp() || network.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(network.getInetAddresses())) {
                    if (family.isInstance(address)) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (IOException | NullPointerException e) {
            TmxLog.logInfoPlain(LOG_TAG, "No interfaces: " + e);
        }
        return null;
    }

    /** Level, scale, status and plug of the battery, "level/scale:status:plugged". */
    @Nullable
    public static String getBatteryStatus(@Nonnull AppFileHelper appFiles) {
        Intent battery = appFiles.context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return null;
        }
        return battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) + "/" + battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
                + ":" + battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1) + ":" + battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
    }

    /** When the device booted, in seconds since the epoch. */
    public static long getBootTime() {
        return (System.currentTimeMillis() - SystemClock.elapsedRealtime()) / 1000;
    }

    public static long getFreeSpace() {
        StorageStatsReader stats = new StorageStatsReader(Environment.getDataDirectory().getPath());
        return stats.getAvailableBlocks() * stats.getBlockSize();
    }

    public static long getTotalSpace() {
        StorageStatsReader stats = new StorageStatsReader(Environment.getDataDirectory().getPath());
        return stats.getBlockCount() * stats.getBlockSize();
    }

    /** Boot time and free space together: the same device state gives the same value. */
    public static String computeDeviceState(long freeSpace, long bootTime) {
        return bootTime + ":" + freeSpace;
    }

    @Nullable
    private static String readLine(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            return reader.readLine();
        } catch (IOException e) {
            return null;
        }
    }

    /** The "key : value" lines of a kernel file; the first value of a key is kept. */
    private static Map<String, String> readKeyValues(String path) {
        Map<String, String> values = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                int colon = line.indexOf(':');
                if (colon > 0 && !values.containsKey(line.substring(0, colon).trim())) {
                    values.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                }
            }
        } catch (IOException e) {
            TmxLog.logInfoPlain(LOG_TAG, "Cannot read " + path);
        }
        return values;
    }
}
