package daon.authenticator;


import com.qualevik.sdk.authenticator.Authenticator;
/**
 * Maps a factor and authenticator type to the UI class for each capture event. AuthenticatorSdk
 * stores whatever factory it is given, including null, and DefaultCaptureFragmentFactory returns
 * null from every method.
 */
public interface CaptureFragmentFactory {

    /**
     * Return the fragment to be used to display a Registration event for the given Authenticator type.
     * @param factor the Factor value.
     * @param type the Authenticator type value.
     * @return the Class of the fragment to be used with its UI.
     */
    Class<?> getRegistrationFragment(Authenticator.Factor factor, Authenticator.Type type);

    /**
     * Return the fragment to be used to display the Authentication event for the given Authenticator type.
     * @param factor the Factor value.
     * @param type the Authenticator type value.
     * @return the Class of the fragment to be used with its UI.
     */
    Class<?> getAuthenticationFragment(Authenticator.Factor factor, Authenticator.Type type);

    /**
     * Return the fragment to be used to display the VerifyAndReenrol event for the given Authenticator type.
     * @param factor the Factor value.
     * @param type the Authenticator type value.
     * @return the Class of the fragment to be used with its UI.
     */
    Class<?> getVerifyAndReenrolFragment(Authenticator.Factor factor, Authenticator.Type type);

    /**
     * Return the activity to be used when capturing an ADoS biometric.
     * @param type the Authenticator type value.
     * @return the Class of the activity to be used with its UI.
     */
    Class<?> getActivity(Authenticator.Type type);

}
