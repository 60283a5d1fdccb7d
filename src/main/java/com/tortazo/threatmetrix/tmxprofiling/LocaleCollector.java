/*
 * Reads the device locale through CollectorUtils during collect and writes it into the payload map
 * under the agent-locale key. The scan session and params passed to collect are not used.
 */
package com.tortazo.threatmetrix.tmxprofiling;

import java.util.Map;

public class LocaleCollector extends Collector {

    private String locale;

    public LocaleCollector(final long maxDur) {
        super(maxDur);
    }

    @Override
    public Collector.CollectorType getCollectorType() {
        return Collector.CollectorType.COLLECTOR_TYPE_LOCALE_INFO;
    }

    @Override
    public void collect(final CollectorPayload scanSession,final Map<String, String> params) {
        // The first non-null locale is cached, so later collect calls on this instance keep it,
        // while a null result is retried on the next call.
        if (locale == null) {
            locale = CollectorUtils.getLocale();
        }
    }

    @Override
    public void addToMap(final Map<String, String> payload) {
        // Until collect has produced a locale, the key is left out rather than written as null.
        if(payload == null || locale == null){
            return;
        }
        payload.put(ParamKey.AGENT_LOCALE.getKey(), locale);
    }

}
