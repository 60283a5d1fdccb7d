/*
 * Shows the check-image controls for one account activity entry and loads its check images on
 * request. loadCheckImages queues one server call per image link not yet cached in
 * activityDetail.checkImages. The calls are submitted one at a time: each success caches and
 * displays its image and then submits the next, and once the queue is empty the check images page
 * opens. A failure shows the error text and a retry control, and closes the progress dialog after
 * three seconds. The float flags switch the item between its single button and the link row under
 * the message.
 */
package com.talrolio.mobile.bank.account.ui;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.account.services.ActivityDetail;
import com.talrolio.mobile.bank.account.services.CheckImage;
import com.talrolio.mobile.bank.account.services.CheckImageAttachment;
import com.talrolio.mobile.bank.account.services.CheckImagesServiceCallResponseHandler;
import com.talrolio.mobile.bank.account.services.GetCheckImageServerCall;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.ui.DiscoverOrangeSpinner;
import com.talrolio.mobile.bank.ui.table.ViewPagerListItem;
import com.talrolio.mobile.bank.ui.widgets.DynamicMultiImageViewLayout;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;

public class BankCheckImagesListItem extends ViewPagerListItem implements BankServiceCallResponseObserver<CheckImage> {

	private final Button viewChecksButton;
	private final Button retryButton;
	private final Button viewDetailsButton;
	private final DynamicMultiImageViewLayout multiImageView;
	
	private final DiscoverOrangeSpinner loadImagesSpinner;
	private final TextView checkImagesTextView;
	private final TextView errorTextView;
	
	/**
	 * Shared with the caller: the image byte cache and linksState are written back onto this
	 * object.
	 */
	final ActivityDetail activityDetail;
	
	/**
	 * Each loadCheckImages call creates a new queue, and the field is null before the first call;
	 * loadNextImage drains it.
	 */
	private ArrayBlockingQueue<GetCheckImageServerCall> pendingCalls;
	private final CheckImagesServiceCallResponseHandler responseHandler;
	
	Handler handler = new Handler();
	/**
	 * The static copies hold the values from whichever item last called a setter, while the item
	 * fields keep this item's own values; handleError reads only the item fields.
	 */
	public static boolean floatsWithCheck=false;
	public static boolean floatsWoCheck=false;
	private boolean itemFloatsWithCheck=false;
	private boolean itemFloatsWoCheck=false;
	/**
	 * URLs whose images are already in multiImageView, so a repeated load does not add the same
	 * cached image twice.
	 */
	private final Set<String> shownImageUrls = new HashSet<String>();


	/**
	 * Static: each new item replaces it.
	 */
	static Account lastAccount ;
	private Account itemAccount;

	/**
	 * Posted 3000 ms after an error to close the progress dialog that loadCheckImages opened.
	 */
	Runnable closeDialogTask = new Runnable() {
		@Override
		public void run() {
			((BankDrawerActivity) DiscoverActivityManager.getActiveActivity()).closeDialog();
		}
	};
	
	private final Button viewCheckButton;
	private final Button viewDetailsLinkButton;
	private final LinearLayout buttonLayout;
	/**
	 * Holds either "showingviewchecksbutton" or "showingretrybutton", and is copied to
	 * activityDetail.linksState on error.
	 */
	private String currentState = "";


	public boolean getFloatsWithCheck() {
		return floatsWithCheck;
	}

	public void setFloatsWithCheck(boolean _floatsWithCheck) {
		floatsWithCheck =  _floatsWithCheck;
		itemFloatsWithCheck = _floatsWithCheck;
	}

	public boolean getFloatsWoCheck() {
		return floatsWoCheck;
	}

	public void setFloatsWoCheck(boolean _floatsWithoutCheck) {
		floatsWoCheck =  _floatsWithoutCheck;
		itemFloatsWoCheck = _floatsWithoutCheck;
	}

