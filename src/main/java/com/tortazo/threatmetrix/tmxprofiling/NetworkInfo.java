package com.tortazo.threatmetrix.tmxprofiling;

/**
 * What the profile reports of the network that the device is on.
 */
public class NetworkInfo {
    /** One address of a network interface, as the native library lists them. */
    public static class Address {
        public String interfaceName;
        public String address;
    }

    private String bssid;
    private String ssid;
    private String rssi;
    private String type;
    private String ipv4;
    private String ipv6;
    private String mac;
    private String wfs;
    private String vpn;
    private String securityType;

    public NetworkInfo(String bssid, String ssid, String rssi, String type, String ipv4, String ipv6, String mac,
                       String wfs, String vpn, String securityType) {
        this.bssid = bssid;
        this.ssid = ssid;
        this.rssi = rssi;
        this.type = type;
        this.ipv4 = ipv4;
        this.ipv6 = ipv6;
        this.mac = mac;
        this.wfs = wfs;
        this.vpn = vpn;
        this.securityType = securityType;
    }

    public String getBssid() {
        return bssid;
    }

    public String getSsid() {
        return ssid;
    }

    public String getRssi() {
        return rssi;
    }

    public String getType() {
        return type;
    }

    public String getIpv4() {
        return ipv4;
    }

    public String getIpv6() {
        return ipv6;
    }

    public String getMac() {
        return mac;
    }

    public String getWfs() {
        return wfs;
    }

    public String getVpn() {
        return vpn;
    }

    public String getSecurityType() {
        return securityType;
    }
}
