/*
 * Runs a screen where the user enters two small deposit amounts, each shown as a "$0." prefix
 * followed by cents, checks that both are filled, and sends the cents parts to a verification
 * service call built from the fragment arguments (target fragment tag, received URL, nickname,
 * account ending). One focus listener shared by both inputs and a text watcher per input keep the
 * "$0." prefix, the cents padding, the text colour and the error views in step as the user types.
 * On phones, onConfigurationChanged copies the entered amounts, error state and arguments into a
 * static Bundle and sets a flag on BankConductor; the next onCreateView restores them and clears
 * both. Cancel and back ask for confirmation once either field holds text, and otherwise leave
 * directly.
 */
package com.talrolio.mobile.bank.verifytrialdeposit.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.BankDrawerLHNHelper;
import com.talrolio.mobile.bank.navigation.ShowModalInterface;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.DisclosureModalServerCallRetro;
import com.talrolio.mobile.bank.services.json.ReceivedUrl;
import com.talrolio.mobile.bank.ui.modals.AreYouSureGoBackModal;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.bank.util.FragmentOnBackPressed;
import com.talrolio.mobile.bank.verifytrialdeposit.helper.VerifyTrialDepositRequest;
import com.talrolio.mobile.bank.verifytrialdeposit.services.VerifyTrialDepositServiceCallRetro;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.HashMap;