	public BankCheckImagesListItem(final Context context, final ActivityDetail activityDetail, Account account) {
		super(context);
		
		viewChecksButton=(Button) findViewById(R.id.view_checks_button);
		viewChecksButton.setOnClickListener(createViewChecksListener());
		// More than one image link gets the plural title; a null map or a single link gets the
		// singular title.
		if(activityDetail.getImageLinks() != null && activityDetail.getImageLinks().size() > 1)
			viewChecksButton.setText(R.string.view_check_images_button_title_multi);
		else{
			viewChecksButton.setText(R.string.view_check_images_button_title_single);
		
		}
		
		// Content description for the view checks button
		if (viewChecksButton.getText().toString()
				.equalsIgnoreCase(getResources().getString(R.string.view_check_images_button_title_multi))){
			viewChecksButton.setContentDescription("View Checks Opens a PDF");
		}
		if (viewChecksButton.getText().toString()
				.equalsIgnoreCase(getResources().getString(R.string.view_check_images_button_title_single))){
			viewChecksButton.setContentDescription("View Check Opens a PDF");
		}
		
		retryButton = (Button) findViewById(R.id.retry_button);
		retryButton.setOnClickListener(createRetryListener());
		
		viewDetailsButton = (Button) findViewById(R.id.view_details_button);
		viewDetailsButton.setOnClickListener(createViewDetailsListener());
		
		multiImageView = (DynamicMultiImageViewLayout) findViewById(R.id.dynamic_image_widget);
		
		loadImagesSpinner = (DiscoverOrangeSpinner) findViewById(R.id.load_images);
		
		checkImagesTextView = (TextView) findViewById(R.id.check_images_text_view);
		errorTextView = (TextView) findViewById(R.id.view_check_error_text);
		
		buttonLayout = (LinearLayout)findViewById(R.id.activitybuttonlayout);
		
		viewCheckButton = (Button)findViewById(R.id.view_check);
		viewDetailsLinkButton = (Button)findViewById(R.id.view_details);
		
		// The link row reuses the buttons' listeners, so the view-check link also loads images,
		// and after an error its text becomes Retry while its action stays the same.
		viewCheckButton.setOnClickListener(createViewChecksListener());
		viewDetailsLinkButton.setOnClickListener(createViewDetailsListener());
		
		responseHandler = new CheckImagesServiceCallResponseHandler(this);
		
		this.activityDetail = activityDetail;
		this.lastAccount = account;
		this.itemAccount = account;
		
		currentState = "showingviewchecksbutton";
	}

