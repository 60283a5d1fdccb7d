/*
 * A pop-up toggle for switching between a card account and a bank account. The constructor
 * inflates the layout into this view, looks up its children and starts hidden. It fills the card
 * name and ending digits from the card facade, sets the check marks from
 * Globals.getCurrentAccountType() and attaches the click listeners. setIndicatorPosition places
 * the pointer and anchors the bubble beneath it, and toggleVisibility shows or hides the view
 * using the visible flag. The three static listener classes reach the view through their owner
 * field and the package-private members.
 */
package com.talrolio.mobile.card.common.uiwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.shared.AccountType;
import com.talrolio.mobile.common.shared.Globals;
import com.talrolio.mobile.common.ui.CardInfoForToggle;

/**
 * This class serves as the view and backing logic for the Card Account toggle view.
 */
public class CardAccountToggleView extends RelativeLayout {

    final Context context;
    final View toggleView;
    
    private final ImageView indicator;
    private final RelativeLayout bubble;
    
    private final RelativeLayout cardSection;
    private final RelativeLayout bankSection;
    
    private final ImageView closeButton;
    final ImageView cardCheck;
    final ImageView bankCheck;
    
    private final TextView cardSubtext;
    private final TextView cardText;

    boolean visible;
    
    private boolean positioned = false;

    public CardAccountToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        
        // View.inflate with this as root attaches the layout to this view and returns the root, so
        // toggleView is this view itself. Hiding it hides the whole toggle.
        toggleView = View.inflate(context, R.layout.account_toggle_card, this);

        indicator = (ImageView) toggleView.findViewById(R.id.acct_toggle_indicator);

        bubble = (RelativeLayout) toggleView.findViewById(R.id.acct_toggle_bubble);
        
        cardSection = (RelativeLayout) toggleView.findViewById(R.id.acct_toggle_card_section);
        bankSection = (RelativeLayout) toggleView.findViewById(R.id.acct_toggle_bank_section);

        closeButton = (ImageView) toggleView.findViewById(R.id.acct_toggle_x);
        
        cardCheck = (ImageView) toggleView.findViewById(R.id.acct_toggle_card_check);
        bankCheck = (ImageView) toggleView.findViewById(R.id.acct_toggle_bank_check);
        
        cardSubtext = (TextView) toggleView.findViewById(R.id.acct_toggle_card_subtext);
        cardText = (TextView) toggleView.findViewById(R.id.acct_toggle_card_text);

        // The indicator needs a fixed id so setIndicatorPosition can anchor the bubble BELOW it
        // with a RelativeLayout rule.
        indicator.setId(2);
        
        // The view starts hidden and visible must match that, so the first toggleVisibility call
        // shows it.
        visible = false;
        
        setVisibility(View.INVISIBLE);
        
        final CardInfoForToggle cardInfoForToggle = FacadeFactory.getCardFacade().getCardInfoForToggle(this.context);
        // When the facade returns null, both text views keep the text from the layout.
        if(cardInfoForToggle != null){
            cardText.setText(cardInfoForToggle.getCardAccountName());
            cardSubtext.setText( context.getResources().getString(R.string.account_card_ending_in) + " " + cardInfoForToggle.getCardEndingDigits() );
        }
        updateCheckmarks();
            
