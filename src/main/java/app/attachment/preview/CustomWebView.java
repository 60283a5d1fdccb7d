/*
 * WebView that builds its own frame hierarchy: a root holding an inflated layout with a content
 * container for this view and a fullscreen container for HTML5 custom views, so callers place
 * getLayout() and not the web view. An inner WebChromeClient swaps between the two containers when
 * a page enters or leaves fullscreen, inflates the video loading view, prompts for geolocation and
 * mirrors page progress and titles onto the hosting Activity. Scrolling is measured against the
 * content height to tell an optional ScrollListener when the bottom is near. Text selection action
 * modes are routed through ClipboardBridge.
 */
package app.attachment.preview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import app.clipboard2.ClipboardBridge;
import app.views.RootFrameLayout;
import analytics.events2.FeatureFlags;

import brinoria.r960c017c.m21339b33.k95b3d496.R;

public class CustomWebView extends WebView {

    /**
     * One shared MATCH_PARENT params instance, reused for every view this class adds to a
     * container.
     */
    final static FrameLayout.LayoutParams fullscreenParams =
        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                     ViewGroup.LayoutParams.MATCH_PARENT);

    private CustomChromeClient chromeClient;
    /**
     * Non-null exactly while a fullscreen custom view is shown; the back key handling and
     * isCustomViewShown both test it.
     */
    private View              customView;
    private FrameLayout       fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private FrameLayout contentContainer;
    private Context mContext;
    private FrameLayout webContainer;
    private FrameLayout rootLayout;
    /**
     * Set only by captureVideo and read only by pauseVideo.
     */
    private VideoView videoView;

    public ScrollListener listener = null;

    /**
     * Bottom distance before density scaling; the default 0 makes onNearBottom fire only when no
     * content is left below the viewport.
     */
    private int threshold = 0;
    private float density;
    /**
     * True between an onNearBottom and the following onScrolledAway, so each is reported once per
     * crossing.
     */
    private boolean nearEnd = false;

    private int contentHeight;
    private int measuredHeight;
    private int scrollPosition;
    private int triggerOffset;

    public CustomWebView(final Context context) {
        super(context);
        init(context);
    }

