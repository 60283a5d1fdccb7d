/*
 * Downloads a batch of images behind a progress spinner, counts how many finished and how many
 * failed, then chooses the next screen of the login flow. One shared instance holds the counters.
 * downloadAllImages resets them and starts one download per bean through downloadImage, and each
 * download's callback raises the counts until the last one calls navigateAfterDownload.
 * continueAfterDownloads lets a caller pass the counts directly and reach the same decision. That
 * decision uses a per-account-type visit count, the card product group code and WhatsNewHelper's
 * pending images, and hands the chosen Intent to LoginHelper.continueNormalFlow.
 */
package com.talrolio.mobile.card.whatsnew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.facade.extracted.LoginHelper;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.whatsnew.reminder.CardImageDownloader;
import com.talrolio.mobile.card.whatsnew.reminder.ImageDownloadBean;
import com.talrolio.mobile.common.shared.AccountType;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.Globals;

import java.util.ArrayList;

/**
 * Helper class for WhatsNewDownloadImages
 */
public class WhatsNewDownloadImagesHelper {

    final String tag = WhatsNewDownloadImagesHelper.class.getSimpleName();
    CardImageDownloader imageDownloader;
    /**
     * completedCount rises on every finished download, success or failure, while failedCount rises
     * only on errors, so navigateAfterDownload can compare the two.
     */
    int completedCount = 0;
    int failedCount = 0;
    /**
     * Static and replaced on every getInstance call, so downloadImage builds its downloader with
     * the context from the most recent getInstance caller.
     */
    static Context appContext;

    private static WhatsNewDownloadImagesHelper instance = null;

    /**
     * The instance is created on the first call and reused afterwards; later calls only swap
     * appContext.
     */
    public static WhatsNewDownloadImagesHelper getInstance(final Context context) {
        appContext = context;
        if (null == instance) {
            instance = new WhatsNewDownloadImagesHelper();
        }
        return instance;
    }


    /**
     * Downloads image using imageDownloader
     *
     * @param imageBean: bean with image downloader details
     * @param downLoadCompletionListener: callback listener for img download completion
     */
    public void downloadImage(final ImageDownloadBean imageBean,
                              final DownLoadComplete downLoadCompletionListener) {
        // A new downloader is built for each image and stored in the shared field, so the field
        // refers only to the latest one; each callback reports to the listener passed with its own
        // bean.
        imageDownloader = new CardImageDownloader(appContext,
                new CardImageDownloader.CardImageDownloaderCallback() {

                    @Override
                    public void onSuccess() {
                        Utils.log(tag,
                                "--Image download Success--");
                        // Success maps to onComplete(true) and error to onComplete(false); these
                        // are the only two outcomes the counters see.
                        downLoadCompletionListener.onComplete(true);
                    }

                    @Override
                    public void onError() {
                        Utils.log(tag,
                                "--Image download Error--");
                        downLoadCompletionListener.onComplete(false);
                    }
                });

        // Shows the spinner once per image on the active activity and reads its title and message
        // from that activity's resources, so an active activity must exist when this runs.
        Utils.showSpinner(DiscoverActivityManager.getActiveActivity(), DiscoverActivityManager
                .getActiveActivity().getResources().getString(R.string.cd_default_dialogtitle),
                DiscoverActivityManager
                        .getActiveActivity().getResources()
                        .getString(R.string.cd_downloadingimages_dialogmessage));
        Log.i(tag, "dwnloading images"
                + System.currentTimeMillis());
        imageDownloader.startDownload(imageBean.getImageUrl(),
                imageBean.getImageName());
    }

    /**
     * Downloads all image using ImageDownloader
     *
     * @param context        : activity context
     * @param imageBeanList: arraylist of an img downloader details
     * @param activity       : current activity
     */
    public void downloadAllImages(final Context context,
                                  final ArrayList<ImageDownloadBean> imageBeanList, final Activity activity) {
        // Resetting the counts keeps a previous batch's callbacks from counting toward this batch's
        // totals, which navigateAfterDownload compares.
        completedCount = 0;
        failedCount = 0;
        // Captured once as the target for the callbacks. With an empty list no download starts, no
        // callback fires, and navigation is never reached from this method.
        final int totalCount = imageBeanList.size();
        for (int i = 0; i < imageBeanList.size(); i++) {
            downloadImage(imageBeanList.get(i),
                    new DownLoadComplete() {
                        @Override
                        public void onComplete(final boolean isSucess) {
                            // Example: three beans where one fails ends with failedCount 1 and
                            // completedCount 3, whatever order the callbacks arrive in.
                            if (!isSucess) {
                                failedCount++;
                            }
                            completedCount++;
                            Utils.log(tag, "it's Done " + failedCount
                                    + "counter " + completedCount);
                            // Counts only go up within a batch, so this equality holds once, on
                            // the last callback, and navigation runs once per batch.
                            if (completedCount == totalCount) {
                                navigateAfterDownload(activity);
                            }
                        }
                    });

        }
    }

