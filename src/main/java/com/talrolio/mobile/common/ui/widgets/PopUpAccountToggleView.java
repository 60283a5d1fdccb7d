package com.talrolio.mobile.common.ui.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.common.R;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.highlightedfeatures.utils.HFUtils;
import com.talrolio.mobile.common.portalpage.utils.PortalUtils;
import com.talrolio.mobile.common.shared.AccountType;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.Globals;
import com.talrolio.mobile.common.ui.modals.SimpleTwoButtonModal;

/**
 * This class draws a bank to card account toggle
 *
 *
 */
@SuppressLint("NewApi")
public class PopUpAccountToggleView extends RelativeLayout {

    /**
     * The view whose background alpha is restored when the popup is dismissed
     */
    View dimView;

    /**
     * The overlay that the listeners hide
     */
    public static RelativeLayout overlay;

    /**
     * Package-private so the static listener classes can reach them through owner.
     */
    ImageView cardIcon, bankIcon;
    private TextView cardNameText, endingText;
    private ImageView indicatorImage;
    private RelativeLayout indicatorLayout;
    boolean overlayShown;
    Context context;
    private boolean indicatorPositioned;


    /**
     * This method set the card name and ending digits
     *
     * @param cardName
     *            the name of the card
     * @param digits
     *            the ending digits of the account
     */
    public void setCardNameAndEnding(final String cardName, final String digits) {

        // Stores the values in Globals as well as showing them; cardNameText, endingText and
        // context must be non-null.
        Globals.setAccountEnding(digits);
        Globals.setCardName(cardName);
        cardNameText.setText(cardName);
        // For digits "1234" this shows the account_ending_in string, a space, then "1234".
        endingText.setText(context.getResources().getString(R.string.account_ending_in) + " "
                + digits);
    }

    /**
     * This method sets the position of the hint indicator
     *
     * @param left
     *            the left value
     * @param top
     *            the top value
     * @param width
     *            the width of the display
     * @param height
     *            the height of the display
     */
    public void setIndicatorPosition(final int left, final int top, final int width, final int height) {
        // Left padding is a third of the display width plus left; width 900 and left 20 give 320
        // px. Right padding is 5 and bottom is 0.
        indicatorImage.setPadding(width / 3 + left, top, 5, 0);

        //Place the layout below the indicator image
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // BELOW needs indicatorImage to have an id; the 50 px left margin is in raw pixels.
        params.addRule(RelativeLayout.BELOW, indicatorImage.getId());
        params.setMargins(50, 0, 0, 0);
        indicatorLayout.setLayoutParams(params);

        // Cleared again by setIndicatorReadyForUpdate.
        indicatorPositioned = true;
    }

    /**
     * Shows the icon for the given account type
     *
     * @param type
     */
    public void setAccountType(final AccountType type) {

        // Any type other than BANK_ACCOUNT shows the card icon; a null type throws
        // NullPointerException.
        if (type.equals(AccountType.BANK_ACCOUNT)) {
            bankIcon.setVisibility(View.VISIBLE);
            cardIcon.setVisibility(View.INVISIBLE);
        } else {
            bankIcon.setVisibility(View.INVISIBLE);
            cardIcon.setVisibility(View.VISIBLE);
        }
    }




    /**
     * owner must be assigned before the popup is dismissed.
     */
    static final class PopupDismissListener implements PopupWindow.OnDismissListener {
        PopUpAccountToggleView owner;


        @Override
        public void onDismiss() {
            // Restores full opacity (255); dimView must have a background.
            owner.dimView.getBackground().setAlpha(255);
        }


    }

    /**
     * dialog must be assigned before the click.
     */
    static final class DialogCloseListener implements OnClickListener {
        SimpleTwoButtonModal dialog;

        @Override
        public void onClick(final View v) {
            dialog.dismiss();
        }
    }

    static final class PortalClickListener implements OnClickListener {
        @SuppressWarnings("deprecation")
        @Override
        public void onClick(final View v) {
            final Activity activity = DiscoverActivityManager.getActiveActivity();

            // Highlighted features take priority; the portal is shown only when there are none for
            // the active activity.
            if (HFUtils.hasHighlightedFeatures(activity)) {
                HFUtils.showHighlightedFeatures(activity);
            } else {
                PortalUtils.navToPortalPage();
            }
        }
    }

    /**
     * Marks the indicator as needing to be positioned again.
     */
    public final void setIndicatorReadyForUpdate() {
        indicatorPositioned = false;
    }

