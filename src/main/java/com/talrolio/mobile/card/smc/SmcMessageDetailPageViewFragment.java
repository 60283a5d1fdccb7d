/*
 * Shows one secure message. Each resume asks the mailbox service for the message's detail; the
 * result handler fills the date fields, loads the HTML body into a WebView placed inside a frame,
 * and reveals the toolbar and footer. The delete button opens a confirmation modal whose OK button
 * sends a delete call; on success the activity's back action runs. The reply button opens
 * SMCReplyMessageFragment with the subject and body kept from the last loaded detail. Links tapped
 * in the body are not loaded in place but open a leaving-app modal.
 */
package com.talrolio.mobile.card.smc;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorBean;
import com.talrolio.mobile.card.common.net.error.CardErrorResponseHandler;
import com.talrolio.mobile.card.common.ui.modals.LeavingAppModal;
import com.talrolio.mobile.card.common.utils.FragmentActionBarMenuTitleUtil;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.error.CardErrorHandlerUi;
import com.talrolio.mobile.card.navigation.CardMenuInterface;
import com.talrolio.mobile.card.navigation.CardNavigationRootActivity;
import com.talrolio.mobile.card.smc.model.SmcMessageDetail;
import com.talrolio.mobile.card.smc.service.SMCmailboxServiceCalls;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.nav.NavigationRootActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.ui.modals.SimpleTwoButtonModal;

import java.lang.reflect.Field;
import java.util.HashMap;

public class SmcMessageDetailPageViewFragment extends BaseFragment {

	private Button deleteButton;
	private Button replyButton;

	/**
	 * Argument keys. onCreateView reads the same values as the literals "message_id" and
	 * "position", so either form reaches the same entries.
	 */
	public static final String POSITION_KEY = "position";
	public static final String MESSAGE_ID_KEY = "message_id";
	/**
	 * Index of this message in the list it was opened from; 0 when there are no arguments.
	 */
	private int position;

	private TextView dateMonthYear;
	private TextView dateTime;

	private LinearLayout toolbar;
	private TextView privacyTerm;
	private TextView provideFeedback;
	private View footer;

	private WebView webView;

	/**
	 * Body and subject of the last loaded detail. They are set only in the success handler and are
	 * null until a load succeeds; navigateToReply forwards them as they are.
	 */
	private String messageContent;
	private String messageSubject;

	private FrameLayout webFrame;

	/**
	 * Id sent with both the detail request and the delete call; the empty string when the
	 * arguments lack it.
	 */
	private String messageID;

	/**
	 * Text shown in the frame when a load returns no detail; read once from resources in
	 * onCreateView.
	 */
	private String cannot_load;

	public static final String CONFIRM_DELETE = "delete";
	
	/**
	 * Created in onCreateView, so onResume and the delete button rely on onCreateView having run
	 * first.
	 */
	private SMCmailboxServiceCalls smcMailboxServiceCalls;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		final View layout = inflater.inflate(R.layout.smc_message_page, null);

		webFrame = (FrameLayout) layout.findViewById(R.id.webview_frame);

		dateMonthYear = (TextView) layout.findViewById(R.id.date_month_day_year);
		dateTime = (TextView) layout.findViewById(R.id.date_time);

		deleteButton = (Button) layout.findViewById(R.id.delete_button);
		replyButton = (Button) layout.findViewById(R.id.reply_button);
		toolbar = (LinearLayout) layout.findViewById(R.id.toolbar);

		deleteButton.setOnClickListener(makeDeleteButtonListener());
		replyButton.setOnClickListener(replyButtonListener());

		dateTime.setVisibility(View.VISIBLE);


