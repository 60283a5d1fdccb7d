package com.tortazo.threatmetrix.tmxprofiling;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Map;

/**
 * The countries of the SIM and of the mobile network that the device is on.
 */
public class CountryCodeCollector extends Collector {
    private String simCountry;
    private String networkCountry;

    public CountryCodeCollector(long whenToCollect) {
        super(whenToCollect);
    }

    @Override
    public CollectorType getCollectorType() {
        return CollectorType.COLLECTOR_TYPE_COUNTRY_CODE;
    }

    @Override
    public void collect(CollectorPayload session, Map<String, String> profile) throws InterruptedException {
        if (session.getCollectionResult() == null) {
            return;
        }
        Object service = session.getCollectionResult().context.getSystemService(Context.TELEPHONY_SERVICE);
        if (service instanceof TelephonyManager) {
            simCountry = ((TelephonyManager) service).getSimCountryIso();
            networkCountry = ((TelephonyManager) service).getNetworkCountryIso();
        }
    }

    @Override
    public void addToMap(Map<String, String> profile) {
        if (profile == null) {
            return;
        }
        profile.put(ParamKey.SIM_COUNTRY_CODE.getKey(), simCountry);
        profile.put(ParamKey.NETWORK_COUNTRY_CODE.getKey(), networkCountry);
    }
}
