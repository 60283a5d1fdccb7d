/*
 * Shows the detail screen for one mobile-wallet card on a device and turns the user's taps into
 * freeze, unfreeze, remove, set-as-default and FAQ actions. onCreateView picks the card in this
 * order: the constructor argument, then the saved state, and finally a one-shot shared-store cache
 * entry that overrides both. bindViews then looks up the views, chooses labels by card type code,
 * fills in the cardholder name, maps the card's display status to DEVICE_STATUS and hides or shows
 * sections to match. onClick reads the same shared fields (cardDetails, deviceStatus,
 * cardHolderNameText). It passes a WalletDeviceActionFragment, built with createArguments, to the
 * ManageCardsMasterFragment found by tag, so bindViews must have run before any click is handled.
 */
package com.talrolio.mobile.card.wallet.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;
import com.talrolio.mobile.card.managecards.beans.ManageCardsAccountDetails;
import com.talrolio.mobile.card.managecards.fragments.ManageCardsMasterFragment;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.card.managecards.views.ManageCardsDeviceDetailView;
import com.talrolio.mobile.card.wallet.components.AppAuditManageCardsExpandableView;
import com.talrolio.mobile.card.wallet.utils.WalletUtils;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.ewallet.AndroidPayConnectivity;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.google.android.gms.tapandpay.TapAndPay;

import java.util.HashMap;

