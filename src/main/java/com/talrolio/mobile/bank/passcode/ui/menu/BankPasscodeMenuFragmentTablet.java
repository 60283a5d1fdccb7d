/*
 * Tablet passcode menu screen whose toggle starts checked and lets the user turn the passcode off.
 * When the user turns the toggle off, a two-button modal opens. Confirming clears the passcode.
 * Cancelling or pressing back sets suppressToggleEvent and turns the toggle back on, so the
 * listener ignores that change. As a service-call observer, a successful response clears the
 * stored passcode and then shows a confirmation modal whose button navigates home.
 */
package com.talrolio.mobile.bank.passcode.ui.menu;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.HashMap;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.PassCodeModal;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.passcode.helper.BindPasscodeResponse;
import com.talrolio.mobile.bank.passcode.ui.BankBasePasscodeFragmentTablet;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;

/**
 * Tablet passcode menu fragment that lets the user disable the current
 * passcode.
 */
public class BankPasscodeMenuFragmentTablet extends BankBasePasscodeFragmentTablet implements BankServiceCallResponseObserver {
	
	private static String logTag3 = "BankPasscodeMenuFragmentTablet";

    /**
     * Flag that gets activated when we programmatically change the
     * passcode toggle switch instead of the user.
     */
    boolean suppressToggleEvent = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {

	    final View view =  super.onCreateView(inflater, container, savedInstanceState);
	    
	    setHeaderResource(R.string.passcode_enable_title);

        // Set before setupFields attaches the listener, so this call never reaches the listener or
        // touches suppressToggleEvent.
        passcodeToggle.setChecked(true);

        paragraphText.setText(R.string.change_passcode_body_text);
        getParaFieldsLayout().setVisibility(View.VISIBLE);
        getPasscodeGuidelines().setVisibility(View.GONE);
        forgotPasscode.setVisibility(View.VISIBLE);
        // Runs after the initial toggle state and visibilities are set, so only later changes are
        // seen by the listener.
        setupFields();
        BankTrackingHelper.trackPageById(R.string.passcode_menu);
        
        return view;
		
	}
	
	/**
	 * A CompoundButton keeps a single OnCheckedChangeListener, so calling this again replaces the
	 * previous listener.
	 */
	public void setupFields(){

        /**
         * Toggle listener. Raise a modal to allow the user to confirm passcode removal.
         */
        passcodeToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                final Activity activityContext = DiscoverActivityManager.getActiveActivity();

                // Only a user change to unchecked raises the confirmation modal. Programmatic
                // changes and a change to checked do nothing in this listener.
                if (suppressToggleEvent) {
                    // Consumes the flag set by the back-key or cancel handler, so only the one
                    // programmatic change that follows is ignored and the next user change is
                    // handled normally.
                    suppressToggleEvent = false;
                } else if (!isChecked) {
                    // Requires the active activity to be a BankDrawerActivity, since the modal is
                    // shown through its showCustomAlert; any other activity makes this cast throw
                    // ClassCastException.
                    final BankDrawerActivity activity = (BankDrawerActivity) activityContext;
                    
                    final BankPasscodeDisableModal modal = new BankPasscodeDisableModal(activity);
                    modal.setContent(R.string.passcode_dialog_disabled_content_new);
                    modal.getOkButton().setText(R.string.passcode_dialog_disabled_title);
                    modal.getCancelButton().setText(R.string.dontdisable_passcode);
                    modal.setTitle(R.string.passcode_dialog_disabled_title);
                    
                    modal.setOnKeyListener(new DialogInterface.OnKeyListener() {
        				
        				@Override
        				public boolean onKey(final DialogInterface dialog, final int keyCode,
        						final KeyEvent event) {
        					// Back closes the modal and flips the toggle from unchecked to
        					// checked; the flag is set first so the resulting listener call resets
        					// it instead of opening another modal.
        					if (keyCode == KeyEvent.KEYCODE_BACK) {
        						modal.dismiss();
        						suppressToggleEvent = true;
                                passcodeToggle.toggle();
        					}
        					// Returning false leaves the key event unconsumed, so the dialog's own
        					// key handling still runs.
        					return false;
        				}
        				
        			});

                    // Confirming leaves the toggle unchecked and clears the passcode.
                    modal.getOkButton().setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(final View view) {
                            (modal).dismiss();

                            final Activity activity = DiscoverActivityManager.getActiveActivity();

                            // Nothing is cleared unless the active activity at click time is a
                            // BankDrawerActivity.
                            if(activity instanceof BankDrawerActivity) {
                                final PasscodeUtils passcodeUtil = new PasscodeUtils(DiscoverActivityManager.getActiveActivity().getApplicationContext(), false);

                                // If clearPasscode throws any exception, clearStoredPasscode is
                                // called instead, so the failure does not escape the click
                                // handler.
                                try {
                                    passcodeUtil.clearPasscode();
                                } catch (final Exception e) {
                                    passcodeUtil.clearStoredPasscode();
                                }
                            }
                        }
                    });

