/*
 * Reads a JavaScript file from the web view's app assets and runs it in the loaded page. The bytes
 * are Base64-encoded into a javascript: URL whose code decodes them with window.atob, appends them
 * as an inline script element to the document head and sets window._config. The one-argument form
 * uses the js/detector-android.js asset.
 */
package app.webview.script;

import android.content.Context;
import android.util.Base64;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;

import app.logging2.Logger;
import app.logging2.LoggerFactory;

public final class DetectorScriptInjector {
    public static final Logger logger = LoggerFactory.getLogger(DetectorScriptInjector.class);

    public void injectDetector(WebView webView) {
        injectDetector(webView, "js/detector-android.js");
    }

    public void injectDetector(WebView webView, String scriptAssetPath) {
        try {
            logger.log('d', "About to Inject detector script");
            Context context = webView.getContext();
            InputStream is = context.getAssets().open(scriptAssetPath);
            // The buffer is sized from available() and filled by a single read; only an
            // end-of-stream result (-1) is treated as a failure.
            int size = is.available();
            byte[] buffer = new byte[size];
            int read = is.read(buffer);
            is.close();

            if (read != -1) {
                // NO_WRAP keeps the encoded text on one line so it can sit inside the
                // single-quoted JavaScript string.
                String detectorScript = String.format("javascript:(function() {var config={detectionScriptURI:\"js/detector-android.js\",reportURI:\"dummy?dummy\"};var parent = document.getElementsByTagName('head').item(0);var script = document.createElement('script');script.type = 'text/javascript';script.innerHTML = window.atob('%s');parent.appendChild(script);window._config = config;})()",Base64.encodeToString(buffer, Base64.NO_WRAP));
                webView.loadUrl(detectorScript);
                logger.log('d', "successfully Injected acme script");
            } else {
                logger.log('w', "Failed reading the content of detector script");
            }
        } catch (IOException e) {
            logger.log('e', String.format("Exception %s while trying to inject java script", e.getMessage()));
        }
    }
}
