/*
 * Pattern authenticator whose enrolment lives in up to two entries, "daon.pattern" and
 * "daon.pattern2", in enrolment storage keyed by getID(). Either entry alone makes it count as
 * enrolled. removeEnrolledData, deregister with garbage collection, and reset each delete both
 * entries, while deregister and reset also clear the "PREFS_DAON_PatternCounter" preference.
 * Capture is handled by PatternController through getDefaultController.
 */
package app.auth.daon.fingerprint;


import com.qualevik.sdk.authenticator.authenticator.AbstractAuthenticator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.qualevik.sdk.authenticator.Authenticator;
import daon.authenticator.CaptureFragmentFactory;
import daon.authenticator.R;
import app.fingerprint.auth.PatternController;
import app.storage3.EnrolmentStorage;
import app.storage3.StorageHelper;
import app.auth.ui.AuthPreferences;

public class PatternAuthenticator extends AbstractAuthenticator {

    public PatternAuthenticator(Context context, CaptureFragmentFactory captureFactory) {
        super(context, captureFactory);
    }

    @Override
    public boolean isEnrolled() throws Exception
    {
        EnrolmentStorage storage = StorageHelper.getEnrolmentStorage(getContext(), getID());
        // One entry is enough, so a store holding only "daon.pattern2" still reports enrolled.
        return storage.exists("daon.pattern") || storage.exists("daon.pattern2");
    }

    @Override
    public void removeEnrolledData() throws Exception
    {
        EnrolmentStorage storage = StorageHelper.getEnrolmentStorage(getContext(), getID());
        // Removes only the stored pattern entries; the counter preference is left untouched here.
        storage.remove("daon.pattern");
        storage.remove("daon.pattern2");
    }

    @Override
    public boolean deregister(String userName, String rpName, boolean garbageCollect) throws Exception {
        if (garbageCollect) {
            EnrolmentStorage storage = StorageHelper.getEnrolmentStorage(getContext(), getID());
            storage.remove("daon.pattern");
            storage.remove("daon.pattern2");
        }

        // The counter is cleared on every deregister, even when garbageCollect is false and the
        // pattern entries remain.
        AuthPreferences.instance().remove(getContext(), "PREFS_DAON_PatternCounter");

        return super.deregister(userName, rpName, garbageCollect);
    }

    @Override
    public void reset() throws Exception
    {
        // super.reset runs first, then both entries listed in getEncryptedFilenames are removed
        // and the counter is cleared.
        super.reset();

        EnrolmentStorage storage = StorageHelper.getEnrolmentStorage(getContext(), getID() );
        storage.remove("daon.pattern");
        storage.remove("daon.pattern2");

        AuthPreferences.instance().remove(getContext(), "PREFS_DAON_PatternCounter");
    }

    @Override
    public Class<?> getDefaultController() {
        return PatternController.class;
    }

    @Override
    public String[] getEncryptedFilenames()
    {
        // Must match the names used by isEnrolled, removeEnrolledData, deregister and reset.
        return new String[] {"daon.pattern", "daon.pattern2"};
    }

    @Override
    public String getDescription() {
        return "Daon Pattern Authenticator";
    }

    @Override
    public Authenticator.Factor getFactor() {
        return Authenticator.Factor.PATTERN;
    }

    @Override
    public Bitmap getIcon() {
        return BitmapFactory.decodeResource( getContext().getResources(), R.drawable.ic_authenticator_pattern );
    }

    @Override
    public String getID() {
        // This fixed ID keys the enrolment storage, so changing it leaves stored patterns
        // unreachable.
        return "3db50d11-e0a8-4f34-9e49-7eb0399bc7c9";
    }

    @Override
    public String getName() {
        return "Daon Pattern";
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