public class WalletManageDeviceDetailFragment extends Fragment implements
		View.OnClickListener {

	/**
	 * Set in onAttach, then set again to getActivity() near the end of bindViews. All resource
	 * lookups use it, and onClick casts it to FragmentActivity to reach the support fragment
	 * manager.
	 */
	private Context context;
	private ManageCardsAccountDetails cardDetails;
	private TalkBackTextView cardHolderName;
	private TextView deactivateDeviceHint, removeDeviceHint;
	private TextView deactivateDeviceLabel, removeDeviceLabel;
	private TextView lowerCopyView;
	private LinearLayout deactivateDeviceLayout, removeDeviceLayout;
	private TalkBackTextView faqLink;
	/**
	 * Stays null until updateDeviceStatus matches a status string. While it is null,
	 * applyStatusVisibility changes nothing and the freeze link in onClick falls to the REACTIVATE
	 * branch.
	 */
	private DEVICE_STATUS deviceStatus;
	/**
	 * Filled only when account details exist in the shared store. getCardHolderName returns ""
	 * rather than null, so this is null only when no account details were found. It is passed on
	 * to the action fragment through createArguments.
	 */
	private String cardHolderNameText;
	private AccountDetails accountDetails;
	private TalkBackTextView topCopy, lowerCopy;
	private View temporarilyDeactivateDivider, topCopyDivider;
	private boolean isTablet;
	private LinearLayout paddedLayout;
	private LinearLayout parentLayout;
	private View rootView;
	/**
	 * The type codes are compared case-insensitively with cardDetails.getCardTypeCode(). Any code
	 * other than the Android or Samsung one gets the Apple Pay labels, FAQ and unfreeze handling.
	 */
	private final String androidPayTypeCode = "AN";
	private final String samsungPayTypeCode = "SP";
	private final String applePayTypeCode = "AP";
	RelativeLayout setAsDefaultLayout;
	private int defaultStatusIndex = -1;
	private Button setAsDefaultButton;
	private final String morCode="MOR";
	/**
	 * Used only in the TEMPORARILY_DEACTIVATED case. There the Apple-branch top message appears
	 * when the account's product group matches this code or the incentive code matches cbbCode.
	 */
	private final String digitalProductGroupCode="DIG";
	private final String mlsCode="MLS";
	private final String cbbCode="CBB";
	private final String escCode="ESC";
	private AppAuditManageCardsExpandableView expandableView;

	public WalletManageDeviceDetailFragment() {
		super();
	}

	/**
	 * cardDetails only arrives through this constructor or the cache read in onCreateView. When
	 * Android recreates the fragment it uses the no-argument constructor, and cardDetails is then
	 * taken from the saved instance state unless the cache holds a card.
	 */
	public WalletManageDeviceDetailFragment(
			ManageCardsAccountDetails cardDetails) {
		this.cardDetails = cardDetails;
	}

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		context = activity;
		// enabled is a static field on WalletUtils, so setting it here affects every user of that
		// class, not just this fragment.
		WalletUtils.enabled = true;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		// The layout is inflated with no parent, so the returned view is attached by the fragment
		// manager rather than by the inflater.
		rootView = inflater.inflate(R.layout.wallet_device_detail_page, null);
		// determine lay out for orientation and form factor
		if (Utils.isTablet(getActivity())) {
			isTablet = true;
		} else {
			paddedLayout = (LinearLayout) rootView
					.findViewById(R.id.parentlinearLayout);
			isTablet = false;
		}
		((CardDrawerActivity) getActivity()).setActionBarBackAction(null);
		// The saved state is used only when the constructor gave no card, which is the case when
		// Android recreated the fragment with the no-argument constructor.
		if (cardDetails == null && savedInstanceState != null) {
			cardDetails = (ManageCardsAccountDetails) savedInstanceState
					.getSerializable(getString(R.string.device_data_key));
		}
		final CardShareDataStore dataStore = CardShareDataStore
				.getInstance(context);
		// A cached card takes priority over both earlier sources and is removed right after it is
		// read, so it is used only once. A later recreation falls back to the value
		// onSaveInstanceState stored.
		if (dataStore
				.getValue(getResources().getString(R.string.Android_pay_cache)) != null) {
			cardDetails = (ManageCardsAccountDetails) dataStore
					.getValue(getResources().getString(R.string.Android_pay_cache));
			dataStore
					.removeValue(getResources().getString(R.string.Android_pay_cache));
		}
		// bindViews dereferences cardDetails right away, so one of the three sources above must
		// have supplied a card.
		bindViews();
		WalletUtils.getInstance().focusOnLayout(getActivity(), rootView);
		return rootView;
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// Uses the same key that onCreateView reads back and that createArguments passes to the
		// action fragment.
		outState.putSerializable(getString(R.string.device_data_key), cardDetails);
	}

	/**
	 * Method that binds views together and sets listeners for interaction
	 * components.
	 */
	final void bindViews() {
		parentLayout = (LinearLayout) rootView
				.findViewById(R.id.parentlinearLayout);
		cardHolderName = (TalkBackTextView) rootView
				.findViewById(R.id.card_holder_name);
		expandableView = (AppAuditManageCardsExpandableView) rootView
				.findViewById(R.id.device_expandable_collapsable_view);
		topCopy = (TalkBackTextView) rootView
				.findViewById(R.id.device_detail_top_copy);
		lowerCopy = (TalkBackTextView) rootView
				.findViewById(R.id.device_detail_lower_copy);
		temporarilyDeactivateDivider = rootView
				.findViewById(R.id.temporarily_deactivate_divider);
		topCopyDivider = rootView
				.findViewById(R.id.device_detail_top_copy_divider);
		deactivateDeviceLayout = (LinearLayout) rootView
				.findViewById(R.id.temporarily_deactivate_device);
		deactivateDeviceLabel = (TextView) rootView
				.findViewById(R.id.deactivate_device_lable);
		setAsDefaultButton = (Button) rootView.
				findViewById(R.id.device_action_set_as_default_button);
		deactivateDeviceHint = (TextView) rootView
				.findViewById(R.id.deactivate_device_hint);
		removeDeviceLayout = (LinearLayout) rootView
				.findViewById(R.id.remove_device);
		removeDeviceLabel = (TextView) rootView
				.findViewById(R.id.remove_device_lable);
		removeDeviceHint = (TextView) rootView
				.findViewById(R.id.remove_device_hint);
		faqLink = (TalkBackTextView) rootView.findViewById(R.id.device_faq);
		setAsDefaultLayout = (RelativeLayout) rootView.findViewById(R.id.layout_set_as_default_detail);
		lowerCopyView = (TextView) rootView
				.findViewById(R.id.device_detail_lower_copy);
		// The set-as-default description text is replaced only on phones. On tablets it keeps
		// whatever the layout provides.
		if (!Utils.isTablet(getActivity())) {
			final TextView setAsDefaultDescription = (TextView) rootView
					.findViewById(R.id.android_pay_description);
			setAsDefaultDescription.setText(context.getResources().
					getString(R.string.android_pay_set_default_text));
		}
		// The first label pass is keyed on card type only. applyStatusVisibility may later replace
		// the deactivate label with an unfreeze label.
		if(cardDetails.getCardTypeCode().equalsIgnoreCase(androidPayTypeCode)) {
				setAndroidPayLabels();
		} else if (cardDetails.getCardTypeCode().equalsIgnoreCase(
				samsungPayTypeCode)) {
			setSamsungPayLabels();
		} else {
			setApplePayLabels();
		}
		// Both hints are set here, before applyStatusVisibility runs, so that the
		// temporarily-deactivated case can overwrite the deactivate hint.
		deactivateDeviceHint.setText(context.getResources().getString(
				R.string.freeze_mobile_payment_on_device));
		removeDeviceHint.setText(context.getResources().getString(
				R.string.remove_mobile_payment_from_device));
		faqLink.setOnClickListener(this);
		deactivateDeviceLayout.setOnClickListener(this);
		removeDeviceLayout.setOnClickListener(this);
		setAsDefaultButton.setOnClickListener(this);

		// Without account details in the shared store, the name view keeps its layout text and
		// cardHolderNameText keeps its previous value.
		accountDetails = (AccountDetails) CardShareDataStore
				.getInstance(context).getValue(
						context.getString(R.string.account_details));
		if (accountDetails != null) {
			cardHolderNameText = getCardHolderName(accountDetails);
			// getCardHolderName never returns null, so this check always passes. An empty result
			// sets an empty name.
			if (cardHolderNameText != null) {
				cardHolderName.setText(CommonUtils.toTitleCase(cardHolderNameText
						.toLowerCase()));
			}
		}
		// The set-as-default section is hidden on every bind, including the rebind after a
		// default-card request. Its button listener is still attached above.
		setAsDefaultLayout.setVisibility(View.GONE);
		final ManageCardsDeviceDetailView detailView = ((ManageCardsDeviceDetailView) rootView
				.findViewById(R.id.card_detail_view));
		detailView.setAccountDetails(cardDetails);
		detailView.setChevronVisibility(false);
		expandableView.setAccountDetails(cardDetails);
		final View footer = rootView.findViewById(R.id.footer);
		// The deactivate hint and label texts were resolved with the onAttach context before this
		// reassignment.
		context = getActivity();
		// The status must be worked out before applyStatusVisibility reads it.
		updateDeviceStatus();
		applyStatusVisibility();
		com.talrolio.mobile.card.common.utils.Utils.setupFooter(footer, getActivity());
	}

	/**
	 * Set Apple pay specific labels
	 */
	private void setApplePayLabels() {
		deactivateDeviceLabel.setText(context.getResources().getString(
				R.string.freeze_apple_pay));
		removeDeviceLabel.setText(context.getResources().getString(
				R.string.remove_device_title));
		faqLink.setText(context.getResources().getString(R.string.device_faq));
		faqLink.setContentDescription(context.getResources().
				getString(R.string.device_faq_content_desc));
		lowerCopyView.setVisibility(View.VISIBLE);
	}

	/**
	 * Set android pay specific labels
	 */
	private void setAndroidPayLabels() {
		deactivateDeviceLabel.setText(
				context.getResources().getString(R.string.freeze_android_pay));
		removeDeviceLabel.setText(context.getResources().getString(
				R.string.remove_card_android_pay));
		faqLink.setText(context.getResources().getString(
				R.string.device_android_pay_faq));
		faqLink.setContentDescription(context.getResources().
				getString(R.string.device_android_pay_faq_content_desc));
	}

	/**
	 * Set Samsung pay specific labels
	 */
	private void setSamsungPayLabels() {
		deactivateDeviceLabel.setText(
				context.getResources().getString(
						R.string.freeze_samsung_pay));
		removeDeviceLabel.setText(context.getResources().getString(
				R.string.remove_card_samsung_pay));
		faqLink.setText(context.getResources().getString(
				R.string.device_samsung_pay_faq));
		faqLink.setContentDescription(context.getResources().
				getString(R.string.device_samsung_pay_faq_content_desc));
	}

	/**
	 * Get cardholder name from the mailing address of Account details,
	 * falling back to the primary card member
	 */
    private String getCardHolderName(final AccountDetails accountDetails) {
        // The mailing address takes priority. If it exists but either name part is null, the
        // result is "" and the primary card member is not consulted. For example, firstName "Ann"
        // and lastName "Lee" give "Ann Lee".
        String cardHolderName = "";
        if (accountDetails != null) {
            if (accountDetails.mailingAddress != null) {
                if ((accountDetails.mailingAddress.firstName != null)
                        && (accountDetails.mailingAddress.lastName != null)) {
                    cardHolderName = accountDetails.mailingAddress.firstName + " " + accountDetails.mailingAddress.lastName;
                }
            } else if (accountDetails
                    .primaryCardMember != null) {
                if (accountDetails.primaryCardMember.nameOnCard != null) {
                    cardHolderName = accountDetails.primaryCardMember.nameOnCard;
                }
            }
        }
        return cardHolderName;
    }

	/**
	 * Method to update the device status
	 */
	private void updateDeviceStatus() {
		// The display status is compared case-insensitively with string resources, and the first
		// match wins. If nothing matches, deviceStatus keeps its earlier value, which is null on
		// the first bind. Editing those resources changes which statuses are recognized.
		if (cardDetails != null) {
			if (getString(R.string.device_active_status)
					.equalsIgnoreCase(cardDetails.getDisplayCardStatus())) {
				deviceStatus = DEVICE_STATUS.ACTIVE;
			} else if (getString(R.string.device_deactivated_status)
					.equalsIgnoreCase(cardDetails.getDisplayCardStatus())) {
				deviceStatus = DEVICE_STATUS.TEMPORARILY_DEACTIVATED;
			} else if (getString(R.string.device_not_activated_status)
					.equalsIgnoreCase(cardDetails.getDisplayCardStatus())) {
				deviceStatus = DEVICE_STATUS.NOT_ACTIVATED;
			} else if (getString(R.string.device_forzen_status)
					.equalsIgnoreCase(cardDetails.getDisplayCardStatus())) {
				deviceStatus = DEVICE_STATUS.FROZEN;
			} else if (getString(R.string.device_pending_status)
					.equalsIgnoreCase(cardDetails.getDisplayCardStatus())) {
				deviceStatus = DEVICE_STATUS.PENDING;
			} else if (getString(R.string.device_lost_status)
					.equalsIgnoreCase(cardDetails.getDisplayCardStatus())) {
				deviceStatus = DEVICE_STATUS.LOST_MODE;
			}
		}
	}

	/**
	 * Updates screen visibility according to device status.
	 */
	private void applyStatusVisibility() {
		// No recognized status means the layout's default visibility is left unchanged.
		if (deviceStatus == null) {
			return;
		}
		switch (deviceStatus) {
		case ACTIVE:
			// For ACTIVE the top copy is always hidden. The lower copy is hidden only when the
			// incentive code equals "MI2", ignoring case.
			if (com.talrolio.mobile.card.common.utils.Utils.getIncentiveCode().equalsIgnoreCase("MI2")) {
				lowerCopy.setVisibility(View.GONE);
			}
			topCopy.setVisibility(View.GONE);
			break;
		case TEMPORARILY_DEACTIVATED:
			// The label changes to the matching unfreeze text. Only the Apple-labelled branch also
			// shows the top divider and hides the lower copy, and it shows the top message only
			// for the digital product group or the CBB incentive code.
			if (cardDetails.getCardTypeCode().equalsIgnoreCase(
					androidPayTypeCode)) {
				deactivateDeviceLabel.setText(getString(R.string.unfreeze_androidpay));
			} else if (cardDetails.getCardTypeCode().equalsIgnoreCase(
					samsungPayTypeCode)) {
				deactivateDeviceLabel
						.setText(getString(R.string.unfreeze_samsung_pay));
			} else {
				deactivateDeviceLabel
						.setText(getString(R.string.unfreeze_apple_pay));
				// The product-group check runs only when accountDetails exists. The CBB incentive
				// check is evaluated in either case.
				if ((accountDetails != null && accountDetails.cardProductGroupCode.equalsIgnoreCase(
                        digitalProductGroupCode)) ||
						com.talrolio.mobile.card.common.utils.Utils.getIncentiveCode().equalsIgnoreCase(cbbCode)) {
					topCopy.setText(R.string.unfreeze_apple_pay_Message);
					topCopy.setVisibility(View.VISIBLE);
				}
				topCopyDivider.setVisibility(View.VISIBLE);
				lowerCopyView.setVisibility(View.GONE);
			}
			// This hint replacement applies to every card type in the temporarily-deactivated
			// state.
			deactivateDeviceHint.setText(getString(R.string.unfreeze_androidpay_land));
			break;
		case NOT_ACTIVATED:
			// NOT_ACTIVATED, PENDING and LOST_MODE hide the same three views: the lower copy, the
			// freeze link and its divider. FROZEN hides those plus the top copy and its divider.
			lowerCopy.setVisibility(View.GONE);
			deactivateDeviceLayout.setVisibility(View.GONE);
			temporarilyDeactivateDivider.setVisibility(View.GONE);
			break;
		case FROZEN:
			lowerCopy.setVisibility(View.GONE);
			topCopyDivider.setVisibility(View.GONE);
			topCopy.setVisibility(View.GONE);
			deactivateDeviceLayout.setVisibility(View.GONE);
			temporarilyDeactivateDivider.setVisibility(View.GONE);
			break;
		case PENDING:
			lowerCopy.setVisibility(View.GONE);
			deactivateDeviceLayout.setVisibility(View.GONE);
			temporarilyDeactivateDivider.setVisibility(View.GONE);
			break;
		case LOST_MODE:
				lowerCopy.setVisibility(View.GONE);
				deactivateDeviceLayout.setVisibility(View.GONE);
				temporarilyDeactivateDivider.setVisibility(View.GONE);
				break;
		default:
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only delegates to the superclass. The follow-up after a default-card request is instead
		// stored in CardDrawerActivity.pendingResultAction below.
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onClick(View view) {
		// Removal logs a tracking click only for Android and Samsung cards. Every card type then
		// gets a REMOVE action fragment, shown through the master fragment tagged
		// "ManageCardsMasterFragment", which must be present in the support fragment manager.
		if (view.getId() == R.id.remove_device) {
			if (cardDetails.getCardTypeCode()
					.equalsIgnoreCase(androidPayTypeCode)) {
				final HashMap<String, Object> data = new HashMap<String, Object>();
				data.put("my.prop1",
						"ANDROID_PAY_LP_REMOVE_CARD_LNK");
				data.put("pe", "lnk_o");
				data.put("pev1", "ANDROID_PAY_LP_REMOVE_CARD_LNK");
				TrackingHelper.trackClick(null, data);
			}else if (cardDetails.getCardTypeCode()
					.equalsIgnoreCase(samsungPayTypeCode)) {
				final HashMap<String, Object> data = new HashMap<String, Object>();
				data.put("my.prop1",
						"SAMSUNG_PAY_LP_REMOVE_CARD_FROM_SAMSUNG_PAY_LNK");
				data.put("pe", "lnk_o");
				data.put("pev1",
						"SAMSUNG_PAY_LP_REMOVE_CARD_FROM_SAMSUNG_PAY_LNK");
				TrackingHelper.trackClick(null, data);
			}
			WalletDeviceActionFragment walletDeviceActionFragment = new WalletDeviceActionFragment(
					WalletDeviceActionFragment.DEVICE_ACTION.REMOVE);
			walletDeviceActionFragment.setArguments(createArguments());
			((ManageCardsMasterFragment) (((FragmentActivity) context)
					.getSupportFragmentManager().findFragmentByTag(
							"ManageCardsMasterFragment"))).showFragment(
					walletDeviceActionFragment, true);

		} else if (view.getId() == R.id.device_action_set_as_default_button) {
			final HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("my.prop1",
					"ANDROID_PAY_CARDS_SET_AS_DEFAULT_BTN");
			data.put("pe", "lnk_o");
			data.put("pev1", "ANDROID_PAY_CARDS_SET_AS_DEFAULT_BTN");
			TrackingHelper.trackClick(null, data);
			// Asks TapAndPay to select this card's token as the default, passing the card's DPAN
			// and the shared API client from AndroidPayConnectivity.
			TapAndPay.TapAndPay.requestSelectToken(
					AndroidPayConnectivity.apiClient, getActivity(),
					cardDetails.getDpan(), 5,
					10002);
			// The Runnable is stored in a static field on the activity and holds a reference to
			// this fragment. When it runs, it hides the set-as-default section and calls bindViews
			// again to refresh labels and status visibility.
			CardDrawerActivity.pendingResultAction = new Runnable() {
				@Override
				public void run() {
					setAsDefaultLayout.setVisibility(View.GONE);
					setAsDefaultLayout.invalidate();
					bindViews();
				}
			};

		} else if (view.getId() == R.id.temporarily_deactivate_device) {
			final ManageCardsMasterFragment fragment = ((ManageCardsMasterFragment) (((FragmentActivity) context)
					.getSupportFragmentManager().findFragmentByTag(
							"ManageCardsMasterFragment")));
			WalletDeviceActionFragment walletDeviceActionFragment;
			// Only ACTIVE leads to DEACTIVATE. Every other status, null included, leads to
			// REACTIVATE. Tracking is logged only for Android and Samsung cards.
			if (deviceStatus == DEVICE_STATUS.ACTIVE) {
				walletDeviceActionFragment = new WalletDeviceActionFragment(
						WalletDeviceActionFragment.DEVICE_ACTION.DEACTIVATE);
				if (cardDetails.getCardTypeCode().equalsIgnoreCase(
						androidPayTypeCode)) {
					walletDeviceActionFragment = new WalletDeviceActionFragment(
							WalletDeviceActionFragment.DEVICE_ACTION.DEACTIVATE);
					final HashMap<String, Object> data = new HashMap<String, Object>();
					data.put("my.prop1",
							"ANDROID_PAY_LP_FREEZE_LNK");
					data.put("pe", "lnk_o");
					data.put("pev1", "ANDROID_PAY_LP_FREEZE_LNK");
					TrackingHelper.trackClick(null, data);
				} else if (cardDetails.getCardTypeCode().equalsIgnoreCase(
						samsungPayTypeCode)) {
					final HashMap<String, Object> data = new HashMap<String, Object>();
					data.put("my.prop1",
							"SAMSUNG_PAY_LP_FREEZE_LNK");
					data.put("pe", "lnk_o");
					data.put("pev1", "SAMSUNG_PAY_LP_FREEZE_LNK");
					TrackingHelper.trackClick(null, data);
				}
			} else {
				walletDeviceActionFragment = new WalletDeviceActionFragment(
						WalletDeviceActionFragment.DEVICE_ACTION.REACTIVATE);
				if (cardDetails.getCardTypeCode().equalsIgnoreCase(
						androidPayTypeCode)) {
					walletDeviceActionFragment = new WalletDeviceActionFragment(
							WalletDeviceActionFragment.DEVICE_ACTION.REACTIVATE);
					final HashMap<String, Object> data = new HashMap<String, Object>();
					data.put("my.prop1",
							"ANDROID_PAY_LP_UNFREEZE_ANDROID_PAY_LNK");
					data.put("pe", "lnk_o");
					data.put("pev1",
							"ANDROID_PAY_LP_UNFREEZE_ANDROID_PAY_LNK");
					TrackingHelper.trackClick(null, data);
				} else if (cardDetails.getCardTypeCode().equalsIgnoreCase(
						samsungPayTypeCode)) {
					final HashMap<String, Object> data = new HashMap<String, Object>();
					data.put("my.prop1",
							"SAMSUNG_PAY_LP_UNFREEZE_SAMSUNG_PAY_LNK");
					data.put("pe", "lnk_o");
					data.put("pev1",
							"SAMSUNG_PAY_LP_UNFREEZE_SAMSUNG_PAY_LNK");
					TrackingHelper.trackClick(null, data);
				}
			}
			// The bundle passes the card, the current deviceStatus and the cardholder name to the
			// action fragment before it is shown.
			walletDeviceActionFragment.setArguments(createArguments());
			fragment.showFragment(walletDeviceActionFragment, true);
		} else if (view.getId() == R.id.device_faq) {
			// The FAQ shown follows the same type-code split as the labels, with the Apple FAQ
			// used for any code that is not Android or Samsung.
			if (cardDetails.getCardTypeCode().equalsIgnoreCase(
					androidPayTypeCode)) {
				WalletUtils.getInstance().showAndroidPayFaq(context);
			} else if (cardDetails.getCardTypeCode().equalsIgnoreCase(
					samsungPayTypeCode)) {
				WalletUtils.getInstance().showSamsungPayFaq(context);
			} else {
				WalletUtils.getInstance().showApplePayFaq(context);
			}
		}
	}

	/**
	 * Creates arguments for Device Action fragment.
	 * 
	 * @return Arguments bundle
	 */
	private Bundle createArguments() {
		// All keys are string resources, and the action fragment must read them with the same
		// strings. deviceStatus and cardHolderNameText may both be null here.
		final Bundle bundle = new Bundle();
		bundle.putSerializable(
				context.getString(R.string.device_data_key), cardDetails);
		bundle.putSerializable(
				context.getString(R.string.device_status_key), deviceStatus);
		bundle.putString(
				context.getString(R.string.device_card_holder_name),
				cardHolderNameText);

		return bundle;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// paddedLayout is null on tablets, so the padding below applies only to phones.
		if (paddedLayout == null) {
			return;
		}
		// In landscape the sides are padded 80dp, in portrait 24dp, with zero top and bottom. The
		// padding is changed only here on a configuration change; onCreateView never sets it.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			paddedLayout.setPadding(
					WalletUtils.dpToPx(80, getActivity()), WalletUtils.dpToPx(0, getActivity()),
					WalletUtils.dpToPx(80, getActivity()), WalletUtils.dpToPx(0, getActivity()));
		} else {
			paddedLayout.setPadding(
					WalletUtils.dpToPx(24, getActivity()), WalletUtils.dpToPx(0, getActivity()),
					WalletUtils.dpToPx(24, getActivity()), WalletUtils.dpToPx(0, getActivity()));
		}
	}

	@Override
	public void onDetach() {
		((CardDrawerActivity) getActivity()).onBackPressedAction();
		super.onDetach();
	}

	/**
	 * Device states
	 *
	 */
	public enum DEVICE_STATUS {
		/**
		 * Only updateDeviceStatus assigns these values, one for each recognized display-status
		 * string. createArguments passes the value on as a Serializable.
		 */
		ACTIVE,
		TEMPORARILY_DEACTIVATED,
		FROZEN, 
		NOT_ACTIVATED, 
		PENDING, 
		LOST_MODE;
	}
}
