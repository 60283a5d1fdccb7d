/*
 * Shows one secure message as a pager page: the body in a WebView, plus its date, time, delete and
 * reply controls. showMessage draws from the BankUser detail cache when the id is there; otherwise
 * it submits a detail request. The responder sends the result to notifySuccess, notifyError or
 * notifyFailure, and notifySuccess fills the cache and calls showMessage again. HTML messages are
 * loaded into the WebView as data, while PDF messages load a bundled viewer page set up by
 * configurePdfViewer. Links tapped inside a body are mapped to app screens instead of loading, and
 * the static account and currentMessageId are shared by every page instance.
 */
package com.talrolio.mobile.smc.uni;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.help.ContactUsType;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.smc.uni.MessageDetailServiceCallResponder;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.bank.ui.widgets.BankLayoutFooter;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;
import com.talrolio.mobile.smc.MessageDetail;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class SMCMessageDetailPageViewFragment extends BaseFragment implements
BankServiceCallResponseObserver<MessageDetail> {

	private WebView webView;


	private TextView dateView;

	private TextView timeView;

	private Button deleteButton;

	private Button replyButton;

	private LinearLayout toolbar;

	private BankLayoutFooter footer;

	private View dropShadow;

	/**
	 * Key into the BankUser detail cache and inbox; it is empty when no argument was supplied, and
	 * then onResume skips loading.
	 */
	String messageId;
	/**
	 * Read status the message had before it was opened; any value other than "opened" makes a
	 * successful load decrement the unread count.
	 */
	private String pastReadStatus;
	/**
	 * Index of this message in the inbox list; it marks the message read and is sent back to the
	 * list after a delete.
	 */
	int position;
	/**
	 * Endpoint passed, together with messageId, to both the detail call and the delete call.
	 */
	String messagesUrl;
	
	 private FrameLayout webviewFrame;
	 
	 public String emptyText="";
	 
	 /**
	  * Reference width for the PDF viewer scale: a 1080-pixel-wide display gives ceil(1080 / 600 *
	  * 100) = 180 as the initial scale. originalHeight is only logged.
	  */
	 protected float originalWidth = 600;
	 protected float originalHeight = 800;
	 
	 /**
	  * Static, so it holds the id of the last PDF message shown by any page instance, not
	  * necessarily this one.
	  */
	 public static String currentMessageId;

	/**
	 * Sends detail-call results back to this fragment's notify methods.
	 */
	private final MessageDetailServiceCallResponder responder = new MessageDetailServiceCallResponder(
			this);

	private ProgressBar progressBar;

	/**
	 * Resolved when the fragment object is built, so an active activity must exist at construction
	 * time.
	 */
	private final String cannotLoadMessageText = DiscoverActivityManager
			.getActiveActivity().getResources()
			.getString(R.string.cannot_load_message);

	/**
	 * Shared by all instances and overwritten through setAccount on each JSON detail load.
	 */
	static Account account=null;


	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		final View v = inflater.inflate(R.layout.bank_smc_message_page,
				null);

		webviewFrame = (FrameLayout) v.findViewById(R.id.webview_frame);

		dateView = (TextView) v
				.findViewById(R.id.date_month_day_year);
		timeView = (TextView) v.findViewById(R.id.date_time);

		deleteButton = (Button) v.findViewById(R.id.delete_button);
		replyButton = (Button) v.findViewById(R.id.reply_button);
		progressBar = (ProgressBar) v.findViewById(R.id.progress);
		toolbar = (LinearLayout) v.findViewById(R.id.toolbar);
		footer = (BankLayoutFooter) v.findViewById(R.id.bank_footer);
		dropShadow = v.findViewById(R.id.drop_shadow);

		deleteButton.setOnClickListener(this.createDeleteClickListener());
		replyButton.setOnClickListener(this.createReplyClickListener());

		// Built in code with the application context rather than taken from the layout;
		// showMessage attaches it and onDestroyView destroys it, so each created view gets a fresh
		// WebView.
		webView = new WebView(this.getActivity()
				.getApplicationContext());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(final WebView view, final String url) {
			}

			// Links inside the message are routed to app screens instead of being loaded
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view,
					final String url) {
				BankUser.instance().getAccounts().accounts.size();

				if (url.contains("?page=stmts")
						&& url.contains("processachome")) {
					// The account of the message this page shows; the static one is that of the
					// last detail loaded, maybe a neighbouring page's.
					final MessageDetail shownDetail = BankUser.instance()
							.getIdToMessageMap().get(messageId);
					BankConductor.navigateToAccountStatements(shownDetail != null
							? shownDetail.account : account);

				} else if (url.contains("processachome")
						&& url.contains("?page=customerservice")) {
					BankConductor.navigateToContactUs(ContactUsType.BANK, false);
				} else {
					BankConductor.navigateToDefaultPage();
				}
				// Returning true for every tapped link keeps the WebView on the message itself.
				return true;
			}

			@Override
			public void onReceivedSslError(final WebView view,
					final SslErrorHandler handler, final SslError error) {
				// Any certificate error cancels the load instead of proceeding.
				handler.cancel();
			}
		});

		final Bundle args = this.getArguments();

		// Init with empty String to avoid null pointer exceptions if there are
		// no args passed
		if (args != null) {
			this.messageId = args.containsKey("message_id") ? args
					.getString("message_id") : "";
			this.messagesUrl = args.containsKey("messages_url") ? args
					.getString("messages_url") : "";
			// getInt gives 0 when the key is absent.
			this.position = args.getInt("position");
			this.pastReadStatus = args.getString("past_read_status");
		} else {
			this.messageId = "";
			this.pastReadStatus = "";
			this.messagesUrl = "";
			this.position = 0;
		}

		// On tablets the page view is tracked here; on phones SMCMessageDetailViewPager tracks it.
		if (BankDrawerActivity.isTablet) {
			BankTrackingHelper
			.trackPageById(R.string.bank_analytics_smc_detail);
		}
		return v;

	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume redraws from the cache or refetches, then asks the loaded page to reload
		// itself through a javascript: URL.
		if (!this.messageId.equals("")) {
			this.showMessage();
			webView.loadUrl("javascript:window.location.reload( true )");
		}
	}

	@Override
	public void onDestroyView() {
		// The WebView is detached from the frame first, so it is out of the view tree when destroy
		// releases it.
		webviewFrame.removeAllViews();
		webView.destroy();
		super.onDestroyView();
	}

	public void showMessage() {
		// A cache miss goes to the else branch, which requests the detail; notifySuccess stores it
		// and calls back here, and this time the cache hits.
		if (BankUser.instance().getIdToMessageMap().containsKey(this.messageId)) {
			this.showContentViews();
			String contentType=null;
			// SMCMessageList.getContentType falls back to "application/json" for an id not in the
			// inbox, so unknown messages take the HTML path.
			contentType=BankUser.instance().getInbox().getContentType(this.messageId);
			final MessageDetail detail = BankUser.instance().getIdToMessageMap()
					.get(this.messageId);

			if(contentType.equals("application/pdf")){
				currentMessageId=messageId;

				try {
					// Loads the bundled viewer page; on this path the message body is never handed
					// to the WebView.
					configurePdfViewer();

					final DiscoverBaseActivity activity = (DiscoverBaseActivity)DiscoverActivityManager.getActiveActivity();  
					// Exposes a JavaScriptInterface holding this fragment and the active
					// activity's context to page scripts under the name jsinterface.
					webView.addJavascriptInterface(new JavaScriptInterface(this,activity.getContext()), "jsinterface");

					webviewFrame.removeAllViews();
					// The frame was emptied on the line above, so this check holds and the WebView
					// is attached on every PDF display.
					if (!(webviewFrame.getChildAt(0) instanceof WebView)) {
						
						webView.setLayoutParams(new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.FILL_PARENT));
						webviewFrame.addView(webView);
					}
				}
				catch(final Exception ex){
					// A failure while setting up the viewer is only logged, and the frame may then
					// stay empty.
					Utils.logDebug("exception....."+ex.toString());
				}
			}
			else{

			// The HTML body loads only when no WebView is attached yet, so a repeat call, such as
			// from onResume, keeps the current page.
			if (!(webviewFrame.getChildAt(0) instanceof WebView)) {
				if (BankDrawerActivity.isTablet) {
					// On tablets a line break is put before the handset signature unless one is
					// already there; the change is written into the cached detail, so later calls
					// find the break and leave it alone.
					if (!detail.body
							.contains("<br>Send from Android Handset"))
						detail.body= detail.body.replace("Send from Android Handset",
								"<br>Send from Android Handset");
				}

				// The fixed https base URL lets relative links in the body resolve; taps on them
				// are then routed by shouldOverrideUrlLoading.
				webView.loadDataWithBaseURL("https://www.discoverbank.com",
						detail.body, "text/html", "UTF-8", null);

				setDateText(detail.messageDate);


				setTimeText(detail.messageDate);

				webView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT));
				webviewFrame.addView(webView);
			}


			}

			// Nothing here hides the reply button; it is only made visible, so otherwise it keeps
			// its layout setting.
			if (detail.canReplyTo && detail.incomingMessage) {
				this.replyButton.setVisibility(View.VISIBLE);
			}

		} else {
			BankServiceCallFactory.getMessageDetailCall(this.responder, this.messagesUrl,
					this.messageId).submit();
		}
	}

	@SuppressLint("NewApi")
	public WebSettings configurePdfViewer() {

		final WebSettings settings = webView.getSettings();
		// Only the PDF path turns JavaScript on; the HTML path leaves the WebView's settings as
		// created.
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		double globalScale;
		//--------------GET SCREEN SIZE-----------------
		final WindowManager wm = (WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);
		final Display disp = wm.getDefaultDisplay();

		final int width = disp.getWidth();
		final int height = disp.getHeight();

		// width is an int and originalWidth a float, so the division is done in floating point,
		// then scaled to a percent and rounded up.
		globalScale = Math.ceil((width / originalWidth) * 100);

		Log.v("ORIG_APP_W", " = " + originalWidth);
		Log.v("ORIG_APP_H", " = " + originalHeight);
		Log.v("width", " = " + width);
		Log.v("this.appView.getMeasuredHeight()", " = " + height);
		Log.v("globalScale", " = " + globalScale);
		Log.v("this.appView.getScale()", "index=" + webView.getScale());

		// Tablets get the scale with scrollbars hidden; phones also get a wide viewport in
		// overview mode and a chrome client.
		if (BankDrawerActivity.isTablet) {
			webView.setVerticalScrollBarEnabled(false);
			webView.setHorizontalScrollBarEnabled(false);
			webView.setInitialScale((int)globalScale);
		}
		else {
			webView.setInitialScale((int)globalScale);
			settings.setUseWideViewPort(true);
			settings.setLoadWithOverviewMode(true);
			settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
			webView.setWebChromeClient(new WebChromeClient());
		}
		webView.loadUrl("file:///android_asset/pdfviewer/bank_pdf_viewer_page.html");
		// Pages loaded from file URLs may read other file URLs, but universal access from them
		// stays off.
		settings.setAllowFileAccessFromFileURLs (true);
		settings.setAllowUniversalAccessFromFileURLs (false);
		settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		settings.setSupportZoom(true);
		return settings;

	}



	/**
	 * Reveals the message area and hides the progress bar; it runs on success and on both error
	 * paths.
	 */
	private void showContentViews() {
		dateView.setVisibility(View.VISIBLE);
		timeView.setVisibility(View.VISIBLE);
		webviewFrame.setVisibility(View.VISIBLE);
		toolbar.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		footer.setVisibility(View.VISIBLE);
		dropShadow.setVisibility(View.VISIBLE);
		
	}




	private void setDateText(final String messageDate) {
		String filterSmcDateFormat1;

		// Tablets get an abbreviated month followed by a comma, phones the full month name with no
		// comma.
		filterSmcDateFormat1= (BankDrawerActivity.isTablet) ?"MMM d, yyyy":"MMMM d yyyy"; 
		// Expects timestamps with a numeric zone offset such as -0500; the output is shown in the
		// device's default time zone.
		final SimpleDateFormat inputFormat= new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ",Locale.US);
		final SimpleDateFormat outputFormat = new SimpleDateFormat(filterSmcDateFormat1,Locale.US);

		try {
			dateView.setText(outputFormat.format(inputFormat.parse(messageDate)).toString());
			System.out.println("123dateformat"+outputFormat.format(inputFormat.parse(messageDate)).toString());
		} catch (final ParseException exception) {
			// An unparseable date leaves the field blank instead of showing raw text.
			dateView.setText("");
			if (Log.isLoggable("MessageDetailPageView", Log.DEBUG)) {
				Log.d("MessageDetailPageView",
						"Could not parse month and year: "+ exception.getMessage());
			}
		}
	}

	private void setTimeText(final String messageDate) {
		final SimpleDateFormat inputFormat= new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ",Locale.US);
		// 12-hour clock with an AM/PM marker.
		final SimpleDateFormat outputFormat = new SimpleDateFormat("h:mm aa",Locale.US);


		try {
			timeView.setText(outputFormat.format(inputFormat.parse(messageDate)));
		} catch (final ParseException exception2) {
			timeView.setText("");
			if (Log.isLoggable("MessageDetailPageView", Log.DEBUG)) {
				Log.d("MessageDetailPageView", "Could not parse hour: "
						+ exception2.getMessage());
			}
		}

	}

	@Override
	public void notifySuccess(final MessageDetail detail,
			final NetworkServiceCall<?> sourceCall) {
						
		// Branches on the inbox content type. JSON details are cached under their own id and also
		// set the shared account and the date text; other details are cached under the requested
		// id.
		if(BankUser.instance().getInbox().getContentType(this.messageId).equals("application/json")){	
		
		final String msgId=detail.id;
		// The detail must be cached before showMessage runs, or showMessage would miss the cache
		// and submit the request again.
		BankUser.instance().getIdToMessageMap().put(msgId, detail);
			
			final String messageDate = detail.messageDate;
			this.setAccount(detail.account);
			this.setDateText(messageDate);
			this.setTimeText(messageDate);

			// Emptying the frame makes showMessage's WebView check pass, so the new body gets
			// loaded.
			webviewFrame.removeAllViews();
			this.showContentViews();
			showMessage();
			if (!this.pastReadStatus.equals("opened")) {
				BankUser.instance().setUnreadMessageCount(
						BankUser.instance().getUnreadMessageCount() - 1);
			}
			// In this branch only incoming messages are marked read in the inbox; the other branch
			// marks every one.
			if (detail.incomingMessage) {

			BankUser.instance().setInboxMessageRead(this.position);
			}
		} else {
			BankUser.instance().getIdToMessageMap().put(this.messageId, detail);
			
			webviewFrame.removeAllViews();
			this.showContentViews();
			showMessage();
			if (!this.pastReadStatus.equals("opened")) {
				BankUser.instance().setUnreadMessageCount(
						BankUser.instance().getUnreadMessageCount() - 1);
			}
			BankUser.instance().setInboxMessageRead(this.position);

		
		}
	}

	

	private void setAccount(final Account account) {

		// Writes the static field, so every page instance sees the account from the most recent
		// JSON load.
		SMCMessageDetailPageViewFragment.account = account;

	}

	/**
	 * The first failure replaces the content with error text. A later failure, while that text is
	 * still showing, clears it and retries the request once, on tablets only.
	 */
	private void showLoadError() {
		if (!(webviewFrame.getChildAt(0) instanceof TextView)) {
			webviewFrame.removeAllViews();
			final Activity activity = DiscoverActivityManager.getActiveActivity();
			final TextView textView = new TextView(activity);
			textView.setGravity(Gravity.CENTER);
			textView.setText(this.cannotLoadMessageText);
			webviewFrame.addView(textView);
		} else {
			if (BankDrawerActivity.isTablet) {
				webviewFrame.removeAllViews();
				BankServiceCallFactory.getMessageDetailCall(this.responder, this.messagesUrl,
						this.messageId).submit();
			}
		}
	}

	@Override
	public boolean notifyError(final ErrorResponse<?> errorResponse) {
		// Both failure callbacks reveal the content area, which hides the progress bar, before
		// showLoadError runs.
		this.showContentViews();
		this.showLoadError();
		return true;
	}

	final BankCustomTwoButtonModal createDeleteModal() {

		final Activity activity = DiscoverActivityManager.getActiveActivity();
		final BankCustomTwoButtonModal modal = new BankCustomTwoButtonModal(
				activity);

		modal.setContent(R.string.delete_modal_text);
		modal.hideNeedHelp();
		modal.setOkButtonText(R.string.delete_modal_confirm_button);
		modal.setCancelButtonText(R.string.cancel_text);
		modal.setTitle(R.string.delete_modal_title);

		modal.getOkButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View view) {
				modal.dismiss();
				// The delete is submitted with no responder, and navigation below happens at once
				// without waiting for its result.
				BankServiceCallFactory.deleteMessageCall(messagesUrl, messageId).submit();


				DiscoverActivityManager.getActiveActivity();
				final Bundle bundle = new Bundle();
				// The list screen receives the deleted message's position under the "delete" key.
				bundle.putInt("delete", position);
				BankConductor.navigateAfterMessageDelete(bundle);



			}
		});

		modal.getCancelButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View view) {
				modal.dismiss();
			}
		});

		return modal;
	}

	private OnClickListener createDeleteClickListener() {
		return new OnClickListener() {
			@Override
			public void onClick(final View view) {
				// Each tap builds a fresh confirmation modal.
				showCustomAlertDialog(createDeleteModal());
			}
		};
	}

	private OnClickListener createReplyClickListener() {
		return new OnClickListener() {
			@Override
			public void onClick(final View view) {

				final Bundle bundle = new Bundle();
				// The reply screen receives only this message's id.
				bundle.putString("message_id", SMCMessageDetailPageViewFragment.this.messageId);

				BankConductor.navigateToReplyMessage(bundle);
			}
		};
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void notifyFailure(final Throwable info) {
		this.showContentViews();
		this.showLoadError();
	}

	@Override
	public int getActionBarTitle() {
		return R.string.smc_nav_title;
	}

	@Override
	public int getGroupMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationThirtyTwo;
	}

	@Override
	public int getSectionMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationThirtyFive;
	}

	/**
	 * Holds the fragment and a context for the PDF viewer page; showMessage hands it to the
	 * WebView under the name jsinterface.
	 */
	public static class JavaScriptInterface {
		final SMCMessageDetailPageViewFragment fragment;
		Context context;
		/** Instantiate the interface and set the context */
		JavaScriptInterface(SMCMessageDetailPageViewFragment fragment, Context context) {
			this.fragment = fragment;
			this.context = context;
		}
	}

}
