package app.fingerprint.auth;

import android.content.Context;
import android.os.Bundle;

import app.security.sdk.authenticator.passcode.AuthenticatorKinds;
import app.srp.passcode.SrpPasscodeAuthenticator;

public class ModularController extends PasscodeControllerImpl {

    @Override
    public void initialize(Context context, Bundle providerInput) {
        super.initialize(context, providerInput);

        // get rules from controller
        LengthPolicy rules = new LengthPolicy();
        // The policy reads length and type from this controller, so it is set after
        // super.initialize has taken the provider input.
        rules.setExtensions(this);
        setPolicy(rules);

        setDataProvider(new AuthenticatorKinds(context, this));
        setValidator(new SrpPasscodeAuthenticator());
    }
}
