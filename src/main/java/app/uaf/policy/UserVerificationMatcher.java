/*
 * Accepts an authenticator when the policy entry sets no user-verification mask, when the masks
 * are equal, or when they share a bit and neither has 0x400 set.
 */
package app.uaf.policy;

import android.os.Bundle;

import fido.protocol.Authenticator;
import fido.protocol.AuthenticatorMetadata;

public class UserVerificationMatcher implements AuthenticatorFilter {
    @Override
    public void init(Bundle context) { }

    @Override
    public boolean matches(Authenticator authenticator, AuthenticatorMetadata discoveryPolicy, Bundle context) {
        if (discoveryPolicy.userVerification == null) {
            return true;
        } else {
            // Exact match, or an overlapping bit set when neither side has bit 0x400 set
            return authenticator.getUserVerification() == discoveryPolicy.userVerification
                    || ((authenticator.getUserVerification() & 0x400L) == 0L
                        && (discoveryPolicy.userVerification & 0x400L) == 0L
                        && ((authenticator.getUserVerification() & discoveryPolicy.userVerification) != 0L));
        }
    }
}
