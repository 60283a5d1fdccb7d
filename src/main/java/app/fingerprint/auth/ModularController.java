/*
 * Builds a passcode controller. After the base initialize, it sets a LengthPolicy that reads its
 * limits from this controller's extensions, a SrpPasscodeAuthenticator data provider and a
 * WeakPasscodeValidator.
 */
package app.fingerprint.auth;

import android.content.Context;
import android.os.Bundle;

import app.srp.passcode.SrpPasscodeAuthenticator;
import app.srp.passcode.WeakPasscodeValidator;

public class ModularController extends PasscodeControllerImpl {

    @Override
    public void initialize(Context context, Bundle providerInput) {
        super.initialize(context, providerInput);

        // get rules from controller
        LengthPolicy rules = new LengthPolicy();
        rules.setExtensions(this);
        setPolicy(rules);

        setDataProvider(new SrpPasscodeAuthenticator());
        setValidator(new WeakPasscodeValidator(context, this));
    }
}
