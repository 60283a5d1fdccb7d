/*
 * Implements CaptureFragmentFactory with all four lookups returning null for any factor and type,
 * so callers get no fragment or activity class from this factory.
 */
package daon.authenticator;


import com.qualevik.sdk.authenticator.Authenticator;
public class DefaultCaptureFragmentFactory implements CaptureFragmentFactory {

    @Override
    public Class<?> getActivity(Authenticator.Type authenticatorType) {
        return null;
    }

    @Override
    public Class<?> getRegistrationFragment(Authenticator.Factor factor, Authenticator.Type authenticatorType) {
        return null;
    }

    @Override
    public Class<?> getAuthenticationFragment(Authenticator.Factor factor, Authenticator.Type authenticatorType) {
        return null;
    }

    @Override
    public Class<?> getVerifyAndReenrolFragment(Authenticator.Factor factor, Authenticator.Type authenticatorType) {
        return null;
    }
}
