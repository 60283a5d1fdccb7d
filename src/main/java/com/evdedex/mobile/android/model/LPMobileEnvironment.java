/*
 * Gathers the description of the device and app that the SDK reports. Some values are read live
 * from Android's Build, the default Locale and Version on every call. The rest sit in fields that
 * are filled through setters or, for fields with only a getter, by direct assignment from code in
 * the same package. Nothing is set in the constructor, so every stored field is null, or false for
 * accessibilityActive, until written. toString prints the live values beside whatever has been
 * stored so far.
 */
package com.evdedex.mobile.android.model;

import android.os.Build;

import com.evdedex.mobile.android.Version;

import java.util.Locale;

public class LPMobileEnvironment {

    /**
     * Package-private so that classes in this package can assign values such as connectionType,
     * push and latitude directly, since this class has no setter for them.
     */
    String locale, connectionType;
    /**
     * Boxed Booleans, so a flag that was never written reads as null rather than false.
     */
    Boolean push, jailBroken, locationServices;
    String appBundleVersion, tzOffset, distributionType;
    String longitude, latitude;
    String deviceId, appId,
            platform;
    String skillId, localizedHashStr, brandingHashStr, visitorHashStr, accountHashStr;

    private boolean accessibilityActive = false;

    public LPMobileEnvironment() {

    }

    /**
     * Delegates to Version on each call rather than caching, so the result is whatever that class
     * returns at the time of the call.
     */
    public String getSdkVersion() {
        return Version.getSdkVersion();
    }

    public String getReleaseVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public String getPlatformVersion() {
        // Turns the numeric API level into text, e.g. SDK_INT 33 becomes "33".
        return String.valueOf(android.os.Build.VERSION.SDK_INT);
    }

    public String getLocale() {
        // Built from the current default Locale on every call, e.g. "en_US", so it follows locale
        // changes and does not read the locale field.
        return Locale.getDefault().toString();
    }

    public String getConnectionType() {
        return connectionType;
    }

    public Boolean getPush() {
        return push;
    }

    public Boolean getJailBroken() {
        return jailBroken;
    }

    public Boolean getLocationServices() {
        return locationServices;
    }

    public String getTzOffset() {
        return tzOffset;
    }

    public void setTzOffset(String tzOffset) {
        this.tzOffset = tzOffset;
    }

    public String getDistributionType() {
        return distributionType;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceType() {
        // Joins manufacturer and model with one space, so a manufacturer "Acme" and model "X1"
        // give "Acme X1".
        return android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSkillId() {
        return skillId;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getLocalizedHashStr() {
        return localizedHashStr;
    }

    public void setLocalizedHashStr(String hash) {
        localizedHashStr = hash;
    }

    public String getBrandingHashStr() {
        return brandingHashStr;
    }

    public void setBrandingHashStr(String hash) {
        brandingHashStr = hash;
    }

    public boolean isAccessibilityActive() {
        return accessibilityActive;
    }

    public void setAccessibilityActive(boolean accessibilityActive) {
        this.accessibilityActive = accessibilityActive;
    }

    public String getVisitorHashStr() {
        return visitorHashStr;
    }

    public void setVisitorHashStr(String visitorHashStr) {
        this.visitorHashStr = visitorHashStr;
    }

    public String getAccountHashStr() {
        return accountHashStr;
    }

    public void setAccountHashStr(String accountHashStr) {
        this.accountHashStr = accountHashStr;
    }

    @Override
    public String toString() {
        // String concatenation renders any unset field as the text null, and the getter calls here
        // read live system values at the moment of printing.
        return "LPMobileEnvironment{" +
                "sdkVersion='" + getSdkVersion() + '\'' +
                ", platformVersion='" + getPlatformVersion() + '\'' +
                ", releaseVersion'" + getReleaseVersion() + '\'' +
                ", locale='" + locale + '\'' +
                ", connectionType='" + connectionType + '\'' +
                ", push=" + push +
                ", jailBroken=" + jailBroken +
                ", locationServices=" + locationServices +
                ", appBundleVersion='" + appBundleVersion + '\'' +
                ", tzOffset='" + tzOffset + '\'' +
                ", distributionType='" + distributionType + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", deviceID='" + deviceId + '\'' +
                ", deviceType='" + getDeviceType() + '\'' +
                ", appID='" + appId + '\'' +
                ", platform='" + platform + '\'' +
                ", skillId='" + skillId + '\'' +
                ", isAccessibilityActive='" + accessibilityActive + '\'' +
                ", localizedHashStr='" + localizedHashStr + '\'' +
                ", brandingHashStr='" + brandingHashStr + '\'' +
                '}';
    }
}
