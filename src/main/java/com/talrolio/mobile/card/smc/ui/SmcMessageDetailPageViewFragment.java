/*
 * Shows one secure message, identified by the "messageID" argument, and lets the user reply to it
 * or delete it. onCreateView binds the views and reads the arguments, and each onStart asks
 * SMCmailboxServiceCalls for the details. SmcMessageDetailsResponseHandler then fills a code-built
 * WebView, the date and the time, and caches the body, subject and date that replyToMessage later
 * passes on. A delete first goes through a confirmation modal, and its result reaches
 * SmcResponseHandler, which calls returnToMaster. Failed loads and deletes go to
 * CardErrorHandlerImpl with strong-auth handlers whose onSuccess repeats the request. Navigation
 * inside the message content opens a redirect activity, and its result decides between going back
 * and logging out.
 */
package com.talrolio.mobile.card.smc.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.bbredirect.BBRedirectFrame;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.home.HomeSummaryMasterFragment;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.privacyterms.fragments.PrivacyTermsMasterFragment;
import com.talrolio.mobile.card.smc.beans.SmcMessageDetail;
import com.talrolio.mobile.card.smc.service.SMCmailboxServiceCalls;
import com.talrolio.mobile.card.smc.util.SMCConstants;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.ui.modals.SimpleTwoButtonModal;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Shows the details of a single secure message and opens the reply screen
 * for it.
 * 
 */
public class SmcMessageDetailPageViewFragment extends Fragment {

	/**
	 * Host captured in onAttach. The load-error cancel path, the delete modal, delete error
	 * handling and the phone landscape branch of returnToMaster use this field rather than
	 * getActivity().
	 */
	private Activity activity = null;

	private RelativeLayout toolbar;
	private TextView dateMonthDayYear;
	private TextView dateTime;
	Button replyButton;
	TextView deleteButton;
	FrameLayout webviewFrame;
	WebView webView;

	/**
	 * Taken from the arguments in onCreateView. It is "" when there are no arguments or no
	 * "messageID" key.
	 */
	String messageId;
	/**
	 * Taken from the "position" argument, and 0 when there are no arguments because Bundle.getInt
	 * defaults to 0.
	 */
	int position;

	/**
	 * Replaced on every createDeleteModal call. The OK and Cancel listeners read this field, so
	 * they act on the most recently built modal.
	 */
	SimpleTwoButtonModal dialog;
	
	/** Message details so they can be passed to the reply screen. */
	String messageBody, messageSubject, messageDate;

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
	
	/**
	 * Resolved once per view creation so that showLoadError can show it without touching resources
	 * again.
	 */
	private String cannotLoadMessage;
	private View homeFooter;
	TextView privacyTerms;
	TextView provideFeedbackButton;

	/**
	 * Service object used to load and delete messages.
	 */
	SMCmailboxServiceCalls serviceCalls;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		// inflate the View for this fragment
		final View view = inflater.inflate(R.layout.smc_message_page,
				null);
		this.webviewFrame = (FrameLayout) view.findViewById(R.id.webview_frame);
		this.dateMonthDayYear = (TextView) view
				.findViewById(R.id.date_month_day_year);
		this.dateTime = (TextView) view.findViewById(R.id.date_time);
		this.deleteButton = (TextView)view.findViewById(R.id.delete_button);
		this.replyButton = (Button)view.findViewById(R.id.reply_button);
		this.toolbar =  (RelativeLayout) view.findViewById(R.id.toolbar);
		
		deleteButton.setOnClickListener(deleteClickListener());
		replyButton.setOnClickListener(replyClickListener());
		this.dateTime.setVisibility(View.VISIBLE);
		
		// Built in code with the application context instead of coming from the layout. It is
		// attached to webviewFrame only after a successful load and is destroyed in onDestroyView.
		this.webView = new WebView(this.getActivity().getApplicationContext());

		this.webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(final WebView view, final String url) {}

