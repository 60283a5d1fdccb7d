/*
 * Shows one card's device or virtual account details in a panel that the user can expand or
 * collapse by animating the height of a scroll container. The first layout pass records the full
 * content height. The panel then starts collapsed or expanded according to the shared static flag
 * WalletUtils.enabled, and taps on the header flip that flag. An info icon opens a help dialog
 * whose text depends on the card type code. setAccountDetails fills the labels from the given
 * details and from the account details held in CardShareDataStore.
 */
package com.talrolio.mobile.card.wallet.components;

import android.content.Context;
import android.graphics.Rect;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.managecards.beans.ManageCardsAccountDetails;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.card.wallet.utils.WalletUtils;
import com.talrolio.mobile.common.ui.modals.DiscoverAlertDialog;
import com.talrolio.mobile.common.utils.CmnScaleAnimation;

public class AppAuditManageCardsExpandableView extends LinearLayout implements OnClickListener {

    private View rootView;
    private RelativeLayout additionalInformationView;
    private LinearLayout deviceCollapsableView;
    private RelativeLayout collapsedView;
    private TextView accountNumberText, deviceTypeTitle;
    private TextView deviceTypeValue, accountNumberValue, linkedAccountNumberValue;
    private ImageView collapsableButton;
    private ManageCardsAccountDetails cardDetails;
    private ImageView moreInfoButton;;
    private Context context;
    /**
     * These type codes are compared case-insensitively with getCardTypeCode to choose labels,
     * hidden rows and dialog text.
     */
    private final String virtualAccountCode = "AN";
    private final String applePayCode = "AP";
    private final String samsungPayCode = "SP";
    /**
     * Duration in milliseconds of both the expand and collapse animations.
     */
    private final int animationDuration = 250;
    ScrollView animationContainer;
    /**
     * Stays zero until the first layout pass measures the content, so expanding before then
     * targets a height of zero.
     */
    int expandedHeight = 0;

    public AppAuditManageCardsExpandableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout as a child, so every view below is
        // looked up inside this view.
        rootView = inflate(getContext(),
                R.layout.app_audit_manage_cards_device_expandable_layout, this);
        // Kept for resource lookups, and later cast to CardDrawerActivity to show the dialog.
        this.context = context;
        initViews();
    }

    private void initViews() {
        deviceCollapsableView = (LinearLayout) rootView
                .findViewById(R.id.device_collapsable_view);
        additionalInformationView = (RelativeLayout) rootView
                .findViewById(R.id.additionalinformationview);
        collapsableButton = (ImageView) rootView
                .findViewById(R.id.collapsable_button);

        additionalInformationView.setOnClickListener(this);

        accountNumberText = (TextView) rootView
                .findViewById(R.id.device_account_number_text);
        deviceTypeValue = (TextView) rootView
                .findViewById(R.id.device_information_device_type_value);
        deviceTypeTitle = (TextView) rootView.findViewById(R.id.device_type_title);
        accountNumberValue = (TextView) rootView
                .findViewById(R.id.device_account_number_value);
        linkedAccountNumberValue = (TextView) rootView
                .findViewById(R.id.device_linked_account_number_value);

        moreInfoButton = (ImageView) rootView.findViewById(R.id.device_more_info);

        animationContainer = (ScrollView) rootView
                .findViewById(R.id.expand_colapse_animation_container);
        collapsedView = (RelativeLayout) rootView
                .findViewById(R.id.collapsedView);


        // Heights are zero before layout, so the content height can only be read once a layout
        // pass has run.
        animationContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                new OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first, so the measure-and-apply step runs
                        // only once; otherwise every later layout pass would reset the panel to
                        // the flag's state.
                        animationContainer.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);

                        // Measure the full content height once, then apply the saved state
                        expandedHeight = animationContainer.getChildAt(0).getHeight();
                        // A true flag makes the panel start collapsed without animation, and false
                        // makes it start fully expanded.
                        if(WalletUtils.enabled){
                        	collapseLayout();
                        }
                        else
                            expandLayout();
                    }
        });

        moreInfoButton.setOnClickListener(this);
        collapsedView.setOnClickListener(this);

    }

    final void collapseLayout(){
    	// Setting the height to zero through the layout params hides the content at once and
    	// triggers a new layout, with no animation.
    	ViewGroup.LayoutParams params = animationContainer.getLayoutParams();
    	params.height = 0;
    	animationContainer.setLayoutParams(params);
    	collapsableButton.setImageResource(R.drawable.app_audit_expand);
    }

    final void expandLayout(){
    	ViewGroup.LayoutParams params = animationContainer.getLayoutParams();
    	// Restores the height measured in the first layout pass, so this is only meaningful after
    	// that pass.
    	params.height = expandedHeight;
    	animationContainer.setLayoutParams(params);
    	collapsableButton.setImageResource(R.drawable.app_audit_collapse);
    }

    @Override
    public void onClick(View view) {

        // Only the header and the more-info icon are handled; a click on any other view this
        // listens to does nothing here.
        if(view.getId() == R.id.collapsedView){
            // The flag is static and shared, so a tap here also decides the starting state of any
            // instance laid out afterwards.
            if(WalletUtils.enabled){
                                animateCollapse();
                                WalletUtils.enabled = false;
            } else {
            	                    animateExpand();
                                WalletUtils.enabled = true;
            }
        }
        else if(view.getId() == R.id.device_more_info){
            final DiscoverAlertDialog dialog = new DiscoverAlertDialog();

            // The virtual-account help text is the default, used when cardDetails is null or has
            // any code other than AP or SP.
            dialog.setTitle(context.getResources().getString(R.string.virtual_account_help_model_title))
            .setMessage(context.getResources().getString(R.string.virtual_account_help_model_content));

            if(null != cardDetails && cardDetails.getCardTypeCode().equalsIgnoreCase(applePayCode)) {
                dialog.setTitle(context.getResources().getString(R.string.device_account_modal_title));
                dialog.setMessage(
                        context.getResources().getString(R.string.device_account_modal_content));
            }
            else if(null != cardDetails && cardDetails.getCardTypeCode().equalsIgnoreCase(samsungPayCode)) {
                dialog.setTitle(context.getResources().getString(R.string.device_account_modal_title_samsung_pay));
                dialog.setMessage(
                        context.getResources().getString(R.string.device_account_modal_content_samsung_pay));
            }

            dialog.setPositiveButton("CLOSE", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Tapping outside does not close the dialog, so only CLOSE dismisses it. The context
            // must be a CardDrawerActivity or the cast throws ClassCastException.
            dialog.setCanceledOnTouchOutside2(false).showFrom((CardDrawerActivity)context);
        }
    }

    private void animateExpand() {
        // If the container view was not found, the tap does nothing.
        if(deviceCollapsableView != null){
                // The animation runs from zero to the measured height, for example 0 to 240 pixels
                // when the content measured 240.
                CmnScaleAnimation anim = new CmnScaleAnimation(
                                animationContainer, 0, expandedHeight );
                anim.setDuration(animationDuration);
                // Fill-after keeps the animation's final state applied once it ends.
                anim.setFillAfter(true);
                animationContainer.startAnimation(anim);
                collapsableButton.setImageResource(R.drawable.app_audit_expand);
                // Updates the spoken description so accessibility users hear the panel's new
                // state.
                collapsedView.setContentDescription(context.getResources().getString(
                        R.string.expandable_content));
        }
    }

    private void animateCollapse() {
        if(deviceCollapsableView != null) {
              CmnScaleAnimation anim = new CmnScaleAnimation(
                          animationContainer, expandedHeight, 0);
              anim.setDuration(animationDuration);
              anim.setFillAfter(true);
              animationContainer.startAnimation(anim);
              collapsableButton.setImageResource(R.drawable.app_audit_collapse);
                          // On collapse, virtual accounts also hide the device type rows, the same
                          // as in setAccountDetails.
                          if((cardDetails!=null) && cardDetails.getCardTypeCode().equalsIgnoreCase(virtualAccountCode)){
                                deviceTypeValue.setVisibility(View.GONE);
                                deviceTypeTitle.setVisibility(View.GONE);
                          }
                          collapsedView.setContentDescription(context.getResources().getString(
                          R.string.collapsible_content));
        }
    }

    /**
     * Gets account details, parses it and displays
     */
    public void setAccountDetails(final ManageCardsAccountDetails newCardDetails) {
        // Null input is ignored, and the previously shown details stay.
        if(newCardDetails != null){
            cardDetails = newCardDetails;
            deviceTypeValue.setText(cardDetails.getDisplayDeviceType());

            String contentDescription = null;
            // AN and SP cards hide the device type row and change the account label. Any other
            // code, such as AP, keeps the device type shown and leaves contentDescription null.
            if(cardDetails.getCardTypeCode().equalsIgnoreCase(virtualAccountCode)){
               deviceTypeValue.setVisibility(View.GONE);
               deviceTypeTitle.setVisibility(View.GONE);
               accountNumberText.setText(context.getResources().getString(
                       R.string.vertual_account_number));
               contentDescription = context.getResources().getString(
                                       R.string.vertual_account_number) + context.getString(R.string.device_ending_in);
            } else if (cardDetails.getCardTypeCode().equalsIgnoreCase(samsungPayCode)){
                accountNumberText.setText(context.getResources().getString(
                        R.string.digital_card_number));
                deviceTypeValue.setVisibility(View.GONE);
                deviceTypeTitle.setVisibility(View.GONE);
                contentDescription = context.getResources().getString(
                        R.string.digital_card_number) + context.getString(R.string.device_ending_in);
            }

            // The account details must already be stored under the account_details key before this
            // is called, because lastFourAcctNbr is read without a check.
            final AccountDetails acDetails = (AccountDetails) CardShareDataStore.
                    getInstance(context).getValue(context.getString(R.string.account_details));

            // Each number line is the device_ending_in text, a space, and then the last four
            // digits of the linked account or the token.
            linkedAccountNumberValue.setText(context.getString(R.string.device_ending_in) + " " +
                    acDetails.lastFourAcctNbr);
            accountNumberValue.setText(context.getString(R.string.device_ending_in) + " " +
                    cardDetails.getLast4Token());
            // The screen reader reads the virtual and the linked account number as one sentence.
            deviceCollapsableView.setContentDescription(contentDescription+" "+cardDetails.getLast4Token()+" "+
                    context.getString(R.string.device_linked_account_number)+" "+
                                   context.getString(R.string.device_ending_in) + " " + acDetails.lastFourAcctNbr);

        }
    }



    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    /**
     * Enlarges the touch area of a view by installing a TouchDelegate on its host.
     */
    static class TouchAreaExpander implements Runnable {
        /**
         * The view whose touchable area is enlarged.
         */
        View touchTarget;
        /**
         * Extra pixels added on each side. Negative values count as zero, so the area can only
         * grow.
         */
        int extraTop;
        int extraBottom;
        int extraLeft;
        int extraRight;
        /**
         * The view that receives the delegate. getHitRect gives bounds in the target's parent's
         * coordinates, and TouchDelegate checks touches in the host's coordinates, so the host is
         * expected to be that parent.
         */
        View delegateHost;

        /**
         * Meant to run after layout, for example when posted to a view, because before layout the
         * hit rect is empty.
         */
        @Override
        public void run() {
            Rect bounds = new Rect();
            touchTarget.getHitRect(bounds);
            // With a hit rect top of 100 and extraTop of 12, the top becomes 88; with extraTop of
            // -5, it stays 100.
            bounds.top -= Math.max(0, extraTop);
            bounds.bottom += Math.max(0, extraBottom);
            bounds.left -= Math.max(0, extraLeft);
            bounds.right += Math.max(0, extraRight);
            TouchDelegate delegate = new TouchDelegate(bounds, touchTarget);
            // A view holds only one TouchDelegate, so this replaces any delegate the host already
            // had.
            delegateHost.setTouchDelegate(delegate);
        }
    }
}