// WebViewClient and WebChromeClient -------------------------------------------------------------

    private void init(final Context context) {
        mContext = context;
        // Everything is built in the constructor; the context must be an Activity because
        // onProgressChanged casts it.
        rootLayout = new RootFrameLayout(context, 0);
        final LayoutInflater inflater =
                LayoutInflater.from(mContext);
        webContainer = (FrameLayout) inflater.inflate(
                R.layout.freshchat_custom_html5_webview, null);
        contentContainer = (FrameLayout) webContainer.findViewById(R.id.main_content);
        fullscreenContainer = (FrameLayout) webContainer.findViewById(R.id.fullscreen_custom_content);

        rootLayout.addView(webContainer, fullscreenParams);
        WebSettings settings = getSettings();
        settings.setAppCacheEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setSaveFormData(true);

        chromeClient = new CustomChromeClient();
        setWebChromeClient(chromeClient);
        // A plain WebViewClient keeps link navigation inside this view rather than handing URLs to
        // another app.
        setWebViewClient(new WebViewClient());
        // This view now has a parent, so it has to be shown through getLayout() and cannot be
        // added to another container.
        contentContainer.addView(this, fullscreenParams);
        // A zero density falls back to 1 so the scroll math in onScrollChanged still has a scale.
        density = this.getResources().getDisplayMetrics().density == 0 ? 1f : this.getResources().getDisplayMetrics().density;
    }

    private void captureVideo(View customView) {
        // The VideoView is captured only when FeatureFlags.hasNotificationChannels() is true and
        // the custom view is a FrameLayout whose focused child is a VideoView.
        if (FeatureFlags.hasNotificationChannels() && customView instanceof FrameLayout) {
            FrameLayout videoLayout = (FrameLayout) customView;
            if (videoLayout.getFocusedChild() instanceof VideoView) {
                videoView = ((VideoView) videoLayout.getFocusedChild());
            }
        }
    }

    /**
     * pDistance is multiplied by density and 0.4 in onScrollChanged to get the pixel trigger.
     */
    public void setScrollListener(final ScrollListener pListener, final int pDistance) {
        this.listener = pListener;
        this.threshold = pDistance;
    }

    public void hideCustomView() {
        chromeClient.onHideCustomView();
    }

    public void pauseVideo() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    public boolean isCustomViewShown() {
        return customView != null;
    }

    public FrameLayout getLayout() {
        return rootLayout;
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back steps through page history only when no custom view is shown and history exists;
        // otherwise default key handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.customView == null) && this.canGoBack()) {
            this.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // Notifies the listener once when the content left below the viewport drops under the trigger
    // distance, and again once it grows back above it.
    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {

        super.onScrollChanged(l, t, oldl, oldt);

        if(listener == null) {
            return;
        }

        // getContentHeight is in CSS pixels, so it is scaled by density to match the pixel
        // measured height and scroll offset.
        contentHeight  = (int) (getContentHeight() * density);
        measuredHeight = getMeasuredHeight();

        // Pixels of content left below the viewport, e.g. content 1000 at density 2 gives 2000,
        // minus t 1150 and measured 800 leaves 50.
        scrollPosition = contentHeight - t - measuredHeight;

        // With threshold 100 at density 2 the trigger is (int)(100 * 2 * 0.4) = 80, so the 50
        // above fires onNearBottom.
        triggerOffset = (int)(threshold * density * 0.4);
        if(scrollPosition <= triggerOffset && !nearEnd) {
            listener.onNearBottom();
            nearEnd = true;
        }

        // In the same call this cannot follow onNearBottom, which needs scrollPosition at or below
        // the trigger, so each call reports at most one event.
        if(nearEnd && scrollPosition > triggerOffset) {
            listener.onScrolledAway();
            nearEnd = false;
        }
    }

    @Override
    public ActionMode startActionMode(final ActionMode.Callback pCallback) {
        // Every startActionMode overload wraps the callback through ClipboardBridge, so selection
        // menus from any entry point get the same wrapper.
        return super.startActionMode(ClipboardBridge.wrapCallback(pCallback));
    }

    @Override
    public ActionMode startActionMode(final ActionMode.Callback pCallback, final int i) {
        return super.startActionMode(ClipboardBridge.wrapCallback(pCallback), i);
    }

    @Override
    public ActionMode startActionModeForChild(final View pOriginalView,
                                              final ActionMode.Callback pCallback) {
        return super.startActionModeForChild(pOriginalView, ClipboardBridge.wrapCallback(pCallback));
    }

    @Override
    public ActionMode startActionModeForChild(final View pOriginalView,
                                              final ActionMode.Callback pCallback, final int pType) {
        return super.startActionModeForChild(pOriginalView, ClipboardBridge.wrapCallback(pCallback), pType);
    }

// Video view ------------------------------------------------------------------------------------

    private class CustomChromeClient extends WebChromeClient {

        /**
         * Inflated on first request and reused afterwards.
         */
        private View loadingView;
        private AlertDialog geolocationPrompt;

        @Override
        public View getVideoLoadingProgressView() {
            if (loadingView == null) {
                loadingView = LayoutInflater.from(mContext)
                        .inflate(R.layout.freshchat_partial_html5_video_progress, null);
            }
            return loadingView;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin,
                                                       final GeolocationPermissions.Callback callback) {
            // Kept so onGeolocationPermissionsHidePrompt can dismiss it; OK grants the origin,
            // Cancel or cancelling the dialog denies, and the false retain flag means the answer
            // is not remembered.
            geolocationPrompt = new AlertDialog.Builder(mContext)
                    .setTitle(origin)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            callback.invoke(origin, true, false);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(final DialogInterface dialog) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .show();
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            if (geolocationPrompt != null) {
                geolocationPrompt.dismiss();
                geolocationPrompt = null;
            }
        }

        @Override
        public void onHideCustomView() {
            // No-op when nothing is shown, so hideCustomView may be called at any time.
            if (customView == null) {
                return;
            }
            customView.setVisibility(View.GONE);
            fullscreenContainer.removeView(customView);
            customView = null;
            fullscreenContainer.setVisibility(View.GONE);
            // The saved callback is notified after the view is detached and the container hidden;
            // then the web view is shown again and history steps back one entry.
            customViewCallback.onCustomViewHidden();
            CustomWebView.this.setVisibility(View.VISIBLE);
            CustomWebView.this.goBack();
            if (CustomWebView.this.listener != null) {
                CustomWebView.this.listener.onFullscreenHidden();
            }
        }

        @Override
        public void onShowCustomView(final View view, final WebChromeClient.CustomViewCallback callback) {
            if (listener != null) {
                listener.onFullscreenShown();
            }
            // The listener is notified and the web view hidden even when a custom view is already
            // shown; that second request is then reported hidden at once and not displayed.
            CustomWebView.this.setVisibility(View.GONE);

            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            view.setBackgroundColor(Color.BLACK);
            fullscreenContainer.addView(view, fullscreenParams);
            customView = view;
            // Kept so onHideCustomView can report the exit.
            customViewCallback = callback;
            fullscreenContainer.setVisibility(View.VISIBLE);
            captureVideo(view);
        }

        /**
         * Progress 0 to 100 is scaled onto the window progress range up to 10000, e.g. 45 becomes
         * 4500; a non-Activity context makes the cast throw.
         */
        @Override
        public void onProgressChanged(final WebView view, final int progress) {
            ((Activity) mContext).getWindow().setFeatureInt(Window.FEATURE_PROGRESS, progress * 100);
        }

        @Override
        public void onReceivedTitle(final WebView view, final String title) {
            // Prefers the support action bar title, falls back to the Activity title, and ignores
            // other contexts.
            if (mContext instanceof AppCompatActivity) {
                AppCompatActivity activity = (AppCompatActivity) mContext;
                if (activity.getSupportActionBar() != null) {
                    activity.getSupportActionBar().setTitle(title);
                }
            } else if (mContext instanceof Activity) {
                ((Activity) mContext).setTitle(title);
            }
        }
    }

    public interface ScrollListener {

        /**
         * Called when the remaining content grows back above the trigger after onNearBottom.
         */
        void onScrolledAway();

        void onNearBottom();

        /**
         * Called before the web view is hidden for a custom view, including a request that is then
         * refused.
         */
        void onFullscreenShown();

        /**
         * Called last in onHideCustomView, once the web view is visible again.
         */
        void onFullscreenHidden();
    }

}
