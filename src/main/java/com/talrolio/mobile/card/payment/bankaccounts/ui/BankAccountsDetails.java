/*
 * Shows the details of one stored bank account and sends the user on to edit it, remove it or make
 * a payment. onCreateView finds the master fragment from the tag in its arguments, inflates a
 * layout chosen by Utils.isTablet and calls initViews. initViews binds the views, fills them from
 * BankAccountUtil.getBankItemInfo and wires the click handlers. onClick builds the next fragment
 * and hands it to the master fragment's showFragment. Two views sit in static fields so the static
 * showHaMode can switch the screen to its alternate panel from outside any instance, and
 * onDestroyView clears them again.
 */
package com.talrolio.mobile.card.payment.bankaccounts.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.payment.bankaccounts.beans.BankListItemInfo;
import com.talrolio.mobile.card.payment.bankaccounts.components.BankAccountsRemoveModal;
import com.talrolio.mobile.card.payment.bankaccounts.utils.BankAccountUtil;
import com.talrolio.mobile.card.payment.makepayment.ui.MakePaymentStep1Fragment;
import com.talrolio.mobile.common.BaseChildFragment;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.uiwidget.CmnButton;

import java.util.HashMap;
import java.util.Map;

public class BankAccountsDetails extends BaseChildFragment implements View.OnClickListener {

	private View view;
	private BaseMasterFragment masterFragment;
	private LinearLayout pendingPaymentWarning;
	private LinearLayout footerLayout;
	private LinearLayout footerWithHaLayout;
	private TextView routingNumberText;
	private TextView accountNumberText;
	private TextView accountTypeText;
	private TextView accountNicknameText;
	private CmnButton editBankButton;
	private TextView cancelButton;
	private BankAccountsRemoveModal removeModal;
      private CmnButton managePaymentsButton;
	
	/**
	 * Loaded in initViews and may stay null when no item is stored; the edit flow serializes it
	 * into the next fragment's arguments.
	 */
	private BankListItemInfo bankInfo;
	/**
	 * Default tag used only when the fragment has no arguments; with arguments it is replaced even
	 * by a null value from the bundle.
	 */
	private String masterTag = BankAccountsMasterFragment.class.getSimpleName();
	/**
	 * Read from the arguments only to be passed on into the edit fragment's arguments.
	 */
	private String navigatedFromSelectBank;
	private LinearLayout tabletPendingWarning;
	private RelativeLayout parentLayout;
	/**
	 * Static, so every instance shares them, and they point at the views of whichever instance ran
	 * initViews last.
	 */
	private static ScrollView withoutHaModeScroll;
    private static LinearLayout haModeLayout;

    /**
     * Show ha mode view
     */
    public static void showHaMode() {
        // Does nothing while no view is set, that is before initViews or after onDestroyView.
        if (withoutHaModeScroll == null || haModeLayout == null) {
            return;
        }
        // Hides the regular scroll content and reveals the alternate panel; no method in this
        // class switches it back.
        withoutHaModeScroll.setVisibility(View.GONE);
        haModeLayout.setVisibility(View.VISIBLE);
    }
	@Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
	     final Bundle args = getArguments();
	     if (args != null) {
            // A missing key yields null, which replaces the default tag.
            this.masterTag = args.getString(Constants.currentMasterFragmentKey);
            this.navigatedFromSelectBank = args.getString("navigatedfromselectbank");
         }
	     // Looks up the master fragment by tag in the activity's fragment manager; it owns the
	     // action bar title and hosts the fragments opened from this screen.
	     this.masterFragment = ((BaseMasterFragment)this.getActivity().getSupportFragmentManager().findFragmentByTag(this.masterTag));
	     this.masterFragment.setActionBarTitle(R.string.app_audit_sub_section_title_manage_bank_accounts);		
		
      // A true isTablet result inflates bank_item_details; otherwise the _tb layout is used, and
      // the two views that onConfigurationChanged pads are bound here.
      if(Utils.isTablet(this.getActivity())) {
         this.view = inflater.inflate(R.layout.bank_item_details, null);
      } else {
         this.view = inflater.inflate(R.layout.bank_item_details_tb, null);
         this.tabletPendingWarning = (LinearLayout) this.view.findViewById(R.id.pending_payment_warning);
         this.parentLayout = (RelativeLayout) this.view.findViewById(R.id.parentRelLayout);
      }

      ((CardDrawerActivity ) this.getActivity()).setActionBarBackAction(null);
	    this.initViews();
		
