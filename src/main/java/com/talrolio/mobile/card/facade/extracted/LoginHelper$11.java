/*
 * Counts finished image downloads on the shared helper. When every expected download has reported
 * back, it calls helper.downloadOver with the captured activity.
 */
package com.talrolio.mobile.card.facade.extracted;

import android.app.Activity;

import com.talrolio.mobile.card.common.utils.Utils;

    class LoginHelper$11
        implements LoginHelper$DownLoadComplete
    {

        @Override
        public void onDownloadComplete(boolean flag)
        {
            if(!flag)
            {
                helper.errorDownloading = helper.errorDownloading + 1;
            }
            // counter grows on every report, failures included, while errorDownloading grows only
            // on failures. For example, with expectedCount 3 and one failed download, the third
            // report sees counter 3 and errorDownloading 1 and triggers downloadOver.
            helper.counter = helper.counter + 1;
            Utils.log(helper.LOG_TAG, (new StringBuilder()).append("it's Done ").append(helper.errorDownloading).append("counter ").append(helper.counter).toString());
            // All downloads have reported back, successful or not
            if(helper.counter == expectedCount)
                helper.downloadOver(activity);
        }

        final Activity activity;
        /**
         * The check uses equality, so downloadOver runs on the one report that brings counter to
         * this value.
         */
        final int expectedCount;
        final LoginHelper helper;

        LoginHelper$11(LoginHelper loginhelper, int i, Activity activity)
        {
            helper = loginhelper;
            expectedCount = i;
            this.activity = activity;
        }
    }
