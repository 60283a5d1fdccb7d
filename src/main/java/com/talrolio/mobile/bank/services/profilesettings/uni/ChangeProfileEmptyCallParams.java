/*
 * A second POST parameter set with a null URL and no other settings changed.
 */
package com.talrolio.mobile.bank.services.profilesettings.uni;

import com.talrolio.mobile.common.shared.net.ServiceCallParams;

class ChangeProfileEmptyCallParams extends ServiceCallParams.PostCallParams
{
    protected ChangeProfileEmptyCallParams() {
        super(null);
    }
}
