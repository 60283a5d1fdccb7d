package daon.authenticator;

/**
 * Every method returns null, so this factory supplies no activity or fragment class of its own for
 * any factor or type.
 */
public class DefaultCaptureFragmentFactory implements CaptureFragmentFactory {

    @Override
    public Class<?> getActivity(Authenticator.AuthenticatorType authenticatorType) {
        return null;
    }

    @Override
    public Class<?> getRegistrationFragment(Authenticator.Factor factor, Authenticator.AuthenticatorType authenticatorType) {
        return null;
    }

    @Override
    public Class<?> getAuthenticationFragment(Authenticator.Factor factor, Authenticator.AuthenticatorType authenticatorType) {
        return null;
    }

    @Override
    public Class<?> getVerifyAndReenrolFragment(Authenticator.Factor factor, Authenticator.AuthenticatorType authenticatorType) {
        return null;
    }
}
