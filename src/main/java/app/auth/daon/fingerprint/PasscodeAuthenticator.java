/*
 * Passcode authenticator whose enrolment lives in up to two entries, "daon.passcode" and
 * "daon.passcode2", in enrolment storage keyed by getID(). Either entry alone makes it count as
 * enrolled. removeEnrolledData, deregister with garbage collection, and reset each delete both
 * entries. Only reset also deletes "weak.codes", while both deregister and reset clear the
 * "PREFS_DAON_PasscodeCounter" preference. Capture is handled by PasscodeController through
 * getDefaultController.
 */
package app.auth.daon.fingerprint;


import com.qualevik.sdk.authenticator.authenticator.AbstractAuthenticator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.qualevik.sdk.authenticator.Authenticator;
import daon.authenticator.CaptureFragmentFactory;
import daon.authenticator.R;
import app.fingerprint.auth.PasscodeController;
import app.storage3.EnrolmentStorage;
import app.storage3.StorageHelper;
import app.auth.ui.AuthPreferences;

public class PasscodeAuthenticator extends AbstractAuthenticator {

    public PasscodeAuthenticator(Context context, CaptureFragmentFactory captureFactory) {
        super(context, captureFactory);
    }

    @Override
    public boolean isEnrolled() throws Exception
    {
        EnrolmentStorage storage = StorageHelper.getEnrolmentStorage(getContext(), getID());
        // One entry is enough, so a store holding only "daon.passcode2" still reports enrolled.
        return storage.exists("daon.passcode") || storage.exists("daon.passcode2" );
    }

    @Override
    public void removeEnrolledData() throws Exception
    {
        EnrolmentStorage storage = StorageHelper.getEnrolmentStorage(getContext(), getID());
        // Removes only the two passcode entries; "weak.codes" and the counter preference are left
        // in place here.
        storage.remove("daon.passcode");
        storage.remove("daon.passcode2");
    }

    @Override
    public boolean deregister(String userName, String rpName, boolean garbageCollect) throws Exception {
        if (garbageCollect) {
            EnrolmentStorage storage = StorageHelper.getEnrolmentStorage(getContext(), getID());
            storage.remove("daon.passcode");
            storage.remove("daon.passcode2");
        }

        // The counter is cleared on every deregister, even when garbageCollect is false and the
        // passcode entries remain.
        AuthPreferences.instance().remove(getContext(), "PREFS_DAON_PasscodeCounter");

        return super.deregister(userName, rpName, garbageCollect);
    }

    @Override
    public void reset() throws Exception {
        super.reset();

        // After super.reset, all three names in getEncryptedFilenames are removed, along with the
        // counter.
        EnrolmentStorage storage = StorageHelper.getEnrolmentStorage(getContext(), getID() );
        storage.remove("daon.passcode");
        storage.remove("daon.passcode2");
        storage.remove("weak.codes");

        AuthPreferences.instance().remove(getContext(), "PREFS_DAON_PasscodeCounter");
    }

    @Override
    public Class<?> getDefaultController() {
        return PasscodeController.class;
    }

    @Override
    public String[] getEncryptedFilenames()
    {
        // "weak.codes" appears here, but of the methods shown only reset removes it.
        return new String[] {"daon.passcode", "daon.passcode2", "weak.codes"};
    }

    @Override
    public String getDescription() {
        return "Daon Passcode Authenticator";
    }

    @Override
    public Authenticator.Factor getFactor() {
        return Authenticator.Factor.PASSCODE;
    }

    @Override
    public Bitmap getIcon() {
        return BitmapFactory.decodeResource( getContext().getResources(), R.drawable.ic_authenticator_pin );
    }

    @Override
    public String getID() {
        // This fixed ID keys the enrolment storage, so changing it leaves stored passcodes
        // unreachable.
        return "f152a4f9-20c0-48e5-83a8-4b844317e99c";
    }

    @Override
    public String getName() {
        return "Daon Passcode";
    }

    @Override
    public Authenticator.Protection getProtection() {
        return Authenticator.Protection.SOFTWARE;
    }

    @Override
    public int getVersionCode() {
        return 2;
    }

    @Override
    public String getVersionName() {
        return "1.1.0.0";
    }

    @Override
    public boolean isSupported() {
        // Support is reported without any device check.
        return true;
    }
}
