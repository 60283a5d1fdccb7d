/*
 * Shows the what's-new pages on a portrait-locked screen with the menu and action bar hidden, then
 * sends the user on to the card root activity. onCreate builds the layout, registers this activity
 * as the active one and starts a highlighted-features request. On success the listener filters the
 * response by card product group code and app version, bundles the matching pages and shows them
 * in a HighlightedFeatureMainFragment. The close button and a back press both call navigateToRoot,
 * which passes this activity's launch extras on to CardNavigationRootActivity and then finishes
 * this activity.
 */
package com.talrolio.mobile.card.whatsnew;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.highlightedfeatures.json.HighlightedFeaturesJson;
import com.talrolio.mobile.card.highlightedfeatures.json.WhatsNewJson;
import com.talrolio.mobile.card.highlightedfeatures.network.HighlightedFeaturesRestClient;
import com.talrolio.mobile.card.highlightedfeatures.ui.HighlightedFeatureMainFragment;
import com.talrolio.mobile.card.highlightedfeatures.util.HighlightedFeaturesUtil;
import com.talrolio.mobile.card.navigation.CardNavigationRootActivity;
import com.talrolio.mobile.common.error.ErrorHandler;
import com.talrolio.mobile.common.nav.NavigationRootActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.util.List;

public class NewWhatsNewActivity extends NavigationRootActivity {

    /**
     * Launch intent extras, kept so navigateToRoot can forward them to the root activity; null
     * when the intent carried none.
     */
    public Bundle extras;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the shared orientation-lock flag in Utils before pinning this screen to portrait.
        Utils.lockOrientation = true;
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setBehindContentView(this.getBehindContentView());
        setContentView(R.layout.new_whats_main_layout);

        extras = getIntent().getExtras();

        disableMenu();
        showBackX();
        getSupportActionBar().hide();

        // Registers this activity with the shared manager before the network request is started.
        DiscoverActivityManager.setActiveActivity(this);

        final Button closeButton = (Button) findViewById(R.id.whats_new_close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToRoot();
            }
        });

        showWhatsNewPages();
    }

    /**
     * helper method to move user to root activity
     */
    public void navigateToRoot(){
        final Intent rootIntent = new Intent(NewWhatsNewActivity.this,
                CardNavigationRootActivity.class);
        // Extras are copied only when the launch intent had some; finish() then removes this
        // screen so going back from the root does not return here.
        if (extras != null) {
            rootIntent.putExtras(extras);
        }
        startActivity(rootIntent);
        finish();
    }

    @Override
    public int getBehindContentView() {
        return R.layout.card_mop_nav;
    }

    @Override
    public ErrorHandler getErrorHandler() {
        return null;
    }

    /**
     * Initiates request for highlighted features info and displays them
     */
    private void showWhatsNewPages() {
        final HighlightedFeaturesRestClient HF_REST_CLIENT = new HighlightedFeaturesRestClient();

        final CardEventListener CARD_EVENT_LISTENER = new CardEventListener() {
            @Override
            public void OnError(Object responseObject) {

                // On error the spinner is hidden and nothing else happens, so the close button is
                // the way out.
                Utils.hideSpinner();
            }

            @Override
            public void onSuccess(Object responseObject) {
                final HighlightedFeaturesJson resultsEntry = (HighlightedFeaturesJson) responseObject;
                final HighlightedFeaturesUtil highlightedFeaturesUtil = new HighlightedFeaturesUtil(
                        resultsEntry);

                // The app version and the card product group code together select which what's-new
                // entries are returned.
                final String SHOW_CASE_VERSION_NUMBER = CommonUtils.getApplicationVersion();

                //get the whats new pages
                final List<WhatsNewJson> WHATS_NEW_RESULTS = highlightedFeaturesUtil.
                        getWhatsNewFeatures(Utils.getCardProductGroupCode(getApplicationContext())
                                , SHOW_CASE_VERSION_NUMBER);

                //populate the fragment with the results
                Fragment highlightedFeatureMainFragment = new HighlightedFeatureMainFragment();

                Bundle highlightedFeaturesInfo = HighlightedFeaturesUtil.
                        bundleFromList(WHATS_NEW_RESULTS);
                // When bundleFromList returns null, no fragment is shown and the spinner is hidden
                // before returning.
                if (highlightedFeaturesInfo == null) {
                    Utils.hideSpinner();
                    return;
                }
                // Both flags are set true in the arguments the fragment receives, alongside the
                // bundled pages.
                highlightedFeaturesInfo.putBoolean("mode", true);
                highlightedFeaturesInfo.putBoolean("isForWhatsNew", true);
                highlightedFeatureMainFragment.setArguments(highlightedFeaturesInfo);

                makeFragmentVisible(highlightedFeatureMainFragment);
                Utils.hideSpinner();
            }
        };

        HF_REST_CLIENT.getHighlightedFeatures(this, CARD_EVENT_LISTENER, true);
    }

    /**
     * Back is routed to navigateToRoot instead of the default behaviour, so leaving always opens
     * the root activity with the original extras.
     */
    @Override
    public void onBackPressed() {
        navigateToRoot();
    }
}
