package daon.authenticator;


import com.qualevik.sdk.authenticator.Authenticator;
import android.content.Context;
import android.os.Bundle;

public interface AuthenticatorInitializer extends Authenticator {

    /**
     * The result is not returned. It arrives through exactly one of the InitCallback methods.
     */
    void initialize(Context context, Bundle bundle, CaptureFragmentFactory captureFragmentFactory, InitCallback callback);

    /**
     * An interface for receiving initialization callbacks.
     */
    interface InitCallback {

        /**
         * Called on successful initialization of the authenticator.
         */
        void onAuthenticatorInitSuccess();

        /**
         * Called if an error occurs during initialization of the authenticator.
         * @param t a throwable that describes the error.
         */
        void onAuthenticatorInitFailure(Throwable t);
    }
}