                    modal.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            (modal).dismiss();
                            // The toggle is unchecked at this point, so setChecked(true) is a real
                            // change and fires the listener once more; the flag makes that call
                            // reset itself rather than act.
                            suppressToggleEvent = true;
                            passcodeToggle.setChecked(true);
                        }
                    });
                    modal.hideNeedHelp();
                    // The modal is built and wired completely before it is shown, so no button can
                    // be pressed before its handler exists.
                    activity.showCustomAlert(modal);
                }
            }
        });
	}
	
	@Override
	public int getActionBarTitle() {
		return R.string.profiles_settings_title;
	}



    public static class NavigateACHomeAction implements Runnable {

        public NavigateACHomeAction() {
        }

        @Override
        public void run() {
        }
    }

	/**
	  * {@inheritDoc}
	  */
	@Override
	public void notifySuccess(final Object data, final NetworkServiceCall call) {
		// A successful call always ends in disablePasscode; the data is cast to
		// BindPasscodeResponse, which disablePasscode then ignores.
		disablePasscode((BindPasscodeResponse) data, call);
	}

	/**
	  * {@inheritDoc}
	  */
	@Override
	public boolean notifyError(final ErrorResponse errorResponse) {
	    return false;
	}

	/**
	  * {@inheritDoc}
	  */
	@Override
	public void notifyFailure(final Throwable error) {
	}



	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isBackPressDisabled() {
		return false;
	}

	/**
	 * Display the passcode removal confirmation modal.
	 */
	protected void findFirstEmptyIndex() {
		// Both this cast and the later closeDialog call require the active activity to be a
		// BankDrawerActivity.
		final BankDrawerActivity bDA = (BankDrawerActivity)DiscoverActivityManager.getActiveActivity();
		final PassCodeModal modal = new PassCodeModal(bDA,
		        R.string.passcode_dialog_disabled_title,
		        R.string.passcode_dialog_disabled_content,
		        R.string.home_text);
		
		modal.applyModalStyle();
        modal.getButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
            	// The only action on this modal's button is navigation home; the passcode has
            	// already been cleared by the caller.
            	BankConductor.navigateHome();
            }
        });
		
		((BankDrawerActivity)DiscoverActivityManager.getActiveActivity()).closeDialog();
		// Any dialog already open is closed first, then the page is tracked and this modal shown,
		// so the two modals are not stacked.
		BankTrackingHelper.trackPageById(R.string.Passcode_disabled);
		bDA.showCustomAlert(modal);
	}

	/**
	  * {@inheritDoc}
	  */
	@Override
	public void onSubmitPasscode() {
		
	}


    /**
    * Clears passcode for the current device and shows the passcode removal
    * confirmation modal.
    *
    * @param response
    *            The response from the service call.
    * @param call
    *            The original service call made.
    */
    public void disablePasscode(@SuppressWarnings("unused")
                                final BindPasscodeResponse response,
                                @SuppressWarnings("unused")
                                final NetworkServiceCall<?> call) {

        // Uses the active activity itself as the context, unlike the application context used in
        // the toggle's confirm handler.
        final PasscodeUtils passcodeUtil = new PasscodeUtils(DiscoverActivityManager.getActiveActivity(), false);
        passcodeUtil.clearStoredPasscode();
        // Runs after the stored passcode is cleared, so the confirmation modal appears only once
        // clearing has finished.
        findFirstEmptyIndex();
    }
	
private static class StableArrayAdapter extends ArrayAdapter<String> {


		
		HashMap<String, Integer> itemIds;
		
		@Override
		public long getItemId(final int position) {
			String item = getItem(position);
			// Ids come from itemIds keyed by the item string, so equal strings map to the same id.
			return itemIds.get(item);
		}
		
		@Override
		public boolean hasStableIds() {
			return true;
		}

		protected StableArrayAdapter() {
			super(null, 0);
		}
	}

/**
 * Builds a passcode disable modal for the passcode removal scenarios.
 */
public class BankPasscodeDisableModal extends BankCustomTwoButtonModal {

    /**
     * Constructor
     * @param context
     *            The context of the activity where this modal will be displayed.
     */
    public BankPasscodeDisableModal(final Context context) {
        super(context);

        // Replaces the content view set up by the superclass; the padding and hidden labels below
        // apply to this freshly inflated view.
        contentView = getLayoutInflater().inflate(R.layout.bank_custom_two_button_modal, null);

        ((TextView) contentView.findViewById(R.id.modal_alert_text)).setPadding(0, 0, 0, 0);
        ((TextView) contentView.findViewById(R.id.need_help_label)).setVisibility(View.GONE);
        ((TextView) contentView.findViewById(R.id.help_number_label)).setVisibility(View.GONE);
    }
}
}
