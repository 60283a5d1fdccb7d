package com.talrolio.mobile.bank.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.onboardwiz.utils.BannerMessage;

/**
 * Bank Implementation of the Banner Messsage controller to show banner
 * at top of the screen.
 *
 */
public class BankBannerMessage extends BannerMessage{

    /**
     * Holds the banner last found or created by showOrCreateBanner. It is null until then.
     */
    BannerMessage banner = null;
    /**
     * Default Constructor.
     */
    public BankBannerMessage(final Context context) {
        super(context);
    }

    @Override
    public BannerMessage show(final Context context, final View parentView, final String msg, final int status) {
        return super.show(context, parentView, msg, status);
    }

    /**
     * Show banner message.
     *
     * @param shouldShow whether to show the banner message or not in quick succession
     * @param context the application context
     * @param parentView the parent {@link View} to attach the banner message to
     * @param msg the message for the banner
     * @param status the status for the banner. Determines how banner looks
     * @return current {@link BannerMessage} instance
     */
    public BannerMessage showOrCreateBanner(final boolean shouldShow, final Context context, final View parentView, final String msg, final int status) {

        // When shouldShow is true, the base show is used and the banner it returns is kept
        // in the banner field.
        if(shouldShow) {
            banner = show(context, parentView, msg, status);
        } else {
            banner = getCurrentBanner();
            //show error message only if not already showing
            if(null == banner) {
                banner = new BankBannerMessage(context.getApplicationContext());
                banner.setStatus(status);
                banner.setMessage(msg);
                // parentView must contain banner_container. A view can have only one parent, so
                // the banner view is detached before it is added to the container.
                final View bannerLayout = parentView.findViewById(R.id.banner_container);
                ((ViewGroup) bannerLayout.getParent()).removeView(banner.getView());

                ((ViewGroup) parentView.findViewById(R.id.banner_container)).setBackgroundColor(context.getResources().getColor(R.color.onboard_bannr_error_color));

                ((ViewGroup) parentView.findViewById(R.id.banner_container)).setPadding(Utils.dpToPx(paddingSmall, context.getResources().getDisplayMetrics()),
                        Utils.dpToPx(0, context.getResources().getDisplayMetrics()),
                        Utils.dpToPx(0, context.getResources().getDisplayMetrics()),
                        Utils.dpToPx(0, context.getResources().getDisplayMetrics()));

                ((ViewGroup) parentView.findViewById(R.id.banner_container)).addView(banner.getView());
            }
        }

        // Returns the existing banner or the one just created.
        return banner;

    }
}
