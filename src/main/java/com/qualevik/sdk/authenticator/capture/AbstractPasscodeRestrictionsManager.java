package com.qualevik.sdk.authenticator.capture;

/**
 * Base of the passcode rules of a capture screen: the rules read their settings from the screen's
 * extensions and their messages from its resources.
 */
public abstract class AbstractPasscodeRestrictionsManager implements IPasscodeRestrictionsManager {

    private final CaptureFragment captureFragment;

    public AbstractPasscodeRestrictionsManager(CaptureFragment captureFragment) {
        this.captureFragment = captureFragment;
    }

    public CaptureFragment getCaptureFragment() {
        return captureFragment;
    }
}
