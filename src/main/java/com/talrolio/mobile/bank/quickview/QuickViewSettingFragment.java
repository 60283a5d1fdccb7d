/*
 * Shows the Quick View setting screen, where a switch binds or unbinds this device through bank
 * service calls. A second layout appears when a Quick View token exists on the device but is not
 * bound to the current customer. Turning the switch on opens a disclosure modal; confirming it
 * replaces the stored token with a new one and submits a bind call. Turning it off submits an
 * unbind call. The results come back to this fragment as observer callbacks, and flags let code
 * flip the switch without starting a new call or modal.
 */
package com.talrolio.mobile.bank.quickview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.navigation.BankNavigationRootActivity;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.bank.services.quickview.BindandUnbindStatusResponse;
import com.talrolio.mobile.bank.services.quickview.GetQuickViewStatusResponse;
import com.talrolio.mobile.bank.services.quickview.QuickViewUnBindServiceCallQuickViewResponseHandler;
import com.talrolio.mobile.bank.services.quickview.QuickViewUnBindServiceCallResponseObserver;
import com.talrolio.mobile.bank.services.quickview.QuickviewBindResponseHandler;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;
import com.talrolio.mobile.common.shared.utils.QuickViewUtils;
import com.talrolio.mobile.common.shared.utils.TokenUtil;
import com.talrolio.mobile.common.ui.modals.SimpleTwoButtonModal;
import com.talrolio.mobile.common.ui.toggle.DiscoverToggleSwitch;

/**
 * Acts as observer for both service calls: bind results reach notifySuccess, notifyError and
 * notifyFailure, and unbind results reach the notifyUnBind methods, because each response handler
 * is constructed with this fragment.
 */
public class QuickViewSettingFragment extends BaseFragment implements BankServiceCallResponseObserver<BindandUnbindStatusResponse>,QuickViewUnBindServiceCallResponseObserver<BindandUnbindStatusResponse> {
	
	protected final String LOG_TAG = "QuickViewSetupFragment";
	private DiscoverToggleSwitch toggleImage;
	TextView faqImage;
	RelativeLayout layoutmain;
	RelativeLayout layoutAlready;
	Button yes;
	private TextView thnks;
	/**
	 * Last checked state seen by the switch listener, including during restores; onResume uses it
	 * to detect an on state whose modal is still open.
	 */
	private boolean quickviewOn = false;
	private String TAG = getClass().getSimpleName();
	QuickViewUtils quickViewUtils ;
	/**
	 * Shared between the listener and notifySuccess: it is set to a freshly generated token just
	 * before a bind call, or read from storage just before an unbind call.
	 */
	String deviceToken=null;
	final Activity currentActivity;
	final BankNavigationRootActivity navActivity;
	final QuickViewDisclosureModal discoverDisclosureModal;
	boolean isoff=false;
	private View mainView;
	private TextView qvinfoTextView;
	private TextView qvfaqTextView;
	/**
	 * When true, the next off event only dismisses the modal and clears this flag instead of
	 * calling unbind; it is set before each programmatic switch-off that undoes a cancelled
	 * enable.
	 */
	private boolean isModelDismiss=false;
	/**
	 * True only while restoreSwitchAfterUnbindError turns the switch back on, so the listener
	 * returns before opening the modal.
	 */
	private boolean isRestoringSwitch=false;
	
