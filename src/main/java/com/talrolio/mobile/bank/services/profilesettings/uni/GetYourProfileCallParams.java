/*
 * Sets up the profile GET call with cookies sent, caching off, useEcnManager on and the bank error
 * response parser. Unless edit profile OOB is on and complete, construction also refreshes the
 * threat matrix session ID. Unlike the update call, it adds no header carrying that ID.
 */
package com.talrolio.mobile.bank.services.profilesettings.uni;

import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.threatmatrix.ThreatMatrixSingleton;

class GetYourProfileCallParams extends ServiceCallParams.GetCallParams
{
    GetYourProfileCallParams(final String s) {
        super(s);
        this.cacheResult = false;
        this.sendCookie = true;
        this.useEcnManager = true;
        // Keep the threat matrix session only when the edit profile OOB step is on and complete
        if (!BankUser.instance().isEditProfileOOBon() || !BankUser.instance().isEditProfileOOBComplete()) {
            ThreatMatrixSingleton.getInstance().refreshSessionId();
        }
        this.errorResponseParser = BankErrorResponseParser.instance();
    }
}
