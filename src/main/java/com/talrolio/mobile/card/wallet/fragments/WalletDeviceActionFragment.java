/*
 * Shows a confirmation page for freezing, unfreezing or removing one wallet card on a device, then
 * sends the chosen request and reacts to the server reply. The fragment reads the card details and
 * card holder name from its arguments and derives a status from the card's display status. It
 * fills the title, description and button text from deviceAction, that status, the card type code
 * and whether the device is a tablet. A button click sends the request, with
 * DeviceActionResponseHandler as the callback. On success the handler passes a message to the
 * parent ManageCardsMasterFragment; on an ErrorBean it shows an error modal.
 */
package com.talrolio.mobile.card.wallet.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.card.managecards.beans.ManageCardsAccountDetails;
import com.talrolio.mobile.card.managecards.fragments.ManageCardsMasterFragment;
import com.talrolio.mobile.card.managecards.service.ManageCardsServiceClass;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.managecards.views.ManageCardsDeviceDetailView;
import com.talrolio.mobile.card.wallet.components.AppAuditManageCardsExpandableView;
import com.talrolio.mobile.card.wallet.utils.SamsungWalletHelper;
import com.talrolio.mobile.card.wallet.utils.WalletUtils;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.network.error.bean.ErrorBean;
import com.talrolio.mobile.network.infomessage.InfoMessageUtils;

import java.util.HashMap;

import org.json.JSONException;

/**
 * Must be hosted as a child of ManageCardsMasterFragment inside a CardDrawerActivity, because
 * onCreateView, onDetach and the response handler cast to those types.
 */
public class WalletDeviceActionFragment extends Fragment implements View.OnClickListener {

	private View rootView;
	/**
	 * Read from the arguments in setupViews. Every later step reads it: the status mapping, the
	 * text choice, click handling and the success messages.
	 */
	ManageCardsAccountDetails accountDetails;
	private TextView cardHolderNameView, titleView,descriptionView;
	private Button actionButton;
	private LinearLayout parentLayout;
	private ManageCardsServiceClass manageCardsService;
	/**
	 * Copied from accountDetails in setupViews. The deactivate and reactivate calls and
	 * showSuccessMessage use it.
	 */
	String cardSequenceId;
	/**
	 * The three codes are compared with equalsIgnoreCase, so "ap" matches applePayCode just as
	 * "AP" does.
	 */
	private final String applePayCode = "AP";
	private final String samsungPayCode = "SP";
	private final String androidPayCode = "AN";
	/**
	 * Set only by updateDeviceStatus. It stays null when no status string matches, and then the
	 * freeze and unfreeze branches of configureActionViews set no text.
	 */
	private WalletManageDeviceDetailFragment.DEVICE_STATUS deviceStatus;
	private AppAuditManageCardsExpandableView expandableView;
	private ManageCardsDeviceDetailView deviceDetailView;
	private String cardHolderName;
	private boolean isTablet;

	
	/**
	 * Fixed at construction. It decides which page configureActionViews builds, which request
	 * onClick sends and which message onSuccess builds.
	 */
	final DEVICE_ACTION deviceAction;	
	Context context ;
	/**
	 * The tag is the simple name of ManageCardsMasterFragment. It is used to find the master
	 * fragment in the activity's fragment manager, which is separate from the parent lookup
	 * through getParentFragment.
	 */
	private String masterFragmentTag = ManageCardsMasterFragment.class.getSimpleName();
	BaseMasterFragment masterFragment;
	ManageCardsMasterFragment manageCardsFragment;
	/**
	 * Title-cased in onCreateView. onSuccess passes it to Utils.getFirstToken when it builds the
	 * remove message.
	 */
	String deviceNickname;
	
	/**
	 * Creates the fragment for the given device action.
	 */
	public WalletDeviceActionFragment(final DEVICE_ACTION action) {
		deviceAction = action;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Inflated without a parent, and rootView must be set before setupViews runs, because
		// every findViewById there searches rootView.
		rootView = inflater.inflate(R.layout.wallet_device_action_page, null);
		isTablet = Utils.isTablet(this.getActivity());
		((CardDrawerActivity) getActivity()).setActionBarBackAction(null);
		// setupViews fills accountDetails, so it has to run before deviceNickname is read further
		// down.
		setupViews();
		WalletUtils.getInstance().focusOnLayout(getActivity(), rootView);
		
		// The cast throws ClassCastException unless the parent fragment is a
		// ManageCardsMasterFragment. The response handler calls showSuccessMessage and
		// handleModalClose on it.
		manageCardsFragment = ((ManageCardsMasterFragment) getParentFragment());
		
		masterFragment = (BaseMasterFragment) getActivity()
				.getSupportFragmentManager().findFragmentByTag(masterFragmentTag);
		
		deviceNickname = CommonUtils.toTitleCase(accountDetails.getDeviceNickName());
		
		return rootView;
	}
	
