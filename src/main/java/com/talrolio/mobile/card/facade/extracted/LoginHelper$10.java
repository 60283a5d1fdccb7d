/*
 * Adapts a card-image download callback to LoginHelper$DownLoadComplete. Each outcome is logged
 * under the helper's tag and passed on as true for success or false for error, so the receiver
 * only has to handle one boolean.
 */
package com.talrolio.mobile.card.facade.extracted;

import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.whatsnew.reminder.CardImageDownloader.CardImageDownloaderCallback;

    class LoginHelper$10
        implements CardImageDownloaderCallback
    {

        @Override
        public void onSuccess()
        {
            Utils.log(helper.LOG_TAG, "--Image download Success--");
            complete.onDownloadComplete(true);
        }

        @Override
        public void onError()
        {
            Utils.log(helper.LOG_TAG, "--Image download Error--");
            complete.onDownloadComplete(false);
        }

        /**
         * Receives every outcome exactly once per callback, with no retry made here.
         */
        final LoginHelper$DownLoadComplete complete;
        final LoginHelper helper;

        LoginHelper$10(LoginHelper loginhelper, LoginHelper$DownLoadComplete downloadcomplete)
        {
            helper = loginhelper;
            complete = downloadcomplete;
        }
    }
