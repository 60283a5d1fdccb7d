/*
 * Configures a GET call for the given URL with no result caching and no cookie, useEcnManager on,
 * and error bodies read by the bank error response parser.
 */
package com.talrolio.mobile.bank.services.profilesettings.uni;

import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;

class BankStateCallParams extends ServiceCallParams.GetCallParams
{
    BankStateCallParams(final String s) {
        super(s);
        this.cacheResult = false;
        this.sendCookie = false;
        this.useEcnManager = true;
        this.errorResponseParser = BankErrorResponseParser.instance();
    }
}
