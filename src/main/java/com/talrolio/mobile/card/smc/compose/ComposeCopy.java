package com.talrolio.mobile.card.smc.compose;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.ui.modals.LeavingAppModal;
import com.talrolio.mobile.card.common.utils.DeeplinkHelper;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

/**
 * The textview class for displaying the copy to be displayed in the compose view
 * The view can be a web view for if the copy has tags or a text view without any tags
 */
public class ComposeCopy extends LinearLayout {

    /**
     * The inflater, web view, text view and context are kept for the setText calls that switch
     * between the two views.
     */
    LayoutInflater inflater;
    WebView webView;
    TextView textView;
    Context context;

    private String telHrefPrefix = "href=\"tel:";

    public ComposeCopy(Context context){
        super(context);
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.compose_copy, this, true);
        this.context = context;

        webView = (WebView)findViewById(R.id.compose_copy_webview);

        /* Render the web view in software */
        if (android.os.Build.VERSION.SDK_INT >= 4.4 ) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        textView = (TextView)findViewById(R.id.compose_copy_textView);
    }

    /**
     * Sets the text of the view
     * Based on whether tags are incorporated inside the text, do have a switch between a text view or web view
     * @param text - the string copy to be displayed
     */
    public void setText(String text) {

        // Copy containing "href" anywhere goes to the web view so its links work. All other copy
        // uses the plain text view.
        if(text.contains("href")) {

            if(!Utils.isTablet(getContext())) {
                // On phones, stripping the prefix leaves the anchor without an href, so the number
                // shows but can't be tapped. Tablets keep the tel: link, which the client below
                // turns into a dial intent.
                text = text.replace(telHrefPrefix, "");
            }

            webView.loadData(text, "text/html", null);

            /* Setting the color of the webView background to match the background color, to make the space for
             * the webview transparent */
            webView.setBackgroundColor(context.getResources().getColor(R.color.card_body_color));
            // Every link tap goes through this client, so the web view never navigates on its own.
            webView.setWebViewClient(createWebViewClient());
            textView.setVisibility(View.GONE);
            webView.setVisibility(VISIBLE);

            // Setting correct content description for accessibility
            final String content = text.replaceAll("\\<.*?>","");
            // Tags are stripped so screen readers hear only the visible words, e.g. "<a
            // href=x>Call</a> us" becomes "Call us".
            webView.setContentDescription(content.toString());
        }
        else {
            textView.setText(text);
            textView.setTextSize(16);
            textView.setTextColor(context.getResources().getColor(R.color.undo_text));
            textView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the text view with the appearance specified, without the links
     * @param text - the text to be shown
     * @param appearance - the style of the text
     */
    public void setText(String text, int appearance) {
        textView.setText(text);
        textView.setTextAppearance(context, appearance);
        textView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
    }

    /**
     * Routes taps: URLs containing "linkto" become in-app deep links, tel: opens the dialer on
     * tablets only, http/https show the leaving-app modal, and mailto: opens the mail app. Always
     * returns true.
     */
    private WebViewClient createWebViewClient() {
        WebViewClient mWebViewClient = new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {}

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // This is checked before the scheme tests, so an http URL containing "linkto" is
                // handled as a deep link.
                if (url.toLowerCase().contains("linkto")) {
                    // String is mapping a route within the app
                    if(url.contains("deeplink://")) {
                        url = url.replace("deeplink://", "");
                    }
                    // The context is cast, so the view must be hosted in a CardDrawerActivity. The
                    // route is lowercased.
                    DeeplinkHelper.handleDeeplink((CardDrawerActivity) context, url.toLowerCase());
                }
                else if (url.startsWith("tel:")) {
                    // Phone link, only tablets get to see phone numbers actionable.
                    if (Utils.isTablet(getContext())) {
                        // Spaces are removed so "tel:555 0100" dials "tel:5550100".
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url.replace(" ", "")));
                        if(intent.resolveActivity(context.getPackageManager()) != null) {
                            try {
                                context.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                            }
                        }
                    }
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    // String is wired as http or https, in which it will launch the Leaving App Fragment.
                    showLeavingAppModal(url);
                }

                if (url.startsWith("mailto:")) {
                    // then open the mail app
                    final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                    }
                }
                return true;
            }
        };

        return mWebViewClient;
    }

    /**
     * Uses the currently active activity, which must be a CardDrawerActivity, not this view's
     * context. The URL reaches the modal under the "URL" argument key.
     */
    final boolean showLeavingAppModal(final String url) {
        final CardDrawerActivity cardDrawerActivity = (CardDrawerActivity) DiscoverActivityManager.getActiveActivity();
        final FragmentManager fragManager = cardDrawerActivity.getSupportFragmentManager();

        final LeavingAppModal leavingModal = new LeavingAppModal();
        final Bundle args = new Bundle();
        args.putString("URL", url);

        leavingModal.setArguments(args);
        leavingModal.show(fragManager, "leavingAppModal");

        return true;
    }
}
