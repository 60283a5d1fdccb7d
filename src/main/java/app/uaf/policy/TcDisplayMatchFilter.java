/*
 * Accepts an authenticator when the criterion has no tcDisplay, when both values are 0, or when
 * they share a bit; e.g. criterion 3 and authenticator 2 match, but criterion 0 and authenticator
 * 1 do not.
 */
package app.uaf.policy;

import android.os.Bundle;

import fido.protocol.AuthenticatorMetadata;
import fido.protocol.Authenticator;
public class TcDisplayMatchFilter implements AuthenticatorFilter {

    @Override
    public boolean matches(Authenticator visit, AuthenticatorMetadata criteria, Bundle options) {
        if (criteria.tcDisplay == null) {
            return true;
        }

        return (criteria.tcDisplay == 0 && visit.getTcDisplay() == 0) ||
                (visit.getTcDisplay() & criteria.tcDisplay) != 0;

    }

    @Override
    public void init(Bundle storedData) {
    }
}
