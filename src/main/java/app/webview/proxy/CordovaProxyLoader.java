/*
 * Probes once, during class initialisation, whether a versioned Cordova web-view client proxy
 * class can be loaded, and records the result in isCordovaSupported. getFactory() does not consult
 * that flag and always returns a new WebViewClientProxyFactory. tryLoad() offers a reflective path
 * that instantiates a named ClientProxyFactory and returns null on failure. The class also carries
 * a JavaScript snippet that adds a detector script tag to the page head, along with its asset name
 * and a flag.
 */
package app.webview.proxy;

import app.reflect2.ReflectUtils;

import webview.delegate.WebViewClientProxyFactory;
import app.logging2.Logger;
import app.logging2.LoggerFactory;

/**
 * Dynamically load the proxy class that implements Cordova Web view client support.
 */
public final class CordovaProxyLoader {
    /**
     * Spliced into the probed class name, so changing it changes which class the check looks for.
     */
    private static final String CORDOVA_VERSION = "411";
    private static final Logger logger = LoggerFactory.getLogger(CordovaProxyLoader.class);
    static boolean isCordovaSupported;

    static {
        try {
            // trying to load class.
            String className = String.format("com.soltefen.mobile.cordova.version%s.CordovaWebViewClientProxy", CORDOVA_VERSION);
            ReflectUtils.forName(className);
            // Reached only if the class loaded; a ClassNotFoundException instead leaves the flag
            // false and is logged at debug level.
            isCordovaSupported = true;
        } catch (ClassNotFoundException e) {
            logger.log('d', "Cordova isn't supported at this app");
            isCordovaSupported = false;
        }
    }

    public static ClientProxyFactory getFactory() {
        return new WebViewClientProxyFactory();
    }

    /**
     * Needs an accessible no-argument constructor. Lookup, instantiation and access failures are
     * logged and produce null, so callers must handle a null result.
     */
    private static ClientProxyFactory tryLoad(String className) {
        try {
            Class c = ReflectUtils.forName(className);
            return (ClientProxyFactory) c.newInstance();
        } catch (ClassNotFoundException e) {
            logger.log('e', "Could not find class %s error : %s", className, e.getMessage());
        } catch (InstantiationException e) {
            logger.log('e', "InstantiationException exception for class %s error : %s", className, e.getMessage());
        } catch (IllegalAccessException e) {
            logger.log('e', "IllegalAccessException exception for class %s : %s", className, e.getMessage());
        }

        return null;
    }


    /**
     * Stores the script URI and debug mode in window._config and appends a script element with id
     * _cls_detector to the head.
     */
    public static final String INJECTION = "(function(e,t){var c={detectionScriptURI:\"js/detector-android.js\", " +
            "debugMode : true},d=t.createElement(\"script\");d.src=c.detectionScriptURI,d.type=\"text/javascript\"," +
            "d.id=\"_cls_detector\";var i=t.getElementsByTagName(\"head\")[0];i.appendChild(d),e._config=c}(window," +
            "document));";

    public static final String INJECTION_JS = "detector-android.js";
    public static final boolean FORCE_INJECTION = false;


}
