/*
 * Shows a reply screen for a mailbox message. The fragment reads the original subject, date, HTML
 * body and message id from its arguments, renders the body in a WebView and collects the user's
 * reply text. Send checks that the reply is not empty, builds a result listener and passes the
 * reply with the message id to the mailbox service. On success a confirmation modal sends the user
 * back to the inbox or to compose through the SMCMasterFragment found by tag. On error the code
 * shows a modal for one code and hands other errors to the card error handler, whose strong-auth
 * success resends using the stored listener, id and content.
 */
package com.talrolio.mobile.card.smc.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.auth.strong.beans.OOBInfoBean;
import com.talrolio.mobile.card.bbredirect.BBRedirectFrame;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.common.ui.modals.EnhancedTwoButtonModal;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.card.smc.service.SMCmailboxServiceCalls;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Handles clicks for both the send button and the cancel label itself, telling them apart by view
 * id in onClick.
 */
public class SMCReplyMessageFragment extends Fragment implements View.OnClickListener{

	EditText  replyEditText;
	private Button sendButton;
	private TextView cancelLabel, replySubjectView,messageDateView,messageSubjectView;
	private WebView mailTrailView;
	/**
	 * content first holds the HTML of the mail trail from the arguments; sendReply overwrites it
	 * with the typed reply, which is what sendMessage sends.
	 */
	private String content, subject, messageId,messageDate;
	/**
	 * Built fresh on each send attempt in sendReply and read by sendMessage, so a resend from
	 * SMCReplyResponseHandler reuses the listener from the latest attempt.
	 */
	CardEventListener sendListener;
	private View rootView;
	private TextView errorText;
	private RelativeLayout footer;
	 
	   /**
     * 
     * Constructor for SMCReplyMessageFragment.
     * 
     */
    public SMCReplyMessageFragment() {
        super( );
     }  

	@Override
	public View onCreateView( final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState ) {
		
		super.onCreateView(inflater, container, savedInstanceState);
		
		// Inflated with no parent, so layout params from the container are not applied to the root
		// view.
		rootView = inflater.inflate( R.layout.smc_reply_message, null);
		
		//set up the fragment UI
		replySubjectView = (TextView) rootView.findViewById(R.id.smc_reply_subject);
		cancelLabel = (TextView) rootView.findViewById(R.id.smc_cancel_label);
		errorText = (TextView) rootView.findViewById(R.id.error_text);
		replyEditText = (EditText) rootView.findViewById(R.id.smc_reply_editable);
		replyEditText.setBackgroundResource(R.drawable.card_edit_text_holo_light);
		mailTrailView = (WebView) rootView.findViewById(R.id.smc_mail_trail_content);
		sendButton = (Button) rootView.findViewById(R.id.smc_send_button);
		messageSubjectView = (TextView) rootView.findViewById(R.id.smc_message_subject);
		messageDateView = (TextView) rootView.findViewById(R.id.smc_message_date);
		
		//set the listeners
		cancelLabel.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		
			
		
		// Runs only after every view above has been looked up, because it writes text, a hint and
		// HTML into those views.
		loadArguments();
		mailTrailView.setWebViewClient(new WebViewClient(){
		     // Any link tapped in the mail trail opens BBRedirectFrame with a deep-link extra and
		     // request code 0 instead of navigating; returning true keeps the WebView from loading
		     // the URL, and the result comes back in onActivityResult.
		     public boolean shouldOverrideUrlLoading(final WebView view, final String url){
					Intent bbRedirectIntent = new Intent(getActivity(),BBRedirectFrame.class);
					bbRedirectIntent.putExtra("deepLinks", "linktosmcinbox");
					startActivityForResult(bbRedirectIntent, 0); 

					final HashMap<String, Object> contextDataSmcReply = new HashMap<String, Object>();
					contextDataSmcReply.put("my.prop1", 
							"SMC_PDF_MESSAGE_HERE_TXT");
					contextDataSmcReply.put("pe", 
				                "lnk_o");
					contextDataSmcReply.put("pev1", 
				                "SMC_PDF_MESSAGE_HERE_TXT");
					TrackingHelper.trackPageView(null, contextDataSmcReply);
		            return true;
		     }
		});
		footer = (RelativeLayout) rootView.findViewById(R.id.smc_footer);
		Utils.setupView(rootView, getActivity());	
		
		replyEditText.setOnTouchListener(new View.OnTouchListener() {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
	        	// Clears the hint on the first touch; returning false lets the EditText still
	        	// handle the touch for focus and cursor placement.
	        	replyEditText.setHint("");
	        	return false;
	        }
	    });
		
