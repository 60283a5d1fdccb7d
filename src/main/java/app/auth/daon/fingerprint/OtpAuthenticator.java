/*
 * Generates one-time passwords as an authenticator whose enrolment is the "daon.otp.data" entry in
 * enrolment storage keyed by getID(). When the payload lacks the UI flag, authenticate starts
 * authentication, writes a transaction OTP into the result bundle and finishes without showing
 * anything. With the flag set, it hands off to the superclass flow. Registration saves the storage
 * type on first enrolment, starts registration, generates an OTP into the result bundle and then
 * completes silently.
 */
package app.auth.daon.fingerprint;

import android.content.Context;
import android.os.Bundle;

import com.qualevik.sdk.authenticator.Authenticator;
import daon.authenticator.CaptureFragmentFactory;
import app.fingerprint.auth.OotpController;
import app.otp.core.OtpProvider;
import app.storage3.StorageHelper;
import app.auth.ui.BundleUtils;
public class OtpAuthenticator extends SilentAuthenticator {

    public OtpAuthenticator(Context context, CaptureFragmentFactory captureFactory) {
        super(context, captureFactory);
    }

    // Without this flag the OTP is produced silently, with no UI
    @Override
    protected boolean isUiRequested(Bundle payload) {
        return BundleUtils.getBoolean(payload, "otpTransactionUI", false);
    }

    @Override
    public String authenticate(Authenticator.KeyInfo[] scopes, Bundle payload, Authenticator.AuthenticatorCallback callback) throws Exception
    {
        // isUiRequested defaults to false, so a payload without "otpTransactionUI" takes this
        // silent path; with the flag set to true, super.authenticate handles the request instead.
        if ( isUiRequested(payload) == false ) {
            // Must come before the matchedKeys check below, which reads the state left after this
            // call.
            startAuthentication(scopes, payload, callback);
            // No matched keys: the failure has already been reported.
            if (matchedKeys == null) {
                return getUniqueInstanceId();
            }

            OtpProvider otp = new OtpProvider();
            // The OTP values are merged into the result bundle before finish so that they are
            // present when the flow completes.
            getResultBundle().putAll(otp.generateOtpForTransaction(getContext(), getID(), payload, null));

            finish(false, 0, null);

            // The instance id is returned on both the matched and the unmatched path.
            return getUniqueInstanceId();
        }else{
            return super.authenticate(scopes, payload, callback);
        }
    }

    @Override
    public boolean deregister(String userName, String rpName, boolean triggerGarbageCollection) throws Exception
    {
        // Only with garbage collection is the OTP entry deleted; otherwise it stays in storage and
        // isEnrolled keeps returning true.
        if( triggerGarbageCollection )
        {
            StorageHelper.getEnrolmentStorage(getContext(), getID()).remove( "daon.otp.data" );
        }
        return super.deregister( userName, rpName, triggerGarbageCollection);
    }

    @Override
    public Class<?> getDefaultController() {
        return OotpController.class;
    }

    //region Authenticator descriptions
    @Override
    public Authenticator.Factor getFactor() {
        return Authenticator.Factor.OTP;
    }

    @Override
    public Authenticator.Protection getProtection() {
        return Authenticator.Protection.SOFTWARE;
    }
    //endregion

    @Override
    public boolean isEnrolled() throws Exception {
        return StorageHelper.getEnrolmentStorage(getContext(), getID()).exists("daon.otp.data");
    }

    @Override
    public String register(String scope, Bundle payload, Authenticator.AuthenticatorCallback callback) throws Exception
    {
        // The storage type is saved only on first enrolment, so re-registering keeps the type
        // chosen earlier.
        if( isEnrolled() == false )
        {
            StorageHelper.saveStorageType(getContext(), getID(), getKeyStoreOrderExtension(payload));
        }

        // Order matters: the storage type is saved first, then registration starts, the OTP is
        // generated, and registerSilently runs last.
        startRegistration(scope, payload, callback);

        OtpProvider  otp = new OtpProvider();
        getResultBundle().putAll(otp.generateOtp(getContext(), getID(), payload));

        registerSilently();

        return getUniqueInstanceId();
    }

    @Override
    public void reset() throws Exception
    {
        super.reset();

        // Runs after super.reset; once the entry is removed, isEnrolled returns false.
        StorageHelper.getEnrolmentStorage(getContext(), getID()).remove("daon.otp.data" );
    }

    @Override
    public String[] getEncryptedFilenames() {
        // Uses the same entry name as isEnrolled, reset and deregister, so a rename must change
        // all four places.
        return new String[] {"daon.otp.data"};
    }

    @Override
    public String getDescription() {
        return "Daon Offline OTP Authenticator";
    }

    @Override
    public String getID() {
        // This fixed ID keys the enrolment storage, so changing it leaves earlier stored data
        // unreachable.
        return "c9c8b326-1238-11e8-b642-0ed5f89f718b";
    }

    @Override
    public String getName() {
        return "Daon Offline OTP";
    }

    @Override
    public int getVersionCode() {
        return 1;
    }

    @Override
    public String getVersionName() {
        return "1.0.0.0";
    }
}