			// Any navigation the message content starts, such as a tapped link, is cancelled by
			// returning true, and the redirect activity is opened instead.
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view,
					final String url) {
				openInbox();
				return true;
			}

		});

		// Without arguments the fragment still loads, using an empty id and position 0.
		final Bundle bundle = getArguments();
		if(null != bundle){
			if(bundle.containsKey("messageID")) {
				this.messageId = bundle.getString("messageID");
			} else {
				this.messageId = "";
			}
			this.position = bundle.getInt("position");	
		} else {
			messageId = "";
			position = 0;
		}

		this.privacyTerms = (TextView) view.findViewById(R.id.privacy_terms);
		this.provideFeedbackButton = (TextView)view.findViewById(R.id.provide_feedback_button);
		// Both footer views share one listener, which tells them apart by reference.
		this.privacyTerms.setOnClickListener(footerClickListener);
		this.provideFeedbackButton.setOnClickListener(footerClickListener);
		this.homeFooter = view.findViewById(R.id.home_footer);
		cannotLoadMessage = getActivity().getResources().getString(
				R.string.card_cannot_load_message);
		
		// requestMessage in onStart depends on this object, which works because the fragment
		// lifecycle runs onCreateView before onStart.
		serviceCalls = new SMCmailboxServiceCalls(getActivity());

		return view;
	}

	OnClickListener footerClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Compares view identity. The cast expects the host to be a CardDrawerActivity.
			if(v == privacyTerms){				
				((CardDrawerActivity) getActivity()).makeFragmentVisible(
						new PrivacyTermsMasterFragment());
			} else if(v == provideFeedbackButton){
				Utils.openFeedback(getActivity(),
						"smc");
			}
		
		}		
	};

	private OnClickListener replyClickListener() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				replyToMessage();
			}
		};
	}

	/**
	 * Navigates the user to the Reply screen, carrying the details of the
	 * current message.
	 */
	public void replyToMessage() {
		TrackingHelper.trackPageView("Reply_To_Message-pg", (Map<String,String>)null);
		final SMCReplyMessageFragment replyFragment = new SMCReplyMessageFragment();

		// carry the current message details into that reply fragment so the
		// user can see the details of
		// the message they're replying to.
		final Bundle bundle = new Bundle();
		// messageSubject, messageBody and messageDate are set only by a successful load, so a
		// reply started before that passes null for them.
		bundle.putString("messageID", getMessageId());
		bundle.putString("messageSubject", messageSubject);
		bundle.putString("messageContent", messageBody);
		bundle.putString("messageDate", messageDate);
		replyFragment.setArguments(bundle);

		// Expects the master fragment to be registered under the tag "SMCMasterFragment".
		// findFragmentByTag returns null otherwise, and the calls below would throw.
		final SMCMasterFragment smcMasterScreen = (SMCMasterFragment) getActivity()
				.getSupportFragmentManager().findFragmentByTag("SMCMasterFragment");
		// Puts the master into a single pane, disables its list and marks the REPLY state before
		// the reply fragment replaces this one.
		smcMasterScreen.setSplitView(false);
		smcMasterScreen.setListEnabled(false);
		smcMasterScreen.screenState = SMCConstants.ScreenState.REPLY;
		smcMasterScreen.showChildFragment(replyFragment);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		// Detaches the WebView from its frame before destroying it, so the frame keeps no
		// reference to a destroyed view.
		webviewFrame.removeAllViews();
		webView.destroy();
		super.onDestroyView();
	}

	@Override
	public void onStart() {
		super.onStart();

		// Runs on every start, so coming back to this fragment fetches the message again.
		requestMessage();
	}
	
	final void requestMessage(){
		// The result arrives asynchronously through the handler's onSuccess or OnError.
		serviceCalls.loadMessageDetails(getMessageId(), 
				new SmcMessageDetailsResponseHandler());
	}
	
	private class SmcMessageDetailsResponseHandler 
		implements CardEventListener{

		@Override
		public void OnError(final Object errorObject) {
			
			// After strong authentication succeeds, this handler calls requestMessage again.
			final StrongAuthDefaultResponseHandler errorHandler = 
					new SMCErrorResponseHandler();

			final CardErrorCallbackListener retryListener =
				new CardErrorCallbackListener() {
					@Override
					public void onRetry() {
						// Retry only hides the spinner and starts no request of its own.
						Utils.hideSpinner();
					}

					@Override
					public void onCancel() {
						((CardDrawerActivity) activity).
						makeFragmentVisible(new HomeSummaryMasterFragment());

					}
				};

			// The error object is cast to ErrorBean, so the service must report failures as
			// ErrorBean.
			new CardErrorHandlerImpl(errorHandler, retryListener)
			.handleError(getActivity(), (ErrorBean) errorObject, false);
			
			Utils.hideSpinner();			
		}

		@Override
		public void onSuccess(final Object result) {
			showContent();
			final SmcMessageDetail response = (SmcMessageDetail) result;
			showContent();
			// process a successful result
			if (response != null) {
				// reply button is only needed for incoming messages
				if (response.incomingMessage) {
					replyButton.setVisibility(View.VISIBLE);
				} else {
					// otherwise move the delete button to the right
					final RelativeLayout.LayoutParams deleteButtonLayoutParams = 
							(RelativeLayout.LayoutParams) deleteButton.getLayoutParams();
					// With no reply button shown, the delete button is pinned to the parent's
					// right edge.
					deleteButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					deleteButton.setLayoutParams(deleteButtonLayoutParams);
					
				}

				// Emptying the frame first matters on reloads from onStart: the WebView is still
				// attached from the previous load, and addView would throw IllegalStateException
				// for a view that already has a parent.
				webviewFrame.removeAllViews();
				
				// Because the frame was just emptied, getChildAt(0) is null here and the block
				// below always runs.
				if(!(webviewFrame.getChildAt(0) instanceof WebView)){
			
					// load the data into the WebView
					// loadDataWithBaseURL treats the body as HTML, where plain newlines collapse. For
					// example, "Hi\nThanks" becomes "Hi<br>Thanks".
					final String stringMessage = response.body.replace("\n", "<br>");
					// No base URL and no history URL are given, and the body is read as UTF-8
					// HTML.
					webView.loadDataWithBaseURL(null, stringMessage, "text/html", "UTF-8", null);
	
					// set the message date and time that were returned in the
					// response
					setMessageDate(response.messageDate);
					setMessageTime(response.messageTime);
	
					// size the WebView to fill its frame and attach it
					webView.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.FILL_PARENT));
					webviewFrame.addView(webView);
				}

				// set these values so they can be passed to the reply screen
				messageBody = response.body;
				messageSubject = response.subject;
				messageDate = response.messageDate;
			
			} else {
				// no message details were returned
				showContent();
				// A null result replaces the frame's content with the error text.
				showLoadError();
			}
		}
	}

	/**
	 * @return the messageId
	 */
	public String getMessageId() {
		return messageId;
	}

	/**
	 * Called when the message is finally ready to be shown.
	 */
	final void showContent(){
		// Reveals the date, time, message frame, toolbar and footer, then hides the shared
		// spinner. Calling it more than once changes nothing further.
		dateMonthDayYear.setVisibility(View.VISIBLE);
		dateTime.setVisibility(View.VISIBLE);
		webviewFrame.setVisibility(View.VISIBLE);
		toolbar.setVisibility(View.VISIBLE);
		homeFooter.setVisibility(View.VISIBLE);
		
		Utils.hideSpinner();
	}

	final void setMessageDate(final String messageDate) {
		// Plain concatenation, so a null date is shown as "null,".
		dateMonthDayYear.setText(messageDate + ",");
	}

	final void setMessageTime(final String messageTime) {
		dateTime.setText(messageTime);
	}

	/**
	 * Called when no message could be loaded and the screen needs to
	 * display that the entry could not be loaded.
	 */
	final void showLoadError() {
		// The guard keeps repeated calls from stacking a second error pane.
		if(!(webviewFrame.getChildAt(0) instanceof TextView)){
			// replace the WebView, unless that was already done
			webviewFrame.removeAllViews();
			// create a text view that has the error message
			final Activity mActivity = DiscoverActivityManager
					.getActiveActivity();
			final TextView errorPane = new TextView(mActivity);
			errorPane.setGravity(Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL);
			errorPane.setText(cannotLoadMessage);
			// attach it
			webviewFrame.addView(errorPane);
		}
	}

	/**
	 * Builds the modal to confirm whether the user wishes to delete the
	 * selected message. 
	 */
	final SimpleTwoButtonModal createDeleteModal(){
		
		TrackingHelper.trackPageView("Delete_Your_Message?_Modal-pg-Overlay", (Map<String,String>)null);
		
		// A new modal is built for every delete tap, on the activity captured in onAttach.
		dialog = new SimpleTwoButtonModal(activity);

		dialog.setContent(R.string.message_delete_modal_text);
		dialog.showErrorIcon(false);
		dialog.hideNeedHelpFooter();

		dialog.setOkButtonText(R.string.card_delete_button_text);
		dialog.setCancelButtonText(R.string.cancel_text);

		dialog.setTitle(R.string.message_delete_modal_title);
		dialog.getCancelButton().setTextColor(getResources().getColor(R.color.black));
		dialog.getOkButtonLabel().setTextColor(getResources().getColor(R.color.black));
		
		dialog.getOkButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The modal is dismissed before any delete work starts.
				dialog.dismiss();
				final int orientation = getActivity().getResources().getConfiguration().orientation;
				// There are three branches. A tablet deletes at once. A phone in landscape only
				// hands the id to the master through setCardMessage and makes no delete call here.
				// Any other phone orientation deletes at once.
				if(com.talrolio.mobile.common.Utils.isTablet(getActivity())){
					serviceCalls.deleteMessage(messageId, 
						new SmcResponseHandler(messageId), true);
					final Bundle bundle = new Bundle();
					bundle.putInt("delete", position);
				}else if(!com.talrolio.mobile.common.Utils.isTablet(getActivity()) && 
						(orientation == Configuration.ORIENTATION_LANDSCAPE)){
					//Provision for Smartphone
					((SMCMasterFragment) getActivity()
							.getSupportFragmentManager()
							.findFragmentByTag(
									"SMCMasterFragment")).setCardMessage(messageId);
					
				}else {
					serviceCalls.deleteMessage(messageId, 
							new SmcResponseHandler(messageId), true);
					final Bundle bundle = new Bundle();
					bundle.putInt("delete", position);
				}
				 
			}
		});
		
		dialog.getCancelButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
				
		return dialog;
	}
	
	/**
	 * Error handler for the detail load: after strong authentication succeeds, the message is
	 * requested again.
	 */
	private class SMCErrorResponseHandler extends StrongAuthDefaultResponseHandler {

		@Override
		public void onSuccess(final Object object) {
			Utils.hideSpinner();
			requestMessage();
		}

		@Override
		public void onError(final Object object) {
			super.onError(object);
			Utils.hideSpinner();
		}

	}
	
	/**
	 * Delete counterpart of SMCErrorResponseHandler: after strong authentication succeeds,
	 * deleteMessage is issued again for the current messageId.
	 */
	private class SMCDeleteServiceStrongAuthHandler extends StrongAuthDefaultResponseHandler {

		@Override
		public void onSuccess(final Object object) {
			Utils.hideSpinner();
			serviceCalls.deleteMessage(messageId, 
					new SmcResponseHandler(messageId), true);
			final Bundle bundle = new Bundle();
			bundle.putInt("delete", position);
		}

		@Override
		public void onError(final Object object) {
			super.onError(object);
			Utils.hideSpinner();
		}

	}

	private class SmcResponseHandler implements CardEventListener {
	/**
	 * Shadows the fragment's field with the id captured when the delete was issued, and
	 * returnToMaster receives this copy.
	 */
	String messageId;
	
	public SmcResponseHandler(String messageId) {
		this.messageId = messageId;
	}

	@Override
	public void OnError(Object t) {
		// Delete failures go to CardErrorHandlerImpl with the delete strong-auth handler, while
		// retry and cancel only hide the spinner.
		new CardErrorHandlerImpl(
				new SMCDeleteServiceStrongAuthHandler(),
				new CardErrorCallbackListener() {
					@Override
					public void onRetry() {
						Utils.hideSpinner();
					}

					@Override
					public void onCancel() {
						Utils.hideSpinner();
					}
				}).handleError(activity, (ErrorBean) t);
	}

	@Override
	public void onSuccess(final Object result) {
		// Navigation happens before the spinner is hidden.
		returnToMaster(messageId);
		Utils.hideSpinner();
	}
}
	
	public void returnToMaster(String messageId) {
		final int orientation = getActivity().getResources().getConfiguration().orientation;
		// On a tablet, or on a phone in portrait, the host's back press closes the message. On a
		// phone in landscape, the master is given the id through setCardMessage instead. For
		// example, a phone held sideways takes the else branch.
		if (com.talrolio.mobile.common.Utils.isTablet(getActivity())){
			((CardDrawerActivity) getActivity()).onBackPressed();
		}else	if (!com.talrolio.mobile.common.Utils.isTablet(getActivity()) && 
				(orientation == Configuration.ORIENTATION_PORTRAIT)) {
			((CardDrawerActivity) getActivity()).onBackPressed();

		} else{
			((SMCMasterFragment) ((FragmentActivity) activity).getSupportFragmentManager()
					.findFragmentByTag("SMCMasterFragment")).setCardMessage(
							messageId);
		}
		
	}

	private OnClickListener deleteClickListener() {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap builds and shows a fresh confirmation modal.
				createDeleteModal().show();
			}
		};
	}
	
	@Override
	public void onDetach() {
	    super.onDetach();

	    try {
	        // Clears the support Fragment's private mChildFragmentManager through reflection after
	        // detach. If the field cannot be found or set, the exception is only printed.
	        final Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
	        childFragmentManager.setAccessible(true);
	        childFragmentManager.set(this, null);
	    } catch (final Exception e) {
	        e.printStackTrace();
	    }
	}

	
	public void openInbox() {
		// Opens BBRedirectFrame with a deep-link extra, using request code 0, and the reply comes
		// back through onActivityResult.
		final Intent intent = new Intent(getActivity(), BBRedirectFrame.class);
		intent.putExtra("deepLinks", "linktosmcinbox");
		startActivityForResult(intent, 0);
	}
	
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, Intent intent) {
		// Only RESULT_OK is handled. A missing intent, missing extras or a false "SHOULD_LOGOUT"
		// leads to a back press, and only a true flag logs the user out.
		if (resultCode == Activity.RESULT_OK) {
			if (intent == null
					|| intent.getExtras() == null 
					|| !intent.getExtras().getBoolean(
							"SHOULD_LOGOUT", false)) {
				((CardDrawerActivity) getActivity()).onBackPressed();

			} else {
				Utils.logout(getActivity(), true, null);
			}

		}
	}
	
}
