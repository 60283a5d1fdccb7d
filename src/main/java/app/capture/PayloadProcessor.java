/*
 * Post-processes captured HTTP transactions on payload events before they are reported. It applies
 * the capture filter that matches the URL to request and response bodies, bounds the duration,
 * strips and masks configured headers, and wraps the result in an HttpEvent with maxPayloadSize.
 * onResult fills every setting from the rawCapture section and passes the whole config to
 * payloadFilters. Until the first result arrives, the defaults apply: 4096 and no excluded or
 * masked headers.
 */
package app.capture;

import android.text.TextUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.config.Config;
import app.config.Policy;
import app.device.util.CollectionUtils;
import app.device.util.Predicate2;
import app.device.util.RepeatedChars;
import app.event.info.EventInfo;
import app.event.info.TrackerListener;
import app.event.info.TrackerListener.TriggerType;
import app.event2.EventType;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import brinoria.g51743671.se3c65e91.reflection.ThrowingFunction;
import app.report.payload.FilterConfig;
import app.report.payload.HttpEvent;
import app.report.payload.SortableRule;
import http.capture.CaptureFilterConfig;
import http.capture.HttpPayload;
import http.capture.HttpTransaction;

import static app.device.util.CollectionUtils.filter;
import static app.device.util.CollectionUtils.isNullOrEmpty;
import static app.device.util.CollectionUtils.transform;

public class PayloadProcessor extends EventHandler2 implements Policy {

    public static final Logger LOGGER = LoggerFactory.getLogger(PayloadProcessor.class);
    public final static String MAX_PAYLOAD_SIZE_KEY = "maxPayLoadSize";
    public static final String EXCLUDED_HEADERS_KEY = "headersToExclude";
    public static final String MASKED_HEADERS_KEY = "headersToMask";
    /**
     * 3 minutes, i.e. 180000 ms.
     */
    public static final long MAX_DURATION_MS = TimeUnit.MINUTES.toMillis(3);
    public static final int INVALID_DURATION = -1;

    public final CaptureFilterConfig payloadFilters = new CaptureFilterConfig();
    public int maxPayloadSize = 4096;
    public Collection<String> excludedHeaders = Collections.emptySet();
    public Collection<String> maskedHeaders = Collections.emptySet();

    @Override
    public DetectorResult onEvent(EventInfo eventInfo, TrackerListener.TriggerType eventType) {
        // Other triggers and third-party payload events are returned as Processed without changes.
        if (TriggerType.PayLoad == eventType && eventInfo.getType() != EventType.thirdPartyEvent) {

            HttpTransaction transaction = eventInfo.getRawData();
            // A transaction without a response is discarded rather than reported.
            if (transaction != null && transaction.getResponse() != null) {
                // With no matching filter the original transaction is kept, its duration is not
                // checked, and header handling still runs.
                FilterConfig filters = payloadFilters.findMatchingFilter(transaction.getUrl());
                if (filters != null) {
                    HttpPayload request = transaction.getRequest();
                    HttpPayload response = transaction.getResponse();

                    // The request is filtered with the include rules and the response with the
                    // exclude rules.
                    request = applyFilters(request, filters.getIncludes());
                    response = applyFilters(response, filters.getExcludes());
                    long duration = checkDuration(transaction, eventInfo);

                    // A new transaction carries the filtered payloads and checked duration; every
                    // other field is copied across.
                    transaction = new HttpTransaction(transaction.getUrl(), transaction.getMethod(), transaction.getSequence(), request, response, duration, transaction.getStartTimeMillis(), transaction.getHookType());
                }
                // Exclusion runs before masking, so a header listed in both collections is removed
                // rather than masked. Both work on the map returned by getHeaders and change it in
                // place.
                excludeHeaders(transaction.getRequest());
                excludeHeaders(transaction.getResponse());
                maskHeaders(transaction.getRequest());
                maskHeaders(transaction.getResponse());
                eventInfo.setHttpEvent(new HttpEvent(transaction, maxPayloadSize));
            } else {
                LOGGER.log('w',"unexpected state pay load data is null for pay load event");
                return DetectorResult.Discard;
            }
        }
        return DetectorResult.Processed;
    }


