package brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.q4d8a8d5a;

import android.os.Bundle;

import callbacks.UafInitialiseListener;
import daon.authenticator.CaptureFragmentFactory;

/**
 * Initialisation of the FIDO SDK, as AuthenticationServiceImpl hands it on.
 */
public interface InitialiseOperations {

    void initialise(Bundle parameters, CaptureFragmentFactory factory, UafInitialiseListener listener);

    boolean isInitialised();
}
