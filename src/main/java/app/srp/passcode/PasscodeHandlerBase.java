/*
 * Holds the Android context and passcode policy shared by passcode validators; subclasses read
 * them through context() and getPolicy() and supply validatePasscode from PasscodeValidator.
 */
package app.srp.passcode;

import android.content.Context;

import app.capture.controller.PasscodeController;

/**
 * Base class for a raw passcode handler.
 */
public abstract class PasscodeHandlerBase implements PasscodeValidator {

    private final Context context;
    private final PasscodeController policy;

    public Context context() {
        return context;
    }

    public PasscodeController getPolicy() { return policy; }

    public PasscodeHandlerBase(Context context, PasscodeController policy) {
        this.policy = policy;
        this.context = context;
    }

}
