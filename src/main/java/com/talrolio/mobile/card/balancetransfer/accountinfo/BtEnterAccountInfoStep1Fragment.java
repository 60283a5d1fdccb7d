/*
 * Runs step 1 of a balance transfer, where the user enters the accounts to pay off. onCreateView
 * builds the header progress indicator and the promo text from the offer item kept in BtUtil's
 * shared bundle. populateAccountViews then lists each account cached by BtUtil with an edit link,
 * followed by an empty entry form. onStart requests the US states; on success they are cached and
 * a handler message rebuilds the views, and on error a service error view replaces the content.
 * The nested listeners append accounts to the cached list and move the flow on through the master
 * fragment, which all navigation goes through.
 */
package com.talrolio.mobile.card.balancetransfer.accountinfo;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.balancetransfer.beans.BtEnteredAccountBean;
import com.talrolio.mobile.card.balancetransfer.beans.BtOffersItem;
import com.talrolio.mobile.card.balancetransfer.beans.BtUsStates;
import com.talrolio.mobile.card.balancetransfer.fragments.BTMasterFragment;
import com.talrolio.mobile.card.balancetransfer.listener.BTBackPressListener;
import com.talrolio.mobile.card.balancetransfer.listener.BtBottomNavVisibilityInterface;
import com.talrolio.mobile.card.balancetransfer.listener.BtEnterEditAccountStep1Interface;
import com.talrolio.mobile.card.balancetransfer.utils.BtHelper;
import com.talrolio.mobile.card.balancetransfer.utils.BtUtil;
import com.talrolio.mobile.card.balancetransfer.view.BtAccountInfoView;
import com.talrolio.mobile.card.balancetransfer.view.BtEditAccountInfoView;
import com.talrolio.mobile.card.balancetransfer.view.HeaderFourStepProgressIndicator;
import com.talrolio.mobile.card.balancetransfer.view.HeaderFourStepProgressIndicator.Step;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.common.ui.modals.EnhancedTwoButtonModal;
import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 *@description This BtEnterAccountInfoStep1Fragment class handles all the operations for Step 1 of Balance transfer
 */
public class BtEnterAccountInfoStep1Fragment extends BtAccountBaseFragment implements BTBackPressListener {
	
