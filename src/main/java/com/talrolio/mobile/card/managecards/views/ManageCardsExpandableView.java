/*
 * Builds a collapsible panel showing one device-linked card account, with a toggle button and a
 * help button that opens a modal. The constructor inflates the layout, finds the child views, and
 * sets the panel's open or closed state from the static WalletUtils.enabled flag, so every
 * instance shares the last chosen state. bindAccountDetails fills the text rows and stores the
 * details. The details' card type code later picks the modal text and decides whether the device
 * type rows are hidden. Those rows are hidden only if details were bound before the section is
 * shown.
 */
package com.talrolio.mobile.card.managecards.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.card.managecards.beans.ManageCardsAccountDetails;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.wallet.utils.WalletUtils;

public class ManageCardsExpandableView extends LinearLayout implements View.OnClickListener {

	/**
	 * Card type codes. The "AN" code hides the device type rows when the section opens; the modal
	 * branches compare the same letters directly.
	 */
	private final String accountNumberTypeCode = "AN";
	private final String applePayTypeCode = "AP";
	private final String samsungPayTypeCode = "SP";
	private ManageCardsAccountDetails accountDetails;

	/**
	 * Replaced on each help click, so the dismiss handler always closes the most recently created
	 * modal.
	 */
	EnhancedContentModal contentModal;
	private Context context;
	private View inflatedView;
	private LinearLayout collapsableView;
	private LinearLayout additionalInformationView;
	private ImageView collapseButton;
	private ImageView moreInfoButton;
	private TextView accountNumberText;

	//expandable view
	private TextView deviceTypeValue;
	private TextView accountNumberValue;
	private TextView linkedAccountNumberValue;
	private TextView deviceTypeTitle;

