package app.authenticator.ui;

import java.util.ArrayList;
import java.util.List;

import com.qualevik.sdk.authenticator.Authenticator;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.uafdiscovery.AuthenticatorRegistry;

/**
 * Holds the AAIDs of one group of authenticators. A null array acts as an empty group: no factors,
 * no matches, an empty list and null info.
 */
public class AuthenticatorGroup {

    final String [] aaids;

    /**
     * The array is stored as passed, not copied, so later changes by the caller show through.
     */
    AuthenticatorGroup ( final String [] aaids ) {
        super();

        this.aaids = aaids;
    }

    /**
     * Checks if the group of Authenticators contains an Authenticator with a specific AAID
     * @param aaid Authenticator AAID
     * @return True if the group contains a match for the specified AAID
     */
    public boolean containsAaid( final String aaid ) {

        if ( aaids != null ) {
            for ( int i = 0; i < getNumberOfFactors(); i++ ) {
                // A null aaid throws NullPointerException once the group has members; null entries
                // in the array just fail to match.
                if ( aaid.equals( aaids[ i ] ) ) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Checks if the group of Authenticators contains an Authenticator(s) with the specified Factor
     * @param factor Authenticator factor
     * @return True if the group contains a match for the specified factor
     */
    public boolean containsFactor( final Authenticator.Factor factor ) {

        if ( aaids != null ) {
            for ( int i = 0; i < getNumberOfFactors(); i++ ) {
                // Each member costs a registry lookup and a new AuthenticatorInfo, and the loop
                // stops at the first match.
                if ( factor == getAuthenticatorInfo( i ).getFactor() ) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Get group member Authenticator meta data at the index
     * @param index The position at which to get the Authenticator data from
     * @return Authenticator meta data at the index
     */
    public AuthenticatorInfo getAuthenticatorInfo( int index ) {

        if ( aaids == null ) {
            return null;
        }

        // Negative indexes are reported here, so the check below only fires for index >= length.
        if ( index < 0 ) {
            throw new IndexOutOfBoundsException( "negative authenticator index value: " + index );
        }
        if ( index >= aaids.length || index < 0 ) {
            throw new ArrayIndexOutOfBoundsException( "Authenticator index out of bounds. Supplied value: " +
                index + ". Number of authenticators in group: " + aaids.length );
        }

        // Nothing is cached; each call looks the AAID up in the registry again.
        return new AuthenticatorInfo ( AuthenticatorRegistry.getInstance().findAuthenticator( aaids[index] ) );
    }

    /**
     * Gets a list Authenticator meta data objects for all Authenticators in the group
     * @return a list of Authenticator meta data objects
     */
    public List<AuthenticatorInfo> getAuthenticatorInfoList() {

        List<AuthenticatorInfo> list = new ArrayList<>();

        if ( aaids != null ) {
            for ( int i = 0; i < getNumberOfFactors(); i++ ) {
                list.add( getAuthenticatorInfo( i ) );
            }
        }

        return list;
    }

    /**
     * @return The number of authenticators in the group
     */
    public int getNumberOfFactors () {
        if ( aaids == null ) {
            return 0;
        }
        return aaids.length;
    }

    /**
     * Checks if the group contains more than one authenticator
     * @return True if the group contains more than one authenticator
     */
    public boolean isMultiFactor () {
        // True only for two or more AAIDs; a null array or a single AAID gives false.
        return ( aaids != null && aaids.length > 1);
    }
}
