/*
 * Shows one secure message, with its date, time and body in a web view, and delete and reply
 * buttons. onCreateView builds the views and a WebView whose client turns link clicks into app
 * navigation, then reads the message id, messages URL, list position and past read status from the
 * arguments. onResume calls loadMessage, which renders at once when BankUser's id-to-message map
 * already holds the message and otherwise submits a detail call with this fragment as its
 * observer. onSuccess caches the result, fills the date and time, records the account and calls
 * loadMessage again, which now takes the cached path; onFailure and onError switch between an
 * error text and a retry.
 */
package com.talrolio.mobile.smc;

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

public class MessageDetailPageViewFragment extends BaseFragment implements
		BankServiceCallResponseObserver<MessageDetail> {

	/**
	 * Index of this message in the list it was opened from; onSuccess passes it to
	 * setInboxMessageRead, and the delete flow sends it on under "delete".
	 */
	int position;
	/**
	 * Key into BankUser's id-to-message map and the id sent with detail, delete and reply calls;
	 * when it is empty, onResume loads nothing.
	 */
	String messageId;
	String messagesUrl;
	/**
	 * Static, so it is shared by every instance; loadMessage sets it to a fixed file name each
	 * time it renders a cached message.
	 */
	public static String pdfFileName;
	/**
	 * Reference width for the initial zoom in setupWebView; originalHeight is only logged.
	 */
	protected float originalWidth = 600;
	protected float originalHeight = 800;

	private WebView webView;
	private FrameLayout webViewFrame;
	private TextView dateView;
	private TextView timeView;
	private Button deleteButton;
	private Button replyButton;
	/**
	 * Read status the message had when it was opened; onSuccess lowers the unread count unless
	 * this is "opened".
	 */
	private String pastReadStatus;
	private ProgressBar progressBar;
	private LinearLayout toolbar;
	private BankLayoutFooter footer;
	private View dropShadow;
	/**
	 * Built around this fragment, so detail calls submitted with it report back to the observer
	 * methods below.
	 */
	private final MessageDetailServiceCallResponder responder = new MessageDetailServiceCallResponder(
			this);
	/**
	 * Resolved from the active activity when the instance is built; retryOrShowError shows it as
	 * the error text.
	 */
	private final String cannotLoadMessage = DiscoverActivityManager.getActiveActivity().getResources()
			.getString(R.string.cannot_load_message);
	/**
	 * Static, so it is shared by every instance and holds the account of the last message loaded.
	 * The statements link uses it only while its page's message is not cached.
	 */
	static Account currentAccount = null;
	/**
	 * Object that loadMessage registers with the web view as "jsinterface"; it only holds the
	 * fragment and a context.
	 */
	public static class JavaScriptInterface {

		final MessageDetailPageViewFragment fragment;
		Context context;
		@SuppressLint("NewApi")
		JavaScriptInterface(
				final MessageDetailPageViewFragment fragment, Context context) {

			this.fragment = fragment;
            this.context=context;
		}
		
		
	}
	

	/**
	 * The WebView is built on the application context and added to the frame by code rather than
	 * from the layout, so onSuccess and retryOrShowError can swap the frame's content.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		final View view = inflater.inflate(R.layout.bank_smc_message_page,
				null);
		this.webViewFrame = (FrameLayout) view.findViewById(R.id.webview_frame);
		this.dateView = (TextView) view.findViewById(R.id.date_month_day_year);
		this.timeView = (TextView) view.findViewById(R.id.date_time);
		this.deleteButton = (Button) view.findViewById(R.id.delete_button);
		this.replyButton = (Button) view.findViewById(R.id.reply_button);
		this.progressBar = (ProgressBar) view.findViewById(R.id.progress);
		this.toolbar = (LinearLayout) view.findViewById(R.id.toolbar);
		this.footer = (BankLayoutFooter) view.findViewById(R.id.bank_footer);
		this.dropShadow = view.findViewById(R.id.drop_shadow);
		this.deleteButton.setOnClickListener(deleteClickListener());
		this.replyButton.setOnClickListener(replyClickListener());
		(this.webView = new WebView(this.getActivity().getApplicationContext())).setWebViewClient(new WebViewClient() {
			
			// Links in the message open the matching app screen instead of loading in the web view.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				final BankUser currentUser = BankUser.instance();
				final int total = currentUser.getAccounts().accounts.size();
			
				// Both substrings must be present, in any order. A URL with "processachome" and
				// "?page=stmts" opens statements; one with only "?page=stmts" falls to the default
				// page.
				if (url.contains("?page=stmts")
						&& url.contains("processachome")) {
					final MessageDetail shown = currentUser.getIdToMessageMap().get(messageId);
					BankConductor.navigateToStatements(shown != null ? shown.account : currentAccount);
				} else if (url.contains("processachome")
						&& url.contains("?page=customerservice")) {
					BankConductor.navigateToContactUs(ContactUsType.BANK, false);
				} else{
					BankConductor.navigateToDefaultPage();
				}

				

				return true;
			}
			
			
			// Certificate errors cancel the load.
			public void onReceivedSslError(final WebView view,
					final SslErrorHandler handler, final SslError error) {
				handler.cancel();
			}

			@Override
			public void onPageFinished(final WebView view, final String url) {
			}

		});
		// From here on the frame's first child is either this WebView or the error TextView, and
		// retryOrShowError tells them apart by that child.
		this.webViewFrame.addView(this.webView);
		final Bundle arguments = this.getArguments();

		if (arguments != null) {
			// Missing keys become empty strings, so an absent message id turns onResume into a
			// no-op.
			this.messageId = arguments.containsKey("message_id") ? arguments.getString("message_id") : "";
			this.messagesUrl = arguments.containsKey("messages_url") ? arguments
					.getString("messages_url") : "";
			this.position = arguments.getInt("position");
			this.pastReadStatus = arguments.getString("past_read_status");
		} else {
			// Without arguments every string is empty, so nothing is ever loaded.
			this.messagesUrl = this.messageId = this.pastReadStatus = "";
			this.position = 0;
		}

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// loadMessage runs first so any asset load it queues comes before the forced reload. An
		// object added with addJavascriptInterface becomes visible to page scripts only after a
		// later page load.
		if(!this.messageId.equals("")) {
			loadMessage();
			webView.loadUrl( "javascript:window.location.reload( true )" );
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Passing true also removes the WebView's cached files on disk, not just the in-memory
		// cache.
		webView.clearCache(true);
	}

	@Override
	public void onDestroyView() {
		// The WebView is detached from the frame before it is destroyed.
		this.webViewFrame.removeAllViews();
		this.webView.destroy();
		super.onDestroyView();
	}
	
	/**
	 * On a cache hit this renders: it shows the views, sets pdfFileName, lets setupWebView load
	 * the local viewer page and registers the script object. If the active activity is not a
	 * DiscoverBaseActivity, the cast throws; the exception is logged and the page still shows. On
	 * a miss it submits the detail call, and onSuccess caches the reply and calls back in here.
	 */
	public void loadMessage() {
		final BankUser currentUser = BankUser.instance();
		if (currentUser.getIdToMessageMap().containsKey(this.messageId)) {
			showViews();
			MessageDetailPageViewFragment.pdfFileName="sample_statement.pdf";
			setupWebView();
			try {
				DiscoverBaseActivity thisActivity =  (DiscoverBaseActivity) DiscoverActivityManager.getActiveActivity();
	            MessageDetailPageViewFragment.JavaScriptInterface jsi= new MessageDetailPageViewFragment.JavaScriptInterface(MessageDetailPageViewFragment.this, thisActivity.getContext());
	            webView.addJavascriptInterface(jsi, "jsinterface");
			}catch(Exception e){
				Utils.logDebug("exception....."+e.toString());
			}
	        
		} else {
			BankServiceCallFactory.getMessageDetailCall(this.responder,
					this.messagesUrl, this.messageId).submit();
		}
	}
	/**
	 * The initial scale is a percentage fitted to a 600-unit-wide page. For a 1080-pixel-wide
	 * display, 1080 / 600 = 1.8, times 100 is 180, and ceil gives a scale of 180. The int width is
	 * divided by a float, so fractions are kept until the ceil.
	 */
	@SuppressLint("NewApi")
	public WebSettings setupWebView() {
		
		final WebSettings settings = this.webView.getSettings();
		settings.setJavaScriptEnabled(true);		
		settings.setBuiltInZoomControls(true);
		
        
        WindowManager wm = (WindowManager) MessageDetailPageViewFragment.this.getActivity().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int appViewWidth = display.getWidth();
		int appViewHeight = display.getHeight();
		double globalScale = Math.ceil((appViewWidth / originalWidth) * 100.0f);
		Log.v("ORIG_APP_W", " = " + originalWidth);
		Log.v("ORIG_APP_H", " = " + originalHeight);
		Log.v("width", " = " + appViewWidth);
		Log.v("this.appView.getMeasuredHeight()", " = " + appViewHeight);
		Log.v("globalScale", " = " + globalScale);
		Log.v("this.appView.getScale()", "index=" + this.webView.getScale());

		// Tablets get only the scale and no scrollbars; phones also get a wide viewport, overview
		// mode, high render priority and a chrome client.
		if (BankDrawerActivity.isTablet) {
			
				this.webView.setVerticalScrollBarEnabled(false);
				this.webView.setHorizontalScrollBarEnabled(false);
	
				this.webView.setInitialScale((int) globalScale);
					
		} else {
			this.webView.setInitialScale((int) globalScale);
			settings.setUseWideViewPort(true);
			settings.setLoadWithOverviewMode(true);

			settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
			this.webView.setWebChromeClient(new WebChromeClient());
		}
		// The viewer page is loaded before the file-access and zoom settings below are applied.
		this.webView
				.loadUrl("file:///android_asset/pdfviewer/bank_pdf_viewer_page.html");
		settings.setAllowFileAccessFromFileURLs(true);
		settings.setAllowUniversalAccessFromFileURLs(false);
		settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		settings.setSupportZoom(true);
		return settings;
	}

	/**
	 * Called on both the success and failure paths, so the progress bar is hidden and the frame
	 * stays visible either way.
	 */
	private void showViews() {
		this.dateView.setVisibility(View.VISIBLE);
		this.timeView.setVisibility(View.VISIBLE);
		this.webViewFrame.setVisibility(View.VISIBLE);
		this.toolbar.setVisibility(View.VISIBLE);
		this.progressBar.setVisibility(View.GONE);
		this.footer.setVisibility(View.VISIBLE);
		this.dropShadow.setVisibility(View.VISIBLE);
	}

	/**
	 * The input needs an RFC 822 zone such as +0000. An offset written with a colon fails to parse
	 * and leaves the field blank. Output looks like "Mar 5" plus the year, in the device's default
	 * time zone.
	 */
	private void setMessageDate(final String date) {
		final SimpleDateFormat inputFormat = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);

		final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy",
				Locale.US);
		try {
			
			this.dateView.setText(
					dateFormat.format(inputFormat.parse(date)).toString());
			System.out.println("123dateformat"+dateFormat.format(inputFormat.parse(date)).toString());
		} catch (final ParseException e) {
			this.dateView.setText("");
			if (Log.isLoggable("MessageDetailPageView", Log.DEBUG)) {
				Log.d("MessageDetailPageView", "Could not parse month and year: "
						+ e.getMessage());
			}
		}

	}

	/**
	 * Same parsing as setMessageDate, but the output is 12-hour time with an AM/PM marker. Text
	 * that does not parse blanks the field.
	 */
	private void setMessageTime(final String date) {
		final SimpleDateFormat inputFormat = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);

		final SimpleDateFormat dateFormat = new SimpleDateFormat("h:mm aa",
				Locale.US);
		try {
			this.timeView.setText(dateFormat.format(inputFormat.parse(date)));

		} catch (final ParseException e) {

			this.timeView.setText("");
			if (Log.isLoggable("MessageDetailPageView", Log.DEBUG)) {
				Log.d("MessageDetailPageView",
						"Could not parse hour: " + e.getMessage());
			}

		}
	}

	/**
	 * The reply is cached under its own id before loadMessage runs, so that call takes the cached
	 * path and does not submit again.
	 */
	@Override
	public void onSuccess(final MessageDetail data,
			final NetworkServiceCall<?> call) {
		final String id = data.id;

		final BankUser currentUser = BankUser.instance();
		currentUser.getIdToMessageMap().put(id, data);

		final String date = data.messageDate;
		setAccount(data.account);
		setMessageDate(date);
		setMessageTime(date);
		// The frame may still hold the error text from an earlier failure, so the WebView is put
		// back in its place.
		this.webViewFrame.removeAllViews();
		this.webViewFrame.addView(this.webView);
		this.showViews();
		loadMessage();
		// The unread count drops by one on each success unless the message was already opened when
		// this page was created.
		if(!pastReadStatus.equals("opened")){
			int unreadCount = currentUser.getUnreadMessageCount();
			unreadCount=unreadCount-1;
			currentUser.setUnreadMessageCount(unreadCount);
		}
		if(data.incomingMessage)
			currentUser.setInboxMessageRead(position);
		

	}
	
	/**
	 * Writes the static field, so the last account loaded by any instance becomes the statements
	 * fallback for all of them.
	 */
	private void setAccount(Account account){
		currentAccount=account;
	}

	@Override
	public void onFailure(final Throwable error) {
		this.showViews();
		this.retryOrShowError();
	}

	/**
	 * The first failure replaces the WebView with the error text. A failure while that text is
	 * showing clears the frame and submits the call again. If the retry also fails, the frame has
	 * no child, the check fails and the text is shown again.
	 */
	private void retryOrShowError() {
		if (this.webViewFrame.getChildAt(0) instanceof TextView) {
			this.webViewFrame.removeAllViews();
			BankServiceCallFactory
					.getMessageDetailCall(this.responder, this.messagesUrl,
							this.messageId).submit();
		} else {
			this.webViewFrame.removeAllViews();
			final Activity activity = DiscoverActivityManager.getActiveActivity();
			final TextView textView = new TextView(activity);
			textView.setGravity(Gravity.CENTER);
			textView.setText(this.cannotLoadMessage);
			this.webViewFrame.addView(textView);
		}

	}

	/**
	 * Handled the same way as onFailure; returns true.
	 */
	@Override
	public boolean onError(final ErrorResponse<?> errorResponse) {
		this.showViews();
		this.retryOrShowError();
		return true;
	}

	/**
	 * OK dismisses the modal, submits the delete and navigates straight away with the position
	 * under "delete", without waiting for the delete call's result. Cancel only dismisses.
	 */
	final BankCustomTwoButtonModal createDeleteModal() {
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		final BankCustomTwoButtonModal modalDialog = new BankCustomTwoButtonModal(
				activity);
		modalDialog.setContent(R.string.delete_modal_text);
		modalDialog.hideNeedHelp();
		modalDialog.setOkButtonText(R.string.delete_modal_confirm_button);
		modalDialog.setCancelButtonText(R.string.cancel_text);
		modalDialog.setTitle(R.string.delete_modal_title);
		modalDialog.getOkButton().setOnClickListener(
				new View.OnClickListener() {
					public void onClick(final View view) {
						modalDialog.dismiss();
						BankServiceCallFactory
								.deleteMessageCall(MessageDetailPageViewFragment.this.messagesUrl,MessageDetailPageViewFragment.this.messageId)
								.submit();
						DiscoverActivityManager.getActiveActivity();
						final Bundle bundle = new Bundle();
						int value = MessageDetailPageViewFragment.this.position;
						bundle.putInt("delete", value);
						BankConductor.navigateAfterMessageDelete(bundle);
					}
				});
		modalDialog.getCancelButton().setOnClickListener(
				new View.OnClickListener() {

					public void onClick(final View view) {
						modalDialog.dismiss();

					}
				});

		return modalDialog;
	}

	/**
	 * Each click builds a new modal from createDeleteModal.
	 */
	private View.OnClickListener deleteClickListener() {
		return new View.OnClickListener() {

			public void onClick(final View view) {
				final BankCustomTwoButtonModal dialog = MessageDetailPageViewFragment.this
						.createDeleteModal();
				MessageDetailPageViewFragment.this.showCustomAlertDialog(dialog);

			}
		};
	}

	/**
	 * The reply screen receives only the message id.
	 */
	private View.OnClickListener replyClickListener() {
		return new View.OnClickListener() {

			public void onClick(final View view) {
				final Bundle bundle = new Bundle();
				bundle.putString("message_id",
						MessageDetailPageViewFragment.this.messageId);
				BankConductor.navigateToMessageReply(bundle);

			}
		};
	}

	@Override
	public int getActionBarTitle() {
		return R.string.smc_nav_title;
	}

	/**
	 * Same menu locations as MessageDetailViewPager, so both screens mark the same menu entries.
	 */
	@Override
	public int getGroupMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationThirtyTwo;
	}

	@Override
	public int getSectionMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationThirtyFive;
	}
	
	
	
}