		// The WebView is held in a field, not in the inflated layout; it joins webFrame only when
		// a detail arrives and is destroyed in onDestroyView.
		webView = new WebView(getActivity().getApplicationContext());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {

				return;
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Returning true means the WebView does not load the URL itself; the modal
				// receives the URL instead.
				return showLeavingAppModal(url);
			}



		});

		Bundle args = getArguments();

		// Without arguments the page falls back to an empty id and position 0, and the request in
		// onResume is still sent with the empty id.
		if (args != null) {
			messageID = args.containsKey("message_id") ? args
					.getString("message_id") : "";

			position = args.getInt("position");
		} else {
			messageID = "";
			position = 0;
		}
		
		this.privacyTerm = (TextView) layout.findViewById(R.id.privacy_terms);
		this.provideFeedback = (TextView) layout.findViewById(R.id.provide_feedback_button);
		
		privacyTerm.setOnClickListener(onClickListener);
		provideFeedback.setOnClickListener(onClickListener);
		
		footer = layout.findViewById(R.id.home_footer);
		
		cannot_load = getActivity().getResources().getString(R.string.card_cannot_load_message);

		// Built with the activity, so it exists only once the fragment is attached.
		smcMailboxServiceCalls = new SMCmailboxServiceCalls(getActivity());

		return layout;
	}
	
	View.OnClickListener onClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
				
			if(v == privacyTerm){
				((CardMenuInterface) getActivity()).sendNavigationTextToPhoneGapInterface(getString(R.string.privacy_terms_title));
			} else if(v == provideFeedback){
				Utils.openFeedback(getActivity(), "smc");
			}
		}
		
	};


	/**
	 * Sends a click-tracking event and then opens the reply screen.
	 */
	private View.OnClickListener replyButtonListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				HashMap<String, Object> data = new HashMap<String, Object>();
				data.put("my.prop1", "SMC_DETAIL_REPLY_BTN");
				data.put("pe", "lnk_o");
				data.put("pev1", "SMC_DETAIL_REPLY_BTN");
				TrackingHelper.trackCardPage(null, data);
				
				navigateToReply();
			

			}

		};
	}

	/**
	 * Records a page view, then packs id, subject and body under the keys "messageID",
	 * "messageSubject" and "messageContent" for the reply fragment. The activity must be a
	 * CardNavigationRootActivity for the cast to succeed.
	 */
	public void navigateToReply(){
		
		String name = "Reply_To_Message-pg";
		TrackingHelper.trackCardPage(name, null);

		SMCReplyMessageFragment smcReplyMessageFragment = new SMCReplyMessageFragment();
		Bundle bundle = new Bundle();

		bundle.putString("messageID", getMessageID());
		bundle.putString("messageSubject", messageSubject);
		bundle.putString("messageContent", messageContent);

		smcReplyMessageFragment.setArguments(bundle);

		((CardNavigationRootActivity) getActivity())
				.makeFragmentVisible(smcReplyMessageFragment, true);
	}
	/**
	 * A new detail request goes out on every resume, so returning to this page reloads the
	 * message.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Requests the details of the message this page was created for.
		smcMailboxServiceCalls.sendSmcMessageDetails(messageID, new SmcMessageDetailsResponseHandler());
	}

	/**
	 * Receives the detail request's result. Both callbacks assume the activity is still attached,
	 * since they cast getActivity().
	 */
	private class SmcMessageDetailsResponseHandler implements CardEventListener{

		@Override
		public void OnError(Object data) {
			// The error is expected to be a CardErrorBean and the activity to implement
			// CardErrorHandlerUi; the spinner is hidden after the error is handled.
			CardErrorResponseHandler cardErrorResHandler = new CardErrorResponseHandler(
					(CardErrorHandlerUi) getActivity());
			cardErrorResHandler
			.handleCardError((CardErrorBean) data);

			Utils.hideSpinner();			
		}

		@Override
		public void onSuccess(Object data) {
			notifyLoadFinished();
			SmcMessageDetail detail = (SmcMessageDetail) data;

			notifyLoadFinished();

			// A null detail is treated as a failed load and shows the cannot-load text instead of
			// a body.
			if (detail != null) {

				// The reply button is only ever made visible here, for incoming messages; nothing
				// in this class hides it again.
				if (detail.incomingMessage) {
					replyButton.setVisibility(View.VISIBLE);
				}

				webFrame.removeAllViews();

				// The frame was emptied on the line before, so getChildAt(0) is null, the
				// instanceof test passes, and the body is loaded on every successful response.
				final View curView = webFrame.getChildAt(0);

				if (!(curView instanceof WebView)) {
					System.err.println("detail.body" + "  " + detail.body);
					// loadDataWithBaseURL with the "text/html" type and UTF-8 encoding. Both date fields are
					// filled only on this path.
					webView.loadDataWithBaseURL(null, detail.body, "text/html", "UTF-8", null);

					setMonthAndYear(detail.messageDate);
					setHour(detail.messageTime);

					// The WebView fills the frame in both directions.
					webView.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));

					webFrame.addView(webView);
				}

				// Kept for navigateToReply, so a reply always carries the most recently loaded
				// message.
				messageContent = detail.body;
				messageSubject = detail.subject;
			} else {
				notifyLoadFinished();
				insertErrorText();
			}		
		}

	}
	
	@Override
	public void onDestroyView() {
		// The WebView is detached from the frame before destroy() is called, and both happen
		// before the superclass tears down the view.
		webFrame.removeAllViews();
		webView.destroy();
		super.onDestroyView();
	}

	public String getMessageID() {
		return messageID;
	}

	

	/**
	 * Reveals the date, body frame, toolbar and footer and hides the spinner; calling it more than
	 * once has the same result as calling it once.
	 */
	private void notifyLoadFinished() {
		dateMonthYear.setVisibility(View.VISIBLE);
		dateTime.setVisibility(View.VISIBLE);
		webFrame.setVisibility(View.VISIBLE);
		toolbar.setVisibility(View.VISIBLE);
		footer.setVisibility(View.VISIBLE);

		Utils.hideSpinner();
	}

	private void setMonthAndYear(String num) {
		dateMonthYear.setText(num);
	}

	private void setHour(String hour) {
		dateTime.setText(hour);
	}


	/**
	 * The label is only added when the frame does not already start with a TextView, so repeated
	 * failures never stack labels. Its context comes from the active activity, not from
	 * getActivity().
	 */
	private void insertErrorText() {
		final View curView = webFrame.getChildAt(0);
		if (!(curView instanceof TextView)) {
			webFrame.removeAllViews();
			final Activity activity = DiscoverActivityManager
					.getActiveActivity();

			final TextView error = new TextView(activity);

			error.setGravity(Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL);
			error.setText(cannot_load);
			webFrame.addView(error);
		}

	}

	/**
	 * Requires the active activity to be a NavigationRootActivity. The URL is passed to the modal
	 * under the key "URL", and true is always returned.
	 */
	public boolean showLeavingAppModal(final String nextUrl) {
		final FragmentManager fm = ((NavigationRootActivity) DiscoverActivityManager
				.getActiveActivity()).getSupportFragmentManager();
		final LeavingAppModal leavingAppModal = new LeavingAppModal();
		final Bundle bundle = new Bundle();
		bundle.putString("URL", nextUrl);
		leavingAppModal.setArguments(bundle);
		leavingAppModal.show(fm, "leavingAppModal");

		return true;
	}

	/**
	 * Builds a new modal on each delete tap and records a page view each time. OK dismisses the
	 * modal, sends the delete call with a handler bound to the current id, then records a tracking
	 * event; Cancel records its own event and dismisses.
	 */
	private SimpleTwoButtonModal createDeletionModal() {

		String page = "Delete_Your_Message?_Modal-pg-Overlay";
		TrackingHelper.trackCardPage(page, null);
		
		final Activity currentActivity = DiscoverActivityManager
				.getActiveActivity();
		final SimpleTwoButtonModal modal = new SimpleTwoButtonModal(
				currentActivity);
		modal.setContent(R.string.card_delete_modal_text);

		modal.showErrorIcon(false);
		modal.hideNeedHelpFooter();
		modal.setOkButtonText(R.string.card_delete_button_text);
		modal.setCancelButtonText(R.string.cancel_text);
		modal.setTitle(R.string.card_delete_modal_title);

		modal.getCancelButton().setTextColor(getResources().getColor(R.color.black));
		modal.getContentView().setTextColor(getResources().getColor(R.color.black));
		
		modal.getOkButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				modal.dismiss();
				smcMailboxServiceCalls.sendSmcDeleteCall(messageID, new SmcResponseHandler(messageID),  true);
				Bundle b = new Bundle();

				b.putInt(CONFIRM_DELETE, position);

				HashMap<String, Object> data = new HashMap<String, Object>();

				data.put("my.prop1", "SMC_DELETE_YES_BTN");
				data.put("pe", "lnk_o");
				data.put("pev1", "SMC_DELETE_YES_BTN");
				TrackingHelper.trackCardPage(null, data);

			}
		});
		
		modal.getCancelButton().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						HashMap<String, Object> data = new HashMap<String, Object>();

						data.put("my.prop1", "SMC_DELETE_CANCEL_BTN");
						data.put("pe", "lnk_o");
						data.put("pev1", "SMC_DELETE_CANCEL_BTN");
						TrackingHelper.trackCardPage(null, data);

						modal.dismiss();

					}
				});
		return modal;
	}

	/**
	 * Tracks the tap, then shows the confirmation modal; nothing is deleted until its OK button is
	 * pressed.
	 */
	private View.OnClickListener makeDeleteButtonListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				HashMap<String, Object> data = new HashMap<String, Object>();

				data.put("my.prop1", "SMC_DELETE_DETAIL_BTN");
				data.put("pe", "lnk_o");
				data.put("pev1", "SMC_DELETE_DETAIL_BTN");
				TrackingHelper.trackCardPage(null, data);
				
				showCustomAlertDialog(createDeletionModal());
			}

		};
	}

	@Override
	public int getActionBarTitle() {
		return R.string.card_smc_nav_title;
	}

	/**
	 * Looks up where this page sits in the navigation menu from its title string;
	 * getSectionMenuLocation does the same for the section. Both cast the activity to
	 * CardNavigationRootActivity.
	 */
	@Override
	public int getGroupMenuLocation() {
		final FragmentActionBarMenuTitleUtil barMenuTitleUtil = new FragmentActionBarMenuTitleUtil(
				(CardNavigationRootActivity) getActivity());
		return barMenuTitleUtil
				.getGroupMenuLocation(R.string.card_smc_nav_title);
	}

	@Override
	public int getSectionMenuLocation() {
		final FragmentActionBarMenuTitleUtil barMenuTitleUtil = new FragmentActionBarMenuTitleUtil(
				(CardNavigationRootActivity) getActivity());
		return barMenuTitleUtil
				.getSectionMenuLocation(R.string.card_smc_nav_title);
	}

	/**
	 * Handles the delete call's result. It keeps the id it was created with, so the id passed to
	 * handlePostDelete is the one that was deleted.
	 */
	private class SmcResponseHandler implements CardEventListener{
		
		String messageId;
		
		public SmcResponseHandler(String messageId){
			this.messageId = messageId;
		}
		
		@Override
		public void OnError(Object data) {
			CardErrorResponseHandler cardErrorResHandler = new CardErrorResponseHandler(
					(CardErrorHandlerUi) getActivity());
			cardErrorResHandler
			.handleCardError((CardErrorBean) data);

			Utils.hideSpinner();			
		}

		@Override
		public void onSuccess(Object data) {
			handlePostDelete(messageId);
			
			Utils.hideSpinner();
		}

	}
	
	/**
	 * Runs the activity's back action to leave the detail page once the delete succeeds; the id
	 * argument is not read here.
	 */
	public void handlePostDelete(String messageId){
		((CardNavigationRootActivity) getActivity()).onBackPressed();
	}
	
	/** Function that is called when this Fragment is being detached.
	 * Used to clean up the ChildFragmentManager and prevent problems from arising
	 * during request codes when Fragments are added and removed dynamically using transactions.
	 */
	@Override
	public void onDetach() {
		super.onDetach();

		// Reflection sets the support Fragment's private child manager field to null; any
		// exception, such as a missing field, is printed and the detach goes on.
		try {
			final Field fragmentManagerField = Fragment.class
					.getDeclaredField("mChildFragmentManager"); //$NON-NLS-1$
			fragmentManagerField.setAccessible(true);
			fragmentManagerField.set(this, null);

		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Opens the URL through an ACTION_VIEW intent; if no activity can handle it, the exception is
	 * printed and nothing else happens.
	 */
	protected void startUrlInChrome(final String urlStr) {
		final Uri uri = Uri.parse(urlStr);
		try {
			final Intent launchBrowser = new Intent(
					Intent.ACTION_VIEW, uri);
			getActivity().startActivity(launchBrowser);
		} catch (final ActivityNotFoundException e) {

			e.printStackTrace();
		}
	}

}
