/*
 * React Native view manager that builds ZelleWebView instances with JavaScript enabled and
 * full-size layout, installs ZelleWebViewClient on each, and maps the "source" and
 * "whiteListedHostName" props. The allowed host is kept in a static field that the client reads on
 * each navigation, so the last value set applies to every view of this manager. The react context
 * captured when a view is created is later handed to WebEventHub when the host prop arrives.
 */
package app.zelle.webview;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.reactnativecommunity.webview.RNCWebView;
import com.reactnativecommunity.webview.RNCWebViewManager;
import com.reactnativecommunity.webview.RNCWebViewWrapper;

import app.partner.web.sdk.WebEventHub;
import app.sdk.events.ErrorEvent;
import app.sdk.events.ErrorSeverity;
import app.sdk.events.WebEventListener;

@ReactModule(name = ZelleWebViewManager.REACT_CLASS)
public class ZelleWebViewManager extends RNCWebViewManager {
    // Public static so that ZelleWebViewClient can check loaded hosts against it
    public static String mWhiteListedHostName;
    /**
     * This is assigned only in createRNCWebViewInstance, so setWhiteListedHostName depends on this
     * manager having created a view first.
     */
    private ThemedReactContext mReactContext;
    protected static final String REACT_CLASS = "ZellePaymentWebViewAndroid";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @ReactProp(name = "source")
    public void setSource(RNCWebViewWrapper rncWebViewWrapper, String source) {
      // The prop value is passed straight to loadUrl, so it is treated as a URL.
      rncWebViewWrapper.getWebView().loadUrl(source);
    }

    @ReactProp(name = "whiteListedHostName")
    public void setWhiteListedHostName(RNCWebViewWrapper rncWebViewWrapper, String whiteListedHostName) {
      // WebEventHub takes an array of hosts, and here it holds only the one prop value.
      String[] hostNames = new String[1];
      hostNames[0] = whiteListedHostName;
      setHostName(whiteListedHostName);
      WebEventHub.create(mReactContext, rncWebViewWrapper.getWebView(), hostNames, new WebEventListener() {
          @Override
          public void onEventReceived(ErrorEvent event) {
            ErrorSeverity errorSeverity;
            if (event.getEventType() == ErrorSeverity.STARTED)
              errorSeverity = ErrorSeverity.STARTED;
            else
              errorSeverity = ErrorSeverity.COMPLETED;
          }
      });
    }

    @Override
    protected void addEventEmitters(ThemedReactContext reactContext, RNCWebViewWrapper rncWebViewWrapper) {
        // The client decides which URLs load: the allowed host or its subdomains, one fixed host,
        // and mailto links. Anything else is blocked.
        rncWebViewWrapper.getWebView().setWebViewClient(new ZelleWebViewClient());
    }

    private RNCWebView createRNCWebViewInstance(ThemedReactContext reactContext) {
        mReactContext = reactContext;
        return new ZelleWebView(reactContext);
    }

    @Override
    public RNCWebViewWrapper createViewInstance(ThemedReactContext reactContext) {
        RNCWebView webView = createRNCWebViewInstance(reactContext);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setLayoutParams(new  ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return new RNCWebViewWrapper(reactContext, webView);
    }

    private void setHostName (String hostName){
        mWhiteListedHostName = hostName;

    }
}
