/*
 * Card implementation of the highlighted-features facade. Two availability checks report only
 * through the listener, passing null to onSuccess when there are features and to onError
 * otherwise. Two navigations open CardDrawerActivity with the caller's extras. The prelogin check
 * uses features HFUtils already provides, while the What's New check fetches them from the server
 * and stores the filtered list through HFUtils.setFeatures.
 */
package com.talrolio.mobile.card.facade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.highlightedfeatures.json.HighlightedFeaturesJson;
import com.talrolio.mobile.card.highlightedfeatures.json.WhatsNewJson;
import com.talrolio.mobile.card.highlightedfeatures.network.HighlightedFeaturesRestClient;
import com.talrolio.mobile.card.highlightedfeatures.util.HighlightedFeaturesUtil;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.common.facade.HighlightedFeaturesFacade;
import com.talrolio.mobile.common.highlightedfeatures.beans.FeatureContent;
import com.talrolio.mobile.common.highlightedfeatures.utils.HFConstants;
import com.talrolio.mobile.common.highlightedfeatures.utils.HFUtils;
import com.talrolio.mobile.common.onboardwiz.activity.OnBoardActivity;
import com.talrolio.mobile.common.shared.net.NetworkRequestListener;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.util.ArrayList;

public class HighlightedFeaturesFacadeImpl implements
        HighlightedFeaturesFacade {
    /**
     * Show highlighted features if user has the Killswitch preference ON
     */
    @Override
    public void checkPreloginHightlightedFeaturesAvailable(Activity activity,
                                                           NetworkRequestListener listener) {

        if (!Utils.isFeatureEnabled(R.string.PRELOGIN_HIGHLIGHTED_FEATURES)) {
            listener.onError(null);
            Utils.hideSpinner();
            return;
        }
        // A null or empty list counts as having nothing to show.
        final ArrayList<FeatureContent> featureContentList = HFUtils.getPreLoginFeatures(
                activity, HFConstants.LoginType.CARD,true);

        if (featureContentList != null && !featureContentList.isEmpty()) {
            listener.onSuccess(null);
        }
        else {
            listener.onError(null);
        }

        // The progress dialog is dismissed here. The early return above dismisses it
        // before returning.
        Utils.hideSpinner();
    }
    /**
     * Show What's New if user has the Killswitch ON: the card's highlighted features (from the
     * card server, kept two hours) that are new in this version for the card's product group.
     */
    @Override
    public void checkWhatsNewFeaturesAvailable(Activity activity,
                                               final NetworkRequestListener listener , final String whatsNewTypeAdded) {
        if (!Utils.isFeatureEnabled(R.string.PRELOGIN_HIGHLIGHTED_FEATURES)) {
            listener.onError(null);
            return;
        }
        // Both callbacks hide the spinner before the listener is told the result.
        new HighlightedFeaturesRestClient().getHighlightedFeatures(activity, new CardEventListener() {

            @Override
            public void onSuccess(final Object data) {
                Utils.hideSpinner();
                final ArrayList<FeatureContent> featureContentList = new ArrayList<FeatureContent>();
                // Only entries matching whatsNewTypeAdded and the running app version are kept.
                // Each becomes a FeatureContent made of title, content and deep link code.
                for (final WhatsNewJson feature : new HighlightedFeaturesUtil((HighlightedFeaturesJson) data)
                        .getWhatsNewFeatures(whatsNewTypeAdded, CommonUtils.getApplicationVersion())) {
                    featureContentList.add(new FeatureContent(feature.getTitle(), feature.getContent(),
                            feature.getDeepLinkCode()));
                }
                // The card list is stored even when it is empty, and only then does the listener
                // hear the outcome.
                HFUtils.setFeatures(HFConstants.LoginType.CARD, featureContentList);
                if (featureContentList.size() == 0) {
                    listener.onError(null);
                }
                else {
                    listener.onSuccess(null);
                }
            }

            @Override
            public void OnError(final Object error) {
                Utils.hideSpinner();
                listener.onError(null);
            }
        }, true);
    }

    @Override
    public void navigateToCardHome(Activity activity, Bundle bundle) {
        final Intent openNewActivity = new Intent(activity, CardDrawerActivity.class);
        // Every extra in bundle is copied into the intent. The calling activity is not finished
        // here.
        openNewActivity.putExtras(bundle);
        activity.startActivity(openNewActivity);
    }

    @Override
    public void navigateToCardHomeFromOnBoard(final Activity activity, final Bundle bundle) {

        final Intent intent = new Intent(activity, CardDrawerActivity.class);
        // The cast requires activity to be an OnBoardActivity. Its sharedElementView and the
        // onboard_exit_shared_anim_name string pair the shared element for the transition.
        final ActivityOptionsCompat options = ActivityOptionsCompat
                .makeSceneTransitionAnimation(activity, ((OnBoardActivity)activity).sharedElementView,
                        activity.getResources().getString(R.string.onboard_exit_shared_anim_name));
        intent.putExtras(bundle);
        // On Lollipop and above, the transition options are used, onBoard_lollipop is set, and the
        // activity stays open. Below Lollipop, the options go unused and the activity finishes
        // right after a plain start.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            intent.putExtra("onBoard_lollipop", true);
            activity.startActivity(intent, options.toBundle());
        } else {
            activity.startActivity(intent);
            activity.finish();
        }

    }
}