	/*
	 * When fragment is attached to activity, set enabled flag to true.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// enabled is a static field on WalletUtils, so setting it here affects every reader of
		// that flag, not just this fragment.
		WalletUtils.enabled = true;
	}
	
	/**
	 * Runs from onCreateView and again from onConfigurationChanged. Each run rebuilds the service,
	 * rereads the arguments, looks up every view again and reruns configureActionViews, so its
	 * landing-page tracking is sent again too.
	 */
	private void setupViews() {
		manageCardsService = new ManageCardsServiceClass(getActivity());
		
		// The arguments must hold a ManageCardsAccountDetails under the device_data_key string and
		// a String under device_card_holder_name. Without them the casts or the later calls on a
		// null value throw.
		accountDetails = (ManageCardsAccountDetails) getArguments().getSerializable(getString(R.string.device_data_key));
		CharSequence deviceCardHolderName = (String) getArguments().getSerializable(getString(R.string.device_card_holder_name));
		cardSequenceId = accountDetails.getCardSequenceId();
		parentLayout = (LinearLayout) rootView.findViewById(R.id.parentlinearLayout);

		titleView = (TextView) rootView.findViewById(R.id.device_action_title);
		descriptionView = (TextView) rootView.findViewById(R.id.device_action_copy);
		actionButton = (Button) rootView.findViewById(R.id.device_action_button);
		cardHolderNameView = (TextView) rootView.findViewById(R.id.card_holder_name);
		actionButton.setOnClickListener(this);
		// The name is lowercased before CommonUtils.toTitleCase, so a name given in all capitals
		// is re-cased from lowercase rather than left as it came.
		cardHolderName = CommonUtils.toTitleCase(deviceCardHolderName.toString().toLowerCase());
		cardHolderNameView.setText(cardHolderName);
		expandableView = (AppAuditManageCardsExpandableView) rootView.findViewById(R.id.device_expandable_collapsable_view);
		deviceDetailView = (ManageCardsDeviceDetailView) rootView.findViewById(R.id.card_detail_view);

		// Both detail views get the same accountDetails object. The device detail view hides its
		// chevron because this page is not a list entry to open.
		expandableView.setAccountDetails(accountDetails);
		deviceDetailView.setAccountDetails(accountDetails);
		deviceDetailView.setChevronVisibility(false);
		final View footerView = rootView.findViewById(R.id.footer);
		actionButton.setOnClickListener(this);
		// Must come before configureActionViews, which branches on deviceStatus.
		updateDeviceStatus();
		configureActionViews();
		
		// Assigned after the views are set up. onClick, onConfigurationChanged and the response
		// handler all read context, so it is set whenever the page has been built.
		context = getActivity();
		
		com.talrolio.mobile.card.common.utils.Utils.setupFooter(footerView, getActivity());
	}
	
	/**
	 * Each status resource string is matched against getDisplayCardStatus ignoring case, in order,
	 * and the first match wins. For example, a display status equal to the device_active_status
	 * string ignoring case gives ACTIVE. If nothing matches, the previous value is kept.
	 */
	private void updateDeviceStatus(){
		if(accountDetails != null) {
			if (getString(R.string.device_active_status).equalsIgnoreCase(accountDetails.getDisplayCardStatus())) {
				deviceStatus = WalletManageDeviceDetailFragment.DEVICE_STATUS.ACTIVE;
			} else if (getString(R.string.device_deactivated_status).equalsIgnoreCase(accountDetails.getDisplayCardStatus())) {
				deviceStatus = WalletManageDeviceDetailFragment.DEVICE_STATUS.TEMPORARILY_DEACTIVATED;
			} else if (getString(R.string.device_not_activated_status).equalsIgnoreCase(accountDetails.getDisplayCardStatus())) {
				deviceStatus = WalletManageDeviceDetailFragment.DEVICE_STATUS.NOT_ACTIVATED;
			} else if(getString(R.string.device_forzen_status).equalsIgnoreCase(accountDetails.getDisplayCardStatus())) {
				deviceStatus = WalletManageDeviceDetailFragment.DEVICE_STATUS.FROZEN;
			} else if(getString(R.string.device_pending_status).equalsIgnoreCase(accountDetails.getDisplayCardStatus())) {
				deviceStatus = WalletManageDeviceDetailFragment.DEVICE_STATUS.PENDING;
			} else if (getString(R.string.device_lost_status).equalsIgnoreCase(accountDetails.getDisplayCardStatus())) {
				deviceStatus = WalletManageDeviceDetailFragment.DEVICE_STATUS.LOST_MODE;
			}
		}
	}