public class BankVerifyTrialDepositFragment extends BaseFragment implements ShowModalInterface, FragmentOnBackPressed {
	private View rootView;
	private Button submitButton;
	private ImageButton helpButton;
	private EditText deposit1Input;
	private EditText deposit2Input;
	private TextView verifyTrialDepositText;
    TextView deposit1ErrorLabel;
    TextView deposit2ErrorLabel;
	LinearLayout globalErrorLayout;
	private TextView globalErrorText;
	private Button cancelButton;
	/**
	 * Static so the values outlive the recreated fragment; only onConfigurationChanged fills it
	 * and only onCreateView reads it and sets it back to null.
	 */
	private static Bundle savedState = null;
	private String currentFragment = null;
	private ReceivedUrl receivedUrl = null;
	private String nickName = "";
	private String accountEnding = "";
	private String accountLabel = "";
	public static boolean isVerifyActive =false;
    /**
     * Bundle keys written by onConfigurationChanged and read back by onCreateView.
     */
    private final String depositValueOneKey ="depositValueOne";
    private final String depositValueTwoKey ="depositValueTwo";
    private final String inlineErrorOneKey = "inlineErrorOne";
    private final String inlineErrorTwoKey = "inlineErrorTwo";
    private final String globalErrorKey = "globalError";
    private final String isModalShowingKey = "IsModalShowing";
    private View.OnFocusChangeListener focusChangeListener;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.bank_verify_trial_deposit, null);
		submitButton = (Button) rootView
				.findViewById(R.id.verify_submit_btn);
		helpButton = (ImageButton) rootView
				.findViewById(R.id.verify_trial_deposit_help);
		deposit1Input = (EditText) rootView.findViewById(R.id.deposit1_value);
		deposit2Input = (EditText) rootView.findViewById(R.id.deposit2_value);
		deposit1ErrorLabel = (TextView) rootView.findViewById(R.id.deposit1_error_label);
		deposit2ErrorLabel = (TextView) rootView.findViewById(R.id.deposit2_error_label);
		globalErrorLayout = (LinearLayout) rootView.findViewById(R.id.global_error_trial_deposit_layout);
		globalErrorText = (TextView) rootView.findViewById(R.id.vtd_globalError);
		verifyTrialDepositText = (TextView) rootView
				.findViewById(R.id.verify_trial_deposit_text);
		cancelButton = (Button) rootView.findViewById(R.id.verify_cancel_btn);
		// The page is tracked every time the view is created, including recreation after rotation.
		FacadeFactory.getBankLoginFacade().forceTrackPage(R.string.trial_deposit_verify_pg);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                // Clearing focus runs the focus-lost branch of focusChangeListener, which pads a
                // one-digit entry such as "$0.5" to "$0.50" before the values are read.
                clearInputFocus();
                HashMap<String, Object> params = new HashMap<String,Object>();
                params.put(AnalyticsPage.LINK_NAME, DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.trial_deposit_verify_submit_btn));
                params.put(getActivity().getString(R.string.pe), "lnk_o");
                params.put(getActivity().getString(R.string.pev1), "TRIAL_DEPOSIT_VERIFY_SUBMIT_BTN");
                TrackingHelper.trackAction(null, params);
				// validateDeposits has already shown the inline label of each empty field; the
				// global error layout is shown as well.
				if(validateDeposits()) {
					submitVerification(DiscoverActivityManager.getActiveActivity());
				} else {
					globalErrorLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                HashMap<String, Object> params = new HashMap<String,Object>();
                params.put(AnalyticsPage.LINK_NAME, DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.trial_deposit_verify_cancel_lnk));
                params.put(getActivity().getString(R.string.pe), "lnk_o");
                params.put(getActivity().getString(R.string.pev1), "TRIAL_DEPOSIT_VERIFY_CANCEL_LNK");
                TrackingHelper.trackAction(null, params);
				// isModalShowing is true when either field holds text, so confirmation is asked
				// only when entered input would be lost.
				if(BankVerifyTrialDepositFragment.this.isModalShowing()) {
					showCancelConfirmModal();
				} else {
					BankVerifyTrialDepositFragment.this.getActivity().getSupportFragmentManager().popBackStackImmediate();
				}
				
			}
		});
		helpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                HashMap<String, Object> params = new HashMap<String,Object>();
                params.put(AnalyticsPage.LINK_NAME, DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.trial_deposit_verify_modal_link));
                params.put(getActivity().getString(R.string.pe), "lnk_o");
                params.put(getActivity().getString(R.string.pev1), "TRIAL_DEPOSIT_VERIFY_MODAL_LNK");
                TrackingHelper.trackAction(null, params);

				String disclosureUrl = BankUrlManager.getDisclosureModalUrl();
				DisclosureModalServerCallRetro serviceCall = new DisclosureModalServerCallRetro(
						DiscoverActivityManager.getActiveActivity(), disclosureUrl);
				// A URL starting with "http" is flagged as a full URL; any other value is passed
				// on without that flag.
				if (disclosureUrl.startsWith("http")) {
					serviceCall.setFullUrl(true);
				}
				serviceCall.makeRequest();
			}
		});
		// On gaining focus, every error view is hidden and an empty field is seeded with a gray
		// "$0." with the cursor at the end; on losing focus, the cents are completed to two
		// digits.
		this.focusChangeListener =new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				EditText editText =((EditText)view);
                    String value = editText.getText().toString();
				if(hasFocus) {
					if(deposit1ErrorLabel.getVisibility() == View.VISIBLE || deposit2ErrorLabel.getVisibility() == View.VISIBLE || globalErrorLayout.getVisibility() == View.VISIBLE) {
						deposit1ErrorLabel.setVisibility(View.GONE);
						deposit2ErrorLabel.setVisibility(View.GONE);
						globalErrorLayout.setVisibility(View.GONE);
					}
                    if(value.isEmpty()) {
                        ((EditText) view).setText("$0.");
                        ((EditText) view).setTextColor(Color.GRAY);
                        ((EditText) view).setSelection(((EditText) view).getText().length());
                    } else{
                        ((EditText) view).setSelection(((EditText) view).getText().length());
                    }
				} else {

					// Splitting on a literal dot: "$0.5" gives ["$0", "5"] and becomes "$0.50";
					// "$0.57" is left as is. "$0." splits to ["$0"] because trailing empty strings
					// are dropped, so it needs the separate equality check.
					String[] splitList = value.split("\\.");
					if(value.equalsIgnoreCase("$0.")) {
						((EditText) view).setText("$0.00");
						((EditText) view).setSelection(((EditText) view).getText().length());
					} else if(splitList.length > 1 && splitList[1].length() == 1) {
						((EditText) view).setText("$0."+splitList[1]+"0");
						((EditText) view).setSelection(((EditText) view).getText().length());
					}
				}
			}
		};
		deposit1Input.setOnFocusChangeListener(focusChangeListener);
		deposit2Input.setOnFocusChangeListener(focusChangeListener);
		
		// Each field gets its own watcher because the watcher rewrites the text of the field it
		// holds.
		deposit1Input.addTextChangedListener(new TrailDepositTextWatcher(deposit1Input));
		deposit2Input.addTextChangedListener(new TrailDepositTextWatcher(deposit2Input) );
		loadArguments();
		// The label prefers the nickname; an empty nickname falls back to the account-ending text
		// plus the digits, e.g. ending "1234" gives that text followed by " 1234". The label fills
		// the intro text and is later sent as the request nickname.
		if(nickName != null && accountEnding != null) {
			if(!nickName.isEmpty()) {
				accountLabel = nickName;
			} else {
				accountLabel = getResources().getString(R.string.verify_account_ending_txt)+" "+accountEnding;
			}
			String trialDepositText =  getResources().getString(R.string.verify_trial_deposit_text);
			verifyTrialDepositText.setText(String.format(trialDepositText, accountLabel));
		}
		// Restoration runs only on phones, and only when onConfigurationChanged has set the flag;
		// tablets never save, so they never restore.
		if (!BankDrawerActivity.isTablet && savedState != null
				&& BankConductor.isConfigChangeSaved) {
			// restore the state saved on the last configuration change
			String mDeposit1 = savedState
					.getString(depositValueOneKey);
			String mDeposit2 = savedState
					.getString(depositValueTwoKey);
			boolean error1 = savedState
					.getBoolean(inlineErrorOneKey);
			boolean error2 = savedState
					.getBoolean(inlineErrorTwoKey);
			String globalError = savedState
					.getString(globalErrorKey);
			boolean isCancelModalShown = savedState
					.getBoolean(isModalShowingKey);
			// The text is restored before the error views are shown, because setText fires the
			// text watchers, which hide every error view while the global error is visible.
			deposit1Input.setText(mDeposit1);
			deposit2Input.setText(mDeposit2);
			if(!globalError.isEmpty()) {
				globalErrorText.setText(globalError);
				globalErrorLayout.setVisibility(View.VISIBLE);
			}
			if(error1) {
				deposit1ErrorLabel.setVisibility(View.VISIBLE);
			}
			if(error2) {
				deposit2ErrorLabel.setVisibility(View.VISIBLE);
			}
			
			if(isCancelModalShown) {
				showCancelModal();
			}
			
		    // The saved arguments replace those read by loadArguments, so a later submission uses
		    // the values from before the configuration change.
		    currentFragment = savedState.getString("verify_current_fragment");
		    receivedUrl = (ReceivedUrl) savedState.getSerializable("verify_url");
			nickName = savedState.getString("verify_nick_name");
			accountEnding = savedState.getString("verify_account_ending");
			
			// Both the flag and the bundle are cleared so that a later fresh open of this screen
			// does not pick up stale values.
			BankConductor.isConfigChangeSaved = false;
			savedState = null;
		}

		return rootView;
	}
	/**
	 * Copies the target fragment tag, URL, nickname and account ending from the arguments; when
	 * there are no arguments the fields keep their current values.
	 */
	private void loadArguments(){
		Bundle bundle = getArguments();
		if(bundle != null) {
			currentFragment = bundle.getString("verify_current_fragment");
			receivedUrl = (ReceivedUrl) bundle 
		            .getSerializable("verify_url");
			nickName = bundle.getString("verify_nick_name");
			accountEnding = bundle.getString("verify_account_ending");
		}
	}
	/**
	 * Clears focus from both deposit inputs.
	 */
	final void clearInputFocus(){
        deposit1Input.clearFocus();
        deposit2Input.clearFocus();
	}
	/**
	 * Only emptiness is checked, so a field holding "$0.00" counts as filled. An inline label is
	 * shown for each empty field; labels are never hidden here.
	 */
	final boolean validateDeposits() {
		boolean validDeposit = false;
		String input1 = deposit1Input.getText().toString();
		String input2 = deposit2Input.getText().toString();
		if((input1.equals("")) && (input2.equals(""))) {
			
			deposit1ErrorLabel.setVisibility(View.VISIBLE);
			deposit2ErrorLabel.setVisibility(View.VISIBLE);
			
		} else if(input1.equals("")) {
			deposit1ErrorLabel.setVisibility(View.VISIBLE);
		} else if(input2.equals("")) {
			
			deposit2ErrorLabel.setVisibility(View.VISIBLE);
		} else {
			validDeposit = true;
		}
		return validDeposit;
	}
    @Override
    public void onResume() {
        super.onResume();

        // Posted so that it runs after the view is attached; the cast requires the host to be a
        // BankDrawerActivity.
        getView().post(new Runnable() {
            @Override
            public void run() {
                ((BankDrawerActivity) getActivity()).runWithDefaultCallback((Runnable) null);
            }
        });
		// A missing URL causes the arguments to be read again before the screen is used.
		if(receivedUrl == null) {
			loadArguments();
		}
		BankDrawerLHNHelper.selectedKey = "FOOTER_PRIVACY";
	}
	@Override
	public boolean isModalShowing() {

		String input1 = deposit1Input.getText().toString();
		String input2 = deposit2Input.getText().toString();
		if(input1.equalsIgnoreCase("") && input2.equalsIgnoreCase("")) {
			return false;
		}
		return true;
		
	}
	@Override
	public boolean isBackPressDisabled() {
		return true;
	}
	@Override
	public void onBackPressed() {
		// With input, the keyboard is hidden first and then the cancel dialog is shown; without
		// input, navigateBack is called instead of showDialog.
		if(isModalShowing()) {
			final InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
			showCancelModal();
			BankDrawerLHNHelper.selectedKey = "FOOTER_PRIVACY";
	} else {
		AreYouSureGoBackModal areYouSure = new AreYouSureGoBackModal(this);
		areYouSure.navigateBack();
	}
		
	}
	/**
	 * Shared by back press and by restoration after rotation; the body text is replaced with the
	 * cancel message before the dialog is shown.
	 */
	private void showCancelModal() {
		 AreYouSureGoBackModal aysa = new AreYouSureGoBackModal(this);
		 aysa.setBodyTextId(R.string.are_you_sure_cancel_body);
		 aysa.showDialog();
	}
	@Override
	public int getSectionMenuLocation() {
		return 0;
	}
	@Override
	public int getGroupMenuLocation() {
		return 0;
	}
	@Override
	public int getActionBarTitle() {
		return R.string.add_external_account;
	}


	/**
	 * When the configuration change occurs, store copies of the data entered by
	 * the user in the onConfigurationChanged callback
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Nothing is saved on tablets, matching the tablet check in onCreateView.
		if (!BankDrawerActivity.isTablet) {
			
			String input1 = deposit1Input.getText().toString();
			String input2 = deposit2Input.getText().toString();
			// The amounts are normalized before saving, so an entry of "$0.5" comes back as
			// "$0.50" after rotation.
			String mDeposit1 = normalizeAmount(input1);
			String mDeposit2 = normalizeAmount(input2);
			savedState = new Bundle();
			savedState.putString(depositValueOneKey,
					mDeposit1);
			savedState.putString(depositValueTwoKey,
					mDeposit2);
			// The error flags are stored only when true; a missing key reads back as false on
			// restore.
			if(deposit1ErrorLabel.getVisibility() == View.VISIBLE) {
				savedState.putBoolean(inlineErrorOneKey, true);
			}
			if(deposit2ErrorLabel.getVisibility() == View.VISIBLE) {
				savedState.putBoolean(inlineErrorTwoKey, true);
			}
			String globalError = "";
			if(globalErrorLayout.getVisibility() == View.VISIBLE) {
				globalError = globalErrorText.getText().toString();
			}
			savedState.putString(globalErrorKey, globalError);
			// Records whether any dialog is showing through DiscoverModalManager, so that
			// onCreateView reopens the cancel dialog.
			savedState.putBoolean(isModalShowingKey,
					DiscoverModalManager.isDialogShowing());
			savedState.putString("verify_current_fragment", currentFragment);
			savedState.putSerializable("verify_url", receivedUrl);
			savedState.putString("verify_nick_name", nickName);
			savedState.putString("verify_account_ending", accountEnding);
			BankConductor.isConfigChangeSaved = true;
		}

	}
	
	/**
	 * Completes a partially entered amount to two cents digits.
	 */
	@NonNull
	private String normalizeAmount(String amount) {
		// Applies the same rule as the focus-lost branch: "" stays "", "$0." becomes "$0.00",
		// "$0.7" becomes "$0.70" and "$0.25" is unchanged. When padding happens, whatever precedes
		// the dot is rebuilt as "$0.", e.g. "$1.5" becomes "$0.50".
		if(!amount.isEmpty()){
			String[] splitList = amount.split("\\.");
			if(amount.equalsIgnoreCase("$0.")) {
				amount = "$0.00";
			} else if(splitList.length > 1 && splitList[1].length() == 1) {
				amount = "$0."+splitList[1]+"0";
			}
		}
		return amount;
	}
	@Override
	public void onPause() {
		super.onPause();
		// If a view has focus and the input method is accepting text, the soft keyboard is hidden
		// when the screen pauses.
		View view = getActivity().getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);

			if (imm.isAcceptingText()) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view references are dropped here; showGlobalError checks globalErrorLayout for null
        // for calls that arrive after this point.
        rootView = null;
        deposit1Input = null;
        deposit2Input = null;
        deposit1ErrorLabel = null;
        deposit2ErrorLabel = null;
        globalErrorLayout = null;
        globalErrorText = null;
        verifyTrialDepositText = null;
        submitButton = null;
        helpButton = null;
        cancelButton = null;
    }
    /**
     * OK leaves the screen and Close only dismisses the dialog. Both call DiscoverModalManager.clearActiveModal()
     * before dismissing.
     */
    final void showCancelConfirmModal() {
    	// The dialog is built on the activity returned by DiscoverActivityManager rather than on
    	// getActivity().
    	Activity activity = DiscoverActivityManager.getActiveActivity();
    	final BankCustomTwoButtonModal cancelModal = new BankCustomTwoButtonModal(activity);
    	// The title is the resource text with "?" appended.
    	cancelModal.setTitleText(getResources().getString(R.string.cancel_this_action)+"?");
    	cancelModal.setContent(R.string.cancel_this_action_content);
    	cancelModal.hideNeedHelp();
    	cancelModal.setOkButtonText(R.string.verify_cancel_this_action);
    	cancelModal.setCancelButtonText(R.string.verify_cancel_model_close);
    	cancelModal.getOkButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				DiscoverModalManager.clearActiveModal();
				// OK removes this fragment from the back stack immediately and then dismisses the
				// dialog.
				BankVerifyTrialDepositFragment.this.getActivity().getSupportFragmentManager().popBackStackImmediate();
				cancelModal.dismiss();
			}
		});
    	cancelModal.getCancelButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				DiscoverModalManager.clearActiveModal();
				cancelModal.dismiss();
			}
		});
    	cancelModal.show();
    }
    
	private void submitVerification(Context context) {
		// currentFragment is the tag taken from the arguments; the fragment found with it, which
		// may be null, is handed to the service call.
		Fragment fragment = ((BankDrawerActivity)context).getSupportFragmentManager().findFragmentByTag(currentFragment);
		String url = null;
		if(receivedUrl != null) {
			url = receivedUrl.url;
		}
		VerifyTrialDepositRequest  request= new VerifyTrialDepositRequest();
		String input1 = normalizeAmount(deposit1Input.getText().toString());
		String input2 = normalizeAmount(deposit2Input.getText().toString());
		// Only the cents are sent: "$0.05" sends "05", and a field with no dot sends "".
		String[] rawInput1 = input1.split("\\.");
		String[] rawInput2 = input2.split("\\.");
		input1 = rawInput1.length > 1 ? rawInput1[1] : "";
		input2 = rawInput2.length > 1 ? rawInput2[1] : "";
		request.amount1.value = input1;
		request.amount2.value = input2;
		// The label resolved in onCreateView (nickname or account-ending text) is sent as the
		// nickname.
		request.setAccountNickname(this.accountLabel);
		VerifyTrialDepositServiceCallRetro serviceCall = new VerifyTrialDepositServiceCallRetro(context,null,request,url,fragment);
		if( url.startsWith("http")) {
			serviceCall.setFullUrl(true);
		}
		serviceCall.makeRequest();
				
	}
    
    /**
     * Called from outside this screen to show a message; it is ignored once the view is destroyed
     * or when the message is empty.
     */
    public void showGlobalError(String errorMsg) {
    	if( globalErrorLayout != null && !errorMsg.isEmpty()) {
    		globalErrorLayout.setVisibility(View.VISIBLE);
    		globalErrorText.setText(errorMsg);
    	}
    	
    }
    private class TrailDepositTextWatcher implements TextWatcher{
    	EditText editText;
    	
    	public TrailDepositTextWatcher(EditText editText) {
    		this.editText = editText;
    	}
		@Override
		public void beforeTextChanged(CharSequence sequence, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence sequence, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable editable) {
			// Any edit made while the global error is visible hides the global error and both
			// inline labels.
			if(globalErrorLayout.getVisibility() == View.VISIBLE) {
				deposit1ErrorLabel.setVisibility(View.GONE);
				deposit2ErrorLabel.setVisibility(View.GONE);
				globalErrorLayout.setVisibility(View.GONE);
			}
			// "$0" appears when the user deletes the dot from "$0."; the prefix is put back. The
			// watcher removes itself around setText so that the change does not re-enter
			// afterTextChanged, and then the cursor is moved to the end.
			if(editable.toString().equalsIgnoreCase("$0")) {
				editText.removeTextChangedListener(this);
				editText.setText("$0.");
				editText.setTextColor(Color.GRAY);
				editText.addTextChangedListener(this);	
				editText.setSelection(editText.getText().length());
			
			} else if(editable.toString().equalsIgnoreCase("$0.")) {
				editText.setTextColor(Color.GRAY);
			} else if(editable.toString().length() > 3) {
				editText.setTextColor(Color.BLACK);
			}
		}
		
	}
}