	public ManageCardsExpandableView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		// Passing this as root attaches the layout to this view, so inflatedView refers to this
		// view and initViews must run afterwards.
		inflatedView = inflate(getContext(), R.layout.manage_cards_device_expandable_layout, this);
		this.context = context;
		initViews();
	}

	private void initViews() {
		//Initialize XML views
		collapsableView = (LinearLayout) inflatedView.findViewById(R.id.device_collapsable_view);
		additionalInformationView = (LinearLayout) inflatedView.findViewById(R.id.additionalinformationview);
		collapseButton = (ImageView) inflatedView.findViewById(R.id.collapsable_button);
		// Posting defers the work until after layout, so getHitRect reads the button's laid-out
		// bounds rather than an empty rect.
		additionalInformationView.post(createTouchDelegateRunnable(additionalInformationView, collapseButton, 150, 150, 150, 150));
		collapseButton.setOnClickListener(this);

		accountNumberText = (TextView) inflatedView.findViewById(R.id.device_account_number_text);
		deviceTypeValue = (TextView) inflatedView.findViewById(R.id.device_information_device_type_value);
		deviceTypeTitle = (TextView) inflatedView.findViewById(R.id.device_type_title);

		accountNumberValue = (TextView) inflatedView.findViewById(R.id.device_account_number_value);
		linkedAccountNumberValue = (TextView) inflatedView.findViewById(R.id.device_linked_account_number_value);
		moreInfoButton = (ImageView) inflatedView.findViewById(R.id.device_more_info);
		moreInfoButton.setOnClickListener(this);

		// True means the section is collapsed.
		if (WalletUtils.enabled) {
			hideCollapsableView();
		} else {
			showCollapsableView();
		}
	}

	private Runnable createTouchDelegateRunnable(final View delegateHost, final View targetView, final int extraTop, final int extraBottom, final int extraLeft, final int extraRight) {
		return new Runnable() {
			@Override
			public void run() {
				// Adjusting the hit accessible area of the target view by a certain amount of px to make it easier for the user to query it
				final Rect hitAccessibleArea = new Rect();
				targetView.getHitRect(hitAccessibleArea);

				// Each extra is clamped at zero so the area can only grow; with 150 on every side,
				// a 48 by 48 px button gets a 348 by 348 px touch area.
				hitAccessibleArea.top -= Math.max(0, extraTop);
				hitAccessibleArea.bottom += Math.max(0, extraBottom);
				hitAccessibleArea.left -= Math.max(0, extraLeft);
				hitAccessibleArea.right += Math.max(0, extraRight);

				final TouchDelegate touchDelegate = new TouchDelegate(hitAccessibleArea, targetView);
				delegateHost.setTouchDelegate(touchDelegate);
			}
		};

	}

	@Override
	public void onClick(final View view) {
		// The next state is chosen from current visibility, and the shared flag is then written to
		// match, so the next new instance opens the same way.
		if(view.getId() == R.id.collapsable_button) {
			if (collapsableView.getVisibility() == View.GONE) {
				showCollapsableView();
				WalletUtils.enabled = false;
			} else {
				hideCollapsableView();
				WalletUtils.enabled = true;
			}
		} else if (view.getId() == R.id.device_more_info) {
			final SuccessModalEventHandler handler = new SuccessModalEventHandler();

			// The default text applies unless the type code is "AP" or "SP". The context is later
			// cast to CardDrawerActivity, so this view must live inside that activity.
			contentModal = new EnhancedContentModal(context, R.string.virtual_account_help_model_title, R.string.virtual_account_help_model_content,
					R.string.close_text, handler, handler);

			if(accountDetails != null && accountDetails.getCardTypeCode().equalsIgnoreCase("AP")) {
				contentModal.setTitle(context.getResources().getString(R.string.device_account_modal_title));
				contentModal.setContent(context.getResources().getString(R.string.device_account_modal_content));
			}

			if(accountDetails != null && accountDetails.getCardTypeCode().equalsIgnoreCase("SP")) {
				contentModal.setTitle(context.getResources().getString(R.string.device_account_modal_title_samsung_pay));
				contentModal.setContent(context.getResources().getString(R.string.device_account_modal_content_samsung_pay));
			}

			// Called after any title or content overrides so the layout uses the final text.
			contentModal.prepareLayout();

			((CardDrawerActivity) context).showCustomAlert(contentModal);
		}
	}

	private void hideCollapsableView() {
		// The guard makes this a no-op if the view was not found.
		if(collapsableView != null) {
			collapsableView.setVisibility(View.GONE);
			collapseButton.setImageResource(R.drawable.expand_icon);
		}
	}

	private void showCollapsableView() {
		if(collapsableView != null) {
			collapsableView.setVisibility(View.VISIBLE);
			collapseButton.setImageResource(R.drawable.collapse_icon);
			// The rows are only hidden here, never made visible again, so binding details with
			// another code later leaves them hidden.
			if(accountDetails !=null && accountDetails.getCardTypeCode().equalsIgnoreCase(accountNumberTypeCode)) {
				deviceTypeValue.setVisibility(View.GONE);
				deviceTypeTitle.setVisibility(View.GONE);
			}
		}
	}


	public void bindAccountDetails(ManageCardsAccountDetails accountDetailsParam) {
		// A null argument is ignored. Each row is updated only when its value is non-null, so
		// earlier text stays; a last4 token of "1234" renders as " <ending in text> 1234".
		if(accountDetailsParam != null) {
			accountDetails = accountDetailsParam;
			if(accountDetails.getDisplayDeviceType() != null) {
				deviceTypeValue.setText(" " + accountDetails.getDisplayDeviceType());
			}
			if(accountDetails.getLast4Token() != null) {
				linkedAccountNumberValue.setText(" " + context.getString(R.string.device_ending_in) + " " + accountDetails.getLast4Token());
			}
			if(accountDetails.getDeviceAccountLastFour() != null) {
				accountNumberValue.setText(" " +context.getString(R.string.device_ending_in) + " " + accountDetails.getDeviceAccountLastFour());
			}
		}
	}

	// Dismisses the help modal when one of its buttons is pressed
	class SuccessModalEventHandler implements Runnable {
		@Override
		public void run() {
			// Both modal buttons share this handler, so either one closes the modal.
			contentModal.dismiss();
		}
	}
}
