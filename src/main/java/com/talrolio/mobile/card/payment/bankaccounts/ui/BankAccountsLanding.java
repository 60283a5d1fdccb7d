/*
 * Lists the user's stored bank accounts, with banners for the last add, edit or remove and alerts
 * for accounts flagged bad. Each onResume calls loadBankList, which either uses the list kept by
 * BankAccountUtil or, when none is stored, requests it from BankAccountServiceClass with this
 * fragment as listener; onSuccess saves the result, and both paths end in updateList. OnError
 * switches to an unavailable panel for one error code and otherwise hands the error to
 * CardErrorHandlerImpl, whose strong-auth handler reloads the list on success. Shared state lives
 * in static views, the static errorMessage and BankAccountConstants.currentOperation.
 */
package com.talrolio.mobile.card.payment.bankaccounts.ui;

import com.talrolio.mobile.card.payment.bankaccounts.utils.BankAccountConstants;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.payment.bankaccounts.adapter.BankAccountsAdapter;
import com.talrolio.mobile.card.payment.bankaccounts.beans.BankList;
import com.talrolio.mobile.card.payment.bankaccounts.components.BankAccountsLandingFooter;
import com.talrolio.mobile.card.payment.bankaccounts.services.BankAccountServiceClass;
import com.talrolio.mobile.card.payment.bankaccounts.utils.BankAccountUtil;
import com.talrolio.mobile.card.payment.makepayment.ui.MakePaymentStep1Fragment;
import com.talrolio.mobile.common.BaseChildFragment;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.onboardwiz.utils.BannerMessage;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.HashMap;
import java.util.Map;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;

public class BankAccountsLanding extends BaseChildFragment implements View.OnClickListener, CardEventListener {
	
	private BankAccountsAdapter adapter;
	private BankAccountsLandingFooter footer;
	private ListView bankList;
	private LinearLayout successInfoLayout;
	/**
	 * Static so showFeaturesUnavailable can reach them; they hold the views of the instance that
	 * last ran initViews and are released in onDestroy.
	 */
	private static LinearLayout withoutHaLayout;
	private static LinearLayout haModeLayout;
	private static TextView haMessageView;
	private TextView successHeaderText;
	private TextView infoMessageText;
	private ImageView errorIcon;
	private Button managePaymentsButton;
	private BaseMasterFragment masterFragment;
	private View rootView;
	private String masterTag = BankAccountsMasterFragment.class.getSimpleName();
	/**
	 * Message for the unavailable panel; OnError sets it before calling showFeaturesUnavailable,
	 * which renders it as HTML.
	 */
	public static String errorMessage;
	/**
	 * Chooses the branch taken in onSuccess, OnError and the strong-auth handler; initViews and
	 * onResume set it to MANAGEBANKACCOUNTS, the only value any of them acts on.
	 */
	BankAccountConstants.ServiceType serviceType;
	private BannerMessage bannerMessage; 
	private RelativeLayout parentLayout;
	/**
	 * Horizontal padding in dp that onConfigurationChanged applies to parentLayout, with
	 * landscapePadding used in landscape.
	 */
	private final int portraitPadding = 24;
     private final int landscapePadding = 80;
	
	
	public static void showFeaturesUnavailable() {
        
		// Does nothing before initViews has run or after onDestroy, because the static views are null then.
		if (haModeLayout == null) {
			return;
		}
		haModeLayout.setVisibility(View.VISIBLE);
		haMessageView.setText(Html.fromHtml(BankAccountsLanding.errorMessage));
		withoutHaLayout.setVisibility(View.GONE);
		
		//ADDING ANLATICS 
		TrackingHelper.track("/ManageBankAccount/FeaturesUnavailable", null);
		
		
    }

    /**
     * To derieve view 
     */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	      Bundle args = this.getArguments();
          if (args != null) {
                // A missing key yields null, which replaces the default tag.
                this.masterTag = args.getString(Constants.currentMasterFragmentKey);
          }    
          this.masterFragment = ((BaseMasterFragment) this.getActivity()
                    .getSupportFragmentManager().findFragmentByTag(this.masterTag));
          
          // Looked up by tag so the title is set on the master fragment that hosts this screen.
          this.masterFragment
                    .setActionBarTitle(R.string.app_audit_sub_section_title_manage_bank_accounts);
          