		return this.view;
	}
	
    /**
     * Init the view
     */
	private void initViews() {
        // Static fields are assigned through this; from now on showHaMode acts on this instance's
        // views.
        this.withoutHaModeScroll = (ScrollView) this.view.findViewById(R.id.withoutHaMode);
        this.haModeLayout = (LinearLayout) this.view.findViewById(R.id.HaMode);
	    this.pendingPaymentWarning = ((LinearLayout)this.view.findViewById(R.id.pending_payment_warning));
		this.footerLayout = (LinearLayout) this.view.findViewById(R.id.footerLL);
		this.footerWithHaLayout = (LinearLayout) this.view.findViewById(R.id.footerLLWithHa);
		this.routingNumberText = (TextView) this.view.findViewById(R.id.routingNumber);
		this.accountNumberText = (TextView) this.view.findViewById(R.id.accountNumber);
		this.accountTypeText = (TextView) this.view.findViewById(R.id.accountType);
		this.accountNicknameText = (TextView) this.view.findViewById(R.id.accountNickname);
		this.editBankButton = (CmnButton) this.view.findViewById(R.id.edit_bank_btn);
		this.cancelButton = (TextView) this.view.findViewById(R.id.bank_account_cancelButton);
		// Cancel opens the remove dialog, edit opens the edit form and manage payments opens the
		// payment flow, and all three go through onClick.
		this.cancelButton.setOnClickListener(this);
		this.editBankButton.setOnClickListener(this);
		this.managePaymentsButton = (CmnButton) this.view.findViewById(R.id.manage_payments);
		this.managePaymentsButton.setOnClickListener(this);
		
		com.talrolio.mobile.card.common.utils.Utils.setupFooter(this.footerLayout, this.getActivity());
		com.talrolio.mobile.card.common.utils.Utils.setupFooter(this.footerWithHaLayout, this.getActivity());
		// When BankAccountUtil returns null, the text views keep their layout values and the
		// warning keeps its layout visibility.
		this.bankInfo = BankAccountUtil.getBankItemInfo(this.getActivity());
		if (this.bankInfo != null){
			// The pending-payment warning shows only for an account that has pending payments.
			if (this.bankInfo.isHasPendingPayments()) {
				this.pendingPaymentWarning.setVisibility(View.VISIBLE);
			} else {
				this.pendingPaymentWarning.setVisibility(View.GONE);
			}
			// Only the masked routing and account numbers are displayed.
			this.routingNumberText.setText(this.bankInfo.getMaskedBankRoutingNbr());
			this.accountNumberText.setText(this.bankInfo.getMaskedBankAcctNbr());
			this.accountTypeText.setText(this.bankInfo.getAccountType());
			this.accountNicknameText.setText(this.bankInfo.getNickName());			
		}
		this.editBankButton.setOnClickListener(this);
		// Records a page view each time the views are built.
		TrackingHelper.track("managebankaccdetails-pg",null);
		
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.edit_bank_btn) {
			// The edit path needs the master fragment to show the form, so with no master fragment
			// the click does nothing.
			if (this.masterFragment != null) {
				Bundle bundle = new Bundle();
				// The form gets the navigation flag, the master tag and the current bankInfo,
				// which travels as a Serializable.
				final AddBankAccount addBankFragment= new AddBankAccount(true);
				bundle.putString("navigatedfromselectbank", this.navigatedFromSelectBank);
				bundle.putString(Constants.currentMasterFragmentKey, this.masterTag);
				bundle.putSerializable("bankInfoObject", this.bankInfo);
				addBankFragment.setArguments(bundle);

				this.masterFragment.showFragment(addBankFragment);
				
				//ADDING ANLATICS
				Map<String, Object> analyticsMap = new HashMap<String, Object>();
		   		analyticsMap.put("my.prop1", "MBA_ACCOUNT_DETAILS_EDIT_BTN");
		  		analyticsMap.put("pe", "lnk_o");
		   		analyticsMap.put("pev1", "Manage Bank Account - Accounts_Add Account Btn");
		        TrackingHelper.track(null,analyticsMap);
			}
		} else if (v.getId() == R.id.bank_account_cancelButton) {
			// The dialog gets a fresh copy from BankAccountUtil rather than the bankInfo field,
			// together with the master fragment, which unlike in the edit branch is not checked
			// for null here.
			this.removeModal = new BankAccountsRemoveModal(this.getActivity(), BankAccountUtil.getBankItemInfo(this.getActivity()), this.masterFragment);
			this.removeModal.showRemoveDialog();
			
			//ADDING ANLATICS
			Map<String, Object> analyticsMap = new HashMap<String, Object>();
	   		analyticsMap.put("my.prop1", "MBA_ACCOUNT_DETAILS_REMOVE_ACCOUNT_TXT");
	  		analyticsMap.put("pe", "lnk_o");
	   		analyticsMap.put("pev1", "Manage Bank Account - AcDetails-Remove Account Txt");
	        TrackingHelper.track(null,analyticsMap);
		}
             else if (v.getId() == R.id.manage_payments) {
                  openMakePayment();
             }
		
	}

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
       super.onConfigurationChanged(newConfig);
       // Reads the orientation from the current resources rather than from newConfig.
       final int orientation = getResources().getConfiguration().orientation;
       // vertical padding
       final int paddingVertical = 16;
       // Any orientation other than landscape gets the narrower portrait
       // padding. Example at density 2.0: 96dp becomes 192px per side in landscape and 40dp
       // becomes 80px in portrait. The warning's 16dp top and bottom padding becomes 32px.
       if(orientation == Configuration.ORIENTATION_LANDSCAPE){
          // horizontal padding
          final int paddingHorizontal = 96;
          // tabletPendingWarning and parentLayout are bound only in the non-isTablet branch of
          // onCreateView.
          this.tabletPendingWarning.setPadding(dpToPx(paddingHorizontal), dpToPx(paddingVertical), dpToPx(paddingHorizontal), dpToPx(paddingVertical));
          this.parentLayout.setPadding(dpToPx(paddingHorizontal), dpToPx(0), dpToPx(paddingHorizontal), dpToPx(0));
       }
       else {
          // horizontal padding
          final int paddingHorizontal = 40;
          this.tabletPendingWarning.setPadding(dpToPx(paddingHorizontal), dpToPx(paddingVertical), dpToPx(paddingHorizontal), dpToPx(paddingVertical));
          this.parentLayout.setPadding(dpToPx(paddingHorizontal), dpToPx(0), dpToPx(paddingHorizontal), dpToPx(0));
       }
    }

     private void openMakePayment() {
          // Looks the master fragment up again by tag instead of using the field; the payment step
          // receives only the master tag.
          final BaseMasterFragment fragment = ((BaseMasterFragment) this
                    .getActivity().getSupportFragmentManager().findFragmentByTag(this.masterTag));
          final Bundle bundle = new Bundle();
          bundle.putString(Constants.currentMasterFragmentKey, this.masterTag);
          final MakePaymentStep1Fragment makePaymentFragment = new MakePaymentStep1Fragment();
          makePaymentFragment.setArguments(bundle);
          fragment.showFragment(makePaymentFragment);
     }

	@Override
    public void onResume() {
		super.onResume();
		this.hideKeyboard();
		// Runs on each resume, so returning from another screen restores this screen's title and
		// master fragment.
		this.masterFragment = ((BaseMasterFragment)this.getActivity().getSupportFragmentManager().findFragmentByTag(this.masterTag));
		this.masterFragment.setActionBarTitle(R.string.app_audit_sub_section_title_manage_bank_accounts);		
	}
	
	//converts dp to pixels
	private int dpToPx(final int pixels) {
	    // The parameter holds dp despite its name, and the cast truncates: 16dp at density 1.33
	    // gives 21.28, stored as 21px.
	    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixels, this.getResources().getDisplayMetrics());
	}

    private void hideKeyboard() {
        // The keyboard is hidden only when some view in the activity has focus, because the window
        // token comes from that view.
        final View view = this.getActivity().getCurrentFocus();
        if (view != null) {
        	InputMethodManager imm = ( InputMethodManager ) this.getActivity().getSystemService( Context.INPUT_METHOD_SERVICE );
    	     imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the static views only while they still belong to this instance's view, so a newer
        // instance that already replaced them keeps working with showHaMode.
        if (this.view != null && withoutHaModeScroll == this.view.findViewById(R.id.withoutHaMode)) {
            withoutHaModeScroll = null;
            haModeLayout = null;
        }
    }

    @Override
    public void onDetach() {
        // Runs the activity's back-press action once this fragment is detached.
        super.onDetach();
        ((CardDrawerActivity) this.getActivity()).onBackPressedAction();
    }
}
