package app.session;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Collections;
import java.util.Locale;

import app.config.ChallengeKeyProvider;
import app.config.Config;
import app.config.EncryptionManager;
import cookies.CookieReader;
import cookies.CookieReaderFactory;
import app.report.payload.DeviceInfo;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import brinoria.g51743671.se3c65e91.window.ServiceRegistry;
import net.jalvovia.transport.HttpTransport;
import net.jalvovia.transport.HttpTransportFactory;
import net.jalvovia.transport.SessionStore;
import net.jalvovia.transport.TransportFactory;

/**
 * Static helpers that build the report sender, its user agent and the report, configuration and
 * key URLs.
 */
public class SdkUtils {
    public static final Logger LOGGER = LoggerFactory.getLogger(SdkUtils.class);

    public static final String USER_AGENT_FORMAT = "SoltefenSDK/%s %s/%s Android/%s %s DeviceType/%s";
    public static final String CORRELATION_QUERY_FORMAT = "?_cls_s=%s&pv=2";
    public static final String CORRELATION_EVENT_QUERY_FORMAT = "?_cls_s=%s&pv=2&cls_e=%s";
    public static final String CONFIGURATION_PATH_FORMAT = "%s/thickclient/configuration/%s";
    public static final String KEY_PATH_FORMAT = "%s/thickclient/key/%s";
    public static final String MOBILE_DEVICE = "mobile";
    public static final String TABLET_DEVICE = "tablet";
    public static final String UNKNOWN_VALUE = "unknown";
    public static final float TABLET_MIN_INCHES = 7.0f;

    /**
     * Shared default builder that createSenderFromServices hands to every sender. Every URL starts
     * with the given app id, and the query string is appended last.
     */
    public static UrlBuilder urlBuilder = new UrlBuilder() {
        public static final String REPORT_WITH_PORT_FORMAT = "%s/thickclient/report/%s/%d%s";
        public static final String REPORT_FORMAT = "%s/thickclient/report/%s%s";

        @Override
        public String buildUrl(String configAppId, String cert, String correlationId, String cuid) {
            return String.format(Locale.US, REPORT_FORMAT, configAppId, cert, queryString(correlationId, cuid));
        }

        @Override
        public String buildPath(String configAppId, String cert) {
            return String.format(Locale.US, CONFIGURATION_PATH_FORMAT, configAppId, cert);
        }

        // hitId from ReportSender fills the %d slot. For example, base "b", cert "c" and hitId 5
        // give "b/thickclient/report/c/5?_cls_s=...".
        @Override
        public String buildPathWithPort(String configAppId, String cert, String correlationId, String cuid, int port) {
            return String.format(Locale.US, REPORT_WITH_PORT_FORMAT, configAppId, cert, port,
                    queryString(correlationId, cuid));
        }

        @Override
        public String buildUrlWithPort(String configAppId, String cert, String correlationId, String cuid, int port) {
            return String.format(Locale.US, REPORT_WITH_PORT_FORMAT, configAppId, cert, port,
                    queryString(correlationId, cuid));
        }

        @Override
        public String resolveUrl(String configAppId, String cert) {
            return String.format(Locale.US, KEY_PATH_FORMAT, configAppId, cert);
        }
    };

    /**
     * With an empty or null cuid only the session id is sent. ("abc", null) gives
     * "?_cls_s=abc&pv=2", and ("abc", "u1") gives "?_cls_s=abc&pv=2&cls_e=u1". Both values are
     * inserted as given.
     */
    public static String queryString(String correlationId, String cuid) {
        return buildQueryString(correlationId, cuid);
    }

    /**
     * Keeps the text before the second dot, so "7.2170.0" becomes "7.2170". Input with fewer than
     * two dots is returned unchanged. A null input throws.
     */
    public static String truncateHost(String version) {
        int index = version.indexOf(".", version.indexOf(".") + 1);
        return (index != -1) ? version.substring(0, index) : version;
    }

    /**
     * Size in inches is pixels divided by dpi. For example, 1200 px at 160 dpi is 7.5 in, which
     * counts as a tablet. Either side reaching 7 inches is enough.
     */
    public static boolean isTablet(Context context) {
        float width = 0f;
        float height = 0f;
        boolean isTablet = false;
        try {
            DisplayMetrics dm = new DisplayMetrics();
            DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            Display display = displayManager.getDisplay( Display.DEFAULT_DISPLAY );
            // get available size of real display
            display.getRealMetrics(dm);
            float xdpi = context.getResources().getDisplayMetrics().xdpi;
            float ydpi = context.getResources().getDisplayMetrics().ydpi;
            // A zero dpi would divide by zero, so both sizes stay 0 and the device counts as a
            // phone.
            if (xdpi > 0 && ydpi > 0) {
                width = dm.widthPixels / xdpi;
                height = dm.heightPixels / ydpi;
            }
            isTablet = (width >= TABLET_MIN_INCHES) || (height >= TABLET_MIN_INCHES);
            if (!isTablet && width == 0) {
                LOGGER.log('w', "DisplayMetrics calculation return invalid results fall back to device is a Phone");
            }
        } catch (Exception e) {
            LOGGER.log('e', "Exception %s when trying to calculate if device is a Tablet", e.getMessage());
        }
        return isTablet;
    }

