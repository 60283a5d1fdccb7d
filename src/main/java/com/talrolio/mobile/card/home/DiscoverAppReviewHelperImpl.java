package com.talrolio.mobile.card.home;

import com.talrolio.mobile.card.home.interfaces.DiscoverAppReviewHelper;
import com.talrolio.mobile.card.home.interfaces.DiscoverAppReviewHelper.Callback;
import com.talrolio.mobile.card.home.interfaces.DiscoverAppReviewPreferences;
import com.talrolio.mobile.network.infomessage.InfoMessageUtils;

/**
 * Decides when to show the review prompt, based on a visit counter and on which earlier choice the
 * user made.
 */
public class DiscoverAppReviewHelperImpl implements DiscoverAppReviewHelper {

    private DiscoverAppReviewPreferences preferences;


    private int defaultPopupThreshold;
    private int remindLaterThreshold;
    private int noThanksThreshold;

    public DiscoverAppReviewHelperImpl(DiscoverAppReviewPreferences preferences) {
        this.preferences = preferences;
        loadThresholds();
    }

    /**
     * Thresholds come from info messages. A missing or non-numeric value makes parseInt throw, and
     * the default is used instead: 33, 20 or 80.
     */
    private void loadThresholds(){
        String defaultPopupThresholdStr = InfoMessageUtils.getInstance().getMessage("app_review_default_popup_count_key");
        String remindLaterThresholdStr = InfoMessageUtils.getInstance().getMessage("app_review_remind_me_later_count_key");
        String noThanksThresholdStr = InfoMessageUtils.getInstance().getMessage("app_review_no_thanks_count_key");

        int defaultPopupThreshold;
        int remindLaterThreshold;
        int noThanksThreshold;

        try{
            defaultPopupThreshold = Integer.parseInt(defaultPopupThresholdStr);
        }catch (Exception e){
            e.printStackTrace();
            defaultPopupThreshold = 33;
        }

        try{
            remindLaterThreshold = Integer.parseInt(remindLaterThresholdStr);
        }catch (Exception e){
            e.printStackTrace();
            remindLaterThreshold = 20;
        }

        try{
            noThanksThreshold = Integer.parseInt(noThanksThresholdStr);
        }catch (Exception e){
            e.printStackTrace();
            noThanksThreshold = 80;
        }
        this.defaultPopupThreshold = defaultPopupThreshold;
        this.remindLaterThreshold = remindLaterThreshold;
        this.noThanksThreshold = noThanksThreshold;
    }

    @Override
    public void requestReview(Callback callback) {

        //Retrieve values from preferences.
        int counter = preferences.getLaunchCount();
        // isRemindLater reads the flag that dismissReview sets through setReviewed, so this is the
        // "no thanks" state. isReviewed correspondingly reads the flag set by remindLater.
        boolean noThanks = preferences.isRemindLater();
        boolean remindMeLater = preferences.isReviewed();

        // The count is incremented before comparing. With the default threshold of 33, the
        // callback fires on the 33rd visit after a reset and on every visit after that until a
        // reset.
        counter++;

        // "No thanks" is checked first and wins if both flags are set.
        if (noThanks) {
            if (counter >= noThanksThreshold) {
                callback.onComplete();
            }
        } else if (remindMeLater) {

            if (counter >= remindLaterThreshold) {
                callback.onComplete();
            }
        } else if (counter >= defaultPopupThreshold) {
            callback.onComplete();
        }

        //Save counter so we can track how many times the home page is visited.
        preferences.setLaunchCount(counter);
    }

    @Override public void showReviewPrompt() {

        //Reset the counter.
        preferences.setLaunchCount(0);

        //Reset the "no thanks" boolean.
        preferences.setReviewed(false);

        //Reset the "remind me later" boolean.
        preferences.setRemindLater(false);
    }

    @Override public void remindLater() {

        //Reset the counter.
        preferences.setLaunchCount(0);

        //Reset the "no thanks" boolean.
        preferences.setReviewed(false);

        //Set to true so it will show prompt at the remind-me-later threshold.
        preferences.setRemindLater(true);
    }

    @Override public void dismissReview() {

        //Reset the counter.
        preferences.setLaunchCount(0);

        //Set to true so it will show prompt only at the no-thanks threshold.
        preferences.setReviewed(true);

        //Reset the "remind me later" boolean.
        preferences.setRemindLater(false);
    }
}
