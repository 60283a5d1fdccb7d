/*
 * Shows a wallet setup introduction whose logo, card art, text and analytics depend on the
 * "payment_mode" value read from CardShareDataStore: "SMPY" (any case) selects one provider's
 * branding, and any other value, including null, selects the other. onCreateView inflates the
 * layout and bindViews wires it, and onConfigurationChanged repeats that on a fresh view. The
 * start button reports an event and calls fetchTermsAndConditions, which asks WalletServiceClass
 * for the chosen WalletProvider's terms and, on success, has the parent WalletMasterFragment show
 * WalletTermsAndConditionsFragment. Errors go through CardErrorHandlerImpl, whose strong-auth
 * response handler re-runs the fetch after it succeeds.
 */
package com.talrolio.mobile.card.wallet.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.auth.strong.oob.OutOfBandStep1Fragment;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.wallet.beans.TermsAndConditions;
import com.talrolio.mobile.card.wallet.beans.WalletDetails.WalletProvider;
import com.talrolio.mobile.card.wallet.service.WalletServiceClass;
import com.talrolio.mobile.card.wallet.utils.WalletUtils;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.nav.listener.IFragmentOnBackPressed;
import com.talrolio.mobile.common.portalpage.utils.CommonShareDataStore;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.HashMap;

/**
 * Wallet setup screen that introduces the wallet and leads to its terms and conditions.
 */
