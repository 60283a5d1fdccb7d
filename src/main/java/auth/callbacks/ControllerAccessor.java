/*
 * Fetches the capture controller for one authentication factor from an authenticator collection.
 * Each getter asks the collection for the entry with its factor, takes that entry's index, reads
 * the wrapper at that position in getAuthenticators() and returns its controller cast to the
 * factor's controller type. A null collection, or a factor the collection lacks, gives null
 * instead of an error.
 */
package auth.callbacks;

import com.qualevik.sdk.faceauthenticator.controller.FaceControllerProtocol;
import com.qualevik.sdk.voiceauthenticator.controller.VoiceControllerProtocol;

import com.qualevik.sdk.authenticator.Authenticator;
import app.capture.controller.PatternCaptureController;
import app.capture.controller.CaptureController;
import app.capture.controller.PasscodeController;
import app.capture.controller.CaptureController2;
import app.capture.controller.CaptureCompletion;

/*
A static class to aid in retrieving the correct controller from an Authenticator collection
* */

public class ControllerAccessor {


    /**
     * Returns the fingerprint controller as a CaptureController2; a controller of any other type
     * makes the cast throw ClassCastException.
     */
    public static CaptureController2 getFingerprintController(AuthenticatorCollection authenticators) throws Exception {
        if (authenticators == null)
            return null;
        // A null lookup means the collection holds no fingerprint authenticator, which the next
        // check turns into a null return.
        IndexedAuthenticator ia = authenticators.getAuthenticatorWithFactor(Authenticator.Factor.FINGERPRINT);
        if (ia == null)
            return null;

        AuthenticatorWrapper authenticator = authenticators.getAuthenticators().get(ia.getIndex());
        return (CaptureController2)authenticator.getController();
    }

    /**
     * Same steps as the fingerprint getter, for the passcode factor, cast to PasscodeController.
     */
    public static PasscodeController getPasscodeController(AuthenticatorCollection authenticators) throws Exception {
        if (authenticators == null)
            return null;
        IndexedAuthenticator ia = authenticators.getAuthenticatorWithFactor(Authenticator.Factor.PASSCODE);
        if (ia == null)
            return null;

        AuthenticatorWrapper authenticator = authenticators.getAuthenticators().get(ia.getIndex());
        return (PasscodeController) authenticator.getController();
    }

    /**
     * The face and voice getters below repeat these steps, casting to their controller protocols.
     */
    public static FaceControllerProtocol getFaceController(AuthenticatorCollection authenticators) throws Exception {
        if (authenticators == null)
            return null;
        IndexedAuthenticator ia = authenticators.getAuthenticatorWithFactor(Authenticator.Factor.FACE);
        if (ia == null)
            return null;

        AuthenticatorWrapper authenticator = authenticators.getAuthenticators().get(ia.getIndex());
        return (FaceControllerProtocol) authenticator.getController();
    }

    public static VoiceControllerProtocol getVoiceController(AuthenticatorCollection authenticators) throws Exception {
        if (authenticators == null)
            return null;
        IndexedAuthenticator ia = authenticators.getAuthenticatorWithFactor(Authenticator.Factor.VOICE);
        if (ia == null)
            return null;

        AuthenticatorWrapper authenticator = authenticators.getAuthenticators().get(ia.getIndex());
        return (VoiceControllerProtocol) authenticator.getController();
    }

    /**
     * Unlike the other getters, the silent factor's controller is returned as the base
     * CaptureController with no cast, so it cannot fail on type.
     */
    public static CaptureController getSilentController(AuthenticatorCollection authenticators) throws Exception {
        if (authenticators == null)
            return null;
        IndexedAuthenticator ia = authenticators.getAuthenticatorWithFactor(Authenticator.Factor.SILENT);
        if (ia == null)
            return null;

        AuthenticatorWrapper authenticator = authenticators.getAuthenticators().get(ia.getIndex());
        return authenticator.getController();
    }

    /**
     * The OTP factor's controller is cast to CaptureCompletion rather than to a controller class.
     */
    public static CaptureCompletion getOOTPController(AuthenticatorCollection authenticators) throws Exception {
        if (authenticators == null)
            return null;
        IndexedAuthenticator ia = authenticators.getAuthenticatorWithFactor(Authenticator.Factor.OTP);
        if (ia == null)
            return null;

        AuthenticatorWrapper authenticator = authenticators.getAuthenticators().get(ia.getIndex());
        return (CaptureCompletion) authenticator.getController();
    }

    /**
     * Pattern lookup; the controller must be a PatternCaptureController or the cast throws.
     */
    public static PatternCaptureController getPatternController(AuthenticatorCollection authenticators)
            throws Exception {
        if (authenticators == null)
            return null;
        IndexedAuthenticator ia = authenticators.getAuthenticatorWithFactor(Authenticator.Factor.PATTERN);
        if (ia == null)
            return null;

        AuthenticatorWrapper authenticator = authenticators.getAuthenticators().get(ia.getIndex());
        return (PatternCaptureController) authenticator.getController();
    }
}