    static class HideListener implements OnClickListener {
        PopUpAccountToggleView owner;

        @Override
        public void onClick(final View v) {
            // overlay is static, so this hides the overlay shared by every instance.
            overlay.setVisibility(View.INVISIBLE);
            owner.overlayShown = false;
        }
    }

    static class BankListener implements OnClickListener {
        PopUpAccountToggleView owner;

        @Override
        public void onClick(final View v) {

            // Toggles only when coming from the card account; choosing the current account just
            // hides the overlay. Icons are swapped before the facade call.
            if (Globals.getCurrentAccountType().equals(AccountType.CARD_ACCOUNT)) {
                owner.bankIcon.setVisibility(View.VISIBLE);
                owner.cardIcon.setVisibility(View.INVISIBLE);
                FacadeFactory.getCardLoginFacade().toggleLoginToBank(
                        owner.context);
            } else {
                overlay.setVisibility(View.INVISIBLE);
            }
        }

    }

    static class CardListener implements OnClickListener {
        PopUpAccountToggleView owner;

        @Override
        public void onClick(final View v) {
            // Mirror of BankListener: toggles only when coming from the bank account.
            if (Globals.getCurrentAccountType().equals(AccountType.BANK_ACCOUNT)) {
                owner.bankIcon.setVisibility(View.INVISIBLE);
                owner.cardIcon.setVisibility(View.VISIBLE);
                FacadeFactory.getCardLoginFacade().toggleToCard(owner.context);
            } else {
                overlay.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * Default constructor.
     */
    protected PopUpAccountToggleView() {
        super(null);
    }

    /**
     * The popup's content (the card and bank sections), which the bank's root screen gives its
     * listeners.
     */
    public static View view;

    private PopupWindow popupWindow;
    private TextView titleText;

    /**
     * Builds the account toggle popup.
     *
     * @param activity
     *            the screen that shows it
     * @param dimView
     *            the view that is dimmed while the popup shows
     */
    public PopUpAccountToggleView(final Activity activity, final View dimView) {
        super(activity);
        this.context = activity;
        this.dimView = dimView;
        view = View.inflate(activity, R.layout.account_toggle_popup, null);
        titleText = (TextView) view.findViewById(R.id.acct_toggle_title);
        indicatorImage = (ImageView) view.findViewById(R.id.acct_toggle_indicator);
        indicatorLayout = (RelativeLayout) view.findViewById(R.id.acct_toggle_bubble);
        overlay = indicatorLayout;
        cardIcon = (ImageView) view.findViewById(R.id.acct_toggle_card_check);
        bankIcon = (ImageView) view.findViewById(R.id.acct_toggle_bank_check);
        cardNameText = (TextView) view.findViewById(R.id.acct_toggle_card_text);
        endingText = (TextView) view.findViewById(R.id.acct_toggle_card_subtext);
        popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        final PopupDismissListener dismissListener = new PopupDismissListener();
        dismissListener.owner = this;
        popupWindow.setOnDismissListener(dismissListener);
        view.findViewById(R.id.acct_toggle_x).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                dismiss();
            }
        });
    }

    public void hideTitle() {
        titleText.setVisibility(View.GONE);
    }

    /** Shows the popup below the anchor, with the current account checked, and dims dimView. */
    public void showPopup(final View anchor) {
        setAccountType(Globals.getCurrentAccountType());
        overlay.setVisibility(View.VISIBLE);
        overlayShown = true;
        dimView.getBackground().setAlpha(180);
        popupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        overlayShown = false;
        popupWindow.dismiss();
    }

    public boolean hasIndicatorBeenDrawn() {
        return indicatorPositioned;
    }

    /**
     * Asks whether to leave what the user is entering for the card account; the ok button goes to
     * the card, the cancel button stays.
     */
    public void showSSOModal() {
        dismiss();
        final SimpleTwoButtonModal modal = new SimpleTwoButtonModal(context, R.string.sso_toggle_modal_title,
                R.string.sso_toggle_modal_content, R.string.ok, R.string.cancel_text);
        final DialogCloseListener closeListener = new DialogCloseListener();
        closeListener.dialog = modal;
        modal.getCancelButton().setOnClickListener(closeListener);
        modal.getOkButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                modal.dismiss();
                FacadeFactory.getCardLoginFacade().toggleToCard(context);
            }
        });
        modal.show();
    }

}
