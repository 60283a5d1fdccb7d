/*
 * Forwards a successful account-details reply, together with the stored listener, to
 * helper.accountDetailsResponseHandlerOnSuccess; errors are ignored. Neither field is set in this
 * class, so helper must be assigned before a reply arrives.
 */
package com.talrolio.mobile.card.facade.extracted;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.common.shared.net.NetworkRequestListener;

    class LoginHelper$AccountDetailsResponseHandler
        implements CardEventListener
    {

        @Override
        public void OnError(Object obj)
        {
        }

        @Override
        public void onSuccess(Object obj)
        {
            helper.accountDetailsResponseHandlerOnSuccess(obj, listener);
        }

        NetworkRequestListener listener;
        LoginHelper helper;
    }
