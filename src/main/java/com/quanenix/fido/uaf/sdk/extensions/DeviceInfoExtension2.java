/*
 * Builds a JSON device report for the response when the deviceInfo.ext setting is "true". collect
 * checks that flag, then buildJson gathers carriers, IP addresses, Wi-Fi connection data, an
 * integrity string, the ADB setting and an optional hardware profile into a DeviceInfo, and
 * serializes it with Gson. The Wi-Fi and carrier gatherers check their Android permission first
 * and yield null or an empty array when it is missing, so a denied permission drops only that part
 * of the report. Carrier gathering walks each active subscription and, when coarse location is
 * granted, the cells each one sees.
 */
package com.quanenix.fido.uaf.sdk.extensions;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import callback.AuthenticatorRequestBase;
import app.uaf.facade.SdkManager;
import fido.protocol.CarrierInfo;
import fido.protocol.CdmaCellInfo;
import fido.protocol.CellInfo2;
import fido.protocol.DeviceInfo;
import fido.protocol.GsmCellInfo;
import fido.protocol.HardwareProfile;
import fido.protocol.LteCellInfo;
import fido.protocol.NetworkAddress;
import fido.protocol.UmtsCellInfo;
import fido.protocol.WifiScanInfo;
import log.FidoLogger;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.q4d8a8d5a.IntegrityUtil;

public class DeviceInfoExtension2 implements Collector {

    /**
     * Store read for the enable flag; it is taken from AuthenticatorStoreHolder once, when the
     * collector is constructed.
     */
    SettingsStore settings;

    public DeviceInfoExtension2() {
        this.settings = AuthenticatorStoreHolder.getStore();
    }

    @Override
    public Bundle collect(AuthenticatorRequestBase request) {
        // Boolean.parseBoolean accepts only the text "true" in any letter case, so any other
        // value, or the "false" default passed in, returns null and adds nothing to the response.
        if (!Boolean.parseBoolean(settings.getString2("com.qualevik.sdk.deviceInfo.ext", "false"))) {
            return null;
        }

        Bundle bundle = new Bundle();
        // The whole report travels as one JSON string under a single response key.
        bundle.putString("com.qualevik.sdk.response.deviceInfo.ext", buildJson());
        return bundle;
    }

    private String buildJson() {
        Context context = SdkManager.getInstance().getContext();

        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setCarriers(getCarriers(context));
        deviceInfo.setIPAddresses(getIpAddresses());
        deviceInfo.setWifiInfo(getWifiInfo(context));
        deviceInfo.setIntegrity(getIntegrity());
        deviceInfo.setADBOverUSBEnabled(isAdbEnabled(context));

        // The performance profile is optional; when the tracker is null the field stays unset, and
        // Gson leaves null fields out of its JSON by default.
        HardwareProfile perf = SdkManager.getInstance().getTracker();
        if (perf != null) {
            deviceInfo.setPerformance(perf);
        }

        Gson gson = new Gson();
        return gson.toJson(deviceInfo);
    }

    private String getIntegrity() {
        return IntegrityUtil.getIntegrity(null);
    }

    /**
     * Returns null without the ACCESS_WIFI_STATE permission or when no WifiManager is available;
     * otherwise it copies the MAC, RSSI and SSID of the current connection.
     */
    private WifiScanInfo getWifiInfo(Context context) {
        if (!hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE))
            return null;

        WifiManager wifi = (WifiManager)context.getApplicationContext()
            .getSystemService(Context.WIFI_SERVICE);

        if (wifi == null)
            return null;

        WifiScanInfo info = new WifiScanInfo();
        WifiInfo wifiInfo = wifi.getConnectionInfo();

