/*
 * POST call parameters built with a null URL, leaving every inherited setting untouched.
 */
package com.talrolio.mobile.bank.services.profilesettings.uni;

import com.talrolio.mobile.common.shared.net.ServiceCallParams;

class ChangeProfileBlankCallParams extends ServiceCallParams.PostCallParams
{
    protected ChangeProfileBlankCallParams() {
        super(null);
    }
}
