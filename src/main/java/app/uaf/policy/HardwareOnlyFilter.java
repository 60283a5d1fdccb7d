/*
 * Policy filter that, once a stored setting turns on hardware-only mode, rejects authenticators
 * whose key protection flags lack the 2 bit; otherwise it accepts every candidate.
 */
package app.uaf.policy;

import android.os.Bundle;

import com.quanenix.fido.uaf.sdk.extensions.AuthenticatorStoreHolder;
import fido.protocol.AuthenticatorMetadata;
import fido.protocol.Authenticator;

public class HardwareOnlyFilter implements AuthenticatorFilter {

    /**
     * Set by init; while false, matches accepts every candidate.
     */
    boolean hardwareOnly;

    @Override
    public void init(Bundle collaborator) {

        // A missing setting reads as "false", and parseBoolean gives true only for "true" in any
        // case.
        String str = AuthenticatorStoreHolder.getStore().getString2("com.qualevik.sdk.keystore.hardware.only", "false");

        hardwareOnly = Boolean.parseBoolean(str);
    }

    /**
     * Example in hardware-only mode: protection 0x6 gives 0x6 & 2 = 2, kept; 0x1 gives 0,
     * rejected, unless the metadata has no aaid.
     */
    @Override
    public boolean matches(Authenticator metadata, AuthenticatorMetadata uafMetadata, Bundle collaborator) {

        // bit 2 of the key protection flags marks hardware-backed keys
        return uafMetadata.aaid == null || hardwareOnly == false || (metadata.getKeyProtection() & 2) != 0;
    }
}