	/**
	 * Configures the action views depending on the device status.
	 */
	private void configureActionViews() {
		
		// REMOVE depends only on the card type. All other actions choose their page by
		// deviceStatus, not by deviceAction, so an ACTIVE device gets the freeze page and a
		// TEMPORARILY_DEACTIVATED device gets the unfreeze page.
		if(deviceAction == DEVICE_ACTION.REMOVE) {
			// Only androidPayCode and samsungPayCode send a landing-page tracking event;
			// applePayCode sends none.
			if (accountDetails.getCardTypeCode().equalsIgnoreCase(androidPayCode)) {
				HashMap<String, Object> contextData = new HashMap<String, Object>();
				contextData.put("my.events", "event22");
				contextData.put("my.prop5", "ANDROID_PAY_REMOVE_CARD");
				contextData.put("my.eVar5", "ANDROID_PAY_REMOVE_CARD");
				TrackingHelper.track("Android_Pay_Remove_Card_Landing-pg", contextData);
			}  
			else if (accountDetails.getCardTypeCode().equalsIgnoreCase(samsungPayCode)) {
				HashMap<String, Object> contextData = new HashMap<String, Object>();
				contextData.put("my.events", "event22");	
				contextData.put("my.prop5", "SAMSUNG_PAY_REMOVE_CARD");
				contextData.put("my.eVar5", "SAMSUNG_PAY_REMOVE_CARD");
				TrackingHelper.track("Samsung_Pay_Remove_Card_Landing-pg", contextData);
			}
			// A generic label is set first. The type-specific branches below overwrite it, so it
			// stays only when the card type code matches none of the three.
			actionButton.setText(getString(R.string.device_action_remove));
			if (accountDetails.getCardTypeCode().equalsIgnoreCase(androidPayCode)) {
				titleView.setText(getString(R.string.remove_card_android_pay));
				descriptionView.setText(getString(R.string.remove_device_confirmation_description));
				actionButton.setText(getString(R.string.remove_card_android_pay_btn));
			} else if(accountDetails.getCardTypeCode().equalsIgnoreCase(applePayCode)) {
				titleView.setText(getString(R.string.remove_card_apple_pay));
				descriptionView.setText(getString(R.string.remove_appledevice_confirmation_description));
				actionButton.setText(getString(R.string.remove_card_apple_pay_btn));
			}  else if (accountDetails.getCardTypeCode().equalsIgnoreCase(
					samsungPayCode)) {
				titleView.setText(getString(R.string.remove_card_samsung_pay));
				descriptionView.setText(getString(R.string.remove_samsungdevice_confirmation_description));
				actionButton.setText(getString(R.string.remove_card_samsung_pay_btn));
			}
		} else {
			// The same two-step labelling is used here: the generic freeze label is kept only for
			// an unrecognised card type code.
			if (deviceStatus == WalletManageDeviceDetailFragment.DEVICE_STATUS.ACTIVE) {	
				if (accountDetails.getCardTypeCode().equalsIgnoreCase(androidPayCode)) {
					HashMap<String, Object> contextData = new HashMap<String, Object>();
					contextData.put("my.events","event22");
					contextData.put("my.prop5","ANDROID_PAY_FREEZE_CARD");
					contextData.put("my.eVar5","ANDROID_PAY_FREEZE_CARD");
					TrackingHelper.track("Android_Pay_Freeze_Card_Landing-pg",contextData);
				}
				else if (accountDetails.getCardTypeCode().equalsIgnoreCase(samsungPayCode)) {
					HashMap<String, Object> contextData = new HashMap<String, Object>();
					contextData.put("my.events","event22");
					contextData.put("my.prop5","SAMSUNG_PAY_FREEZE_CARD");
					contextData.put("my.eVar5","SAMSUNG_PAY_FREEZE_CARD");
					TrackingHelper.track("Samsung_Pay_Freeze_Card_Landing-pg",contextData);
				}
				actionButton.setText(getString(R.string.manage_card_freeze_button_text));			
				if(accountDetails.getCardTypeCode().equalsIgnoreCase(androidPayCode)){
					titleView.setText(getString(R.string.freeze_android_pay));
					actionButton.setText(getString(R.string.freeze_android_pay_copy));
				}
				else if (accountDetails.getCardTypeCode().equalsIgnoreCase(applePayCode)) {
					titleView.setText(getString(R.string.freeze_apple_pay));
					actionButton.setText(getString(R.string.freeze_apple_pay_btn));
				} else if (accountDetails.getCardTypeCode().equalsIgnoreCase(
						samsungPayCode)) {
					titleView.setText(getString(R.string.freeze_samsung_pay));
					actionButton.setText(getString(R.string.freeze_samsung_pay_btn));
				}	
                // Tablets use the plain description resources rendered through Html.fromHtml, then
                // have phone numbers linked and link underlines removed. Other devices use the
                // resources ending in _tb. The androidPayCode one is set as a plain string, not
                // parsed as HTML.
                if(isTablet){
				if (accountDetails.getCardTypeCode().equalsIgnoreCase(
						androidPayCode)) {
						descriptionView.setText(Html.fromHtml(getString(R.string.freeze_androidpay_desc)));
					} 
						else if (accountDetails.getCardTypeCode().equalsIgnoreCase(applePayCode)) {
							descriptionView.setText(Html.fromHtml(getString(R.string.freeze_applepay_desc)));
						} else if (accountDetails.getCardTypeCode().equalsIgnoreCase(
								samsungPayCode)) {
							descriptionView.setText(Html.fromHtml(getString(R.string.freeze_samsungpay_desc)));
						}
                // Runs after the text is set, since it works on the text already in
                // descriptionView, including for an unrecognised card type.
                Utils.linkifyPhoneNumbers(descriptionView);
				WalletUtils.getInstance().stripUnderlineFromLinks(descriptionView);
                }
						else {
							if(accountDetails.getCardTypeCode().equalsIgnoreCase(androidPayCode)){
								descriptionView.setText(getString(R.string.freeze_androidpay_desc_tb));
							}else if (accountDetails.getCardTypeCode().equalsIgnoreCase(applePayCode)) {
								descriptionView.setText(Html.fromHtml(getString(R.string.freeze_applepay_desc_tb)));
							} else if (accountDetails.getCardTypeCode().equalsIgnoreCase(
									samsungPayCode)) {
								descriptionView.setText(Html.fromHtml(getString(R.string.freeze_samsungpay_desc_tb)));
							}
						}			
				
			} else if (deviceStatus == WalletManageDeviceDetailFragment.DEVICE_STATUS.TEMPORARILY_DEACTIVATED) {
				// The two tracking checks here are separate ifs rather than an else-if. Since a
				// code can equal only one of the two constants, at most one event is sent.
				if (accountDetails.getCardTypeCode().equalsIgnoreCase(androidPayCode)) {
					HashMap<String, Object> contextData = new HashMap<String, Object>();
					contextData.put("my.events","event22");
					contextData.put("my.prop5","ANDROID_PAY_UNFREEZE_CARD");
					contextData.put("my.eVar5","ANDROID_PAY_UNFREEZE_CARD");
					TrackingHelper.track("Android_Pay_UnFreeze_Card_Landing-pg",contextData);
				}
				if (accountDetails.getCardTypeCode().equalsIgnoreCase(samsungPayCode)) {
					HashMap<String, Object> contextData = new HashMap<String, Object>();
					contextData.put("my.events","event22");
					contextData.put("my.prop5","SAMSUNG_PAY_UNFREEZE_CARD");
					contextData.put("my.eVar5","SAMSUNG_PAY_UNFREEZE_CARD");
					TrackingHelper.track("Samsung_Pay_UnFreeze_Card_Landing-pg",contextData);
				}
				if(accountDetails.getCardTypeCode().equalsIgnoreCase(androidPayCode)){
					titleView.setText(getString(R.string.unfreeze_androidpay));
					actionButton.setText(getString(R.string.app_audit_manage_card_unfreeze_androidpay_button_text));
				}
				else if (accountDetails.getCardTypeCode().equalsIgnoreCase(applePayCode)) {
					titleView.setText(getString(R.string.unfreeze_apple_pay));
					actionButton.setText(getString(R.string.app_audit_manage_card_unfreeze_applepay_button_text));
				} else if (accountDetails.getCardTypeCode().equalsIgnoreCase(
						samsungPayCode)) {
					titleView.setText(getString(R.string.unfreeze_samsung_pay));
					actionButton.setText(getString(R.string.app_audit_manage_card_unfreeze_samsungpay_button_text));
				}		
                // On tablets the reactivate descriptions are parsed as HTML, then phone numbers
                // are linked and link underlines removed, as in the freeze branch.
                if(isTablet){
				if (accountDetails.getCardTypeCode().equalsIgnoreCase(
						androidPayCode)) {
						descriptionView.setText(Html.fromHtml(getString(R.string.app_audit_reactivate_androidpay_desc)));
					} 
						else if (accountDetails.getCardTypeCode().equalsIgnoreCase(applePayCode)) {
							descriptionView.setText(Html.fromHtml(getString(R.string.app_audit_reactivate_applepay_desc)));
						} else if (accountDetails.getCardTypeCode().equalsIgnoreCase(
								samsungPayCode)) {
							descriptionView.setText(Html.fromHtml(getString(R.string.app_audit_reactivate_samsungpay_desc)));
						}
                Utils.linkifyPhoneNumbers(descriptionView);
				WalletUtils.getInstance().stripUnderlineFromLinks(descriptionView);
                }
				else
				{
					// A default _tb description is set first and replaced by the type-specific
					// HTML text when the card type code matches.
					descriptionView.setText(getString(R.string.reactivate_androidpay_desc_tb));
					if(accountDetails.getCardTypeCode().equalsIgnoreCase(androidPayCode)){
							descriptionView.setText(Html.fromHtml(getString(R.string.app_audit_reactivate_androidpay_desc_tb)));
						} else if (accountDetails.getCardTypeCode().equalsIgnoreCase(applePayCode)) {
							descriptionView.setText(Html.fromHtml(getString(R.string.app_audit_reactivate_applepay_desc_tb)));
						  } else if (accountDetails.getCardTypeCode().equalsIgnoreCase(
								samsungPayCode)) {
							descriptionView.setText(Html.fromHtml(getString(R.string.app_audit_reactivate_samsungpay_desc_tb)));
						 }
					}
							
				}
			} 
		}
	