	private View.OnClickListener createViewDetailsListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BankTrackingHelper.trackPageById(R.string.holdsfloats_viewdetailsmodal);
				// The expanded flag is cleared before navigating, and the detail page opens for
				// this item's own account, not the shared lastAccount.
				activityDetail.setActivityExpanded(false);
				BankConductor.navigateToActivityDetail(activityDetail,itemAccount);
			}
		};
	}

	@Override
	protected RelativeLayout getInflatedRelativeLayout() {
		return  (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.bank_account_activity_check_images_list_item, null);
	}
	
	private View.OnClickListener createViewChecksListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				loadCheckImages();
				BankTrackingHelper.trackPageById(R.string.bank_analytics_view_checks);
			}
		};
	}
	
	private View.OnClickListener createRetryListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				loadCheckImages();
			}
		};
	}
	
	/**
	 * A deposit with parts held: its check images (when it has them) and its details open from the
	 * links under the message instead of from the buttons.
	 */
	public void initFloatMessages(final boolean withCheck, final boolean withoutCheck) {
		// Both flags are stored statically and on the item before the visibility update, because
		// handleError later reads the item copies.
		setFloatsWithCheck(withCheck);
		setFloatsWoCheck(withoutCheck);
		updateButtonsVisibility(withCheck, withoutCheck);
	}

	/**
	 * The parameters receive the with-check and without-check flags. The single view-checks button
	 * is always hidden. With-check shows the link row; otherwise without-check shows only the
	 * details button. When both are false, the other controls keep their state.
	 */
	void updateButtonsVisibility(boolean checkLink, boolean error){
		
		viewChecksButton.setVisibility(View.GONE);
		
		if(checkLink){
			buttonLayout.setVisibility(View.VISIBLE);
			viewDetailsButton.setVisibility(View.GONE);
		}
		else if (error) {
			buttonLayout.setVisibility(View.GONE);
			viewDetailsButton.setVisibility(View.VISIBLE);
		}
	}
	
	
	private void loadNextImage() {
		// Needs the queue that loadCheckImages creates. Only one call is submitted here and the
		// next one comes from notifySuccess, so one load's requests run one after another.
		if (!pendingCalls.isEmpty()) {
			pendingCalls.remove().submit();
		} else
			openCheckDetails();
	}
	
	private void openCheckDetails(){
		BankConductor.navigateToCheckImages(activityDetail);
	}

	@Override
	public boolean notifyError(final ErrorResponse error) {
	
		handleError();
		
		
		// Copies the current state onto the shared detail object as well.
		activityDetail.linksState = currentState;
		return true;
	}
	
	private void handleError() {
		

		// The error stays on screen with the dialog for three seconds before closeDialogTask
		// closes the dialog.
		handler.postDelayed(closeDialogTask, 3000);
		
		errorTextView.setVisibility(View.VISIBLE);
		
		// In the float layout the link's text becomes Retry, and its listener already reloads
		// images. Otherwise the view-checks button is swapped for the retry button.
		if( itemFloatsWithCheck || itemFloatsWoCheck){
			viewCheckButton.setText("Retry");
		}
		else{
			viewChecksButton.setVisibility(View.GONE);
			retryButton.setVisibility(View.VISIBLE);
		}
		currentState = "showingretrybutton";
	}
	
	public DynamicMultiImageViewLayout getMultiImageViewLayout() {
		return multiImageView;
	}

	@Override
	public void notifyFailure(final Throwable exception) {
		
		handleError();
		
		
		activityDetail.linksState = currentState;
		
	}
	
	public String getCurrentState() {
		return currentState;
	}
	
	public void setCurrentState(String state) {
		this.currentState  = state;
	}

	public void loadCheckImages() {
		
		// Hides any earlier error before loading again.
		errorTextView.setVisibility(View.GONE);
		
		((BankDrawerActivity) DiscoverActivityManager.getActiveActivity()).startProgressDialog(true);
		
		// The capacity equals the number of links, and at most one call is added per link, so add
		// never exceeds it.
		pendingCalls = new ArrayBlockingQueue<GetCheckImageServerCall>(activityDetail.getImageLinks().size());
		
		// Queue a request for every image not yet cached
		for(CheckImageAttachment ca : activityDetail.getImageLinks().values()){
			
			// Example: with three links and one of them cached, the cached image is shown now
			// (once per URL) and two calls are queued. The two calls run in turn, and then the
			// check images page opens. If every image is already cached, loadNextImage navigates
			// at once.
			final byte[] checkImage = activityDetail.checkImages.get(ca.url);
			if(null==checkImage)
				pendingCalls.add(BankServiceCallFactory.getCheckImageCall(responseHandler, ca.url));
			else if(shownImageUrls.add(ca.url))
				multiImageView.convertAndAddImage(checkImage);
		}
	
		loadNextImage();
	}
	
	/**
	 * Unlike handleError, the caller chooses the retry control: true sets the link's text to Retry
	 * and false shows the retry button. The spinner is also hidden.
	 */
	public void showErrorState(boolean error) {
		viewChecksButton.setVisibility(View.GONE);
		loadImagesSpinner.setVisibility(View.GONE);
		handler.postDelayed(closeDialogTask, 3000);
	
		errorTextView.setVisibility(View.VISIBLE);
		if (error) {
			viewCheckButton.setText("Retry");
		}
		 else
			retryButton.setVisibility(View.VISIBLE);
		
		currentState = "showingretrybutton";
	}

	@Override
	public void notifySuccess(final CheckImage checkImage, final NetworkServiceCall<?> call) {
				
		multiImageView.convertAndAddImage(checkImage.getImage());
		// The call is cast to read back the URL it fetched. That URL keys both the cache and
		// shownImageUrls, so a later load reuses the bytes without displaying them again.
		final GetCheckImageServerCall serverCall = (GetCheckImageServerCall)call;
		activityDetail.checkImages.put(serverCall.getUrl(), checkImage.getImage());
		shownImageUrls.add(serverCall.getUrl());
		// Continues the chain; if this was the last queued image, the check images page opens.
		loadNextImage();
	}
}
