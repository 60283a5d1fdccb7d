package com.talrolio.mobile.card.temppassword.ui;

import android.app.Activity;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorBean;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.common.ui.modals.EnhancedTwoButtonModal;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;

/**
 * Handles the suspicious-transactions lookup. On success, the user chooses between reviewing and
 * logging out; on error, the only choice is closing, which logs out.
 */
class TempPasswordActivity$10
    implements CardEventListener
{

    final Activity currentActivity;
    final TempPasswordActivity activity;

    @Override
    public void OnError(Object obj)
    {
        Runnable runnable = new TempPasswordActivity$10$3(this);
        CardErrorBean carderrorbean = (CardErrorBean)obj;
        ErrorUtilityImpl errorutility = ErrorUtilityImpl.getInstance();
        String s = carderrorbean.getErrorCode();
        String message = errorutility.getErrorMessage(activity.context, s);
        String s1 = errorutility.getErrorTitle(activity.context, s);
        EnhancedContentModal modal = new EnhancedContentModal(activity.context, R.string.fv_confirm_error_title,
                R.string.fast_check_error_tech_diff, R.string.fv_intercept_close_button_text, runnable);
        // Title and message come from the error code and replace the default strings passed to the
        // constructor.
        modal.setTitleText(s1);
        modal.setContentText(message);
        modal.hideNeedHelpFooter();
        modal.showErrorIcon();
        modal.hideNeedHelpFooter();
        activity.showCustomAlert(modal);
        // The spinner is hidden only after the modal is queued.
        Utils.hideSpinner();
    }

    @Override
    public void onSuccess(Object obj)
    {
        // Caches the transactions before the modal, so the review screen finds them.
        CardShareDataStore.getInstance(activity.context).putValue(activity.context.getString(R.string.fv_suspicious_txns_cache_entry), obj);
        Runnable runnable = new TempPasswordActivity$10$1(this);
        Runnable closeRunnable = new TempPasswordActivity$10$2(this);
        EnhancedTwoButtonModal modal = new EnhancedTwoButtonModal(activity.context, R.string.fv_intercept_title,
                R.string.fv_intercept_content, R.string.fv_intercept_review_button_text,
                R.string.fv_intercept_close_button_text, runnable, closeRunnable);
        modal.hideNeedHelpFooter();
        modal.prepareLayout();
        activity.showCustomAlert(modal);
        Utils.hideSpinner();
    }

    TempPasswordActivity$10(TempPasswordActivity temppasswordactivity, Activity activity1)
    {
        activity = temppasswordactivity;
        currentActivity = activity1;
    }
}
