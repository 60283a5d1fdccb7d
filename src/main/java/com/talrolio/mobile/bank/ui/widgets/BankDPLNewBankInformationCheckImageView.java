package com.talrolio.mobile.bank.ui.widgets;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.talrolio.mobile.bank.R;

/**
 * This class extends ImageView to display a check image that can focus on the
 * routing number or the account number, and that can be expanded and
 * collapsed with an animation.
 * 
 */
public class BankDPLNewBankInformationCheckImageView extends ImageView {

    // Full check image
    private static final int EXPANDED_IMAGE = R.drawable.dpl_check_expanded;
    // Check image focused on the routing number
    private static final int ROUTING_IMAGE = R.drawable.dpl_check_expanded_routing;
    // Check image focused on the account number
    private static final int ACCOUNT_IMAGE = R.drawable.dpl_check_expanded_account;
    /**
     * Resource id of the current image. It is saved so a restore shows the same one.
     */
    private int selectedImage;
    /**
     * Bundle keys shared by getCurrentState and readState. Both must use the same names.
     */
    private final String fullImageKey = "full_image";
    private final String routingSelectedKey = "routing_selected";
    private final String accountSelectedKey = "account_selected";
    private final String confirmAccountSelectedKey = "confirm_account_selected";
    private final String selectedImageKey = "selected_image";
    private final String topPaddingKey = "top_padding";
    private final String hasShownImageKey = "has_shown_image";
    /**
     * Written by the animation listeners: true when an expand ends and false when a collapse ends.
     */
    public boolean fullImage;
    private boolean routingSelected = false;
    private boolean accountSelected = false;
    private boolean confirmAccountSelected = false;
    private boolean hasShownImage = false;
    /**
     * Must be set before restoreState, because showExpanded and readState call it without a null
     * check.
     */
    BankExpandCollapseInterface delegate;

    public BankDPLNewBankInformationCheckImageView(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

    public BankDPLNewBankInformationCheckImageView(Context context) {
	super(context);
    }

    // just sets the image, don't expand or collapse
    public void setRoutingNumberSelected() {
	setImage(ROUTING_IMAGE);
	routingSelected = true;
	accountSelected = false;
	confirmAccountSelected = false;
    }

    // just sets the image, don't expand or collapse
    public void setAccountNumberSelected() {
	setImage(ACCOUNT_IMAGE);
	routingSelected = false;
	accountSelected = true;
	confirmAccountSelected = false;
    }

    // set image for the confirm account number view - use the account focused
    // image & don't expand or collapse
    public void setConfirmAccountNumberSelected() {
	setImage(ACCOUNT_IMAGE);
	routingSelected = false;
	accountSelected = false;
	confirmAccountSelected = true;
    }

    // resets to the full image, doesn't expand or collapse
    public void resetImage() {
	setImage(EXPANDED_IMAGE);
	accountSelected = false;
	routingSelected = false;
	confirmAccountSelected = false;
    }

    // start the expanding motion
    public void expand() {
	// The Handler binds to the calling thread's Looper, so this must run on a thread that has one.
	// Posting starts the animation on a later message-loop pass.
	Handler handler = new Handler();
	final Runnable r = createExpandRunnable();
	handler.post(r);
    }

    // start the collapsing motion
    public void collapse() {
	Handler handler = new Handler();
	final Runnable r = createCollapseRunnable();
	handler.post(r);
    }

    public Bundle getCurrentState() {
	Bundle result = new Bundle();
	result.putBoolean(accountSelectedKey, accountSelected);
	result.putBoolean(routingSelectedKey, routingSelected);
	result.putBoolean(confirmAccountSelectedKey, confirmAccountSelected);
	result.putBoolean(hasShownImageKey, hasShownImage);
	result.putBoolean(fullImageKey, fullImage);
	result.putInt(selectedImageKey, selectedImage);
	// Top padding is saved so a collapsed view can restore its offset.
	result.putInt(topPaddingKey, this.getPaddingTop());
	return result;
    }

    public void setDelegate(BankExpandCollapseInterface delegate) {
	this.delegate = delegate;
    }

    public void restoreState(Bundle savedState) {
	// No state means a first display: the full image is shown and interaction stays off until the
	// collapse finishes.
	if (savedState == null) {
	    showExpanded();
	} else {
	    readState(savedState);
	}
	// Runs on both paths but schedules only once. A restored state with has_shown_image true skips
	// the auto-collapse.
	scheduleIntroAnimation();
	this.requestLayout();
    }

    // show the full image
    private void showExpanded() {
	fullImage = true;
	setImage(EXPANDED_IMAGE);
	delegate.setInteractionEnabled(false);
    }

    // if this is the first time viewing this screen, wait 2 seconds then
    // auto-collapse
    private void scheduleIntroAnimation() {
	if (!hasShownImage) {
	    (new Handler()).postDelayed(createCollapseRunnable(), 2000L);
	    hasShownImage = true;
	}
    }

    // read in state of image resize
    private void readState(final Bundle in) {
	accountSelected = in.getBoolean(accountSelectedKey, false);
	routingSelected = in.getBoolean(routingSelectedKey, false);
	confirmAccountSelected = in.getBoolean(confirmAccountSelectedKey, false);
	fullImage = in.getBoolean(fullImageKey, false);
	hasShownImage = in.getBoolean(hasShownImageKey, false);
	// A bundle without the image key falls back to the full image.
	if (in.containsKey(selectedImageKey)) {
	    setImage(in.getInt(selectedImageKey));
	} else {
	    setImage(EXPANDED_IMAGE);
	}
	// restore the collapsed padding if the full image isn't shown
	if (!fullImage) {
	    // A missing padding value means 0.
	    int topPadding = in.getInt(topPaddingKey, 0);
	    setPadding(0, topPadding, 0, 0);
	    delegate.setCollapsed();
	} else {
	    delegate.setExpanded();
	}
    }

    // set new image & also store its id
    private void setImage(int id) {
	setImageResource(id);
	selectedImage = id;
    }

    // create the collapse image resize runnable
    private Runnable createCollapseRunnable() {
	return new CollapseRunnable(this);
    }

    // create the expand image resize runnable
    private Runnable createExpandRunnable() {
	return new ExpandRunnable(this);
    }
}
