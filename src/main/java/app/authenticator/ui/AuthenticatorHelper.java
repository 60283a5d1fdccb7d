package app.authenticator.ui;

import com.qualevik.sdk.authenticator.Authenticator;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.uafdiscovery.AuthenticatorRegistry;
import fido.protocol.RegisteredAuthenticator;

public class AuthenticatorHelper {

    /**
     * Every bit in uv1 must be set in the user verification mask. Passing a factor already found
     * makes a second match throw, so only one of the checked methods may be set.
     */
    private static boolean isVerificationSet (  fido.protocol.Authenticator authenticator,
                                                long uv1,
                                                Authenticator.Factor uv2 ) {
        boolean isSet = (( authenticator.getUserVerification() & uv1 ) == uv1 );

        // A factor was already found, so the authenticator supports several methods
        if ( isSet && uv2 != Authenticator.Factor.UNSUPPORTED ) {
            throw new RuntimeException ( "Trying to get factor name for authenticator with AAID: " +
                    authenticator.getAaid() + ". Authenticator supports more than one user verification method." );
        }

        return isSet;
    }

    /**
     * Return a copy of the Authenticator metadata for a given AAID.
     *
     * @param aaid AAID of the authenticator to be returned
     * @return Authenticator metadata
     */
    public static fido.protocol.Authenticator getAuthenticator( String aaid ) {

        fido.protocol.Authenticator authenticator = AuthenticatorRegistry.getInstance().findAuthenticator( aaid );

        // A missing AAID throws rather than returning null.
        if ( authenticator == null ) {
            throw new RuntimeException ( "Authenticator with AAID: " +
                    aaid + " was not found on the device." );
        }

        return new fido.protocol.Authenticator( authenticator );
    }

    /**
     * Return Authenticator information for a given AAID.
     *
     * @param aaid AAID of the authenticator to be returned
     * @param isRegistered Flag showing if the device has a registration for this Authenticator
     * @return Authenticator metadata
     */
    public static RegisteredAuthenticator getAuthenticatorReg( String aaid,
                                                               boolean isRegistered ) {

        fido.protocol.Authenticator authenticator = AuthenticatorRegistry.getInstance().findAuthenticator( aaid );

        if ( authenticator == null ) {
            throw new RuntimeException ( "Authenticator with AAID: " +
                    aaid + " was not found on the device." );
        }

        RegisteredAuthenticator registeredAuthenticator = new RegisteredAuthenticator( authenticator );
        registeredAuthenticator.setRegistered( isRegistered );

        return registeredAuthenticator;
    }

    /**
     * Returns the major factor supported by an Authenticator
     * @param authenticator The authenticator to be checked
     * @return The major factor supported by the authenticator
     */
    public static Authenticator.Factor getFactor( fido.protocol.Authenticator authenticator ) {

        Authenticator.Factor factor = Authenticator.Factor.UNSUPPORTED;

        // The current factor goes into every check. For example, a mask of 0x0004 | 0x0002 gives
        // PASSCODE, then the fingerprint check throws. Bits outside the listed values are ignored.
        if ( isVerificationSet( authenticator, 0x0010, factor ) ) {
            factor = Authenticator.Factor.FACE;
        }
        if ( isVerificationSet( authenticator, 0x0004, factor ) ) {
            factor = Authenticator.Factor.PASSCODE;
        }
        if ( isVerificationSet( authenticator, 0x0002, factor ) ) {
            factor = Authenticator.Factor.FINGERPRINT;
        }
        if ( isVerificationSet( authenticator, 0x0080, factor ) ) {
            factor = Authenticator.Factor.PATTERN;
        }
        if ( isVerificationSet( authenticator, 0x0008, factor ) ) {
            factor = Authenticator.Factor.VOICE;
        }
        if ( isVerificationSet( authenticator, 0x0040, factor ) ) {
            factor = Authenticator.Factor.EYE;
        }
        if ( isVerificationSet( authenticator, 0x0100, factor ) ) {
            factor = Authenticator.Factor.HAND;
        }
        // Only the first supported extension ID is checked: a match gives OTP, and anything else,
        // including no extensions, gives SILENT.
        if ( isVerificationSet( authenticator, 0x0200, factor ) ) {
            if ( authenticator.getSupportedExtensionIDs() != null &&
                    authenticator.getSupportedExtensionIDs().length >= 1 &&
                    authenticator.getSupportedExtensionIDs()[ 0 ].equals( "com.qualevik.sdk.ootp" ) ) {
                factor = Authenticator.Factor.OTP;
            } else {
                factor = Authenticator.Factor.SILENT;
            }
        }

        // None of the listed bits was set.
        if ( factor == Authenticator.Factor.UNSUPPORTED ) {
            throw new RuntimeException ( "Trying to get factor name for authenticator with AAID: " +
                    authenticator.getAaid() + ". Unsupported user verification method." );
        }

        return factor;
    }

    /**
     * Checks if the Authenticator uses an AAID compatible with ADOS
     * @param authenticator The Authenticator to be checked
     * @return True if the Authenticator uses an AAID compatible with ADOS
     */
    public static boolean isAdosCompatible( fido.protocol.Authenticator authenticator ) {
        String aaid = authenticator.getAaid();
        // The AAID needs the prefix "D409" and '8' at index 5, so "D409#8001" matches. AAIDs
        // shorter than six characters throw StringIndexOutOfBoundsException.
        return aaid.startsWith( "D409" ) && aaid.charAt( 5 ) == '8';
    }
}
