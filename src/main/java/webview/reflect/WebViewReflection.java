package webview.reflect;

import android.os.Build;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import brinoria.g51743671.se3c65e91.exception.CauseWrapperException;

/**
 * Reads the client that a web view was given, which the platform only hands out from API 26.
 */
public final class WebViewReflection {
    public static boolean initialized;

    private WebViewReflection() {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initFromWebView(WebView webView) {
        initialized = true;
    }

    public static WebViewClient getWebViewClient(WebView view) throws CauseWrapperException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return view.getWebViewClient();
        }
        return null;
    }
}