	/**
	 * Event handler action for fragment button clicks.
	 */
	@Override
	public void onClick(View view) {
		
		// Only the action button is handled; clicks from any other view do nothing.
		if (view.getId() == R.id.device_action_button) {
			// The request is started before the tracking call. The tracking records the tap at
			// once and does not wait for the server reply.
			if (deviceAction == DEVICE_ACTION.DEACTIVATE) {
				deactivateCard();
				if (accountDetails.getCardTypeCode().equalsIgnoreCase(androidPayCode)) {
					HashMap<String, Object> contextData = new HashMap<String, Object>();
					contextData.put("my.prop1","ANDROID_PAY_FREEZE_ANDROID_PAY_BTN");
					contextData.put("pe","lnk_o");
					contextData.put("pev1","ANDROID_PAY_FREEZE_ANDROID_PAY_BTN");
					TrackingHelper.track(null,contextData);
				}
				else if (accountDetails.getCardTypeCode().equalsIgnoreCase(samsungPayCode)) {
					HashMap<String, Object> contextData = new HashMap<String, Object>();
					contextData.put("my.prop1","SAMSUNG_PAY_FREEZE_SAMSUNG_PAY_BTN");
					contextData.put("pe","lnk_o");
					contextData.put("pev1","SAMSUNG_PAY_FREEZE_SAMSUNG_PAY_BTN");
					TrackingHelper.track(null,contextData);
				}
			} else if (deviceAction == DEVICE_ACTION.REACTIVATE) {
				// Follows the same order as the freeze path: the reactivate request is sent first,
				// then the tap is tracked for androidPayCode and samsungPayCode.
				reactivateCard();
				if (accountDetails.getCardTypeCode().equalsIgnoreCase(androidPayCode)) {
					HashMap<String, Object> contextData = new HashMap<String, Object>();
					contextData.put("my.prop1","ANDROID_PAY_UNFREEZE_CARD_ANDROID_PAY_BTN");
					contextData.put("pe","lnk_o");
					contextData.put("pev1","ANDROID_PAY_UNFREEZE_CARD_ANDROID_PAY_BTN");
					TrackingHelper.track(null,contextData);
				}
				else if (accountDetails.getCardTypeCode().equalsIgnoreCase(samsungPayCode)) {
					HashMap<String, Object> contextData = new HashMap<String, Object>();
					contextData.put("my.prop1","SAMSUNG_PAY_UNFREEZE_SAMSUNG_PAY_BTN");
					contextData.put("pe","lnk_o");
					contextData.put("pev1","SAMSUNG_PAY_UNFREEZE_SAMSUNG_PAY_BTN");
					TrackingHelper.track(null,contextData);
				}
			} else if(deviceAction == DEVICE_ACTION.REMOVE) {
				// The samsungPayCode tap is tracked before the frozen check, so it is sent even
				// when the error modal blocks removal. The androidPayCode tap is tracked only
				// after removeCard.
				if (accountDetails.getCardTypeCode().equalsIgnoreCase(samsungPayCode)) {
					HashMap<String, Object> contextData = new HashMap<String, Object>();
					contextData.put("my.prop1","SAMSUNG_PAY_REMOVE_CARD_BTN");
					contextData.put("pe","lnk_o");
					contextData.put("pev1","SAMSUNG_PAY_REMOVE_CARD_BTN");
					TrackingHelper.track(null,contextData);
				}
				// A frozen device is never sent to removeCard; an error modal is shown instead.
				// This comparison is case-insensitive, like the one in updateDeviceStatus.
				if (accountDetails.getDisplayCardStatus().equalsIgnoreCase(
						context.getString(R.string.device_forzen_status))) {
					// The title key is the same for all three card types; only the message key
					// depends on the card type code.
					String title = InfoMessageUtils.getInstance()
							.getMessage("remove_applepay_error_title");
					final String description;
					if (accountDetails.getCardTypeCode().equalsIgnoreCase(
							androidPayCode)) {
						description = InfoMessageUtils.getInstance()
								.getMessage("remove_androidpay_error_message");
					} else if (accountDetails.getCardTypeCode()
							.equalsIgnoreCase(applePayCode)) {
						description = InfoMessageUtils.getInstance()
								.getMessage("remove_applepay_error_message");
					} else if (accountDetails.getCardTypeCode()
							.equalsIgnoreCase(samsungPayCode)) {
						description = InfoMessageUtils.getInstance()
								.getMessage("remove_samsungpay_error_message");
					} else description = "";
					// The message text is used as a format pattern with the device nickname as its
					// one argument. For example, a message containing "%s" gets the nickname in
					// that place. An unknown card type gives an empty description, which formats
					// to an empty string.
					final String destFormatString = String.format(description,
							accountDetails.getDeviceNickName());

					// The modal is created with the raw message, then given the formatted text and
					// the title, with its error icon hidden, before prepareLayout and show.
					EnhancedContentModal m = new EnhancedContentModal(context,
							title, description, R.string.close_text);
					m.setContent(destFormatString, true);
					m.setTitleText(title);
					m.setErrorIconVisible(false);
					m.prepareLayout();
					m.show();
				} else {
					removeCard();
					if (accountDetails.getCardTypeCode().equalsIgnoreCase(
							androidPayCode)) {
						HashMap<String, Object> contextData = new HashMap<String, Object>();
						contextData.put("my.prop1",
								"ANDROID_PAY_REMOVE_CARD_ANDROID_PAY_BTN");
						contextData.put("pe", "lnk_o");
						contextData.put("pev1",
								"ANDROID_PAY_REMOVE_CARD_ANDROID_PAY_BTN");
						TrackingHelper.track(null, contextData);
					}
				}
			
			}
		}
	}
	