    /**
     * Sets the download counters and continues to the next screen
     */
    public void continueAfterDownloads(final Activity activity, final int failedCount, final int completedCount) {
        // Overwrites the batch counters so navigateAfterDownload decides on the caller's values;
        // passing 0 and 0 makes them equal and leads to CardDrawerActivity.
        this.failedCount = failedCount;
        this.completedCount = completedCount;
        navigateAfterDownload(activity);
    }

    /**
     * Once the downloads are done, picks the next screen and continues the login flow
     *
     * @param activity       : current activity
     */
    public void navigateAfterDownload(final Activity activity) {
        // Each branch below assigns an intent before it goes to LoginHelper. That helper is built
        // on the active activity, not on the activity passed in.
        Intent intent = null;
        final WhatsNewPreferences whatsNewPreferences = WhatsNewPreferences
                .getInstance((Context) activity);
        int visitCount = 0;
        // The preference key follows the account type: "bank", "card", or "sso" for any other
        // type.
        if (Globals.getAccountType() == AccountType.BANK_ACCOUNT) {
            visitCount = whatsNewPreferences.getHFPrefValue("bank");
        } else if (Globals.getAccountType() == AccountType.CARD_ACCOUNT) {
            visitCount = whatsNewPreferences.getHFPrefValue("card");
        } else {
            visitCount = whatsNewPreferences.getHFPrefValue("sso");
        }

        // Equal only when every counted download failed (for example 3 of 3) or when nothing was
        // counted; in either case the user goes to CardDrawerActivity.
        if (failedCount == completedCount) {
            // On a visit count of 1, the value just read is written back under the same account
            // key.
            if (visitCount == 1) {
                if (Globals.getAccountType() == AccountType.BANK_ACCOUNT) {
                    whatsNewPreferences.setHFPrefValue("bank",
                            visitCount);
                } else if (Globals.getAccountType() == AccountType.CARD_ACCOUNT) {
                    whatsNewPreferences.setHFPrefValue("card",
                            visitCount);
                } else {
                    whatsNewPreferences.setHFPrefValue("sso",
                            visitCount);
                }
            }
            intent = new Intent(activity,
                    CardDrawerActivity.class);
        } else {
            // A null code is handled below and leads to CardDrawerActivity.
            String cpgc = Utils
                    .getCardProductGroupCode(activity);
            if (visitCount == 1) {
                // On visit 1, the What's New screen is considered only when the code is present
                // and matches none of the five excluded codes, ignoring case. For example, a code
                // equal to the ESN string goes to CardDrawerActivity.
                if (cpgc != null
                        && !cpgc.equalsIgnoreCase(activity
                        .getString(R.string.CARD_PRODUCT_GROUP_CODE_ESN))
                        && !cpgc.equalsIgnoreCase(activity
                        .getString(R.string.CARD_PRODUCT_GROUP_CODE_CRP))
                        && !cpgc.equalsIgnoreCase(activity
                        .getString(R.string.CARD_PRODUCT_GROUP_CODE_DBC))
                        && !cpgc.equalsIgnoreCase(activity
                        .getString(R.string.CARD_PRODUCT_GROUP_CODE_ESF))
                        && !cpgc.equalsIgnoreCase(activity
                        .getString(R.string.CARD_PRODUCT_GROUP_CODE_DBM))
                        ) {

                    if (WhatsNewHelper.getInstance((Context) activity)
                            .hasPendingImages()) {
                        intent = new Intent(activity,
                                WhatsNewActivity.class);
                    } else {
                        intent = new Intent(activity,
                                CardDrawerActivity.class);
                    }

                } else {
                    intent = new Intent(activity,
                            CardDrawerActivity.class);
                }
            } else {
                // For any visit count other than 1, including 0, the product code is not checked;
                // pending images alone pick WhatsNewActivity over CardDrawerActivity.
                if (WhatsNewHelper.getInstance((Context) activity)
                        .hasPendingImages()) {
                    intent = new Intent(activity,
                            WhatsNewActivity.class);
                } else {
                    intent = new Intent(activity,
                            CardDrawerActivity.class);
                }
            }

        }
        (new LoginHelper(DiscoverActivityManager
                .getActiveActivity()))
                .continueNormalFlow(intent, activity);
    }

    /**
     * Callback invoked when a single image download finishes
     */
    interface DownLoadComplete {

        /**
         * Receives true from the downloader's onSuccess and false from onError.
         */
        public void onComplete(boolean sucessfullyCompleted);
    }
}
