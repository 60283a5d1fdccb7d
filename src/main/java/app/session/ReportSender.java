package app.session;

import android.text.TextUtils;
import android.util.Pair;

import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import app.config.EncryptionManager;
import app.crypto.EventCipher;
import dispatch.EventTally;
import app.event2.EventType;
import brinoria.g51743671.se3c65e91.exception.ApplicationNotDefinedException;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import net.jalvovia.transport.HttpTransport;

import org.json.JSONException;

/**
 * Sender of JSON data and screenshots. Batches go either to the main host
 * or to a secondary host.
 */
public class ReportSender implements EventSink {
    /**
     * All sends share one mutable headers map and the two CookieHeader instances.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(ReportSender.class);

    public final Map<String, String> headers;
    public final CookieHeader jsonHeader;
    public final CookieHeader batchHeader;
    public final HttpTransport httpClient;
    public final ServiceContract.ConfigSource config;
    public final UrlBuilder urlBuilder;
    public final EncryptionManager payloadFactory;

    public ReportSender(HttpTransport httpTransport, ServiceContract.ConfigSource configProvider, UrlBuilder urlBuilder,
                         EncryptionManager payloadFactory, String correlationId) {
        this.config = configProvider;
        this.httpClient = httpTransport;
        this.urlBuilder = urlBuilder;
        this.payloadFactory = payloadFactory;
        // batchHeader carries the user properties and reports isValid true. jsonHeader carries the
        // screens map and reports false. Both get the same correlation id.
        batchHeader = new CookieHeader(configProvider.getCert(), configProvider.getUserProperties(), true);
        CookieHeader.assignCorrelationId(batchHeader, correlationId);
        jsonHeader = new CookieHeader(configProvider.getCert(), configProvider.getScreensMap(), false);
        CookieHeader.assignCorrelationId(jsonHeader, correlationId);
        headers = new HashMap<>();
        headers.put("Content-Type", "application/octet-stream");
    }

    public final boolean sendBatch(String configAppId, boolean isMainHost, CookieHeader cookieHeader, byte[] compressor,
                              String correlationId, int hitId, String clientKey, int typeIndex, EventTally eventTally, String integrationId) {
        // Extras must be updated before setBatchHeader, because the header string is built from
        // the extras at that moment.
        cookieHeader.addIntegrationId(integrationId);
        // typeIndex selects CLS_TYPES. sendCompressedBatch only allows 0 ("a") or 1 ("s").
        cookieHeader.setBatchHeader(correlationId, hitId, typeIndex);

        String batchUrl = urlBuilder.buildUrl(configAppId, config.getCert(),
                correlationId, config.getConfigUrl());
        LOGGER.log('d', "batch url %s main host %b", batchUrl, isMainHost);
        headers.put("X-Glassbox-Client-Key", clientKey);
        HttpTransport.Response2 response = httpClient.send(batchUrl, compressor, headers, cookieHeader, eventTally);

        // When no config URL is set, the response body is stored as the app id.
        if (config.getConfigUrl() == null) {
            String json = response.getBody();
            config.setAppId(json);
        }

        return response.isTerminal();
    }

    @Override
    public boolean isReady() {
        String url = configurationUrl();
        // Type index 2 selects CLSTYPE "c" for the authorization check.
        batchHeader.setEventHeader(config.getCuid(), 0, EventType.configuration, 2);
        return httpClient.isAuthorized(url, batchHeader);
    }

    /**
     * Writes into batchHeader's own extras map, so CUID appears in every later batchHeader string.
     */
    public final void addUserIdCookie() {
        if (config.getConfigJson().has("CUID")) {
            try {
                String cuid = config.getConfigJson().getString("CUID");
                Map<String, String> map = CookieHeader.extrasOf(batchHeader);
                map.put("CUID", cuid);
                LOGGER.log('d', "put cookie %s=%s", "CUID", cuid);

            } catch (JSONException e) {
                LOGGER.log('e', "failed add user id into cookie", e);
            }
        }
    }

    /**
     * When the app id is null, the internal config value is used instead. keyConfigUrl uses the
     * same fallback.
     */
    public final String configurationUrl() {
        String configAppId = config.getAppId();
        if (configAppId == null) {
            configAppId = config.getInternalConfig();
        }
        return urlBuilder.buildPath(configAppId, config.getCert());
    }

    public final String keyConfigUrl() {
        String configAppId = config.getAppId();
        if (configAppId == null) {
            configAppId = config.getInternalConfig();
        }
        return urlBuilder.resolveUrl(configAppId, config.getCert());
    }