    /**
     * Keys are removed through the iterator so the key set can shrink while it is being walked.
     * Null keys are removed along with the configured names.
     */
    public final void excludeHeaders(HttpPayload payload) {
        if (payload != null && !isNullOrEmpty(payload.getHeaders())) {
            Iterator<String> iter = payload.getHeaders().keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                if (key == null || excludedHeaders.contains(key)) {
                    iter.remove();
                    LOGGER.log('d', "Excluded header %s from request", key);
                }
            }
        }
    }


    public final void maskHeaders(HttpPayload payload) {
        // Skips all work when no masked headers are configured.
        if (payload != null && !isNullOrEmpty(payload.getHeaders()) && !isNullOrEmpty(maskedHeaders)) {
            Map<String, List<String>> headers = payload.getHeaders();
            for (Map.Entry<String, List<String>> kv : headers.entrySet()) {
                if (kv.getKey() != null && maskedHeaders.contains(kv.getKey()) && !isNullOrEmpty(kv.getValue())) {
                    // Replace every header value with zeros of the same length
                    headers.put(kv.getKey(),
                            (List<String>) transform(kv.getValue(), new ThrowingFunction<String, String>() {
                                @Override
                                public String apply(String s) throws Exception {
                                    RepeatedChars rc = new RepeatedChars(s.length(), '0');
                                    return TextUtils.substring(rc, 0, rc.repeatCount);
                                }
                            })
                    );
                    LOGGER.log('d', "Masked header %s from request", kv.getKey());
                }
            }
        }
    }

    @Override
    public void onResult(Config result) {

        Config config = result.getSection("rawCapture");
        // Falls back to the same defaults as the field initialisers when a key is missing.
        maxPayloadSize = config.getValue(MAX_PAYLOAD_SIZE_KEY, 4096);
        excludedHeaders = config.getValue(EXCLUDED_HEADERS_KEY, Collections.<String>emptySet());
        maskedHeaders = config.getValue(MASKED_HEADERS_KEY, Collections.<String>emptySet());
        payloadFilters.updateFilters(result);
    }


    /**
     * An empty rule collection returns the payload unchanged.
     */
    public final HttpPayload applyFilters(HttpPayload payload, Collection<SortableRule> filters) {
        if (!filters.isEmpty()) {
            // Any rule of type 1 drops the body
            if (!CollectionUtils.filter(filters, new Predicate2<SortableRule>() {
                @Override
                public boolean apply(SortableRule input) {
                    return input.getId() == 1;
                }
            }).isEmpty()) {
                return new HttpPayload(payload.getHeaders(), null, 0L, payload.isTruncated(), payload.getStatusCode());
            }
            // The byte values of type 2 rules go to maskPayload. If it returns null, the
            // unfiltered payload is returned.
            Collection<SortableRule> fieldRules = filter(filters, new Predicate2<SortableRule>() {
                @Override
                public boolean apply(SortableRule input) {
                    return input.getId() == 2;
                }
            });
            if (!isNullOrEmpty(fieldRules)) {
                Collection<byte[]> fields = transform(fieldRules, new ThrowingFunction<SortableRule, byte[]>() {
                    @Override
                    public byte[] apply(SortableRule input) {
                        return input.getValueBytes();
                    }
                });
                if (!isNullOrEmpty(fields)) {
                    FinalResponseProcessor bridge = new FinalResponseProcessor();
                    HttpPayload filteredPayload = bridge.maskPayload(payload, fields);
                    if (filteredPayload != null) {
                        return filteredPayload;
                    }
                }
            }
        }
        return payload;
    }


    /**
     * Durations above MAX_DURATION_MS become -1; exactly 180000 ms is kept. For 200000 ms the
     * result is -1, and the message shows toMinutes(200000) = 3, both logged and added as an event
     * extra.
     */
    public final long checkDuration(HttpTransaction transaction, EventInfo eventInfo) {
        long duration;
        if (transaction.getDurationMillis() > MAX_DURATION_MS) {
            duration = INVALID_DURATION;

            String message = String.format(Locale.getDefault(), "Invalid Duration time onPayloadEvent: %d",
                    TimeUnit.MILLISECONDS.toMinutes(transaction.getDurationMillis()));
            LOGGER.log('e', message);
            eventInfo.addExtra("PayLoadProcessor", message);
        } else {
            duration = transaction.getDurationMillis();
        }
        return duration;
    }

    @Override
    public Collection<Integer> getPolicyValues() {
        return Config.PAYLOAD_POLICIES;
    }
}
