/*
 * Holds build and device facts that can be read through getters but not changed from outside.
 * Values are set only through the nested Builder, whose setters each store one value and return
 * the builder for chaining. build copies every field into a new wrapper, so later setter calls on
 * the same builder leave wrappers already built unchanged. Fields that are never set keep Java
 * defaults: null strings, 0 for versionCode and false for the flags. ReactNativePlatformModule
 * reads buildVariant, versionName and isTablet from the instance passed to its configureModule.
 */
package com.mellenix.reactnativeplatform;

public class BuildConfigWrapper {
    private String buildVariant;
    private String versionName;
    private int versionCode;
    private boolean isHermesEnabled;
    private boolean isNewArchitectureEnabled;
    private boolean isTablet;
    private String deviceManufacturer;

    // Getter methods
    public String getBuildVariant() {
        return buildVariant;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public boolean isNewArchitectureEnabled() {
        return isNewArchitectureEnabled;
    }

    public boolean isHermesEnabled() {
        return isHermesEnabled;
    }

    public boolean isTablet() {
        return isTablet;
    }

    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    /**
     * The builder's fields mirror the outer class one to one. A single builder can produce several
     * wrappers, each a snapshot of the values set so far.
     */
    public static class Builder {
        private String buildVariant;
        private String versionName;
        private int versionCode;
        private boolean isHermesEnabled;
        private boolean isNewArchitectureEnabled;
        private boolean isTablet;
        private String deviceManufacturer;

        // Builder methods for each property
        public Builder setBuildVariant(String buildVariant) {
            this.buildVariant = buildVariant;
            return this;
        }

        public Builder setVersionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public Builder setVersionCode(int versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Builder setIsNewArchitectureEnabled(boolean isNewArchitectureEnabled) {
            this.isNewArchitectureEnabled = isNewArchitectureEnabled;
            return this;
        }

        public Builder setIsHermesEnabled(boolean isHermesEnabled) {
            this.isHermesEnabled = isHermesEnabled;
            return this;
        }

        public Builder setIsTablet(boolean isTablet) {
            this.isTablet = isTablet;
            return this;
        }

        public Builder setDeviceManufactuere(String deviceManufacturer) {
            this.deviceManufacturer = deviceManufacturer;
            return this;
        }

        // Method to build BuildConfigWrapper instance
        public BuildConfigWrapper build() {
            // The builder can assign the wrapper's private fields directly because a nested class
            // shares access to its enclosing class's private members.
            BuildConfigWrapper buildConfigWrapper = new BuildConfigWrapper();
            buildConfigWrapper.buildVariant = this.buildVariant;
            buildConfigWrapper.versionName = this.versionName;
            buildConfigWrapper.versionCode = this.versionCode;
            buildConfigWrapper.isNewArchitectureEnabled = this.isNewArchitectureEnabled;
            buildConfigWrapper.isHermesEnabled = this.isHermesEnabled;
            buildConfigWrapper.isTablet = this.isTablet;
            buildConfigWrapper.deviceManufacturer = this.deviceManufacturer;
            return buildConfigWrapper;
        }
    }
}
