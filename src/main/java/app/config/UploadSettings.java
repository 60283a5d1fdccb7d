/*
 * Holds two mutable upload flags, both true by default, with plain getters and setters and no
 * validation.
 */
package app.config;

public class UploadSettings {
    public boolean uploadEnabled = true;
    public boolean wifiOnly = true;

    public void setUploadEnabled(boolean enabled) {
        uploadEnabled = enabled;
    }

    public void setWifiOnly(boolean enabled) {
        wifiOnly = enabled;
    }

    public boolean isUploadEnabled() {
        return uploadEnabled;
    }

    public boolean isWifiOnly() {
        return wifiOnly;
    }
}
