/*
 * Web view that passes every text-selection or context action mode callback through
 * ClipboardBridge.wrapCallback before the base class starts the mode.
 */
package app.zelle.webview;

import android.view.ActionMode;
import android.view.View;

import com.facebook.react.uimanager.ThemedReactContext;
import com.reactnativecommunity.webview.RNCWebView;

import app.clipboard2.ClipboardBridge;

public class ZelleWebView extends RNCWebView {

    public ZelleWebView(ThemedReactContext reactContext) {
        super(reactContext);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        return super.startActionMode(ClipboardBridge.wrapCallback(callback));
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        return super.startActionMode(ClipboardBridge.wrapCallback(callback), type);
    }

    /**
     * The direct and child-started overloads, each with and without a type, are all overridden so
     * that no entry point skips the wrapped callback. Each returns whatever action mode the base
     * class creates.
     */
    @Override
    public ActionMode startActionModeForChild(View originalView, ActionMode.Callback callback) {
        return super.startActionModeForChild(originalView, ClipboardBridge.wrapCallback(callback));
    }

    @Override
    public ActionMode startActionModeForChild(View originalView, ActionMode.Callback callback, int type) {
        return super.startActionModeForChild(originalView, ClipboardBridge.wrapCallback(callback), type);
    }
}