    @Override
    public boolean sendCompressedBatch(byte[] metadata, String sessionId, int hitId, String clientKey,
                                       int typeIndex, EventTally eventTally, String integrationId, boolean isMainHost) {
        // Both checks run before any header is touched or any request is sent.
        if (metadata == null) {
            throw new NullPointerException("metadata");
        }
        if (typeIndex != 0 && typeIndex != 1)
            throw new IllegalArgumentException("Type " + typeIndex + " is not supported");

        final String configAppId;
        final CookieHeader cookieHeader;

        // The main host pairs the internal config with batchHeader. The other host pairs offline
        // mode with jsonHeader.
        if (isMainHost) {
            configAppId = config.getInternalConfig();
            cookieHeader = batchHeader;
        } else {
            configAppId = config.getOfflineMode();
            cookieHeader = jsonHeader;
        }

        return sendBatch(configAppId, isMainHost, cookieHeader, metadata, sessionId, hitId, clientKey, typeIndex,
                eventTally, integrationId);
    }

    public final boolean sendScreenshotRequest(String configAppId, boolean isMainHost, CookieHeader cookieHeader, byte[] data,
                                          String correlationId, int hitId, String clientKey, UUID requestId, EventTally tally, String integrationId) {

        // hitId is passed as the numeric path segment of the report URL.
        String requestUrl = urlBuilder.buildUrlWithPort(configAppId, config.getCert(), correlationId, config.getConfigUrl(), hitId);
        LOGGER.log('d', "screenshot url %s main host: %b", requestUrl, isMainHost);

        cookieHeader.addIntegrationId(integrationId);
        // Type index 1 selects CLSTYPE "s".
        cookieHeader.setEventHeader(correlationId, hitId, EventType.userEvent, 1);
        headers.put("X-Glassbox-Client-Key", clientKey);

        // With a null requestId the header is removed. Screenshots carry no group key.
        headers.remove("X-Glassbox-Group-Key");
        if (requestId != null) {
            headers.put("X-Glassbox-Correlation-UUID", requestId.toString());
        } else {
            headers.remove("X-Glassbox-Correlation-UUID");
        }
        HttpTransport.Response2 response = httpClient.send(requestUrl, data, headers, cookieHeader, tally);
        return response.isTerminal();
    }

    @Override
    public boolean sendBatchWithUuid(byte[] metadata, String sessionId, int hitId, String clientKey,
                                     UUID uuid, EventTally eventTally, String integrationId) {
        return this.sendScreenshotRequest(config.getInternalConfig(), true,
                batchHeader, metadata, sessionId, hitId, clientKey, uuid, eventTally, integrationId);
    }

    @Override
    public boolean sendBatchByUuid(byte[] metadata, String sessionId, int hitId, UUID uuid, EventTally eventTally, String integrationId) {
        // The key id and the cipher come from one group fetch, so the client key header matches
        // the encryption used.
        Pair<String, EventCipher> keyGroup = payloadFactory.getPayloadGroup();
        byte[] encrypted = payloadFactory.encrypt(metadata, keyGroup.second);

        String clientKey = keyGroup.first;

        return sendBatchWithUuid(encrypted, sessionId, hitId, clientKey, uuid, eventTally, integrationId);
    }

    @Override
    public boolean sendEvent(String metadata, String sessionId, int hitId, EventType type, UUID uuid, String groupKey,
                             EventTally eventTally, String integrationId) {

        // The null check comes before encryption. Events always go to the main host with the
        // offline flag off.
        if (metadata == null) {
            throw new NullPointerException("json");
        }
        Pair<String, EventCipher> keyGroup = payloadFactory.getPayloadGroup();
        byte[] encrypted = payloadFactory.encrypt(metadata, keyGroup.second);

        String clientKey = keyGroup.first;
        return sendEncryptedBatch(encrypted, sessionId, hitId, type, clientKey, uuid, groupKey,
                eventTally, integrationId, false);
    }

