/*
 * Shows a URL in a JavaScript-enabled WebView inside the chat activity. A branded title in the
 * action bar reads a loading string until the page finishes, then shows the page title. The
 * arguments give the URL and whether the page is a secure form. For a secure form, the
 * open-in-browser and copy-link menu items are left out, each navigation the WebView reports is
 * sent back as a JSON message with the form session id and chat resumes, and the up button asks
 * for confirmation until that has happened. The retained instance keeps its content layout, so
 * later onCreateView calls reattach the same WebView instead of loading again.
 */
package com.evdedex.mobile.android.ui.chat;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdedex.mobile.android.EvdeDex;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.StateHandler.ChatLifeCycle;
import com.evdedex.mobile.android.service.chat.BrandingHandler;
import com.evdedex.mobile.android.service.chat.LocalizedStringsHandler;
import com.evdedex.mobile.android.service.visit.TabOverlayHandler;
import com.evdedex.mobile.android.service.visit.VisitService;

public class WebViewFragment extends Fragment {

    /**
     * Created once in the first onCreateView and kept with the retained instance; the client and
     * the menu handlers read its URL and title.
     */
    WebView webView;
    private String url = null;
    private LinearLayout headerLayout;
    private ActionBar actionBar;
    private LinearLayout contentLayout;
    /**
     * Rebuilt by every setupActionBar call, so onCreateView and the client always write to the
     * title of the current action bar; stays null when the activity has no action bar.
     */
    TextView titleView;
    /**
     * Fixed view ids given to the WebView and the title view.
     */
    private static final int WEB_VIEW_ID = 66666660;
    private static final int WEB_TITLE_VIEW_ID = 66666661;
    /**
     * Set by FormWebViewClient: false from page start, true at page finish; onCreateView uses it
     * to choose which title to restore.
     */
    boolean pageLoaded;
    /**
     * These are static, so each new instance overwrites them, and FormWebViewClient reads them
     * directly from the class.
     */
    public static boolean isSecureForm = false;
    /**
     * Reset to false in onCreate for a secure form and set to true by FormWebViewClient on a
     * reported navigation; it decides whether the up button resumes chat or asks for confirmation.
     */
    public static boolean formSubmitted = false;
    /**
     * Read from the arguments only for a secure form and sent along with the submitted URL.
     */
    public static String formSessionId;

    /**
     * Kept from onAttach and cast to ChatMainActivity whenever the fragment sends a message,
     * resumes chat or shows the close dialog.
     */
    Activity hostActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the URL stays null and the static secure-form fields keep whatever an
        // earlier instance left in them.
        if (this.getArguments() != null) {
            this.url = getArguments().getString("load_url");
            this.isSecureForm = getArguments().getBoolean("is_secure_form");
            if (this.isSecureForm) {
                this.formSubmitted = false;
                formSessionId = getArguments().getString("form_session_id");
            }
        }

