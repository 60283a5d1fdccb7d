/*
 * Placeholder fragment that satisfies every interface CaptureActivity checks for, including
 * Cancellable and ControllerAccessor, but acts on nothing. It inflates an empty layout, returns
 * null for every ID and the controller, and always reports that it was not cancelled by the parent
 * activity.
 */
package daon.capture.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import daon.authenticator.ResultParams;
import controller.ControllerAccessor;
import app.capture.controller.AuthenticatorInfo;
import app.capture.controller.CaptureController;
import com.quanenix.sdk.authenticator.res.R;

/**
 * A placeholder fragment containing a simple view.
 */
public class EmptyCaptureFragment extends Fragment implements ResultParams, Cancellable, CaptureExtras, ControllerAccessor, AuthenticatorInfo {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.daon_empty, container, false);
    }

    /**
     * Does nothing, so a back press in CaptureActivity, which only calls cancel, leaves the
     * activity open.
     */
    @Override
    public void cancel() {

    }

    @Override
    public String getAuthenticatorId() {
        return null;
    }

    @Override
    public CaptureController getController() {
        return null;
    }

    @Override
    public String getInstanceId() {
        return null;
    }

    @Override
    public boolean isCancelledByParentActivity() {
        return false;
    }

    @Override
    public void setCancelledByParentActivity(boolean b) {

    }

    /**
     * The controller passed in by CaptureActivity is dropped, so getController still returns null.
     */
    @Override
    public void setController(CaptureController captureController) {

    }
}