	/**
	 * Calls the service to deactivate the selected card.
	 */
	private void deactivateCard() {
		// Uses the service built in setupViews. If that service is null nothing is sent and no
		// callback runs. A JSONException from building the request is only printed.
		try {
			if (manageCardsService != null) {
				// A new handler is made for each request, holding this fragment so the reply can
				// reach deviceAction, accountDetails and manageCardsFragment.
				final CardEventListener apiEventHandler = new DeviceActionResponseHandler(this);
				manageCardsService.deactivateCard2(apiEventHandler, cardSequenceId);
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Calls the service to reactivate the selected card.
	 */
	private void reactivateCard() {
		try {
			if (manageCardsService != null) {
				final CardEventListener apiEventHandler = new DeviceActionResponseHandler(this);
				manageCardsService.reactivateCard2(apiEventHandler, cardSequenceId);
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Calls the service to remove the selected card.
	 */
	private void removeCard() {
		try {
			// Unlike deactivateCard, this builds a fresh service for the request and reads the
			// sequence id straight from accountDetails instead of the cardSequenceId field.
			ManageCardsServiceClass service = new ManageCardsServiceClass(getActivity());
			if (service != null) {
				final CardEventListener apiEventHandler = new DeviceActionResponseHandler(this);
				service.removeDevice2(apiEventHandler, accountDetails.getCardSequenceId());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Uses the stored context, so the page must already have been built by onCreateView.
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = mInflater.inflate(R.layout.wallet_device_action_page, null);
        // The new layout replaces every child of the fragment's current root view instead of
        // recreating the fragment. Views found earlier become detached until setupViews looks them
        // up again.
        final ViewGroup v = (ViewGroup) getView();
        v.removeAllViews();
        v.addView(rootView);
 
        // setupViews must run before the padding code, because it reassigns parentLayout from the
        // newly inflated layout.
        setupViews();
        super.onConfigurationChanged(newConfig);
        // Landscape gets 80dp of left and right padding and other orientations get 24dp. Top and
        // bottom are 0dp in both, converted to pixels by WalletUtils.dpToPx.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            parentLayout.setPadding(WalletUtils.dpToPx(80, getActivity()), WalletUtils.dpToPx(0, getActivity()), 
            WalletUtils.dpToPx(80, getActivity()), WalletUtils.dpToPx(0, getActivity()));
        } else {
            parentLayout.setPadding(WalletUtils.dpToPx(24, getActivity()), WalletUtils.dpToPx(0, getActivity()), 
            WalletUtils.dpToPx(24, getActivity()), WalletUtils.dpToPx(0, getActivity()));
        }
    }
	
	/**
	 * When fragment is detached from the activity, notify the drawer activity.
	 */
	@Override
	public void onDetach() {
		((CardDrawerActivity) getActivity()).onBackPressedAction();
		// onBackPressedAction is called on the activity before super.onDetach, while getActivity
		// still returns the drawer activity.
		super.onDetach();
	}
	
	/**
	 * Enum to represent the action to be performed on the particular device.
	 */
	public enum DEVICE_ACTION {
		/**
		 * DEACTIVATE maps to the freeze request, REACTIVATE to the unfreeze request and REMOVE to
		 * the remove-device request.
		 */
		DEACTIVATE, 
		REACTIVATE,
		REMOVE
	}

	/**
	 * The device action response handler.
	 */
	static class DeviceActionResponseHandler implements CardEventListener {

		/**
		 * A strong reference to the fragment. The callbacks read its fields directly, so the
		 * fragment's state at reply time decides the message.
		 */
		final WalletDeviceActionFragment fragment;

		/**
		 * Constructor for this instance
		 * @param containerFragment the containing fragment instance
		 */
		DeviceActionResponseHandler(final WalletDeviceActionFragment containerFragment) {
			fragment = containerFragment;

		}

		/**
		 * This method handles error responses from server.
		 */
		@Override
		public void OnError(final Object errorObject) {
			// Only ErrorBean values produce a modal; any other error object is ignored and nothing
			// is shown.
			if(errorObject instanceof ErrorBean) {
				ErrorBean errorBean = (ErrorBean) errorObject;
				ErrorUtilityImpl errorUtil = ErrorUtilityImpl.getInstance();
				// The error code built from the bean is the key for both the message and the title
				// lookups, which use the fragment's context.
				String errCode = errorUtil.buildErrorCode(errorBean);
				String errMessage = errorUtil.getErrorMessage(fragment.context, errCode);
				String errTitle = errorUtil.getErrorTitle(fragment.context, errCode);

				// The modal is created with the E_T_4032420 and E_4032420 resources, then given
				// the message and title looked up for this error code, with the red exclamation
				// icon shown.
				final EnhancedContentModal error = new EnhancedContentModal(
						fragment.context, R.string.E_T_4032420, R.string.E_4032420, R.string.close_text);
				error.setContent(errMessage, true);
				error.setIcon(R.drawable.exclamation_red_img);
				error.setTitleText(errTitle);
				error.setErrorIconVisible(true);
				error.prepareLayout();
				error.show();
			}
		}

		/**
		 * This method handles success responses from server.
		 */
		@Override
		public void onSuccess(final Object successObject) {
		    // Stays empty when the card type code matches none of "AN", "AP" or "SP". The empty
		    // message is then still passed on, or stored for removal.
		    String successMsg = "";
		    // Each branch tests the same literal codes as the fragment's constant fields, ignoring
		    // case, and tracks only the "AN" and "SP" cases.
		    if(fragment.deviceAction == DEVICE_ACTION.DEACTIVATE) {
	    		if(fragment.accountDetails.getCardTypeCode().equalsIgnoreCase("AN")){
	    			successMsg = fragment.getResources().getString(R.string.app_audit_freeze_androidpay_success_description);
	    			HashMap<String, Object> contextData = new HashMap<String, Object>();
					contextData.put("my.events","event9");
					TrackingHelper.track("Android_Pay_Freeze_Card_Successful-pg",contextData);
	    		} else if(fragment.accountDetails.getCardTypeCode().equalsIgnoreCase("AP")){
					successMsg = fragment.getResources().getString(R.string.app_audit_freeze_applepay_success_description);
	    		} else if(fragment.accountDetails.getCardTypeCode().equalsIgnoreCase("SP")){
	    			successMsg = fragment.getResources().getString(R.string.app_audit_freeze_samsungpay_success_description);
	    			HashMap<String, Object> contextData = new HashMap<String, Object>();
					contextData.put("my.events","event9");
					TrackingHelper.track("Samsung_Pay_Freeze_Card_Successful_Modal-pg",contextData);
	    		}
	    		// The freeze result goes to the parent master fragment with the card sequence id,
	    		// so the message can be tied to that card.
	    		fragment.manageCardsFragment.showSuccessMessage(fragment.cardSequenceId, successMsg);

			} else if (fragment.deviceAction == DEVICE_ACTION.REACTIVATE) {
				if(fragment.accountDetails.getCardTypeCode().equalsIgnoreCase("AN")){
					HashMap<String, Object> contextData = new HashMap<String, Object>();
					contextData.put("my.events","event9");
					TrackingHelper.track("Android_Pay_UnFreeze_Card_Successful-pg",contextData);
	    			successMsg = fragment.getResources().getString(R.string.unfreeze_androidpay_success_description);
	    		} else if(fragment.accountDetails.getCardTypeCode().equalsIgnoreCase("AP")){
					successMsg = fragment.getResources().getString(R.string.unfreeze_apple_pay_success_description);
	    		} else if(fragment.accountDetails.getCardTypeCode().equalsIgnoreCase("SP")){
	    			successMsg = fragment.getResources().getString(R.string.unfreeze_samsung_pay_success_description);
	    			HashMap<String, Object> contextData = new HashMap<String, Object>();
					contextData.put("my.events","event9");
					TrackingHelper.track("Samsung_Pay_UnFreeze_Card_Successful_Modal-pg",contextData);
	    		}
	    		fragment.manageCardsFragment.showSuccessMessage(fragment.cardSequenceId, successMsg);
			} else if (fragment.deviceAction == DEVICE_ACTION.REMOVE) {

					// Each remove message is built by joining resource strings with single spaces.
					// For example, with deviceNickname "Jane Phone", the "AN" case reads success
					// string, androidpay string, on text, then the result of Utils.getFirstToken
					// on "Jane Phone" followed by "'s ", then the android device-type string.
					if(fragment.accountDetails.getCardTypeCode().equalsIgnoreCase("AN")){
						HashMap<String, Object> contextData = new HashMap<String, Object>();
						contextData.put("my.events","event9");
			        	TrackingHelper.track("Android_Pay_Remove_Card_Successful-pg",contextData);
		    			successMsg = fragment.getResources().getString(R.string.app_audit_remove_device_success_string1) + " " 
		    					+ fragment.getResources().getString(R.string.app_audit_androidpay_string) + " " 
		    	    			+ fragment.getResources().getString(R.string.app_audit_on_text) + " " + Utils.getFirstToken(fragment.deviceNickname) + "'s " 
		    	    			+ fragment.getResources().getString(R.string.app_audit_device_type_android);
		    		} else if(fragment.accountDetails.getCardTypeCode().equalsIgnoreCase("AP")){
						// The "AP" message ends with the device type from accountDetails, while
						// the "AN" and "SP" messages end with a fixed device-type resource.
						successMsg = fragment.getResources().getString(R.string.app_audit_remove_device_success_string1) + " " 
								+ fragment.getResources().getString(R.string.app_audit_applepay_string) + " " 
						    	+ fragment.getResources().getString(R.string.app_audit_on_text) + " " + Utils.getFirstToken(fragment.deviceNickname) + "'s " 
						    	+ fragment.accountDetails.getDisplayDeviceType();

		    		} else if(fragment.accountDetails.getCardTypeCode().equalsIgnoreCase("SP")){
		    			successMsg = fragment.getResources().getString(R.string.app_audit_remove_device_success_string1) + " " 
		    					+ fragment.getResources().getString(R.string.app_audit_samsungpay_string) + " " 
		    	    			+ fragment.getResources().getString(R.string.app_audit_on_text) + " " + Utils.getFirstToken(fragment.deviceNickname) + "'s " 
		    	    			+ fragment.getResources().getString(R.string.app_audit_device_type_samsung);
		    			HashMap<String, Object> contextData = new HashMap<String, Object>();
						contextData.put("my.events","event9");
						TrackingHelper.track("Samsung_Pay_Remove_Card_Successful_Modal-pg",contextData);
						// Only a removal with code "SP" resets the card-added flag kept by
						// SamsungWalletHelper.
						SamsungWalletHelper.getInstance().resetCardAddedFlag(fragment.getActivity());
		    		}

		    		// The message is saved under "show_success_message" in the
		    		// "com.talrolio.mobile.ap" preferences before onDeviceRemoved runs.
		    		Utils.putPreference(fragment.getActivity(), "show_success_message", successMsg, Utils.Type.STRING, "com.talrolio.mobile.ap");

					// handleModalClose runs after the message has been stored, so the stored
					// message is already there when the parent handles the close.
					fragment.manageCardsFragment.handleModalClose();

					// The shared cache is cleared last, after the parent has been told the modal
					// closed.
					com.talrolio.mobile.card.common.utils.Utils.clearCache();
			}
		}

	}

	/**
	 * Notifies the master fragment about the success modal.
	 */
	static class SuccessModalEventHandler implements Runnable {

		/**
		 * run reads masterFragment from this instance, so this field must point to a fragment
		 * before the runnable is posted.
		 */
		WalletDeviceActionFragment fragment; 

		@Override
		public void run() {
			// masterFragment comes from the tag lookup in onCreateView and is null when no
			// fragment had that tag, so the null check skips the call.
			BaseMasterFragment master = fragment.masterFragment;
			if (master != null) {
				master.onModalShown();
			}
		}
	}

	/**
	 * A link span whose drawing keeps the default link styling but never underlines.
	 */
	static class URLSpanNoUnderlineWithLinkTracking  extends URLSpan {

		protected URLSpanNoUnderlineWithLinkTracking () {
			// The span is created with a null URL.
			super((String) null);
		}

		@Override
		public void updateDrawState(final TextPaint textObject) {
			// super must run first because URLSpan's base drawing turns underlining on; the next
			// line then turns it off again.
			super.updateDrawState(textObject);

			textObject.setUnderlineText(false);
		}

	}
}