        setHasOptionsMenu(true);
        // Retaining the instance keeps contentLayout and the loaded WebView across activity
        // re-creation, which the reuse branch in onCreateView depends on.
        setRetainInstance(true);
        StateHandler.setWindowShown(false);
        // The chat alert flag set here is cleared again in onDestroy, or when the up button
        // resumes chat.
        StateHandler.setChatAlertVisible(true);
        // When a tab overlay exists, it is asked to update its visibility after the state flags
        // above change.
        TabOverlayHandler handler = VisitService.getTabOverlay();
        if (handler != null) {
            handler.handleTabVisibility();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.hostActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs on every view creation because the host activity may be new after a retain, so the
        // action bar and title view are rebuilt each time.
        setupActionBar();

        // Only the first creation builds the WebView and starts the load; a retained instance
        // never loads again here.
        if (this.contentLayout == null) {
            webView = new WebView(getActivity());
            webView.setId(WEB_VIEW_ID);
            webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            EvdeDex.applyWebViewDebugging();

            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new FormWebViewClient(this));
            webView.loadUrl(url);

            contentLayout = new LinearLayout(getActivity());
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams llwrap = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            contentLayout.setLayoutParams(llwrap);
            contentLayout.addView(webView);
        } else {
            // A retained layout may still belong to the previous container, and a view can have
            // only one parent, so it is detached before being returned again.
            ViewGroup oldParent = (ViewGroup) contentLayout.getParent();
            if (oldParent != null) {
                oldParent.removeView(contentLayout);
            }
            // When setupActionBar made a titleView, its text is restored from the page's load
            // state.
            if (this.titleView == null) {
                // No action bar, so there is no title to restore.
            } else if (this.pageLoaded) {
                this.titleView.setText(this.webView.getTitle());
            } else {
                this.titleView.setText(LocalizedStringsHandler.getLocalizedString("ChatView.WebViewLoadingTitle"));
            }
        }
        return contentLayout;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // For a secure form no items are added, so ids 1 and 2 in onOptionsItemSelected can only
        // come from a page that is not a form.
        if(!isSecureForm) {
            menu.add(Menu.NONE, 1, Menu.NONE,
                    LocalizedStringsHandler.getLocalizedString("ChatView.WebViewOpenInBrowser"));
            menu.add(Menu.NONE, 2, Menu.NONE,
                    LocalizedStringsHandler.getLocalizedString("ChatView.WebViewCopyLink"));
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Builds a centered title view in a header layout from branding values and installs it as the
     * action bar's custom view with an up arrow; does nothing when there is no activity or no
     * action bar. Color.parseColor throws IllegalArgumentException if a branding color string
     * cannot be parsed.
     */
    private void setupActionBar() {
        if (getActivity() != null) {
            if (getActivity().getActionBar() != null) {
                actionBar = getActivity().getActionBar();
                int fontSize = BrandingHandler.getInt("webview.header_bar.font.size");
                String fontColor = BrandingHandler.getString("webview.header_bar.font.color");
                // The same background color paints both the title view and the action bar.
                int bgColor = Color.parseColor(BrandingHandler.getString("webview.header_bar.background.color"));
                titleView = new TextView(getActivity());
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                titleView.setTextColor(Color.parseColor(fontColor));
                titleView.setBackgroundColor(bgColor);
                titleView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                titleView.setId(WEB_TITLE_VIEW_ID);
                headerLayout = new LinearLayout(getActivity());
                FrameLayout.LayoutParams llwrap = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                headerLayout.setLayoutParams(llwrap);
                headerLayout.setOrientation(LinearLayout.HORIZONTAL);
                headerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                headerLayout.addView(titleView);
                actionBar.setCustomView(headerLayout);
                actionBar.setBackgroundDrawable(UIHelper.createRoundedDrawable(bgColor));
                // With home shown as up, the arrow arrives in onOptionsItemSelected as
                // android.R.id.home.
                actionBar.setHomeButtonEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowCustomEnabled(true);
                // Hiding the standard title leaves the custom header as the only title shown.
                actionBar.setDisplayShowTitleEnabled(false);

                actionBar.show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every id handled below reports true; any other id goes to the superclass.
        boolean handled = true;
        switch (item.getItemId()) {
            case 1:
                // The lifecycle state is set before ChatViewManager is asked to show the view for
                // the current page URL.
                StateHandler.setChatLifeCycle(StateHandler.ChatLifeCycle.SHOW_WEB_ALERT);
                ChatViewManager.showViewForState(webView.getUrl());
                break;
            case 2:
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip carries the page URL as plain text, labelled with the page title.
                ClipData clip = ClipData.newPlainText(webView.getTitle(), webView.getUrl());
                clipboard.setPrimaryClip(clip);
                break;
            case android.R.id.home:
                // Up returns straight to chat unless a secure form is open and not yet submitted;
                // in that case the activity shows its close confirmation instead.
                if (!isSecureForm || formSubmitted) {
                    StateHandler.setChatAlertVisible(false);
                    ((ChatMainActivity) hostActivity).resumeChat();
                } else {
                    ((ChatMainActivity) hostActivity).showCloseConfirmDialog();
                }
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the flag that onCreate set, so the chat alert is not left marked visible after
        // the fragment is destroyed.
        StateHandler.setChatAlertVisible(false);
    }

    /**
     * Feeds WebView events back to the fragment: page start and finish drive pageLoaded and the
     * title, and in secure-form mode a navigation request counts as the form being submitted.
     */
    static class FormWebViewClient extends WebViewClient
    {
        final WebViewFragment fragment;

        FormWebViewClient(WebViewFragment fragment) {
            super();
            this.fragment = fragment;
        }

        @Override // android.webkit.WebViewClient
        public boolean shouldOverrideUrlLoading(WebView webView, String str) {
            // In secure-form mode each navigation the WebView reports marks the form submitted,
            // sends the target URL with the form session id to the activity and resumes chat.
            if (WebViewFragment.isSecureForm) {
                WebViewFragment.formSubmitted = true;
                ((ChatMainActivity) this.fragment.hostActivity).sendJsonMessage(str, WebViewFragment.formSessionId);
                ((ChatMainActivity) this.fragment.hostActivity).resumeChat();
            }
            // Returning false lets the WebView go on and load the URL itself.
            return false;
        }

        @Override // android.webkit.WebViewClient
        public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
            // Until the page finishes, the title shows the localized loading string; a reattached
            // view restores the same text from pageLoaded.
            this.fragment.pageLoaded = false;
            if (this.fragment.titleView != null) {
                this.fragment.titleView.setText(LocalizedStringsHandler.getLocalizedString("ChatView.WebViewLoadingTitle"));
            }
        }

        @Override // android.webkit.WebViewClient
        public void onPageFinished(WebView webView, String str) {
            this.fragment.pageLoaded = true;
            if (this.fragment.titleView != null) {
                this.fragment.titleView.setText(this.fragment.webView.getTitle());
            }
        }
    }
}