		//analytics
		TrackingHelper.trackPageView("Reply_To_Message-pg", (Map) null);

		return rootView;
		
	}
	
	/**
	 * Load the arguments passes to the fragment
	 */
	private void loadArguments(){
        Bundle arguments = this.getArguments();
        // With no arguments the views keep their layout defaults and messageId stays null, so a
        // later send passes a null id.
        if(arguments != null){
        	this.subject = arguments.getString("messageSubject");
        	this.content = arguments.getString("messageContent");
    		this.messageId = arguments.getString("messageID");
    		this.messageDate = arguments.getString("messageDate");
    		
    		// Print out message content
    		Utils.log("The content from service-----"+ content);
                    	
//show the message details and load the mail trail into the webview
        replySubjectView.setText("Re:" + subject);
		messageDateView.setText("Date: "+this.messageDate);
		messageSubjectView.setText("Subject: "+this.subject);
		replyEditText.setHint("Compose your message here");
		
		// A null base URL and null history URL load the HTML as-is into the WebView.
		mailTrailView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
		
        }
	}

	@Override
	public void onResume(){
		super.onResume();
    	// Both onResume and onPause refresh the active activity, so it is updated on entering and
    	// leaving the screen.
    	DiscoverActivityManager.refreshActiveActivity();
	}

	@Override
	public void onPause(){
		super.onPause();
		DiscoverActivityManager.refreshActiveActivity();
	}
	
	@Override
	public void onClick(View view) {
		
		// Each button first records a tracking event with the same key layout, then sends the
		// reply or goes back.
		if(view.getId() == R.id.smc_send_button){
			HashMap<String, Object> dataMap = new HashMap<String, Object>();
            dataMap.put("my.prop1", 
            		"SMC_REPLY_SENT_BTN");
            dataMap.put("pe", 
                    "lnk_o");
            dataMap.put("pev1", 
            		"SMC_REPLY_SENT_BTN");
            TrackingHelper.trackPageView("", dataMap);
			sendReply();
		}else if(view.getId() == R.id.smc_cancel_label){
			HashMap<String, Object> dataMap = new HashMap<String, Object>();
            dataMap.put("my.prop1", 
            		"SMC_REPLY_CANCEL_BTN");
            dataMap.put("pe", 
                    "lnk_o");
            dataMap.put("pev1", 
            		"SMC_REPLY_CANCEL_BTN");
            TrackingHelper.trackPageView("", dataMap);
			getActivity().onBackPressed();
		}
	}
	
	private void sendReply(){
		//create a listener for the response from service and take actions accordingly
		sendListener = new CardEventListener() {
			
			@Override
			public void onSuccess(Object data) {
				// app displays success confirmation , navigates back to inbox
				
				Utils.log("the reply message is sent successfully");
				// The spinner is hidden at once, before the confirmation modal appears; the OK
				// action hides it again.
				Utils.hideSpinner();
				
				Runnable oklistener = new Runnable() {
		            @Override
		            public void run() {
		    			Utils.hideSpinner();
		    			
		            	SMCMasterFragment fragment = (SMCMasterFragment)getActivity()
		   				.getSupportFragmentManager().findFragmentByTag("SMCMasterFragment");
		   				int mOrientation = getActivity().getResources().getConfiguration().orientation;
		   				// Only on phones in landscape is split view turned on before showInbox;
		   				// tablets and portrait phones go straight to the inbox.
		   				if(!com.talrolio.mobile.common.Utils.isTablet((Context) getActivity())){
		   					if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
		   						fragment.setSplitView(true);
		   					}
		   				}

		            	fragment.showInbox();

		            }
		        };
		        
		        Runnable cancelListener = new Runnable() {
		            @Override
		            public void run() {
		            	
		            	SMCMasterFragment fragment = (SMCMasterFragment)getActivity()
		           				.getSupportFragmentManager().findFragmentByTag("SMCMasterFragment");
		            	// Choosing the modal's cancel button opens the compose configuration
		            	// instead of the inbox.
		            	fragment.loadComposeConfig();
		            }
		        };
		        
		        String message = getActivity().getResources().getString(R.string.card_smc_reply_dialog_confirmation_message_email_present);
		        CardShareDataStore dataStore = CardShareDataStore.getInstance(getActivity());
		    	OOBInfoBean oobInfoBean = (OOBInfoBean)dataStore.getValue(getActivity().getString(R.string.oob_info_cache_entry_key));
		    	// True only when the cached info exists, its email list is non-empty and the first
		    	// entry is not null; any other case selects the confirmation text without an
		    	// email.
		    	boolean isEmailRemembered = (null == oobInfoBean || oobInfoBean.getEmailsOnAcct().size() == 0 || oobInfoBean.getEmailsOnAcct().get(0) == null) ? false : true;
		        
		    	if (isEmailRemembered) {
			    	// get the card member email here
			    	AccountDetails acctDetails = (AccountDetails) dataStore.getValue(getActivity().getString(R.string.account_details));
			    	
			    	if (null != acctDetails && acctDetails.primaryCardMember.emailAddress != null) {
			    		// Puts the primary card member's email address in place of the placeholder
			    		// address in the email-present confirmation text.
			    		message = message.replace("email@email.com", acctDetails.primaryCardMember.emailAddress.toString());
			    	}
		    	}
		    	else {
		    		message = getActivity().getResources().getString(R.string.card_smc_reply_dialog_confirmation_message);
		    	}
		        
		        String title = getActivity().getResources().getString(R.string.card_smc_reply_dialog_confirmation_title);
		        String okLabel = getActivity().getResources().getString(R.string.card_smc_reply_dialog_confirmation_ok);
		        String cancelLabel = getActivity().getResources().getString(R.string.card_smc_reply_dialog_confirmation_cancel);
		        
		        EnhancedTwoButtonModal modalFragment = new EnhancedTwoButtonModal( getActivity(), title, message,
						okLabel , cancelLabel, oklistener, cancelListener);
				modalFragment.hideNeedHelpFooter();
				modalFragment.show();
				TrackingHelper.trackPageView("Your_Message_Has_Been_Sent_Modal-pg-Overlay", (Map) null);
			}
			
			@Override
			public void OnError(Object data) {
				//show the error messages			
				ErrorUtilityImpl errorUtilityImpl = ErrorUtilityImpl.getInstance();
				String errorCode = errorUtilityImpl.buildErrorCode((ErrorBean) data);
				// This one code gets its own modal: the constructor gets a fixed title and
				// HTML-stripped text, which setTitleText and setContentText then replace with the
				// utility's title and message for the same code.
				if(errorCode.equalsIgnoreCase("4003206")){
					String errorMessage = errorUtilityImpl.getErrorMessage(getActivity(), errorCode);
					String errorTitle = errorUtilityImpl.getErrorTitle(getActivity(), errorCode);
					String messageString = Html.fromHtml(errorUtilityImpl.getErrorMessage(getActivity(),"4003206")).toString();
					String title = getActivity().getResources().getString(R.string.smc_reply_message_empty_title);
					EnhancedContentModal invalidTimeOutPopUp = new EnhancedContentModal(getActivity(), title, messageString, R.string.ok);
			        invalidTimeOutPopUp.setTitleText(errorTitle);
			        invalidTimeOutPopUp.setContentText(errorMessage);
			        invalidTimeOutPopUp.showErrorIcon();
			        invalidTimeOutPopUp.show();
			        
				}else{
					// Other errors go to CardErrorHandlerImpl only while the fragment is still
					// attached; both its retry and cancel callbacks pop the back stack, leaving
					// the reply screen.
					if(null != getActivity()){
						new CardErrorHandlerImpl(new SMCReplyResponseHandler(), new CardErrorCallbackListener() {
							
							@Override
							public void onRetry() {
								if(null != getActivity()){
									getActivity().getSupportFragmentManager().popBackStack();
								}
							}
							
							@Override
							public void onCancel() {
								if(null != getActivity()){
									getActivity().getSupportFragmentManager().popBackStack();
								}
							}
						}).handleError(getActivity(), (ErrorBean) data, false);
					}
					
				}
				// Runs for every error path, whichever branch ran above.
				Utils.hideSpinner();
			}

			
		};
		
        // Only zero-length text counts as empty, so a reply of only spaces is still sent.
        if(this.replyEditText.getText() == null || this.replyEditText.getText().toString().equalsIgnoreCase("")){
        	showEmptyError();
		}else{
			this.content = this.replyEditText.getText().toString();
			Utils.log("SMCSend",this.content);
			sendMessage();
			// Runs after the request has started and resets the field only if the empty-reply
			// error is showing.
			hideEmptyError();
		}
	}

	final void sendMessage() {
		
		//create an instance of the service handler and hit the call with the content and message id
		SMCmailboxServiceCalls smcService = new SMCmailboxServiceCalls(getActivity());
		try {
			// Uses the fields set by sendReply, so sendListener and content must be assigned
			// before this runs; a JSONException is printed and goes no further, and no listener
			// callback runs for it.
			smcService.sendReply(this.sendListener, this.messageId, this.content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void showEmptyError(){
		this.errorText.setVisibility(View.VISIBLE);
		this.replyEditText.setBackgroundResource(R.drawable.card_textfield_invalid_holo_light);
		// Scrolls the root view to the top so the error text is in view.
		this.rootView.scrollTo(0, 0);
	}
	
	private void hideEmptyError(){
		if(this.errorText.isShown()){
			this.errorText.setVisibility(View.GONE);
			this.replyEditText.setBackgroundResource(R.drawable.card_edit_text_holo_light);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){


		// Ignores requestCode; any OK result either logs out when the SHOULD_LOGOUT extra is true
		// or goes back through the host activity, and other result codes do nothing.
		if(resultCode == Activity.RESULT_OK){
			if(null != data && null != data.getExtras() && data.getExtras().getBoolean("SHOULD_LOGOUT", false)){
				Utils.logout(getActivity(), true, null);
			}else{
				((CardDrawerActivity)getActivity()).onBackPressed();		
			}
		}
	}
	
/**
 * Given to CardErrorHandlerImpl so that finishing strong authentication resends the same reply
 * through sendMessage, using the fragment's current messageId, content and sendListener.
 */
class SMCReplyResponseHandler extends StrongAuthDefaultResponseHandler{

		SMCReplyResponseHandler(){
			super();
		}

		@Override
		public void onStrongAuthSuccess(Object obj) {
			Utils.hideSpinner(); 
			sendMessage();
		}
		
		@Override
		public void onStrongAuthFailure(Object obj) {
			Utils.hideSpinner();
			
			// Hides the spinner first, then leaves the rest of the failure handling to the parent
			// handler.
			super.onStrongAuthFailure(obj);
		}
}
	
}