    /**
     * Each casted service must have the expected type, or a ClassCastException escapes this
     * method.
     */
    public static EventSink createSenderFromServices(ServiceContract.ConfigSource configProvider, ServiceRegistry serviceRegistry) {
        Config config = (Config) serviceRegistry.getService(11);
        SessionStore sessionStore = (SessionStore) serviceRegistry.getService(15);
        ChallengeKeyProvider challengeKeyProvider = (ChallengeKeyProvider) serviceRegistry.getService(18);
        Context context = (Context) serviceRegistry.getService(6);
        EncryptionManager cipher = (EncryptionManager) serviceRegistry.getService(20);
        HttpTransportFactory httpTransportFactory = new HttpTransportFactory(buildUserAgent(context),
                sessionStore, context, challengeKeyProvider, config);
        Collection<String> correlationCookies = config.getOrDefault("correlationCookies", Collections.<String>emptySet());
        // Readers are created only when at least one correlation cookie is configured.
        Collection<CookieReader> cookieReaders = correlationCookies.isEmpty() ? Collections.<CookieReader>emptyList()
                : CookieReaderFactory.getReaders(context);
        String sessionCookie = findCorrelationCookie(cookieReaders, correlationCookies);
        // May return null, because createSender swallows construction failures.
        return createSender(configProvider, httpTransportFactory, urlBuilder, cipher, 10000, sessionCookie);
    }

    public static String buildQueryString(String correlationId, String cuid) {
        return TextUtils.isEmpty(cuid)
                ? String.format(CORRELATION_QUERY_FORMAT, correlationId)
                : String.format(CORRELATION_EVENT_QUERY_FORMAT, correlationId, cuid);
    }

    /**
     * Returns null instead of throwing when the transport or the sender cannot be built, so
     * callers must handle null.
     */
    public static EventSink createSender(ServiceContract.ConfigSource configProvider, TransportFactory transportFactory, UrlBuilder urlBuilder,
                                 EncryptionManager payloadFactory, int connectionTimeout, String correlationId) {
        try {
            HttpTransport httpClient = transportFactory.create(connectionTimeout, configProvider.getFragmentsList());
            return new ReportSender(httpClient, configProvider, urlBuilder, payloadFactory, correlationId);
        } catch (Exception e) {
            LOGGER.log('e', e.getMessage(), e);
            return null;
        }
    }

    /**
     * Builds the mobile user agent string from the SDK version and the application and device information
     */
    public static String buildUserAgent(Context context) {
        DeviceInfo deviceInfo = app.analytics.sdk.device.info.DeviceInfo.create(context);
        boolean isTabletDevice = isTablet(context);
        // The tablet check runs again on every call. The app name is URL-encoded so that spaces or
        // slashes cannot break the token layout.
        return String.format(USER_AGENT_FORMAT,
                truncateHost("7.2170.0"),
                urlEncode(deviceInfo.getAppName()),
                deviceInfo.getFullAppVersion(),
                deviceInfo.getOsVersion(),
                deviceInfo.getModel(),
                isTabletDevice ? TABLET_DEVICE : MOBILE_DEVICE);
    }

    public static String getUserAgent(Context context) {
        return buildUserAgent(context);
    }

    /**
     * A null or empty input becomes "unknown". If encoding fails, the raw input is kept. Spaces
     * become '+', so "My App" turns into "My+App".
     */
    public static String urlEncode(String input) {
        String result = UNKNOWN_VALUE;
        if (!TextUtils.isEmpty(input)) {
            result = input;
            try {
                result = URLEncoder.encode(input, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                LOGGER.log('e', "URLEncoder.encode unsupportedEncoding exception %s", e.getMessage());
            } catch (Exception e) {
                LOGGER.log('e', "Unexpected exception %s while trying to encode app name", e.getMessage());
            }
        }
        return result;
    }

    /**
     * Readers are asked in order and the first non-null result wins. Returns null when there are
     * no readers or none finds a cookie.
     */
    public static String findCorrelationCookie(Collection<CookieReader> cookieReaders, Collection<String> correlationCookies) {
        for (CookieReader reader : cookieReaders) {
            String resultFromThisReader = reader.readCookies(correlationCookies);
            if(resultFromThisReader != null){
                return resultFromThisReader;
            }
        }
        return null;
    }
}
