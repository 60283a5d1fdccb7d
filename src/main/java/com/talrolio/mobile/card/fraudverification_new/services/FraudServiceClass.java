package com.talrolio.mobile.card.fraudverification_new.services;

import android.content.Context;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.network.CardAdapterProvider;
import com.talrolio.mobile.card.network.CardRequestInterceptor;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.network.AdapterProvider;
import com.talrolio.mobile.network.ServiceGenerator;

import java.util.HashMap;

/**
 * Generic class to manage service requests calls
 */

public class FraudServiceClass implements FraudInteractor {

    Context context = null;
    /**
     * The context is captured once from the active activity and reused for every request and for
     * error parsing.
     */
    public FraudServiceClass()
    {
        context = DiscoverActivityManager.getActiveActivity();
    }

    /**
     * Each call builds a fresh adapter, so the X-IPAddress header carries the local address read
     * at call time.
     */
    public void getFraudTransactions2(CardEventListener listener) {

        String ipaddress = Utils.getLocalIpAddress(true);

        final HashMap<String, String> customHeaders = new HashMap<String, String>();
        customHeaders.put("X-IPAddress", ipaddress);
        AdapterProvider provider = new CardAdapterProvider(context, null,
                new CardRequestInterceptor(customHeaders, context));
        provider.buildAdapter();

        FraudServiceInterface serviceInterface = ServiceGenerator.createService(FraudServiceInterface.class, provider);


        // The call runs asynchronously; FraudServiceClass$1 forwards either the body or a parsed
        // error to the listener.
        serviceInterface.getFraudTransactions(new FraudServiceClass$1(this, listener));
    }

    @Override
    public void confirmFraudTransactions(CardEventListener listener) {

        String ipaddress = Utils.getLocalIpAddress(true);

        final HashMap<String, String> customHeaders = new HashMap<String, String>();
        customHeaders.put("X-IPAddress", ipaddress);
        AdapterProvider provider = new CardAdapterProvider(context, null,
                new CardRequestInterceptor(customHeaders, context));
        provider.buildAdapter();

        FraudServiceInterface serviceInterface = ServiceGenerator.createService(FraudServiceInterface.class, provider);


        // The response is read as FraudTransactions. FraudServiceClass$2 uses the listener without
        // a null check, so the listener must be non-null here.
        serviceInterface.postConfirmFraudTransactions(new FraudServiceClass$2(this, listener));

    }

    @Override
    public void confirmNoFraudTransactions(CardEventListener listener) {

        String ipaddress = Utils.getLocalIpAddress(true);

        final HashMap<String, String> customHeaders = new HashMap<String, String>();
        customHeaders.put("X-IPAddress", ipaddress);
        AdapterProvider provider = new CardAdapterProvider(context, null,
                new CardRequestInterceptor(customHeaders, context));
        provider.buildAdapter();

        FraudServiceInterface serviceInterface = ServiceGenerator.createService(FraudServiceInterface.class, provider);


        // The response from this endpoint is mapped to a single Transaction, not to
        // FraudTransactions.
        serviceInterface.postConfirmNoFraudTransactions(new FraudServiceClass$3(this, listener));

    }
}
