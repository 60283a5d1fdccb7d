/*
 * Shows one card-device record passed in the fragment arguments, works out its status from the
 * record's display status text, and offers a single action button whose label, title and copy
 * depend on that status. setupViews fills the views, then updateDeviceStatus sets deviceStatus and
 * updateActionButton reads it to choose deviceAction. A tap sends that action through the service
 * class, with this fragment as the CardEventListener for the reply. On phones a configuration
 * change inflates the page again and reruns setupViews.
 */
package com.talrolio.mobile.card.managecards.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.managecards.beans.ManageCardsAccountDetails;
import com.talrolio.mobile.card.managecards.service.ManageCardsServiceClass;
import com.talrolio.mobile.card.managecards.views.ManageCardsDeviceDetailTabletView;
import com.talrolio.mobile.card.managecards.views.ManageCardsDeviceDetailView;
import com.talrolio.mobile.card.wallet.components.AppAuditManageCardsExpandableView;
import com.talrolio.mobile.card.wallet.utils.WalletUtils;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import org.json.JSONException;

/**
 * Acts as the click listener for the action button and as the result listener passed to every
 * service call.
 */
public class ManageCardsDeviceActionFragment extends Fragment implements View.OnClickListener, CardEventListener {

	/**
	 * The request a button tap sends; onClick switches on this value.
	 */
	public static enum DEVICE_ACTION {
		ACTIVATE,
		DEACTIVATE,
		REMOVE;

	}

	/**
	 * Parsed from the record's display status text by updateDeviceStatus.
	 */
	enum DEVICE_STATUS {

		ACTIVE,
		TEMPORARILY_DEACTIVATED,
		FROZEN,
		NOT_ACTIVATED,
		PENDING,
		LOST_MODE;
	}

	private ManageCardsAccountDetails accountDetails;
	private ManageCardsServiceClass serviceClass;
	private View contentView;
	private boolean isTablet;
	private Context context;
	private TextView titleView, copyView, cardHolderNameView;
	private Button actionButton;

	/**
	 * Stays null until updateActionButton sets it, and it is set only for active or temporarily
	 * deactivated records, so for any other status a tap does nothing.
	 */
	private DEVICE_ACTION deviceAction;
	/**
	 * Stays null when accountDetails is null or no status string matches.
	 */
	private DEVICE_STATUS deviceStatus;
	/**
	 * Card sequence id from the record, sent with each request.
	 */
	private String cardId;

	private AppAuditManageCardsExpandableView expandableView;
	private ManageCardsDeviceDetailView deviceDetailView;
	private ManageCardsDeviceDetailTabletView deviceDetailTabletView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Sets a shared static flag on WalletUtils each time the fragment is attached.
		WalletUtils.enabled = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the container's layout params are not applied; this view
		// becomes the fragment's root.
		contentView = inflater.inflate(R.layout.wallet_device_action_page, null);

