/*
 * Builds the POST parameters for a profile update. The request object becomes the body, cookies
 * are sent and caching is off. A method override header turns the POST into a PUT, and an
 * X-TMX-SID header carries the threat matrix session ID. That ID is refreshed before it is read
 * unless the user's edit profile OOB step is both on and complete.
 */
package com.talrolio.mobile.bank.services.profilesettings.uni;

import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.services.XHttpMethodOverrideValues;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.threatmatrix.ThreatMatrixSingleton;

import java.util.HashMap;

class ChangeProfileCallParams extends ServiceCallParams.PostCallParams
{
    final ChangeProfileAddressesBothRequest request;
    
    ChangeProfileCallParams(final String s, final ChangeProfileAddressesBothRequest request) {
        super(s);
        this.request = request;
        this.cacheResult = false;
        this.sendCookie = true;
        this.useEcnManager = true;
        this.errorResponseParser = BankErrorResponseParser.instance();
        this.headers = new HashMap<String, String>();
        // Tell the server to override this verb to a PUT
        this.headers.put("X-HTTP-Method-Override", XHttpMethodOverrideValues.PUT.toString());
        // If either check is false the refresh runs first, so the header gets a new ID rather than
        // the one earlier calls used.
        if (BankUser.instance().isEditProfileOOBon() && BankUser.instance().isEditProfileOOBComplete()) {
            // Add the current threat matrix session ID
            this.headers.put("X-TMX-SID", ThreatMatrixSingleton.getInstance().getSessionId());
        }
        else {
            // Refresh the threat matrix session ID before adding it
            ThreatMatrixSingleton.getInstance().refreshSessionId();
            this.headers.put("X-TMX-SID", ThreatMatrixSingleton.getInstance().getSessionId());
        }
        this.body = this.request;
    }
}