    public final boolean sendJsonRequest(String configAppId, boolean isMainHost, CookieHeader cookieHeader, byte[] jsonZip,
                                    String correlationId, int hitId, EventType type, String clientKey,
                                    UUID uuid, String groupKey, EventTally eventTally, String integrationId, boolean isOfflineEnabled) {
        cookieHeader.addIntegrationId(integrationId);
        // CLSDB is removed when offline is off, because the extras persist across sends on the
        // same header.
        cookieHeader.setDatabaseFlag(isOfflineEnabled);
        // Type index 0 selects CLSTYPE "a". Extras must be set before this call, because the
        // header is built from them here.
        cookieHeader.setEventHeader(correlationId, hitId, type, 0);

        String jsonUrl = urlBuilder.buildPathWithPort(configAppId, config.getCert(),
                correlationId, config.getConfigUrl(), hitId);
        LOGGER.log('d', "Json url %s is main host %b", jsonUrl, isMainHost);

        headers.put("X-Glassbox-Client-Key", clientKey);
        if (uuid != null) {
            headers.put("X-Glassbox-Correlation-UUID", uuid.toString());
        } else {
            headers.remove("X-Glassbox-Correlation-UUID");
        }
        if (!TextUtils.isEmpty(groupKey)) {
            headers.put("X-Glassbox-Group-Key", groupKey);
        } else {
            headers.remove("X-Glassbox-Group-Key");
        }
        HttpTransport.Response2 response = httpClient.send(jsonUrl, jsonZip, headers, cookieHeader, eventTally);
        return response.isTerminal();
    }

    @Override
    public boolean sendEncryptedBatch(byte[] metadata, String sessionId, int hitId, EventType type, String clientKey,
                                      UUID uuid, String groupKey, EventTally eventTally, String integrationId, boolean offline) {
        if (metadata == null) {
            throw new NullPointerException("metadata");
        }
        return this.sendJsonRequest(config.getInternalConfig(), true,
                batchHeader, metadata, sessionId, hitId, type, clientKey, uuid,
                groupKey, eventTally, integrationId, offline);
    }

    @Override
    public String fetchConfigWithHeaders(Map<String, String> requestHeaders)
            throws ApplicationNotDefinedException, ConnectException {
        String configurationUrl = configurationUrl();
        LOGGER.log('d', "Application Configuration url %s", configurationUrl);
        // add user id to cookie header
        addUserIdCookie();
        batchHeader.setEventHeader(config.getCuid(), 0, EventType.configuration, 2);
        return parseConfigurationResponse(httpClient.fetch(configurationUrl, batchHeader, requestHeaders));
    }

    @Override
    public String fetchConfig() throws ConnectException, ApplicationNotDefinedException {
        String url = keyConfigUrl();
        LOGGER.log('d', "Key Config Url %s", url);
        // Type index 3 selects CLSTYPE "d". This differs from the "c" used for the application
        // configuration fetch.
        batchHeader.setEventHeader(config.getCuid(), 0, EventType.configuration, 3);
        return parseConfigurationResponse(httpClient.fetch(url, batchHeader, null));
    }

    public final String parseConfigurationResponse(HttpTransport.Response2 response)
            throws ApplicationNotDefinedException, ConnectException {

        int statusCode = response.getStatusCode();
        // Only positive status codes are logged here.
        if (statusCode > 0) {
            LOGGER.log('i', "Fetch app configuration result %d", statusCode);
        }
        switch (statusCode) {
            case HttpURLConnection.HTTP_OK:
                // On 200, getEtag supplies the returned text. If it is empty, this is treated the
                // same as an undefined application.
                String body = response.getEtag();
                if (TextUtils.isEmpty(body)) {
                    throw new ApplicationNotDefinedException(body);
                }
                return body;
            case HttpURLConnection.HTTP_NOT_FOUND:
                LOGGER.log('w', "No application configuration for app %s", config.getCert());
                throw new ApplicationNotDefinedException(config.getCert());
            // A status of -1 becomes a ConnectException carrying the getEtag text.
            case -1:
                LOGGER.log('e', "Error fetching application configuration: %s", response.getEtag());
                throw new ConnectException(response.getEtag());
            default:
                LOGGER.log('w', "Unexpected state, response should be 200");
                throw new ConnectException("Error fetching application configuration: HTTP error " + statusCode);
        }
    }

    /**
     * Cookie-style token for a request. value() is the last header that was built, getName() is
     * the correlation id, and isValid() is the isSecure flag.
     */
    public static class CookieHeader implements HttpTransport.Token {
        public static final String[] CLS_TYPES = {"a", "s", "c", "d"};
        public static final String COOKIE_BASE_FORMAT
                = "_cls_s=%s; CLSAPPID=%s; CLSMOBILESID=%s; CLSHITID=%d; CLSEVENT=%s;CLSTYPE=%s";
        public static final String COOKIE_EVENT_FORMAT
                = "_cls_s=%s; CLSAPPID=%s; CLSMOBILESID=%s; CLSHITID=%d; CLSEVENT=%s;CLSTYPE=%s;%s";
        public static final String BATCH_HEADER_FORMAT
                = "CLSAPPID=%s;CLSMOBILESID=%s;_cls_s=%s;CLSTYPE=%s;CLSBATCH=%d;CLSVER=3";
        public static final String BATCH_HEADER_EXTRA_FORMAT
                = "CLSAPPID=%s;CLSMOBILESID=%s;_cls_s=%s;CLSTYPE=%s;CLSBATCH=%d;CLSVER=3;%s";
        public static final String COOKIE_SESSION_KEY = "_cls_s";

