/*
 * Asks PushTokenProvider to fetch a token during collect, and writes whatever
 * PushTokenProvider.getToken returns into the payload under the Firebase push token key.
 */
package com.tortazo.threatmetrix.tmxprofiling;

import java.util.Map;

public class PushTokenCollector extends Collector {
    
    public PushTokenCollector(final long maxDur) {
        super(maxDur);
    }

    @Override
    public Collector.CollectorType getCollectorType() {
        return Collector.CollectorType.COLLECTOR_TYPE_PUSH_TOKEN;
    }

    @Override
    public void collect(final CollectorPayload scanSession,final Map<String , String> params) throws InterruptedException {
        // The fetch result is not kept here, and addToMap reads the token back from the provider
        // instead.
        PushTokenProvider.fetchToken();
    }

    @Override
    public void addToMap(final Map<String, String> payload) {
        if(payload == null){
            return;
        }
        // The value comes from the provider at this moment, whether or not collect ran first on
        // this instance.
        payload.put(ParamKey.FIREBASE_PUSH_TOKEN.getKey(), PushTokenProvider.getToken());
    }

}