        info.setMacAddress(wifiInfo.getMacAddress());
        info.setRSSI(wifiInfo.getRssi());
        info.setSSID(wifiInfo.getSSID());
        return info;
    }

    private boolean isAdbEnabled(Context context) {
        // True only when the secure ADB_ENABLED setting is exactly 1; an absent setting reads as
        // the default 0 and gives false.
        return (1 == android.provider.Settings.Secure.getInt(
                context.getApplicationContext().getContentResolver(),
                Settings.Secure.ADB_ENABLED, 0 )) ;
    }

    /**
     * Lists each non-loopback address of each interface; if any exception occurs the walk stops
     * and the addresses gathered so far are still returned, possibly as an empty array.
     */
    private NetworkAddress[] getIpAddresses() {
        List<NetworkAddress> addrs = new ArrayList<>();

        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> inetAddrs = Collections.list(intf.getInetAddresses());
                for (InetAddress inetAddr : inetAddrs) {
                    if (!inetAddr.isLoopbackAddress()) {
                        String sAddr = inetAddr.getHostAddress();
                        boolean isIPv4 = sAddr.indexOf(':')<0;

                        if (!isIPv4) {
                            int delim = sAddr.indexOf('%'); // drop the IPv6 zone suffix
                            if (delim >= 0)
                                sAddr = sAddr.substring(0, delim);

                            // For example, "fe80::1%wlan0" becomes "FE80::1" once the zone is cut
                            // and the text is upper-cased.
                            sAddr = sAddr.toUpperCase();
                        }

                        NetworkAddress addr = new NetworkAddress();
                        // The id joins the interface name and the family, as in "wlan0_ip4" or
                        // "wlan0_ipv6", so an interface with several addresses of one family
                        // repeats the same id.
                        addr.setId(intf.getName()+(isIPv4?"_ip4":"_ipv6"));
                        addr.setAddress(sAddr);
                        addrs.add(addr);
                    }
                }
            }
        } catch (Exception ex) {
            //ignore
        }

        return addrs.toArray(new NetworkAddress[addrs.size()]);
    }

    /**
     * No carrier is added unless READ_PHONE_STATE is granted and the subscriber id is non-empty;
     * after that, one CarrierInfo is built per active subscription, each read through a
     * TelephonyManager bound to that subscription id. On an exception a warning is logged and the
     * carriers gathered before it are still returned.
     */
    private CarrierInfo[] getCarriers(Context context) {
        List<CarrierInfo> carriers = new ArrayList<>();

        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE);

            if (telephony != null && hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                String imsi = telephony.getSubscriberId();

                if (imsi != null && !imsi.isEmpty()) {
                    // Coarse location is checked once here and passed down; it decides, for every
                    // subscription, whether cell lists are gathered.
                    boolean locAllowed = hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);

                    SubscriptionManager subscriptionManager = SubscriptionManager.from(context);

                    if (subscriptionManager != null) {
                        List<SubscriptionInfo> subInfoList = subscriptionManager.getActiveSubscriptionInfoList();

                        if (subInfoList != null) {
                            for (SubscriptionInfo subInfo : subInfoList) {
                                TelephonyManager subscriptionTelephony = telephony.createForSubscriptionId(
                                        subInfo.getSubscriptionId());

                                carriers.add(getCarrier(subscriptionTelephony, locAllowed));
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            FidoLogger.warn("Extended Device Info: Failed to get carrier information");
        }

        return carriers.toArray(new CarrierInfo[carriers.size()]);
    }

    /**
     * Fills one carrier from a subscription-bound TelephonyManager: operator name, a device id,
     * phone number, country code, MCC and MNC, and, when locAllowed is set, the visible cells.
     */
    private CarrierInfo getCarrier(TelephonyManager telephony, boolean locAllowed) {
        CarrierInfo carrier = new CarrierInfo();

        carrier.setName(telephony.getNetworkOperatorName());

        String imei = telephony.getImei(); // gsm
        String meid = telephony.getMeid(); // cdma

        // The IMEI is preferred; the MEID is used only when the IMEI is null or empty, and with
        // neither the device id stays unset.
        if (imei != null && !imei.isEmpty()) {
            carrier.setDeviceId(imei);
        }
        else {
            if (meid != null && !meid.isEmpty())
                carrier.setDeviceId(meid);
        }

        String phoneNo = telephony.getLine1Number();
        if (phoneNo != null && !phoneNo.isEmpty()) {
            carrier.setPhoneNumber(telephony.getLine1Number());
        }

        carrier.setCC(telephony.getNetworkCountryIso());

        // The operator string is the MCC followed by the MNC, so "310260" gives MCC "310" and MNC
        // "260"; a null or empty value leaves both unset.
        String imsi = telephony.getNetworkOperator();
        if (imsi != null && !imsi.isEmpty()) {
            carrier.setMCC(imsi.substring(0, 3));
            carrier.setMNC(imsi.substring(3));
        }

        if (locAllowed) {
            // Created on the first live cell, so a carrier with no cells gets no cell array at
            // all, while one whose cells are all of unmapped types gets an empty array.
            List<CellInfo2> cells = null;

            List<CellInfo> liveCells = telephony.getAllCellInfo();
            for (CellInfo cellInfo : liveCells) {
                if (null == cells) {
                    cells = new ArrayList<>();
                }

                CellInfo2 transportCell = null;

                // The four instanceof checks are independent of one another; each maps one Android
                // cell type onto its transport subclass and sets the shared type label and dBm
                // strength through the CellInfo2 reference.
                if (cellInfo instanceof CellInfoGsm) {
                    GsmCellInfo gsm = new GsmCellInfo();
                    transportCell = gsm;
                    transportCell.setType("GSM");
                    transportCell.setdBm(((CellInfoGsm) cellInfo).getCellSignalStrength().getDbm());
                    gsm.setARFCN(((CellInfoGsm) cellInfo).getCellIdentity().getArfcn());
                    gsm.setBSIC(((CellInfoGsm) cellInfo).getCellIdentity().getBsic());
                    gsm.setCID(((CellInfoGsm) cellInfo).getCellIdentity().getCid());
                    gsm.setLAC(((CellInfoGsm) cellInfo).getCellIdentity().getLac());
                }

                if (cellInfo instanceof CellInfoLte) {
                    LteCellInfo lte = new LteCellInfo();
                    transportCell = lte;
                    transportCell.setType("LTE");
                    transportCell.setdBm(((CellInfoLte) cellInfo).getCellSignalStrength().getDbm());
                    lte.setEARFCN(((CellInfoLte) cellInfo).getCellIdentity().getEarfcn());
                    lte.setCI(((CellInfoLte) cellInfo).getCellIdentity().getCi());
                    lte.setPCI(((CellInfoLte) cellInfo).getCellIdentity().getPci());
                    lte.setTAC(((CellInfoLte) cellInfo).getCellIdentity().getTac());
                }

                if (cellInfo instanceof CellInfoWcdma) {
                    UmtsCellInfo umts = new UmtsCellInfo();
                    transportCell = umts;
                    transportCell.setType("WCDMA");
                    transportCell.setdBm(((CellInfoWcdma) cellInfo).getCellSignalStrength().getDbm());
                    umts.setCID(((CellInfoWcdma) cellInfo).getCellIdentity().getCid());
                    umts.setLAC(((CellInfoWcdma) cellInfo).getCellIdentity().getLac());
                    umts.setPSC(((CellInfoWcdma) cellInfo).getCellIdentity().getPsc());
                    umts.setUARFCN(((CellInfoWcdma) cellInfo).getCellIdentity().getUarfcn());
                }

                if (cellInfo instanceof CellInfoCdma) {
                    CdmaCellInfo cdma = new CdmaCellInfo();
                    transportCell = cdma;
                    transportCell.setType("CDMA");
                    transportCell.setdBm(((CellInfoCdma) cellInfo).getCellSignalStrength().getDbm());
                    cdma.setBasestationId(((CellInfoCdma) cellInfo).getCellIdentity().getBasestationId());
                    cdma.setLatitude(((CellInfoCdma) cellInfo).getCellIdentity().getLatitude());
                    cdma.setLongitude(((CellInfoCdma) cellInfo).getCellIdentity().getLongitude());
                    cdma.setNetworkId(((CellInfoCdma) cellInfo).getCellIdentity().getNetworkId());
                    cdma.setSystemId(((CellInfoCdma) cellInfo).getCellIdentity().getSystemId());
                }

                // A cell of another radio technology (5G NR, TD-SCDMA) has no entry type and is
                // left out, so the carrier and its other cells are still reported.
                if (transportCell == null) {
                    continue;
                }

                // Copies whether Android reports this cell as registered to the network.
                transportCell.setRegistered(cellInfo.isRegistered());

                cells.add(transportCell);
            }

            if (cells != null)
                carrier.setCellInfos(cells.toArray(new CellInfo2[cells.size()]));
        }

        return carrier;
    }

    /**
     * Checks the runtime permission against the given context and returns true only for
     * PERMISSION_GRANTED.
     */
    private boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