		if (Utils.isTablet(getActivity())) {
			isTablet = true;
		} else {
			isTablet = false;
		}
		setupViews();
		return contentView;
	}

	/**
	 * Requires arguments holding both the device data key and the card holder name key; if either
	 * is missing, the getCardSequenceId or toString call throws NullPointerException. Each call
	 * builds a new service class.
	 */
	private void setupViews() {

		serviceClass = new ManageCardsServiceClass(getActivity());
		accountDetails = (ManageCardsAccountDetails) getArguments().getSerializable(getString(R.string.device_data_key));
		final String cardHolderName = (String) getArguments().getSerializable(getString(R.string.device_card_holder_name));
		cardId = accountDetails.getCardSequenceId();
		titleView = (TextView) contentView.findViewById(R.id.device_action_title);
		copyView = (TextView) contentView.findViewById(R.id.device_action_copy);
		actionButton = (Button) contentView.findViewById(R.id.device_action_button);
		cardHolderNameView = (TextView) contentView.findViewById(R.id.card_holder_name);

		actionButton.setOnClickListener(this);
		cardHolderNameView.setText(cardHolderName.toString());
		if (isTablet) {
			expandableView = (AppAuditManageCardsExpandableView) contentView.findViewById(R.id.device_expandable_collapsable_view);
			deviceDetailView = (ManageCardsDeviceDetailView) contentView.findViewById(R.id.card_detail_view);
			expandableView.setAccountDetails(accountDetails);
			deviceDetailView.setAccountDetails(accountDetails);
		} else {
			deviceDetailTabletView = (ManageCardsDeviceDetailTabletView) contentView.findViewById(R.id.card_detail_view);
			deviceDetailTabletView.setAccountDetails(accountDetails);
		}

		// Status must be resolved first, because updateActionButton chooses the action from
		// deviceStatus.
		updateDeviceStatus();
		updateActionButton();

		titleView = (TextView) contentView.findViewById(R.id.device_action_title);
		copyView = (TextView) contentView.findViewById(R.id.device_action_copy);
		actionButton = (Button) contentView.findViewById(R.id.device_action_button);
		cardHolderNameView = (TextView) contentView.findViewById(R.id.card_holder_name);
		// Footer view handed to setupFooter at the end.
		final View footerView = contentView.findViewById(R.id.footer);

		actionButton.setOnClickListener(this);
		cardHolderNameView.setText(cardHolderName.toString());
		if (isTablet) {
			expandableView = (AppAuditManageCardsExpandableView) contentView.findViewById(R.id.device_expandable_collapsable_view);
			deviceDetailView = (ManageCardsDeviceDetailView) contentView.findViewById(R.id.card_detail_view);
			expandableView.setAccountDetails(accountDetails);
			deviceDetailView.setAccountDetails(accountDetails);
		} else {
			deviceDetailTabletView = (ManageCardsDeviceDetailTabletView) contentView.findViewById(R.id.card_detail_view);
			deviceDetailTabletView.setAccountDetails(accountDetails);
		}

		updateDeviceStatus();
		updateActionButton();

		// Kept so onConfigurationChanged can get a LayoutInflater; that handler therefore depends
		// on setupViews having run.
		context = getActivity();
		com.talrolio.mobile.card.common.utils.Utils.setupFooter(footerView, getActivity());
	}

	/**
	 * Compares the display status to each resource string, ignoring case, and the first match
	 * wins. For example, a status equal to the device_active_status text in any letter case gives
	 * ACTIVE. With no match, deviceStatus keeps whatever value it had before.
	 */
	private void updateDeviceStatus() {
		if (accountDetails != null) {

			if (getString(R.string.device_active_status).equalsIgnoreCase(accountDetails.getDisplayCardStatus())) {

				deviceStatus = DEVICE_STATUS.ACTIVE;

			} else if (getString(R.string.device_deactivated_status).equalsIgnoreCase(accountDetails.getDisplayCardStatus())) {

				deviceStatus = DEVICE_STATUS.TEMPORARILY_DEACTIVATED;

			} else if (getString(R.string.device_not_activated_status).equalsIgnoreCase(accountDetails.getDisplayCardStatus())) {

				deviceStatus = DEVICE_STATUS.NOT_ACTIVATED;

			} else if (getString(R.string.device_forzen_status).equalsIgnoreCase(accountDetails.getDisplayCardStatus())) {

				deviceStatus = DEVICE_STATUS.FROZEN;

			} else if (getString(R.string.device_pending_status).equalsIgnoreCase(accountDetails.getDisplayCardStatus())) {

				deviceStatus = DEVICE_STATUS.PENDING;

			} else if (getString(R.string.device_lost_status).equalsIgnoreCase(accountDetails.getDisplayCardStatus())) {

				deviceStatus = DEVICE_STATUS.LOST_MODE;

			}
		}
	}

	/**
	 * REMOVE is tested first, so an action already set to remove keeps the remove labels whatever
	 * the status is. Otherwise ACTIVE leads to DEACTIVATE and TEMPORARILY_DEACTIVATED leads to
	 * ACTIVATE. Any other status leaves the button, title and copy unchanged.
	 */
	private void updateActionButton() {
		if (deviceAction == DEVICE_ACTION.REMOVE) {

			actionButton.setText(getString(R.string.device_action_remove));
			titleView.setText(getString(R.string.remove_device_title));
			updateCopy();

		} else if (deviceStatus == DEVICE_STATUS.ACTIVE) {

			deviceAction = DEVICE_ACTION.DEACTIVATE;
			actionButton.setText(getString(R.string.device_action_deactivate));
			titleView.setText(getString(R.string.device_deactivate_action_title));
			copyView.setText(getString(R.string.device_deactivate_action_copy));
			// Runs after setText so that link setup applies to the copy just set.
			CommonUtils.setupTextLinks(getActivity(), copyView, false);

		} else if (deviceStatus == DEVICE_STATUS.TEMPORARILY_DEACTIVATED) {

			deviceAction = DEVICE_ACTION.ACTIVATE;
			actionButton.setText(getString(R.string.device_action_reactivate));
			titleView.setText(getString(R.string.device_reactivate_action_title));
			copyView.setText(getString(R.string.device_reactivate_action_copy));
			CommonUtils.setupTextLinks(getActivity(), copyView, false);

		}
	}

	/**
	 * deviceStatus must be non-null here, because a switch on a null enum throws
	 * NullPointerException. Both ACTIVE and NOT_ACTIVATED use the same string resource.
	 */
	private void updateCopy() {

		switch (deviceStatus) {

		case ACTIVE:
			copyView.setText(R.string.device_remove_device_active_card);
			break;

		case TEMPORARILY_DEACTIVATED:
			//temporary copy
			copyView.setText("Please add copy");
			break;

		case FROZEN:
		//temporary copy
			copyView.setText("Please add copy");
			break;

		case LOST_MODE:
		//temporary copy
			copyView.setText("Please add copy");
			break;

		case NOT_ACTIVATED:
			copyView.setText(R.string.device_remove_device_active_card);
			break;


		case PENDING:
			//temporary copy
			copyView.setText("Please add copy");
			break;

		}
	}

	@Override
	public void onClick(View v) {
		// A null deviceAction makes the tap do nothing. Each call passes this fragment as the
		// listener.
		if (deviceAction == null) {
			return;
		}
		switch (deviceAction) {

		case ACTIVATE:
			activateDevice();
			break;

		case DEACTIVATE:
			deactivateDevice();
			break;

		case REMOVE:
			removeDevice();
			break;

		}

	}

	/**
	 * Only phones rebuild the view: the fresh layout replaces every child of the current root, and
	 * setupViews wires it up again. The super call happens only on this path.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (!Utils.isTablet(getActivity())) {
			contentView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
							R.layout.wallet_device_action_page, null);
			final ViewGroup view = (ViewGroup) getView();
			view.removeAllViews();

			view.addView(contentView);
			setupViews();
			super.onConfigurationChanged(newConfig);
		}
	}

	/**
	 * A JSONException thrown while sending is printed and swallowed, so no callback reaches this
	 * fragment in that case. Nothing is sent if serviceClass is null.
	 */
	private void deactivateDevice() {
		try {
			if (serviceClass != null) {
				serviceClass.deactivateCard2(this, cardId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void activateDevice() {
		try {
			if (serviceClass != null) {
				serviceClass.reactivateCard2(this, cardId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles errors the same way as the other senders and passes the same cardId.
	 */
	private void removeDevice() {
		try {
			if (serviceClass != null) {
				serviceClass.reactivateCard2(this, cardId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both callbacks have empty bodies, so a reply leaves the displayed status and button as they
	 * are.
	 */
	@Override
	public void onSuccess(Object data) {

	}

	@Override
	public void OnError(Object data) {

	}

	/**
	 * A link span drawn without an underline. It is built with a null URL through a protected
	 * constructor, so only this class, subclasses or same-package code can create one.
	 */
	static class URLSpanNoUnderlineWithLinkTracking extends URLSpan {

		protected URLSpanNoUnderlineWithLinkTracking() {
			super((String) null);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// The superclass sets the link color and underline first, and the underline is then
			// turned off, which leaves only the color.
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
		}
	}
}