	/**
	 * Added to the header in onCreateView; its step container is hidden when BtUtil.isBicEligible
	 * rejects the offer item.
	 */
	public HeaderFourStepProgressIndicator progressIndicator;
	public LinearLayout headerLayout;
	public LinearLayout editAccountContainer;
	public LinearLayout accountInfoContainer;
	public TalkBackTextView accountTitle;
	private ScrollView scrollView;
	/**
	 * Read from the offerTypeKey argument and may be null; when it equals
	 * depositIntoCheckingValue, ignoring case, the form is shown without focus or keyboard.
	 */
	private String pageMode = "";
	/**
	 * Replaced from the cache on every rebuild, so null means nothing is cached; the listeners
	 * append to it and write it back.
	 */
	ArrayList<BtEnteredAccountBean> enteredAccounts;
	/**
	 * Set to true by onNextWithAccount and to false by onEditWithAccount.
	 */
	boolean accountAdded;
	/**
	 * Chooses the account count at which the form gets no focus (5 instead of 4), how back press
	 * behaves, and whether onNextWithAccount pushes the type selection page.
	 */
	boolean isEditMode = false;
	private View rootView;
	private LinearLayout serviceErrorView;
	private TalkBackTextView promoText;
	private TalkBackTextView promoDuration;
	/**
	 * Found by tag in onCreateView before populateAccountViews runs, because every form and
	 * listener navigates through it.
	 */
	BTMasterFragment masterFragment;
	/**
	 * Read from the shared bundle rather than this fragment's arguments, so the offer chosen
	 * earlier carries through the steps.
	 */
	private BtOffersItem offersItem;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.bt_enter_account_base, null);
		// The shared bundle is seeded from this fragment's arguments only when none exists yet.
		// Later creations keep the existing bundle. Page mode and edit flag are always read from
		// this fragment's own arguments.
		if(BtUtil.getBundle() == null){
			BtUtil.setBundle(getArguments());		
		} else {
			BtUtil.getBundle();
		}
		// The bundle may be an older shared one, but these two values always come from the current
		// arguments.
		pageMode = getArguments().getString(BtUtil.offerTypeKey);
		isEditMode = getArguments().getBoolean(BtUtil.fromTypePageKey);
		
		progressIndicator = new HeaderFourStepProgressIndicator(getActivity());
		accountTitle = (TalkBackTextView) rootView
				.findViewById(R.id.bt_enter_edit_account_title);

		headerLayout = (LinearLayout) rootView
				.findViewById(R.id.headerLL);
		headerLayout.addView(progressIndicator);
		serviceErrorView = (LinearLayout) rootView.findViewById(R.id.bt_service_error_view);
		scrollView = (ScrollView)rootView.findViewById(R.id.btAccountInfoScrollView);
		accountTitle.setText("Enter Account Information");
		accountTitle.setFocusableInTouchMode(true);
		
		accountInfoContainer = (LinearLayout) rootView.findViewById(R.id.btAccountInfoViewLL);
		editAccountContainer = (LinearLayout) rootView
				.findViewById(R.id.btEnterAccountInfoViewLL);
		//Maintain the offer code throughout steps
		offersItem = (BtOffersItem) BtUtil.getBundle()
				.getSerializable(offersItemKey);
		// The offer item must be present under offersItemKey, since its getters are called without
		// a null check below.
		promoText =((TalkBackTextView)rootView.findViewById(R.id.promoTv));		
		promoDuration = ((TalkBackTextView)rootView.findViewById(R.id.promoDuration));
		promoText.setTextColor(getResources().getColor(R.color.bt_account_field_label_color));
		promoDuration.setTextColor(getResources().getColor(R.color.bt_account_field_label_color));
		// The APR text is shown in bold and followed by the promo text, with both in the same
		// color.
		promoText.setText(Html.fromHtml("<b><font color='#293033'>" + offersItem.getAprText()
					+"</font></b>"+
					" <font color='#293033'>"+offersItem.getPromoText()+"</font>"));
		promoDuration.setText(offersItem.getPromoText());
		// Assumes the context is a FragmentActivity whose support fragment manager holds the
		// master fragment under that tag.
		masterFragment = (BTMasterFragment)((FragmentActivity)context).getSupportFragmentManager().findFragmentByTag("BTMasterFragment");
		// Builds the views before the US states arrive; the success callback rebuilds them once
		// the states are cached.
		populateAccountViews();
		if(!BtUtil.isBicEligible(offersItem)){
			progressIndicator.hideStepContainer();
		}
		progressIndicator.setCurrentStep(HeaderFourStepProgressIndicator.Step.Account.ordinal());
		
		TrackingHelper.track("BT_Step1_Enter_Account_Information-pg", (Map) null);
		return rootView;
	}

	
	@Override
	public void onResume() {
		((BtBottomNavVisibilityInterface)getParentFragment()).setBottomNavVisibility(View.VISIBLE);
		((BtBottomNavVisibilityInterface)getParentFragment()).setBottomNavSection(BtBottomNavVisibilityInterface.BottomNavType.OFFERS);
		// Announces a window state change so that accessibility services treat the step as a new
		// screen each time it resumes.
		rootView.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
		rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
		super.onResume();
	}


	@Override
	public void onStart() {
		super.onStart();
		// The states are requested on every start, so returning to this step fetches them again
		// and rebuilds the form.
		BtHelper.requestUsStates(context, new BtUsStatesRequestListener(this));
	}
	
	/*
	 * This method will be used to display the added accounts as well as the
	 * form for the next account
	 */
	final void populateAccountViews() {
		// Both containers are emptied first because this runs again on each handler message, and
		// the views would pile up otherwise.
		editAccountContainer.removeAllViews();
		accountInfoContainer.removeAllViews();
		enteredAccounts = new ArrayList<BtEnteredAccountBean>();
		enteredAccounts = BtUtil.getCachedEnteredAccounts(context);
		//When enteredAccounts is null display the Enter Account details view
		if(enteredAccounts == null) {
			final BtEditAccountInfoView farmOutView = new BtEditAccountInfoView(context);
			farmOutView.setUpView(261, new BtEnterAccountInfoListener(this), masterFragment, pageMode, isEditMode);
			editAccountContainer.addView(farmOutView);
			// Unless the page mode is deposit into checking, the account-number field takes focus
			// and the keyboard is opened.
			if(pageMode == null || !pageMode.equalsIgnoreCase(BtUtil.depositIntoCheckingValue)) {
				farmOutView.getAccountNumberEditText().requestFocus();
				final InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				// A form that is not yet attached, as during onCreateView, has no window token, so
				// the keyboard is toggled instead of being shown for the field.
				if(farmOutView.getWindowToken() != null) {
					imm.showSoftInput(farmOutView.getAccountNumberEditText(), InputMethodManager.SHOW_FORCED);
				} else {
					imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
				}
			}
		}
		//When enteredAccounts is not null display the Enter Account details and Summary view
		if(enteredAccounts != null) { 
			// Summary views are numbered from 1 while their edit clicks carry the 0-based index;
			// with two cached accounts they show 1 and 2 and pass 0 and 1.
			for(int i = 0; i < enteredAccounts.size(); i++){
				final BtAccountInfoView bankView = new BtAccountInfoView(context);
				bankView.setAccountInfo(enteredAccounts.get(i), i+1);
				bankView.getEditAccountTextView().setOnClickListener(new EditAccountClick(this, i, enteredAccounts));
				accountInfoContainer.addView(bankView);
			}
			final BtEditAccountInfoView farmOutView = new BtEditAccountInfoView(context);
			farmOutView.setUpView(261, new BtEnterAccountInfoListener(this), masterFragment, pageMode, isEditMode);
			editAccountContainer.addView(farmOutView);
			if(pageMode == null || !pageMode.equalsIgnoreCase(BtUtil.depositIntoCheckingValue)) {
				// At the full count (5 in edit mode, 4 otherwise) the new form gets no focus and
				// no keyboard; below it, focus works as in the empty case.
				if((isEditMode && enteredAccounts.size() == 5) || (!isEditMode && enteredAccounts.size() == 4)) {
				} else {
					farmOutView.getAccountNumberEditText().requestFocus();
					final InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					if(farmOutView.getWindowToken() != null) {
						imm.showSoftInput(farmOutView.getAccountNumberEditText(), InputMethodManager.SHOW_FORCED);
					} else {
						imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
					}
				}
			}
		}
	}
	
	@Override
	public void handleBackPress() {
		
		// Outside edit mode, summaries lead to a confirmation and none leads straight to the offer
		// list. In edit mode a confirmation appears only with exactly 5 summaries, and otherwise
		// the press does nothing here.
		if(!isEditMode) {
			if(accountInfoContainer.getChildCount() > 0) {
				// Only the confirm action navigates and clears the cached accounts; the other two
				// actions do nothing.
				final EnhancedTwoButtonModal editModal = new EnhancedTwoButtonModal(getActivity(), R.string.bt_cancel_your_transfer_title, R.string.bt_cancel_your_transfer_content, R.string.bt_yes_cancel, 
						R.string.bt_no, new NavigateToOfferListView(this), new NoNavigateAction(this), new NoNavigateAction(this));
				editModal.prepareLayout();
				editModal.show();
			} else {
				showFragment(masterFragment.getChildFragmentManager().findFragmentByTag("BtOfferListFragment"));
			}
		} else {
			if(isEditMode && accountInfoContainer.getChildCount() == 5) {
				final EnhancedTwoButtonModal editModal = new EnhancedTwoButtonModal(getActivity(), R.string.bt_cancel_your_transfer_title, R.string.bt_cancel_your_transfer_content, R.string.bt_yes_cancel, 
						R.string.bt_no, new NavigateToOfferListView(this), new NoNavigateAction(this), new NoNavigateAction(this));
				editModal.prepareLayout();
				editModal.show();
			}
		}
	}
	
	/**
	 * The master fragment switches by class simple name, so the given fragment must be non-null
	 * because getClass is called on it.
	 */
	void showFragment(final Fragment fragment) {
		masterFragment.showFragment(fragment.getClass().getSimpleName());
	}
	
	void hideKeyboard(View view) {
		
		((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
		.hideSoftInputFromWindow(view.getWindowToken(), 0);
		
	}
	
	// Rebuilds the account views when the cached account list changes
	Handler handler = new Handler(){
		// Only message code 99 is handled. Posting it defers the rebuild until the current
		// callback has returned on the handler's looper.
		@Override
		public void handleMessage(final Message msg){
			switch (msg.what) {
				case 99:
					populateAccountViews();
					break;
			}
		}
	};
	
	/**
	 * Hides the whole form and title in favor of the error view; nothing in this class shows them
	 * again.
	 */
	final void showServiceError() {
		scrollView.setVisibility(View.GONE);
		accountTitle.setVisibility(View.GONE);
		serviceErrorView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Called from the request listener's success path with non-null states.
	 */
	void storeUsStates(BtUsStates usStates) {
		BtUtil.cacheUsStates(context, usStates);
		// the form is made again, with the states to choose from
		handler.sendEmptyMessage(99);
	}
	
	/**
	 * Scrolls 500 pixels down from the current position. Used by onNext to bring the next part of
	 * the form into view.
	 */
	public void scrollDown() {
		((ScrollView) rootView.findViewById(R.id.btAccountInfoScrollView)).scrollBy(0, 500);
	}

	/**
	 * Passed to each entry form and changes the fragment's package-visible fields directly.
	 */
	static class BtEnterAccountInfoListener implements BtEnterEditAccountStep1Interface {
		final BtEnterAccountInfoStep1Fragment fragment;

		BtEnterAccountInfoListener(BtEnterAccountInfoStep1Fragment frgmt) {
			fragment = frgmt;
		}

		@Override
		public void onNextWithAccount(BtEnteredAccountBean bankAccountInfo) {
			// An account is added only if it has a nickname. The list is still created and cached
			// when nothing is added, so an empty list can replace a null cache.
			fragment.accountAdded = true;
			if(fragment.enteredAccounts == null) {
				fragment.enteredAccounts = new ArrayList<BtEnteredAccountBean>();
				if(bankAccountInfo.getNickname() != null) {
					fragment.enteredAccounts.add(bankAccountInfo);
				}
			} else {
				if(bankAccountInfo.getNickname() != null) {
					fragment.enteredAccounts.add(bankAccountInfo);
				}

			}
			BtUtil.cacheEnteredAccounts(fragment.context, fragment.enteredAccounts);
			if(fragment.isEditMode) {
				// In edit mode the type selection page is pushed before the views are rebuilt.
				fragment.masterFragment.addFragment(new BtTypeSelectionPageFragment());
			}
			fragment.handler.sendEmptyMessage(99);

			HashMap<String, Object> contextData = new HashMap<String,Object>();
			contextData.put("my.prop1", "BT_ENTER_ACC_INF_ADD_ANOTHER_ACCOUNT_BTN");
			contextData.put("pe", "lnk_o");
			contextData.put("pev1", "BT_ENTER_ACC_INF_ADD_ANOTHER_ACCOUNT_BTN");
			TrackingHelper.track(null, contextData);
		}

		@Override
		public void onEditWithAccount(BtEnteredAccountBean bankEnteredInfo) {
			// A null account skips the list update and the rebuild, but the keyboard, tracking,
			// clearing and navigation below still run.
			fragment.accountAdded = false;
			if(bankEnteredInfo != null) {
				if(fragment.enteredAccounts == null) {
					fragment.enteredAccounts = new ArrayList<BtEnteredAccountBean>();
					fragment.enteredAccounts.add(bankEnteredInfo);
				} else {
					fragment.enteredAccounts.add(bankEnteredInfo);
				}
				BtUtil.cacheEnteredAccounts(fragment.context, fragment.enteredAccounts);
				fragment.handler.sendEmptyMessage(99);
			}
			fragment.hideKeyboard(fragment.getView());
			HashMap<String, Object> contextData = new HashMap<String,Object>();
			contextData.put("my.prop1", "BT_ENTER_ACC_INF_CONTINUE_BTN");
			contextData.put("pe", "lnk_o");
			contextData.put("pev1", "BT_ENTER_ACC_INF_CONTINUE_BTN");
			TrackingHelper.track(null, contextData);
			// Clears any verify transfer state before the next step is shown.
			BtUtil.clearVerifyTransfer(fragment.context);
			// Without accepted terms the flow goes to the terms step; otherwise it skips straight
			// to the verify step.
			if(!BtUtil.getTermsAccepted(fragment.context)){
				BtTermsStep2Fragment btTermsStep2Fragment = new BtTermsStep2Fragment();
				fragment.masterFragment.addFragment(btTermsStep2Fragment);
			}else {
				if(!BtUtil.getTermsAccepted(fragment.context)) {
					BtUtil.cacheTermsAccepted(fragment.context, true);
				}
				BtVerifyStep3Fragment btVerifyStep3Fragment = new BtVerifyStep3Fragment();
				fragment.masterFragment.addFragment(btVerifyStep3Fragment);
			}
		}
		@Override
		public void onNext() {
			fragment.scrollDown();
		}

		@Override
		public void onEdit() {
		}

	}

	/*
	 * This BtUsStatesRequestListener is the listener for the Network Request to get the US states
	 */
	public static final class BtUsStatesRequestListener implements CardEventListener {

		/**
		 * Holds the fragment so the callbacks can store states or show the error view.
		 */
		final BtEnterAccountInfoStep1Fragment fragment;

		public BtUsStatesRequestListener(final BtEnterAccountInfoStep1Fragment frgmt) {
			fragment = frgmt;
		}

		@Override
		public void onSuccess(final Object data) {
			// Success
			Utils.hideSpinner();
			// A null payload only hides the spinner, and the form stays as first built.
			if (data != null) {
				fragment.storeUsStates((BtUsStates) data);
			} 
		}

		@Override
		public void OnError(final Object errorData) {
			// Error
			fragment.showServiceError();
			Utils.hideSpinner();
		}

	}

	/**
	 * Keeps the list reference and index from the rebuild that created it; the bundle later
	 * carries that list to the edit page.
	 */
	static class EditAccountClick implements View.OnClickListener {
		final BtEnterAccountInfoStep1Fragment fragment;
		int position;
		ArrayList<BtEnteredAccountBean> enteredAccounts;

		public EditAccountClick(BtEnterAccountInfoStep1Fragment fragment, 
				int position, ArrayList<BtEnteredAccountBean> enteredaccounts) {
			this.fragment = fragment;
			this.position = position;
			this.enteredAccounts = enteredaccounts;
		}

		@Override
		public void onClick(View v) {
			// The local variable shadows the field, so the master fragment is reached through
			// this.fragment. The typepage flag is always false here.
			BtEditAccountInfoFragment fragment = new BtEditAccountInfoFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("position", position);
			bundle.putSerializable("enteredaccountlist", enteredAccounts);
			bundle.putBoolean("typepage", false);
			fragment.setArguments(bundle);
			this.fragment.masterFragment.addFragment(fragment);
		}

	}

	/**
	 * Confirm action of the cancel dialog; it shows the offer list first and then clears the
	 * cached accounts.
	 */
	public static class NavigateToOfferListView implements Runnable {

		final BtEnterAccountInfoStep1Fragment fragment;

		protected NavigateToOfferListView(BtEnterAccountInfoStep1Fragment frgmt){
			fragment = frgmt;
		}

		public void run(){
			final Fragment offersFragment = fragment.masterFragment.getChildFragmentManager().findFragmentByTag("BtOfferListFragment");
			fragment.showFragment(offersFragment);
			BtUtil.clearEnteredAccounts(fragment.context);
		}
	}

	/**
	 * Runs on cancel and dismiss of the dialog and does nothing, leaving the user on this step.
	 */
	public static class NoNavigateAction implements Runnable {

		final BtEnterAccountInfoStep1Fragment fragment;

		public NoNavigateAction(BtEnterAccountInfoStep1Fragment frgmt){
			fragment = frgmt;
		}

		public void run(){
		}
	}
}