          // A true isTablet result inflates bank_accounts_landing; otherwise the _tb layout is
          // used, and parentLayout is bound for the orientation padding.
          if(Utils.isTablet(this.getActivity())){
             this.rootView = inflater
                    .inflate(R.layout.bank_accounts_landing, null);
          }else{
             this.rootView = inflater
                     .inflate(R.layout.bank_accounts_landing_tb, null);
             this.parentLayout = (RelativeLayout) rootView.findViewById(R.id.parentLayout);
          }
          
		 this.initViews();
		 return this.rootView;
		
	}
	
	private void initViews(){
		this.successInfoLayout = (LinearLayout) this.rootView.findViewById(R.id.successInfo);
		// The three static fields are assigned through this and now point at this instance's
		// views.
		this.withoutHaLayout = (LinearLayout)this.rootView.findViewById(R.id.withoutHaMode);
		this.successHeaderText= (TextView) this.rootView.findViewById(R.id.successHeader);
		this.infoMessageText = (TextView) this.rootView.findViewById(R.id.infoMessage);
		this.errorIcon = (ImageView) this.rootView.findViewById(R.id.error_icon);
		this.bankList = (ListView) this.rootView.findViewById(R.id.bank_list);
		this.haModeLayout = (LinearLayout) this.rootView.findViewById(R.id.HaMode);
		this.haMessageView = (TextView) this.rootView.findViewById(R.id.haMessage);
		this.managePaymentsButton = (Button) this.rootView.findViewById(R.id.manage_payments);
		this.managePaymentsButton.setOnClickListener(this);
		// The footer is created once per view and attached to the list later by updateList.
		this.footer = new BankAccountsLandingFooter(this.getActivity());
		this.footer.setup(Utils.isTablet(this.getActivity()), this.masterFragment, this.masterTag);
		this.serviceType = BankAccountConstants.ServiceType.MANAGEBANKACCOUNTS;
		
	}
	
	
    @Override
    public void onPause() {
          super.onPause();
          // Clearing the master fragment on pause forces onResume and the banner code to look it
          // up again by tag.
          this.masterFragment = null;
    }
	
	
	@Override
	public void onResume() {
		// Runs the activity's back-press action and hides any open soft keyboard before reloading.
		super.onResume();
		((CardDrawerActivity)this.getActivity()).onBackPressedAction();
		
		final View view = this.getActivity().getCurrentFocus();
	        if (view != null) {
	            ((InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
	                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
	        }
	    	// Looked up again because onPause cleared it; serviceType and the title are set before
	    	// the load so the callbacks take the right branch.
	    	this.masterFragment = ((BaseMasterFragment)this.getActivity().getSupportFragmentManager().findFragmentByTag(this.masterTag));
	    	this.serviceType = BankAccountConstants.ServiceType.MANAGEBANKACCOUNTS;
	    	this.masterFragment.setActionBarTitle(R.string.app_audit_sub_section_title_manage_bank_accounts);
	    	
	    	this.loadBankList();
	}

	/**
     * Requests the bank accounts if none are stored, otherwise shows the stored list
     */
    final void loadBankList() {
        // Also called by ManageBankAccountsSAHandler after a passed strong-auth check. A null
        // stored list starts a request whose result arrives in onSuccess or OnError; a stored list
        // is shown at once, with the unavailable panel hidden.
        if (BankAccountUtil.getBankList(this.getActivity()) == null) {
            final BankAccountServiceClass client = new BankAccountServiceClass(this.getActivity());
            client.getBankAccounts2(this);
        } else {
            this.haModeLayout.setVisibility(View.GONE);
            this.withoutHaLayout.setVisibility(View.VISIBLE);
            this.updateList();
        }
    }
	
	@Override
	public void OnError(Object errorResponse) {
         // Responses that are not ErrorBean instances are ignored.
         if (errorResponse instanceof ErrorBean) {
              final String errorCode = ErrorUtilityImpl.getInstance()
                        .buildErrorCode((ErrorBean) errorResponse);
              switch (this.serviceType) {
                   case MANAGEBANKACCOUNTS:
                        // Only code 4031219 switches to the unavailable panel, using the message
                        // ErrorUtilityImpl returns for that code.
                        if (errorCode.equalsIgnoreCase("4031219")) {
                        	BankAccountsLanding.errorMessage = ErrorUtilityImpl.getInstance().getErrorMessage(this.getActivity(),"4031219");
                            showFeaturesUnavailable();
                        } else {
                            // Any other code goes to CardErrorHandlerImpl: its retry and cancel
                            // callbacks only hide the spinner, while a passed strong-auth check
                            // reloads the list through ManageBankAccountsSAHandler.
                            final CardErrorHandlerImpl errorHandler =
                               new CardErrorHandlerImpl(new ManageBankAccountsSAHandler(this),
                                        new CardErrorCallbackListener() {
                                             @Override
                                             public void onRetry() {
                                                  com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
                                             }

                                             @Override
                                             public void onCancel() {
                                                  com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
                                             }
                                        });
                            errorHandler.handleError(this.getActivity(),
                                     (ErrorBean) errorResponse, false);
                        }
                        break;

                   default:
                        break;
              }
         }
	}

	@Override
	public void onSuccess(Object response) {
		BankList mBankList;
		switch (this.serviceType) {
		 case MANAGEBANKACCOUNTS:
             // A null response leaves the screen unchanged; the saved list lets later loadBankList
             // calls skip the request while a stored list exists.
             if(response != null ){
                mBankList = (BankList)response;
            	BankAccountUtil.saveBankList(this.getActivity(), mBankList);
			    this.haModeLayout.setVisibility(View.GONE);
				this.withoutHaLayout.setVisibility(View.VISIBLE);
	            this.updateList();
			}
           break;

		default:
			break;
		}
    
	}

    @Override
    public void onClick(final View view) {
          // Opens the payment flow first, then records the tap.
          if (view.getId() == R.id.manage_payments) {
               this.openMakePayment();
               //ADDING ANLATICS
  			Map<String, Object> analyticsMap = new HashMap<String, Object>();
  	   		analyticsMap.put("my.prop1", "MBA_FEATURES_UNAVAIL_MANAGE_PAYMENTS_BTN");
  	  		analyticsMap.put("pe", "lnk_o");
  	   		analyticsMap.put("pev1", "MBA_FEATURES_UNAVAIL_MANAGE_PAYMENTS_BTN");
  	        TrackingHelper.track(null,analyticsMap);

          }
    }
    
	/**
     * To update views on bank account landing page
     */
	private void updateList() {
		// Both callers reach this only after a non-null list was found in storage or just saved.
		final BankList list = BankAccountUtil.getBankList(this.getActivity());
		
		// A list with at least one bank gets the footer and an adapter; a null or empty bank list
		// shows an info message instead.
		if(list.getBanks() != null && list.getBanks().size() > 0){
			if(list.isAddAnotherBank()){
				
				// Removing before adding leaves the footer attached once, even though updateList
				// runs on every resume.
				this.bankList.removeFooterView(this.footer);
				this.bankList.addFooterView(this.footer);
				
			} else{
				this.bankList.removeFooterView(this.footer);
				this.bankList.addFooterView(this.footer);
				// Without permission to add another bank, the footer stays but its button grid is
				// hidden.
				this.footer.findViewById(R.id.footer_btn_grid).setVisibility(View.GONE);
			}
			
			// After an add, edit or remove, the success banner shows first, and the bad-accounts
			// alert and the reset to NONE wait 3000 ms; the isAdded check skips the view update if
			// the fragment has left its activity by then.
			if(BankAccountConstants.currentOperation != BankAccountConstants.bankaccount_operation.NONE){
				this.showOperationBanner();
				//This is to update the message only after 3 seconds of showing the operation banner 
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						BankAccountConstants.currentOperation = BankAccountConstants.bankaccount_operation.NONE;
						if (BankAccountsLanding.this.isAdded()) {
							BankAccountsLanding.this.updateBadAccountsAlert(list);
						}
						
					}
				}, 3000L);
			}else {
				BankAccountConstants.currentOperation = BankAccountConstants.bankaccount_operation.NONE;
				this.updateBadAccountsAlert(list);
				
			}
			
			// The adapter gets currentOperation as it stands now, so after an operation it still
			// sees that operation, because the reset to NONE is delayed.
			this.adapter = new BankAccountsAdapter(this.getActivity(), BankAccountUtil.getBankList(this.getActivity()).getBanks(), BankAccountConstants.currentOperation, this.masterFragment, this.masterTag);
			this.bankList.setAdapter(this.adapter);
			this.adapter.notifyDataSetChanged();
			TrackingHelper.track("managebankaccounts-pg",null);
			
		} else {
			// isNoMoreBanks picks between the no-accounts text and the last-account-removed text;
			// only the second branch can show the removal banner and resets currentOperation to
			// NONE.
			this.successInfoLayout.setVisibility(View.VISIBLE);
			this.infoMessageText.setVisibility(View.VISIBLE);
			if(!list.isNoMoreBanks()) {
				this.infoMessageText.setText(this.getResources().getString(R.string.no_accounts_message));
				
			} else{
				this.infoMessageText.setText(this.getResources().getString(R.string.remove_last_account_success_message));
				if(BankAccountConstants.currentOperation == BankAccountConstants.bankaccount_operation.REMOVE_ACCOUNT )
	    			{
					bannerMessage = new BannerMessage(getActivity().getApplicationContext());
					this.masterFragment = (BaseMasterFragment) this.getActivity()
	                               .getSupportFragmentManager().findFragmentByTag(this.masterTag);
	                     bannerMessage.show(getActivity().getApplicationContext(), masterFragment.getBannerContainer(),
	                               R.string.remove_sucess_message, 1);
	                     bannerMessage.announceMessage();
	    			}
				BankAccountConstants.currentOperation = BankAccountConstants.bankaccount_operation.NONE;
				
			}
			// Adds the footer only when the list has no footer, then clears the adapter so no rows
			// remain.
			if(this.bankList.getFooterViewsCount() == 0) {
			this.bankList.addFooterView(this.footer);
			}
			this.bankList.setAdapter(null);
			TrackingHelper.track("managebankaccnoacc-pg",null);
		}
	}

     private void updateBadAccountsAlert(final BankList list) {
          // Matches the alert value without regard to case: all and few show the error icon with
          // different texts, none hides the info area, and any other value leaves the views as
          // they are.
          if (list.getBadAccountsAlert().equalsIgnoreCase("all")) {
               this.successInfoLayout.setVisibility(View.VISIBLE);
               this.infoMessageText.setVisibility(View.VISIBLE);
               this.errorIcon.setVisibility(View.VISIBLE);
               this.infoMessageText
                         .setText(this.getResources().getString(R.string.all_bank_error));
               this.successHeaderText.setVisibility(View.GONE);

          } else if (list.getBadAccountsAlert().equalsIgnoreCase("few")) {
               this.successInfoLayout.setVisibility(View.VISIBLE);
               this.infoMessageText.setVisibility(View.VISIBLE);
               this.errorIcon.setVisibility(View.VISIBLE);
               this.infoMessageText
                         .setText(this.getResources().getString(R.string.some_bank_error));
               this.successHeaderText.setVisibility(View.GONE);

          } else if (list.getBadAccountsAlert().equalsIgnoreCase("none")) {
               this.successInfoLayout.setVisibility(View.GONE);
               this.infoMessageText.setVisibility(View.GONE);
               this.errorIcon.setVisibility(View.GONE);
               this.successHeaderText.setVisibility(View.GONE);
          }
     }
	
	private void showOperationBanner() {
		// Each operation looks up the master fragment again, because onPause may have cleared the
		// field, and shows its own success text in the master fragment's banner container; NONE
		// hides the success views.
		switch(BankAccountConstants.currentOperation) {
		case NONE:
			// there is nothing to be done.
			this.successHeaderText.setVisibility(View.GONE);
			this.successInfoLayout.setVisibility(View.GONE);
			break;
		case ADD_ACCOUNT:
			bannerMessage = new BannerMessage(getActivity().getApplicationContext());
					this.masterFragment = (BaseMasterFragment) this.getActivity()
                                       .getSupportFragmentManager()
                                       .findFragmentByTag(this.masterTag);
             bannerMessage.show(getActivity().getApplicationContext(), this.masterFragment.getBannerContainer(),
                       R.string.added_success_message, 1);
            bannerMessage.announceMessage();
			break;
		case EDIT_ACCOUNT:
			
             bannerMessage = new BannerMessage(getActivity().getApplicationContext());
             this.masterFragment = (BaseMasterFragment) this
                       .getActivity()
                       .getSupportFragmentManager()
                       .findFragmentByTag(this.masterTag);
             bannerMessage.show(getActivity().getApplicationContext(), this.masterFragment.getBannerContainer(),
                       R.string.update_sucess_message, 1);
            bannerMessage.announceMessage();
			break;
		case REMOVE_ACCOUNT:
			
			bannerMessage = new BannerMessage(getActivity().getApplicationContext());
            this.masterFragment = (BaseMasterFragment) this.getActivity()
                                       .getSupportFragmentManager().findFragmentByTag(this.masterTag);
            bannerMessage.show(getActivity().getApplicationContext(), this.masterFragment.getBannerContainer(),
                              R.string.remove_sucess_message, 1);
                     bannerMessage.announceMessage();
			
			break;
		default:
			break;
		
		}
	}

	// To open make payment fragment when manage payment is pressed.
	private void openMakePayment() {
		// Looked up by tag rather than read from the field, which onPause sets to null.
		final BaseMasterFragment fragment = ((BaseMasterFragment) this
				.getActivity().getSupportFragmentManager().findFragmentByTag(this.masterTag));
		final Bundle bundle = new Bundle();
		bundle.putString(Constants.currentMasterFragmentKey, this.masterTag);
		final MakePaymentStep1Fragment makePaymentFragment = new MakePaymentStep1Fragment();
		makePaymentFragment.setArguments(bundle);
		fragment.showFragment(makePaymentFragment);
	}
	
	@Override
    public void onConfigurationChanged(final Configuration newConfig) {
       super.onConfigurationChanged(newConfig);
       final int orientation = this.getResources().getConfiguration().orientation;
        // Example at density 2.0: 80dp becomes 160px per
        // side in landscape and 24dp becomes 48px in portrait. parentLayout is assigned only on
        // the non-isTablet branch of onCreateView.
        if(orientation == Configuration.ORIENTATION_LANDSCAPE){
           if(this.parentLayout != null){
              this.parentLayout.setPadding(this.dpToPx(this.landscapePadding), this.dpToPx(0), this.dpToPx(this.landscapePadding), this.dpToPx(0));
           }
           // The banner refreshes its own padding in either orientation.
           if(this.bannerMessage != null){
              this.bannerMessage.updatePadding();
           }
        }else{
           if(this.parentLayout != null){
              this.parentLayout.setPadding(this.dpToPx(this.portraitPadding), this.dpToPx(0), this.dpToPx(this.portraitPadding), this.dpToPx(0));
           }
           if(this.bannerMessage != null){
              this.bannerMessage.updatePadding();
           }
        }
    }

    //converts dp to pixels
    private int dpToPx(final int pixels) {
        // Treats the argument as dp and truncates: 24dp at density 1.5 is 36px, and 80dp at 1.33
        // is 106.4, giving 106px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixels, this.getResources().getDisplayMetrics());
    }
    
    @Override
    public void onStop() {
          super.onStop();
          // Dismisses the last banner shown, if any, when the fragment stops.
          if (this.bannerMessage != null) {
               this.bannerMessage.dismiss();
          }
    }

    @Override
    public void onDestroy() {
          super.onDestroy();
          // Releases the static views when they still belong to this instance.
          if (this.rootView != null && withoutHaLayout == this.rootView.findViewById(R.id.withoutHaMode)) {
               withoutHaLayout = null;
               haModeLayout = null;
               haMessageView = null;
          }
    }

	/**
	 * Static nested class with an explicit reference to the landing fragment, whose serviceType
	 * decides what a passed strong-auth check does.
	 */
	static class ManageBankAccountsSAHandler extends StrongAuthDefaultResponseHandler {

		final BankAccountsLanding landing;

		ManageBankAccountsSAHandler(final BankAccountsLanding landing) {
			super();
			this.landing = landing;
		}

		@Override
		public void onStrongAuthSuccess(final Object response) {
			// Only MANAGEBANKACCOUNTS reloads the bank list; other types do nothing.
			switch (this.landing.serviceType) {
				case MANAGEBANKACCOUNTS:
					this.landing.loadBankList();
					break;
				default:
					break;
			}
		}

		@Override
		public void onStrongAuthFailure(final Object response) {
			// Hides the spinner before the default failure handling runs.
			com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
			super.onStrongAuthFailure(response);
		}

	}
}
