package com.talrolio.mobile.bank.deposit.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.deposit.helper.DepositDetail;
import com.talrolio.mobile.bank.deposit.services.GetAccountLimitsServiceCallRetro;
import com.talrolio.mobile.bank.deposit.services.SubmitCheckDepositCall;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;
import com.talrolio.mobile.bank.services.json.Money;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.error.ErrorHandler;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.callback.GenericCallbackListener.CallbackPriority;
import com.talrolio.mobile.common.shared.callback.GenericCallbackListener.CompletionListener;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Activity shown while a captured check deposit is submitted to the server.
 * It displays a looping loading animation until the submission completes.
 */
public class DepositSubmissionActivityTablet extends DiscoverBaseActivity implements
CompletionListener {
	//Utility tag
	final static String tag = DepositSubmissionActivityTablet.class.
			getSimpleName();

	//timer that advances the loading animation once per second
	SecondTimer secondTimer = new SecondTimer(this);
	
	//stores the Activity that was shown before this one
	private Activity previousActivity = null;
	
	/**
	 * The scaled image height and width in pixels
	 */
	private int imageHeight = 0;
	private int imageWidth = 0;
	private int imageSize = 0;
	
	private boolean scaledToMax = true;
    private int compression = -1;

	private int animationFrame = 0;

	/**
	 * Initializes the UI, computes the image size and submits the check.
	 * @param savedInstanceState previous saved state
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		// When redirectToLoginIfNeeded reports true (signed out), nothing else runs here: no layout is set and no
		// deposit is submitted.
		if(com.talrolio.mobile.common.Utils.redirectToLoginIfNeeded(this)) return;
		
		setContentView(R.layout.deposit_submission_tab);
		CommonUtils.fixBackgroundRepeat(findViewById(R.id.main_layout));
		
		//compute the image dimensions
		chooseImageSize();
		
		//build the deposit details
		final DepositDetail d = buildDepositDetail();
		if (d == null) {
			finish();
			return;
		}
		
		// Captured before setActiveActivity replaces it, so complete() can restore it and make the
		// limits refresh against that screen.
		previousActivity = DiscoverActivityManager.getActiveActivity();
		
		//make this the active activity and track the page view
		DiscoverActivityManager.setActiveActivity(this);
		BankTrackingHelper.trackPageById(R.string.bank_analytics_capture_sending);
		
		// Runs after chooseImageSize so the analytics extras carry the computed height and width
		// instead of the initial zeros.
		submitCheckDeposit(d);
		CommonUtils.setupActivity(DiscoverActivityManager.getActiveActivity());
		
		return;
	}

	/**
	 * Formats the current time as a timestamp
	 * @return timestamp
	 */
	private String formatTimestamp() {
		final Date date = new Date();
		// Uses the device's local zone and default locale; the Z pattern writes the offset as
		// +hhmm digits with no colon.
		final SimpleDateFormat dateFormatter = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault());
		return dateFormatter.format(date).toString();
	}

	/**
	 * Disables the back button while the deposit is submitted
	 */
	@Override
	public void onBackPressed() {
		//nothing happens
		return;
	}

	/**
	 * Constructs the SubmitCheckDepositCall with payload data
	 * packed in bundle and submits it.
	 * @param d the deposit detail
	 */
	private void submitCheckDeposit(final DepositDetail d){

		//create the deposit call with this activity as listener
		final SubmitCheckDepositCall scdc =
				BankServiceCallFactory.submitCheckDepositCall(d, this);

		final Bundle b = new Bundle();

		//set the data to submitted for analytics
		b.putInt("height", imageHeight);
		b.putInt("width", imageWidth);
		// Size is divided by 1000 for reporting, e.g. 250000 becomes "250.0".
		b.putString("size", String.valueOf((imageSize / 1000.0f)));
		// Compression is reported as a fraction of 100, e.g. 85 becomes "0.85".
		b.putString("compression", String.valueOf((compression / 100.0f)));

		b.putLong("amount", d.amount.value);

		b.putString("account", d.account);
		b.putString("timestamp", formatTimestamp());

		// The extras must be attached before submit, because complete() adds the response code to
		// this same Bundle and sends it to analytics.
		scdc.setExtras(b);
		scdc.submit();
	}

	/**
	 * Chooses a picture size from the camera's supported sizes and computes
	 * the scaled height and width if it exceeds the maximum width.
	 */
	private void chooseImageSize() {
		// The camera is opened only to read its supported picture sizes and must be released
		// afterwards. While it is held, no other client can open it.
		final Camera c = Camera.open();
		final Parameters p = c.getParameters();
		
		// The resource must hold a plain integer, otherwise Integer.valueOf throws
		// NumberFormatException.
		final int maxWidth = Integer.valueOf(DiscoverActivityManager.getString(
				R.string.bank_deposit_maximum_width));
		final Size s = MCDUtils.pickPictureSize(p.getSupportedPictureSizes(), 
				maxWidth);

		//make sure size is ok
		if( s.width >= maxWidth ) {
			// Keeps the aspect ratio, e.g. 1600x1200 with maxWidth 640 gives 640x480. A width
			// exactly equal to maxWidth also takes this branch and keeps its height.
			imageHeight = MCDUtils.scaleDimension(s.height, s.width, maxWidth);
			imageWidth  = maxWidth;
			scaledToMax = true;
		}
		else {
			imageHeight = s.height;
			imageWidth  = s.width;
			scaledToMax = false;
		}
		c.release();
	}

	/**
	 * Add a group of images encoded in String to a depositDetail object.
	 * @return the deposit detail, or null if the required data is missing
	 */
	private DepositDetail buildDepositDetail() {
		DepositDetail deposit = null;
		// This local shadows the tag field. The log calls use this.tag as the log tag and this
		// local as the message.
		String tag = "";

		final Bundle b = getIntent().getExtras();

		if(b != null) {
			//prepare server call object
			deposit = null;

			final Account account =
					(Account) b.getSerializable("item");

			// The method returns null when the extras or the "item" Account are absent.
			if(account != null) {
				deposit = new DepositDetail();
				deposit.amount = new Money();
				// A missing "amount" key reads as 0.
				deposit.amount.value = b.getInt("amount");
				deposit.account = account.id;

				// The static image caches must be filled before this activity starts.
				// Base64.DEFAULT output contains line breaks.
				final byte[] frontImg =
						BankDepositCheckLandingFragment.frontImageCache;
				final byte[] backImg =
						BankDepositCheckLandingFragment.backImageCache;
				deposit.frontImage =
						Base64.encodeToString(frontImg, Base64.DEFAULT);
				deposit.backImage  =
						Base64.encodeToString(backImg, Base64.DEFAULT);
			}
			else {
				tag += "Account is missing!";
				Log.e(this.tag, "Cannot create check deposit server call, " + tag);
			}
		}
		else {
			tag = "Bundle was null!";
			Log.e(this.tag, "Cannot create check deposit server call, " + tag);
		}

		return deposit;
	}

	/****************
	 * Lifecycle methods
	 ****************/

	/**
	 * Upon resume, launch a background thread to run a timer and update the animation
	 */
	@Override
	public void onResume() {
		super.onResume();

		// A fresh task is needed because an AsyncTask can execute only once. onPause cancels
		// whichever task is current.
		secondTimer = new SecondTimer(this);
		secondTimer.execute();
	}

	/**
	 * Upon screen pause, interrupt the timer task, kill animation
	 */
	@Override
	public void onPause() {
		super.onPause();

		// cancel(true) interrupts the sleep, and a cancelled task skips onPostExecute, so the
		// chain of timers stops here.
		secondTimer.cancel(true);
	}

	@Override
	public ErrorHandler getErrorHandler() {
		return null;
	}

	/**
	 * Advances the loading animation to its next frame.
	 */
	protected void animateLoadingImage(){
		//get a reference to the ImageView
		final ImageView iv = (ImageView) findViewById(R.id.sending_deposit_loading_image);

		//cycle through the following 3 images
		final int[] fillImages = {R.drawable.bank_fill_1, R.drawable.bank_fill_2, 
				R.drawable.bank_fill_3};

		// The index is advanced before drawing, so frames go 1, 2, 0, 1, and the first tick shows
		// the second image.
		animationFrame++;

		if( animationFrame >= fillImages.length ) {
			//reset
			animationFrame = 0;
		}

		//get the frame and draw
		final Drawable d = getResources().getDrawable(fillImages[animationFrame]);

		iv.setImageDrawable(d);
	}
	
	@Override
	public CallbackPriority getCallbackPriority() {
		return CallbackPriority.FIRST;
	}

	@Override
	public void complete(NetworkServiceCall<?> caller, Object rawData) {
		// Only submission results are tracked. The HTTP status, and for errors the error code, are
		// added to the extras from submitCheckDeposit before the event is sent.
		if (caller instanceof SubmitCheckDepositCall) {
			if (rawData instanceof DepositDetail) {
				final DepositDetail dep = (DepositDetail) rawData;
				final int httpStatusCode = dep.responseCode;
				((SubmitCheckDepositCall) caller).getExtras().putInt("responseCode", httpStatusCode);
			} else if(rawData instanceof BankErrorResponse) {
				final Bundle b = ((SubmitCheckDepositCall) caller).getExtras();
				b.putInt("responseCode", ((BankErrorResponse)(rawData)).getHttpStatusCode());
				b.putString("responseJson", ((BankErrorResponse)(rawData)).getErrorCode());
			}

			BankTrackingHelper.trackCaptureSendResult(((SubmitCheckDepositCall) caller).getExtras());
		}
		// The previous activity is restored before finishing so the limits call below is made with
		// it, not with this closing screen.
		DiscoverActivityManager.setActiveActivity(previousActivity);
		//close this screen
		finish();

		// Reads the same "item" Account from the launching intent again.
		final Account account =
				(Account) getIntent().getExtras().getSerializable("item");
		//refresh the account limits
		new GetAccountLimitsServiceCallRetro(DiscoverActivityManager.getActiveActivity(), account).makeRequest();
	}

	@Override
	public void startProgressDialog(boolean asyncRequest) {}
	
	/**
	 * Timer that waits one second in the background and then advances
	 * the loading animation.
	 */
	public static class SecondTimer extends AsyncTask<Void, Void, Void> {
		/**
		 * Holds a strong reference to the activity. Each finished tick starts the next one.
		 */
		final DepositSubmissionActivityTablet activity;
		protected SecondTimer(final DepositSubmissionActivityTablet tablet) {
			activity = tablet;
		}

		@Override
		protected Void doInBackground(final Void... params) {
			return waitOneSecond(params);
		}

		@Override
		protected void onPostExecute(final Void result) {
			restartTimer(result);
		}

		/**
		 * Helper method to put the thread to sleep for 1 second.
		 * @param params unused
		 * @return null
		 */
		protected Void waitOneSecond(final Void... params) {
			try {
				// Runs on the background thread, so the UI thread keeps drawing during the wait.
				Thread.sleep(1000);
			}
			catch(final InterruptedException e) {
				Log.d(tag, "Error sleeping thread for animation " + e);
			}
			return null;
		}

		/**
		 * Helper method to restart the animation
		 * @param result unused
		 */
		protected void restartTimer(final Void result) {
			//advance the animation frame
			activity.animateLoadingImage();

			//Execute a new, unique task
			activity.secondTimer = new SecondTimer(activity);
			// Stored back into the activity so onPause cancels the newest task, not the one that
			// just finished.
			activity.secondTimer.execute();
		}
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The ImageView is looked up on every tick, so the next frame draws on the new view, and
		// animationFrame keeps its value.
		setContentView(R.layout.deposit_submission_tab);
	}
}