public class WalletSetupFragment extends Fragment implements
IFragmentOnBackPressed {

	/**
	 * Set in onAttach and used by every later method, so onAttach must run before onCreateView and
	 * the click handlers.
	 */
	Context context;

	/**
	 * Cleared in onPause and restored in onResume, so it is non-null only while the fragment is
	 * resumed.
	 */
	WalletMasterFragment masterFragment;

	private TextView faqText;
	private LinearLayout samsungPayContainer;
	private ImageView cardImage, logoImage;
	private Button getStartedButton;
	private TalkBackTextView descriptionText;
	private String productName;
	private View setupView;
	private CommonShareDataStore shareDataStore;
	/**
	 * Compared to "SMPY" case-insensitively in bindViews, bindCardImage and
	 * fetchTermsAndConditions; a null value falls to the non-"SMPY" branch everywhere.
	 */
	String paymentMode;

	@Override
	public void onAttach(final Context activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		masterFragment = (WalletMasterFragment) this.getParentFragment();
		setupView = inflater.inflate(R.layout.wallet_setup_layout, null);
		// Read before bindViews because bindViews and bindCardImage branch on it.
		paymentMode = (String) CardShareDataStore.getInstance(context).getValue("payment_mode");
		shareDataStore = CommonShareDataStore.getInstance(getActivity());
		bindViews(setupView);
		// The three calls that follow cast the host to CardDrawerActivity, so any other host
		// activity throws ClassCastException here.
		WalletUtils.getInstance().focusOnLayout(getActivity(), samsungPayContainer);
		((CardDrawerActivity) getActivity()).setBackNavigationAction((Runnable) null);
		((CardDrawerActivity) getActivity()).showAllActionItems();
		((CardDrawerActivity) getActivity()).onBackPressedAction();
		return setupView;
	}

	/**
	 * Looks up every view, sets the card art, attaches both click listeners and applies branding.
	 * Since onConfigurationChanged calls it again with a new view, the view fields always point at
	 * the latest inflated layout.
	 */
	private void bindViews(final View view) {

		faqText = (TextView) view.findViewById(R.id.faq_text);
		logoImage = (ImageView) view.findViewById(R.id.wallet_logo);
		cardImage = (ImageView)view.findViewById(R.id.setup_cardimage);
		getStartedButton = (Button) view.findViewById(R.id.getstarted_btn);
		samsungPayContainer = (LinearLayout) view
				.findViewById(R.id.samsungpay_container);
		descriptionText = (TalkBackTextView) view.findViewById(R.id.setup_description_message);

		// Needs cardImage assigned above, so it must stay after the findViewById calls.
		bindCardImage();

		getStartedButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The two branches send the same keys and differ only in the event name.
				if("SMPY".equalsIgnoreCase(paymentMode)){
					HashMap<String, Object> prop = new HashMap<String, Object>();
					prop.put("my.prop1", "SAMSUNG_PAY_SET_UP_GET_STARTED_BTN");
					prop.put("pe", "lnk_o");
					prop.put("pev1", "SAMSUNG_PAY_SET_UP_GET_STARTED_BTN");
					TrackingHelper.trackPageView(null, prop);
				}else {
					HashMap<String, Object> prop = new HashMap<String, Object>();
					prop.put("my.prop1", "ANDROID_PAY_SETUP_GET_STARTED_BTN");
					prop.put("pe", "lnk_o");
					prop.put("pev1", "ANDROID_PAY_SETUP_GET_STARTED_BTN");
					TrackingHelper.trackPageView(null, prop);
				}
				// Uses the fragment's context field, not the view's, so the success and error
				// casts to CardDrawerActivity apply to the host activity.
				fetchTermsAndConditions(context);
			}
		});

		faqText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if("SMPY".equalsIgnoreCase(paymentMode)) {
					HashMap<String, Object> prop = new HashMap<String, Object>();
					prop.put("my.prop1", "SAMSUNG_PAY_SET_UP_SAMSUNG_PAY_FAQ_LNK");
					prop.put("pe", "lnk_o");
					prop.put("pev1", "SAMSUNG_PAY_SET_UP_SAMSUNG_PAY_FAQ_LNK");
					TrackingHelper.trackPageView(null, prop);
					WalletUtils.getInstance().showSamsungPayFaq(context);
				}else{
					HashMap<String, Object> prop = new HashMap<String, Object>();
					prop.put("my.prop1", "ANDROID_PAY_SETUP_FAQ_LNK");
					prop.put("pe", "lnk_o");
					prop.put("pev1", "ANDROID_PAY_SETUP_FAQ_LNK");
					TrackingHelper.trackPageView(null, prop);
					WalletUtils.getInstance().showAndroidPayFaq(context);
				}

			}


		});

		// Runs on each bind, so a configuration change reports the page view again. Only the
		// non-"SMPY" branch also sets "my.eVar5".
		if ("SMPY".equalsIgnoreCase(paymentMode)) {
			final HashMap<String, Object> prop = new HashMap<String, Object>();
			prop.put("my.events", "event22");
			prop.put("my.prop5", "SAMSUNG_PAY_SETUP_ELIGIBLE_USER");
			TrackingHelper.trackPageView("Samsung_Pay_Set_up_Eligible_User-pg", prop);
			faqText.setText(getString(R.string.device_samsung_pay_faq));
			faqText.setContentDescription(getString(R.string.device_samsung_pay_faq_content_desc));
			logoImage.setImageResource(R.drawable.samsung_pay_home_dp);
			descriptionText.setText(getString(R.string.samsungpay_setup_message));
			cardImage.setContentDescription(getString(R.string.samsung_pay_get_started_content_desc));
			logoImage.setContentDescription(getString(R.string.samsung_pay_get_started_content_desc));
		} else {
			final HashMap<String, Object> prop = new HashMap<String, Object>();
			prop.put("my.events", "event22");
			prop.put("my.prop5", "ANDROID_PAY_SETUP_ELIGIBLE_USER");
			prop.put("my.eVar5", "ANDROID_PAY_SETUP_ELIGIBLE_USER");
			TrackingHelper.trackPageView("Android_Pay_Setup_Eligible_User-pg", prop);
			faqText.setText(getString(R.string.device_android_pay_faq));
			faqText.setContentDescription(getString(R.string.device_android_pay_faq_content_desc));
			logoImage.setImageResource(R.drawable.android_pay_logo);
			logoImage.setContentDescription(getString(R.string.android_pay_get_started_content_desc));
			descriptionText.setText(getString(R.string.androidpay_setup_message));
			cardImage.setContentDescription(getString(R.string.android_pay_get_started_content_desc));
		}
		Utils.setupView(view, context);
	}

	/*
	 * Handles the back key: reports whether the out-of-band step 1 screen
	 * is currently on top.
	 *
	 * @see com.talrolio.mobile.common.nav.listener.IFragmentOnBackPressed#
	 * onBackPressed()
	 */
	@Override
	public boolean onBackPressed() {
		// Requires the host to be a DiscoverBaseActivity.
		final DiscoverBaseActivity discoverBaseActivity = (DiscoverBaseActivity) this
				.getActivity();

		// Returns true only when the current fragment is an OutOfBandStep1Fragment; any other
		// fragment gives false.
		if ((discoverBaseActivity.getCurrentFragment() instanceof OutOfBandStep1Fragment)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onPause() {
		// Nulling here makes the success callback skip navigation if the terms arrive while the
		// fragment is paused.
		masterFragment= null;
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		masterFragment = (WalletMasterFragment)getParentFragment();
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Inflates a fresh copy of the same layout, so resources for the new configuration are
		// picked up.
		final LayoutInflater inflater = (LayoutInflater) context.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View pageView = inflater.inflate(R.layout.wallet_setup_layout, null);
		setupView = pageView;
		// getView() must be a ViewGroup, since the new layout is placed inside it.
		final ViewGroup parent = (ViewGroup) getView();
		// Removing first keeps only one copy of the layout in the parent; bindViews then rewires
		// listeners and branding on the new view.
		parent.removeAllViews();
		parent.addView(setupView);
		bindViews(setupView);
	}

	/**
	 * Matches the product name, case-insensitively, against three string resources and picks the
	 * mode's matching drawable. For example, a name equal to R.string.androidpay_it with mode
	 * "smpy" gives R.drawable.samsungpay_it. A blank or unmatched name leaves the layout's default
	 * image.
	 */
	private void bindCardImage(){

		productName = WalletUtils.getProductName(context);

		if(!com.talrolio.mobile.common.Utils.isBlank(productName)) {

			if(productName.equalsIgnoreCase(context.getResources().getString(R.string.androidpay_miles))) {
				cardImage.setImageResource("SMPY".equalsIgnoreCase(
						paymentMode) ? R.drawable.samsungpay_miles: R.drawable.androidpay_miles);
			}else 
				if(productName.equalsIgnoreCase(context.getResources().getString(R.string.androidpay_it))) {
					cardImage.setImageResource("SMPY".equalsIgnoreCase(
							paymentMode) ? R.drawable.samsungpay_it: R.drawable.androidpay_it);
				} else 
					if(productName.equalsIgnoreCase(context.getResources().getString(R.string.androidpay_essential))) {
						cardImage.setImageResource("SMPY".equalsIgnoreCase(
								paymentMode) ? R.drawable.samsungpay_essential: R.drawable.androidpay_essential);
					} 
		}
	}

	public void fetchTermsAndConditions(final Context context) {

		WalletProvider walletProvider;

		// The null check stops equalsIgnoreCase from being called on null. "smpy" maps to
		// WalletProvider.SAMSUNG; null or any other value maps to WalletProvider.ANDROID.
		if(paymentMode != null) {
			walletProvider = paymentMode.equalsIgnoreCase("SMPY") ?
					WalletProvider.SAMSUNG : WalletProvider.ANDROID;
		} else {
			walletProvider = WalletProvider.ANDROID;
		}

		final WalletServiceClass walletService = new WalletServiceClass(context);
		// Both outcomes first clear the action bar back action and hide all action items before
		// showing an error or the next screen.
		walletService.fetchTermsAndConditions(new CardEventListener() {
			@Override
			public void OnError(final Object errorData) {
				((CardDrawerActivity) context).setActionBarBackAction(null);
				((CardDrawerActivity) context).hideAllActionItems();

				// The response handler lets a successful strong-auth step re-run this fetch, while
				// retry and cancel here only hide the spinner.
				final CardErrorHandlerImpl errorHandlerImp = new CardErrorHandlerImpl(
						new TermsAndConditionsResponseHandler(context),
						new CardErrorCallbackListener(){
							@Override
							public void onRetry() {
								Utils.hideSpinner();
							}
							@Override
							public void onCancel() {
								Utils.hideSpinner();
							}			    			
						});

				errorHandlerImp.handleError(context, (ErrorBean) errorData, false);
			}

			@Override
			public void onSuccess(final Object response) {
				((CardDrawerActivity) context).setActionBarBackAction(null);
				((CardDrawerActivity) context).hideAllActionItems();

				WalletTermsAndConditionsFragment fragment = new WalletTermsAndConditionsFragment();
				Bundle bundle = new Bundle();
				// WalletTermsAndConditionsFragment must read this exact key to find the terms.
				bundle.putSerializable("termsandcondictions", (TermsAndConditions) response);
				fragment.setArguments(bundle);
				// The field is only a guard for the resumed state; the parent is fetched again for
				// the actual showFragment call.
				if(masterFragment != null) {
					final WalletMasterFragment frag = (WalletMasterFragment)WalletSetupFragment.this.getParentFragment();
					frag.showFragment(fragment);
				}
			}
		}, walletProvider);
	}

	/**
	 * Ties strong-auth results back to this screen: success restarts fetchTermsAndConditions with
	 * the stored context, which issues a new service request.
	 */
	private class TermsAndConditionsResponseHandler extends
	StrongAuthDefaultResponseHandler {
		Context context;
		public TermsAndConditionsResponseHandler(
				final Context context) {
			this.context = context;
		}

		@Override
		public void onSuccess(final Object data) {
			fetchTermsAndConditions(context);			
		}

		@Override
		public void onError(final Object errorData) {
			// Hides the spinner before the base class handles the error, so the spinner does not
			// stay on screen while the error is shown.
			Utils.hideSpinner();
			super.onError(errorData);
		}

	}
}
