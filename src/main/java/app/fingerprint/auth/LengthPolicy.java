package app.fingerprint.auth;

import app.capture.controller.CaptureController;

/**
 * Policy used to define the length and type of passcodes to validate against.
 */
public class LengthPolicy {

    // default constraints
    int minLength = 4;
    /**
     * Defaults of 4 to 8 numeric characters apply only when length.min, length.max or type are
     * absent.
     */
    int maxLength = 8;
    String type = "NUMERIC";

    // backing extensions interface
    private CaptureController extensions;

    /**
     * Sets the backing extensions.
     *
     * @param extensions the extensions interface for policy
     */
    void setExtensions(CaptureController extensions) {
        // Must be set before any getter; each getter reads through it on every call, so extension
        // changes apply without rebuilding the policy.
        this.extensions = extensions;
    }

    /**
     * The maximum number of characters allowed.
     *
     * @return the maximum character count
     */
    int getMaxLength() {
        return extensions.getIntegerExtension("length.max", maxLength);
    }

    /**
     * The minimum number of characters allowed.
     *
     * @return the minimum character count
     */
    int getMinLength() {
        return extensions.getIntegerExtension("length.min", minLength);
    }

    /**
     * The type of characters allowed.
     *
     * @return the type of characters allowed
     */
    String getType() {
        return extensions.getExtension("type", type);
    }
}
