/*
 * Checks a candidate passcode against the policy's length limits and a comma-separated list of
 * disallowed codes. The constructor resolves that list once, from the policy extension or from
 * enrolment storage. validatePasscode then reports the first failed rule as a PasscodeError, or
 * returns null on success.
 */
package app.srp.passcode;

import android.content.Context;

import daon.authenticator.R;
import app.capture.controller.PasscodeController;
import app.capture.controller.PasscodeError;
import app.storage3.StorageHelper;

/**
 * Validates the passcode against a collection of disallowed codes.
 */
public class WeakPasscodeValidator extends PasscodeHandlerBase {

    /**
     * Comma-separated disallowed codes; it stays null if the lookup throws before any assignment,
     * which containsWeakCode treats as an empty list.
     */
    private String weakCodes;

    public String defaultWeakCodes = "";

    public WeakPasscodeValidator(Context context, PasscodeController policy) {
        super(context, policy);


        try {
            // A non-empty policy list is saved to enrolment storage; an empty one falls back to
            // the last saved list.
            weakCodes = getPolicy().getExtension("weakcodes", defaultWeakCodes);
            if (weakCodes.length() == 0) {
                weakCodes = StorageHelper.getEnrolmentStorage(context(), getPolicy().getAuthenticatorId()).read("weak.codes");
            }
            else {
                StorageHelper.getEnrolmentStorage(context(), getPolicy().getAuthenticatorId()).write("weak.codes", weakCodes);
            }
        }
        catch (Exception exc) {
            // Intentionally left empty.
        }
    }

    /**
     * Compares the passcode with a code character by character.
     *
     * @param code       A potential weak code.
     * @param passcode The passcode to validate.
     * @return {@code true} if they match.
     */
    protected boolean equalsPasscode(String code, char[] passcode) {

        // Differing lengths can never match, and this check also keeps the index loop inside the
        // passcode array.
        if (code.length() != passcode.length) {
            return false;
        }

        for (int i = 0; i < code.length(); ++i) {
            if (code.charAt(i) != passcode[i]) {
                return false;
            }
        }

        return true;
    }

    protected boolean containsWeakCode(String weakCodes, char[] passcode) {

        if (null != weakCodes && weakCodes.length() > 0) {
            // Entries are not trimmed, so "1234, 0000" yields " 0000", which does not match the
            // passcode 0000.
            String[] codes = weakCodes.split(",");
            for (String code : codes) {
                if (equalsPasscode(code, passcode)) {
                    return true;
                }
            }
            return false;
        }

        return false;
    }


    @Override
    public PasscodeError validatePasscode(char[] passcode) {

        // Checks run in order and the first failure wins: empty gives 1400, too short 1401, too
        // long 1402, weak 1403.
        if (null == passcode || passcode.length == 0) {
            return new PasscodeError(
                    1400,
                    context().getString(R.string.passcode_empty)
            );
        }
        else if (passcode.length < getPolicy().getMinLength()) {
            return new PasscodeError(
                    1401,
                    context().getString(R.string.passcode_too_short)
            );
        }
        else if (passcode.length > getPolicy().getMaxLength()) {
            return new PasscodeError(
                    1402,
                    context().getString(R.string.passcode_too_long)
            );
        }
        else if (containsWeakCode(weakCodes, passcode)) {
            return new PasscodeError(
                    1403,
                    context().getString(R.string.passcode_too_weak)
            );
        }

        // Null means the passcode passed every check.
        return null;
    }
}