	/**
	 * Runs before any view exists and casts the active activity, so that activity must be a
	 * BankNavigationRootActivity; the one disclosure modal built here is reused for every enable
	 * attempt.
	 */
	public QuickViewSettingFragment (){
		
		quickViewUtils = new QuickViewUtils(DiscoverActivityManager.getActiveActivity().getApplicationContext());
		currentActivity =  DiscoverActivityManager.getActiveActivity();
		navActivity = (BankNavigationRootActivity)currentActivity;
		discoverDisclosureModal = new QuickViewDisclosureModal(navActivity);
		
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mainView = inflater.inflate(R.layout.quick_view_settings_bank, null);
		toggleImage=(DiscoverToggleSwitch) mainView.findViewById(R.id.quick_toggle);
		faqImage = (TextView) mainView.findViewById(R.id.quick_view_faq);
		layoutmain=(RelativeLayout) mainView.findViewById(R.id.qvsetup_main_relative_view);
		layoutAlready=(RelativeLayout) mainView.findViewById(R.id.qvalready_main_relative_view);
		yes=(Button) mainView.findViewById(R.id.yes);
		thnks=(TextView) mainView.findViewById(R.id.thnks);
		qvinfoTextView=(TextView) mainView.findViewById(R.id.quick_view_info);
		qvfaqTextView=(TextView) mainView.findViewById(R.id.quick_view_faq);
		
		
		GetQuickViewStatusResponse getQuickViewStatusResponse=null;
		Bundle quickViewBundle = getArguments();
		
		if (quickViewBundle != null) {
			// Its deviceBoundToCustomer field decides, together with the stored token, which
			// layout and switch state the screen starts with.
			getQuickViewStatusResponse = (GetQuickViewStatusResponse)quickViewBundle.getSerializable("quickview");
			
			
			/***A token exists on this device but the device is not bound to this customer:
			 * show the "already set up" layout instead of the main one
			 */
			
			if (quickViewUtils.doesQuickViewDeviceTokenExist()
					&& !getQuickViewStatusResponse.deviceBoundToCustomer ) {
				
				if(layoutmain.getVisibility() == View.VISIBLE)
				{
					layoutmain.setVisibility(View.GONE);
					layoutAlready.setVisibility(View.VISIBLE);
				
					// Yes discards the stored token and checks the switch; by the time it is
					// tapped the switch listener below is attached, so this opens the disclosure
					// modal as if the user had turned it on.
					yes.setOnClickListener(new View.OnClickListener() {
	
						@Override
						public void onClick(View v) {
							quickViewUtils.deleteQuickViewToken();
							System.out.println("DeviceToken deleted old one");
							toggleImage.setChecked(true);
							BankTrackingHelper.trackPageById(R.string.bank_analytics_qv_differentuserondevice);
							if(layoutAlready.getVisibility() == View.VISIBLE)
							{
							layoutAlready.setVisibility(View.GONE);
							layoutmain.setVisibility(View.VISIBLE);
							}
						}
					});
	
					thnks.setOnClickListener(new View.OnClickListener() {
	
						@Override
						public void onClick(View v) {
							BankConductor.navigateToHomePage();
						}
					});
				}

			}else if (quickViewUtils.doesQuickViewDeviceTokenExist()){
				// The token belongs to this customer, so the screen starts enabled; the switch is
				// checked before its listener is attached, so this opens no modal and submits no
				// bind call.
				qvinfoTextView.setText(R.string.quick_view_info_enable);
				toggleImage.setChecked(true);
				toggleImage.setBackgroundResource(R.drawable.switch_mask);
			}
			
		}
	
		
		
	
		// Every checked change, whether from the user or from code, passes through here: on opens
		// the modal, while off either closes a cancelled modal or submits unbind, depending on
		// isModelDismiss.
		toggleImage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(final CompoundButton buttonView,
					final boolean isChecked) {
				
				final Activity currentActivity =DiscoverActivityManager.getActiveActivity();
				
				quickviewOn= isChecked;
				if (isRestoringSwitch) {
					return;
				}

					if(quickviewOn){
							if (currentActivity instanceof BankNavigationRootActivity){
								
								
								discoverDisclosureModal.setContent(R.string.bank_quick_view_modal_body);
								discoverDisclosureModal.getOkButton().setText(R.string.bank_widget_enable_text);
								discoverDisclosureModal.getCancelButton().setText(R.string.bank_widget_disable_text);
								// Back key and Cancel undo the on state the same way: set
								// isModelDismiss, then toggle, so the resulting off event skips
								// the unbind call.
								discoverDisclosureModal.setOnKeyListener(new DialogInterface.OnKeyListener() {
									
									@Override
									public boolean onKey(DialogInterface dialog, int keyCode,
											KeyEvent event) {
										if (keyCode == KeyEvent.KEYCODE_BACK) {
											discoverDisclosureModal.dismiss();
											isModelDismiss=true;
											toggleImage.toggle();
										}
										
										return false;
									}
								});
		
								discoverDisclosureModal.getOkButton().setOnClickListener(new View.OnClickListener() {
	
									@Override
									public void onClick(View v) {
										
										// The old token is cleared before a new one is generated;
										// the new value stays only in deviceToken until
										// notifySuccess stores it after a successful bind.
										quickViewUtils.deleteQuickViewToken();
										deviceToken = TokenUtil.genClientBindingToken();
										System.out.println("DeviceToken :new one  **:");
										discoverDisclosureModal.dismiss();
										bindserviceCall(deviceToken);
		
									}
								});
		
								discoverDisclosureModal.getCancelButton().setOnClickListener(new View.OnClickListener() {
	
									@Override
									public void onClick(View v) {
										discoverDisclosureModal.dismiss();
										isModelDismiss=true;
										toggleImage.toggle();
									}
								});
		
								discoverDisclosureModal.hideNeedHelpFooter();
								
								displayQuickViewModal(discoverDisclosureModal);
							
		
						}

					}else{
						
						// Example: Cancel sets the flag and toggles off; this branch dismisses and
						// resets the flag, so the next real switch-off will unbind.
						if (isModelDismiss) {
							discoverDisclosureModal.dismiss();
							isModelDismiss=false;
						}
						else{
											
						try {
							// The static clearQuickToken is nulled before getClearQuickToken is
							// called; the result becomes the unbind token, and if either step
							// throws, deviceToken keeps its previous value.
							QuickViewUtils.clearQuickToken=null;
							deviceToken = QuickViewUtils.getClearQuickToken(getActivity().getApplicationContext());
							System.out.println("DeviceToken : resue unbind");
						} catch (Exception e) {
							e.printStackTrace();
						}
						unBindserviceCall(deviceToken);
						}
					}

			}
			
		});
		
		faqImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BankConductor.navigateToFAQLanding();
				BankTrackingHelper.trackPageById(R.string.bank_analytics_qv_faqs);
				
			}
		});

		 // Records whether the page opened enabled, using the switch state set above.
		 if(toggleImage.isChecked()){
			BankTrackingHelper.trackPageById(R.string.bank_analytics_qv_enabled); 
		
		 }
		 else{
			 BankTrackingHelper.trackPageById(R.string.bank_analytics_qv_notenabled);
		 }
		return mainView;
	}
	
	/**
	 * Registers the dialog as the active modal before showing it; the window is sized to fill the
	 * screen after show().
	 */
	public void displayQuickViewModal(final AlertDialog alert){
		DiscoverModalManager.setActiveModal(alert);
		DiscoverModalManager.setAlertShowing(true);
		alert.show();
		
		 alert.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		 
		
	}
	
	/**
	 * Reuses the two-button modal layout with the title and help labels hidden and 30 pixels of
	 * top padding on the message text.
	 */
	public class QuickViewDisclosureModal extends SimpleTwoButtonModal {

		public QuickViewDisclosureModal(Context context) {
			super(context);
			view = getLayoutInflater().inflate(R.layout.simple_two_button_modal, null);
			
			((TextView)view.findViewById(R.id.modal_alert_title)).setVisibility(View.GONE);		
			((TextView)view.findViewById(R.id.modal_alert_text)).setPadding(0, 30, 0, 0);
			
			((TextView) view.findViewById(R.id.need_help_label)).setVisibility(View.GONE);
			((TextView) view.findViewById(R.id.help_number_label)).setVisibility(View.GONE);
			
		}

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();
		
		// When the disclosure modal is still open on return to the fragment, it is closed and
		// the switch is set back off.
		if (quickviewOn && toggleImage.isChecked() && discoverDisclosureModal.isShowing()) {
			// The flag is set before toggling so the off event closes the modal without an unbind
			// call; the dismiss below then closes it directly as well.
			isModelDismiss=true;
			toggleImage.toggle();
			
			discoverDisclosureModal.dismiss();
			
		}
		

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	  
	/**
	 * The handler is given this fragment, so the bind outcome arrives at notifySuccess,
	 * notifyError or notifyFailure.
	 */
	private void bindserviceCall(String  deviceToken){
	
		BankServiceCallFactory.getQuickViewBindServicecall(deviceToken,new QuickviewBindResponseHandler(this)).submit();
	
	}
	

	/**
	 * The handler is given this fragment, so the unbind outcome arrives at the notifyUnBind
	 * callbacks.
	 */
	private void unBindserviceCall(String  deviceToken){
		
		BankServiceCallFactory.getQuickViewUnbindServicecall(deviceToken,new QuickViewUnBindServiceCallQuickViewResponseHandler(this)).submit();
	
	}
	

	/**
	 * After a failed unbind the switch goes back on; the flag is raised only around setChecked so
	 * the listener returns early instead of opening the disclosure modal.
	 */
	private void restoreSwitchAfterUnbindError() {
		BankNavigationRootActivity activity = ((BankNavigationRootActivity)DiscoverActivityManager.getActiveActivity());
		activity.closeDialog();
		isRestoringSwitch=true;
		toggleImage.setChecked(true);
		isRestoringSwitch=false;
	}

	public DiscoverToggleSwitch getToggleImage() {
		return toggleImage;
	}

	public void setToggleImage(DiscoverToggleSwitch toggleImage) {
		this.toggleImage = toggleImage;
	}

	@Override
	public int getActionBarTitle() {
		return R.string.quickview_title;
	}

	@Override
	public int getGroupMenuLocation() {
		
		return BankMenuItemLocationIndex.PROFILE_AND_SETTING;
	}

	@Override
	public int getSectionMenuLocation() {
		
		return BankMenuItemLocationIndex.QUICKVIEW_SETTINGS;
	}

	@Override
	public void notifySuccess(final BindandUnbindStatusResponse object,
			final NetworkServiceCall<?> sender) {
		System.out.println("bind success");
		BankNavigationRootActivity activity = ((BankNavigationRootActivity)DiscoverActivityManager.getActiveActivity());
		activity.closeDialog();
		try {
			// The generated token is stored only here, after the bind succeeded; the broadcast
			// announces the enabled action to any registered receiver.
			QuickViewUtils.createQuickviewToken(getActivity().getApplicationContext(), deviceToken);
			qvinfoTextView.setText(R.string.quick_view_info_enable);
			Intent i = new Intent();
			i.setAction("com.talrolio.mobile.bank.QuickViewEnabled");
			getActivity().sendBroadcast(i);
		} catch (Exception e) {
			e.printStackTrace();
		}

	
	}

	@Override
	public boolean notifyError(final ErrorResponse<?> error) {
		// Copying the checked state into isModelDismiss means that, when the switch is on, the off
		// event from setChecked(false) is handled as a dismissal, so a failed bind does not start
		// an unbind call.
		isModelDismiss=toggleImage.isChecked();
		toggleImage.setChecked(false);
		return false;
	}

	@Override
	public void notifyFailure(final Throwable exception) {
		BankNavigationRootActivity activity = ((BankNavigationRootActivity)DiscoverActivityManager.getActiveActivity());
		activity.closeDialog();
		// Same reset as notifyError, after first closing the progress dialog.
		isModelDismiss=toggleImage.isChecked();
		toggleImage.setChecked(false);
	}

	@Override
	public void notifyUnBindServiceCallSuccess(BindandUnbindStatusResponse object,
			NetworkServiceCall<?> sender) {
		
		BankNavigationRootActivity activity = ((BankNavigationRootActivity)DiscoverActivityManager.getActiveActivity());
		activity.closeDialog();
		// The stored token is deleted only once the unbind succeeded, then the disabled action is
		// broadcast and the info text changes.
		QuickViewUtils quickViewUtils = new QuickViewUtils(DiscoverActivityManager.getActiveActivity().getApplicationContext());
		quickViewUtils.deleteQuickViewToken();
		
		Intent i = new Intent();
		i.setAction("com.talrolio.mobile.bank.QuickViewDisabled");
		getActivity().sendBroadcast(i);
		
		qvinfoTextView.setText(R.string.quick_view_info_disable);
		System.out.println("notifyUnBindServiceCallSuccess ");
	}

	@Override
	public boolean notifyUnBindServiceError(ErrorResponse<?> error) {
		// Both unbind error paths share one restore step, leaving the switch on since the device
		// stays bound.
		restoreSwitchAfterUnbindError();
	return false;
	}

	@Override
	public void notifyUnBindServiceFailure(Throwable exception) {
		restoreSwitchAfterUnbindError();
		
	}
	

}