        public final String appId;
        public final Map<String, String> extras;
        public final boolean isSecure;
        public String correlationId;
        public String header;

        public CookieHeader(String appId, Map<String, String> extras, boolean isSecure) {
            this.appId = appId;
            // The extras are copied, so puts and removes here never reach the caller's map. A null
            // map becomes empty.
            this.extras = new HashMap<>(extras != null ? extras : Collections.<String, String>emptyMap());
            this.isSecure = isSecure;
        }

        /**
         * A map of {A=1, B=""} gives "A=1;B" or "B;A=1", because HashMap iteration order is not
         * fixed. An empty value produces the bare key.
         */
        public final String buildExtraCookies() {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : extras.entrySet()) {
                if (!TextUtils.isEmpty(e.getValue())) {
                    sb.append(e.getKey()).append('=').append(e.getValue());
                } else {
                    sb.append(e.getKey());
                }
                sb.append(';');
            }
            if (sb.length() > 0) { // remove extra ';'
                sb.setLength(sb.length() - 1);
            }
            return sb.toString();
        }

        public Map<String, String> getCookieMap() {
            return extras;
        }

        public final boolean hasExtras() {
            return !extras.isEmpty();
        }

        @Override
        public String value() {
            return header;
        }

        @Override
        public boolean isValid() {
            return isSecure;
        }

        @Override
        public String getName() {
            return correlationId;
        }

        public final void setCorrelationId(String correlationId) {
            this.correlationId = correlationId;
        }

        /**
         * With extras {A=1} and id "s1" this gives "s1;A=1;_cls_s=s1". Without extras it gives
         * "s1;_cls_s=s1".
         */
        public void buildHeader(String correlationId) {
            String cookieTemplate = hasExtras() ? "%s;%s;%s=%s" : "%s;%s=%s";
            header = hasExtras()
                    ? String.format(Locale.US, cookieTemplate, correlationId, buildExtraCookies(), COOKIE_SESSION_KEY,
                    correlationId)
                    : String.format(cookieTemplate, correlationId, COOKIE_SESSION_KEY, correlationId);
        }

        public void addIntegrationId(String integrationId) {
            if (integrationId != null) {
                extras.put("CLSINTEGRID", integrationId);
            }
        }

        public void setDatabaseFlag(boolean isOfflineEnabled) {
            if (isOfflineEnabled) {
                extras.put("CLSDB", "1");
            } else if (extras.containsKey("CLSDB")) {
                extras.remove("CLSDB");
            }

        }

        /**
         * type must be 0 to 3, or CLS_TYPES throws ArrayIndexOutOfBoundsException. For example,
         * app "X", id "s1", type 0 and hit 4 give
         * "CLSAPPID=X;CLSMOBILESID=s1;_cls_s=s1;CLSTYPE=a;CLSBATCH=4;CLSVER=3".
         */
        public void setBatchHeader(String correlationId, int hitId, int type) {
            header = hasExtras()
                    ? String.format(Locale.US, BATCH_HEADER_EXTRA_FORMAT, appId, correlationId, correlationId,
                    CLS_TYPES[type], hitId, buildExtraCookies())
                    : String.format(Locale.US, BATCH_HEADER_FORMAT, appId, correlationId, correlationId,
                    CLS_TYPES[type], hitId);
        }

        public void setEventHeader(String correlationId, int hitId, EventType event, int type) {
            // clickMap events are reported as userEvent.
            EventType eventType = EventType.clickMap != event ? event : EventType.userEvent;
            header = hasExtras()
                    ? String.format(Locale.US, COOKIE_EVENT_FORMAT, correlationId, appId,
                    correlationId, hitId, eventType, CLS_TYPES[type], buildExtraCookies())
                    : String.format(Locale.US, COOKIE_BASE_FORMAT, correlationId, appId,
                    correlationId, hitId, eventType, CLS_TYPES[type]);
        }

        public static void assignCorrelationId(CookieHeader header, String correlationId) {
            header.setCorrelationId(correlationId);
        }

        /**
         * Returns the live map, not a copy, so changes show up in every header built afterwards.
         */
        public static Map extrasOf(CookieHeader header) {
            return header.extras;
        }
    }
}
