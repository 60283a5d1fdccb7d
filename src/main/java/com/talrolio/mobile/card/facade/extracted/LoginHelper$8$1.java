/*
 * Receives the manage-cards details load and then resumes the normal card flow with the activity
 * held by the enclosing LoginHelper$8, whatever the outcome of the load.
 */
package com.talrolio.mobile.card.facade.extracted;

import com.talrolio.mobile.card.managecards.beans.ManageCardsDetails;
import com.talrolio.mobile.common.portalpage.utils.CommonShareDataStore;
import com.talrolio.mobile.common.shared.net.NetworkRequestListener;

    class LoginHelper$8$1
        implements NetworkRequestListener
    {

        @Override
        public void onSuccess(Object obj)
        {
            // Only a non-null ManageCardsDetails is cached under managecarddetails; any other
            // reply is dropped, but the flow still resumes.
            if(obj != null && (obj instanceof ManageCardsDetails))
                CommonShareDataStore.getInstance(parent.helper.context).putValue("managecarddetails", obj);
            parent.helper.resumeCardNormalFlow(parent.activity);
        }

        @Override
        public void onError(Object obj)
        {
            parent.helper.resumeCardNormalFlow(parent.activity);
        }

        final LoginHelper$8 parent;

        LoginHelper$8$1(LoginHelper$8 outer)
        {
            parent = outer;
        }
    }
