package com.tortazo.threatmetrix.tmxprofiling;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.ProxyInfo;
import android.net.Uri;

public class ProxyDetector {

    private static final String logTag = TmxLog.buildTag(ProxyDetector.class);

    // Private constructor to prevent instantiation.
    private ProxyDetector() {
    }

    // Returns "host:port" of the default proxy, otherwise its PAC file URL, otherwise null
    public static String getProxyHost(AppFileHelper appFileHelper) {

        // A null service or one of another type both become null here, and the method then returns
        // null.
        Object systemService = appFileHelper.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectivityManager connectivityManager = systemService instanceof ConnectivityManager ? (ConnectivityManager) systemService : null;

        if (connectivityManager == null) {
            return null;
        }

        ProxyInfo proxyInfo = connectivityManager.getDefaultProxy();

        if (proxyInfo == null) {
            return null;
        }

        // The host is reported only when it is non-empty, the port is positive and CollectorUtils
        // does not class the host as private. Otherwise the PAC file URL is tried.
        String proxyHost = proxyInfo.getHost();
        int proxyPort = proxyInfo.getPort();

        // look for relevant proxy information set via android.net.ProxyInfo
        if (StringUtils.isNotEmpty(proxyHost) && proxyPort > 0 &&
                !CollectorUtils.isPrivateHost(proxyHost)) {
            TmxLog.TmxLogWrapper.info(logTag, "proxy information " + proxyHost + ':' + proxyPort);
            return proxyHost + ':' + proxyPort;
        } else {

            // Fall back to the PAC file URL of the proxy configuration
            Uri proxyUri = proxyInfo.getPacFileUrl();

            if (proxyUri != null) {
                String pacProxyUrl = proxyUri.toString();
                TmxLog.TmxLogWrapper.info(logTag, "proxy information " + pacProxyUrl);

                // A PAC URL whose string form is empty still leads to null.
                if(StringUtils.isNotEmpty(pacProxyUrl)) {
                    return pacProxyUrl;
                }
            }
        }

        return null;
    }
}