        setListeners();
    }
    
    /**
     * The subtext here uses the account_ending_in string, while the constructor uses
     * account_card_ending_in.
     */
    public void setCardNameAndEnding(final String cardName, final String cardEnding) {
        // Set the content of the subtext e.g., "Card ending in xxx"
        cardText.setText(cardName);
        cardSubtext.setText(context.getResources().getString(R.string.account_ending_in) + " " + cardEnding);
    }

    public void setIndicatorPosition( final int xOffset, final int yOffset, final int height, final int width) {
        // Example: xOffset 100, yOffset 20, height 60 and width 90 give left padding 100 + 20 =
        // 120 and top padding 20 + 30 + 5 = 55. Height feeds the horizontal value and width the
        // vertical one.
        indicator.setPadding( xOffset + height/3, yOffset + width/3 + 5, 0, 0);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, indicator.getId());
        // The negative top margin pulls the bubble 3 pixels up so it overlaps the indicator.
        params.setMargins(0, -3, 0, 0);
        bubble.setLayoutParams(params);
        
        positioned = true;
    }

    /**
     * The next state comes from the visible flag, not from the view's current visibility, so the
     * flag must be kept in step by anything that hides the view.
     */
    public void toggleVisibility() {
        if (visible == false) {
            this.setVisibility(View.VISIBLE);
            visible = true;
        }
        else {
            this.setVisibility(View.INVISIBLE);
            visible = false;
        }
    }

    private void setListeners() {
        closeButton.setOnClickListener(new HideListener(this));
        bankSection.setOnClickListener(new BankListener(this));
        cardSection.setOnClickListener(new CardListener(this));
    }
    
    /**
     * Exactly one check mark is visible: bank when Globals.getCurrentAccountType() equals BANK_ACCOUNT, card
     * otherwise.
     */
    final void updateCheckmarks() {
        if( Globals.getCurrentAccountType().equals(AccountType.BANK_ACCOUNT)) {
            bankCheck.setVisibility(View.VISIBLE);
            cardCheck.setVisibility(View.INVISIBLE);
        }
        else {
            bankCheck.setVisibility(View.INVISIBLE);
            cardCheck.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the toggle view it acts on; setListeners creates one instance per view.
     */
    static class BankListener implements View.OnClickListener {
        final CardAccountToggleView owner;

        BankListener(CardAccountToggleView cardaccounttoggleview) {
            super();
            owner = cardaccounttoggleview;
        }

        /**
         * Switches only when Globals.getCurrentAccountType() is CARD_ACCOUNT. Either way the toggle is hidden (0 is
         * View.VISIBLE, 4 is View.INVISIBLE).
         */
        public void onClick(View view) {
            if (Globals.getCurrentAccountType().equals(AccountType.CARD_ACCOUNT)) {
                owner.bankCheck.setVisibility(0);
                owner.cardCheck.setVisibility(4);
                FacadeFactory.getCardLoginFacade().toggleLoginToBank(owner.context);
                owner.toggleView.setVisibility(4);
                // Reapplies both marks from Globals.getCurrentAccountType() after the switch.
                owner.updateCheckmarks();
            } else {
                owner.toggleView.setVisibility(4);
            }
        }
    }

    static class CardListener implements View.OnClickListener {
        final CardAccountToggleView owner;

        CardListener(CardAccountToggleView cardaccounttoggleview) {
            super();
            owner = cardaccounttoggleview;
        }

        public void onClick(View view) {
            // Switches only when Globals.getCurrentAccountType() is BANK_ACCOUNT. Either way the toggle is hidden (0 is
            // View.VISIBLE, 4 is View.INVISIBLE).
            if (Globals.getCurrentAccountType().equals(AccountType.BANK_ACCOUNT)) {
                owner.bankCheck.setVisibility(4);
                owner.cardCheck.setVisibility(0);
                // No updateCheckmarks call follows on this path, so the marks stay as set on the
                // two lines above.
                FacadeFactory.getCardLoginFacade().toggleToCard(owner.context);
                owner.toggleView.setVisibility(4);
            } else {
                owner.toggleView.setVisibility(4);
            }
        }
    }

    static class HideListener implements View.OnClickListener {
        final CardAccountToggleView owner;

        HideListener(CardAccountToggleView cardaccounttoggleview) {
            super();
            owner = cardaccounttoggleview;
        }

        public void onClick(View view) {
            // Resetting visible keeps toggleVisibility in step, so its next call shows the view
            // again.
            owner.toggleView.setVisibility(4);
            owner.visible = false;
        }
    }
}
