package com.talrolio.mobile.bank.cashbackbonus;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.navigation.BankNavigationRootActivity;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.error.ErrorHandler;
import com.talrolio.mobile.common.nav.NavigationRootActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

/**
 * This Activity shows the details of a Redeem as cash or Transfer rewards confirmation
 * so that they can be saved to the device's photos.
 * 
 * It is started from the save to photos button of TransferRewardsConfirmationFragment
 * or RedeemAsCashConfirmationFragment.
 * 
 * If the current content fragment is a RedeemAsCashConfirmationFragment the Redeem as cash
 * details are shown, otherwise the Transfer rewards details are shown.
 */
public class SaveToPhotoCashBackBonus extends NavigationRootActivity {

	private String confirmationValue;
	private String creditFromAccount;
	private String creditAmount;
	private  String creditEnding;
	private String creditToAcctNumber;

	BaseFragment fragment;
	private TextView cbbNickname;
	private TextView confirmationTxt;
	private TextView creditFromEndingTxt;
	private TextView creditFromAcctTxt;
	private TextView creditToBalanceTxt;
	private TextView creditToAcctTxt;
	private TextView cbbAmountValueTxt;
	private View loan_divider3;

	private Button saveBtn = null;
	private Button cancelBtn = null;
	BankNavigationRootActivity activity;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/*
		 * Setup the sliding menu
		 */
		setBehindContentView(getBehindContentView());

		setContentView(R.layout.cbb_save_to_photos);

		/**
		 * Hide the actionbar
		 */
		getSupportActionBar().hide();

		/**
		 * Disable menu
		 */
		disableMenu();

		// loadResources has to run after setContentView because it looks up views in
		// cbb_save_to_photos, and loadListners has to run after loadResources because it uses
		// saveBtn and cancelBtn.
		loadResources();
		loadListners();

	}

	private void loadListners() {

		saveBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Both flags are set whether or not the image was stored, so the confirmation
				// screen shows its after-save labels once this activity closes.
				RedeemAsCashConfirmationFragment.saveClickkFlag = true;
				TransferRewardsConfirmationFragment.saveClickkFlag = true;
				if (isScreenSaved()) {
					Toast.makeText(getApplicationContext(), "Saved to photos ", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "Cannot save image to device", Toast.LENGTH_SHORT).show();
				}
				// The activity closes after either outcome; no result is set on this path.
				finish();	
			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				// Clearing the flags keeps the confirmation screen offering "save to photos"
				// again.
				RedeemAsCashConfirmationFragment.saveClickkFlag = false;
				TransferRewardsConfirmationFragment.saveClickkFlag = false;
				Intent returnIntent = null;
				// Cancel reports RESULT_OK with no data Intent.
				setResult(Activity.RESULT_OK, returnIntent);
				finish();
			}
		});
	}


	//load the texts and the text views
	private void loadResources() {


		cbbNickname = (TextView) findViewById(R.id.cbb_credit_from);
		confirmationTxt = (TextView) findViewById(R.id.cbb_confirmation_value);
		creditFromEndingTxt = (TextView) findViewById(R.id.cbb_credit_from_ending);
		creditFromAcctTxt = (TextView) findViewById(R.id.cbb_credit_from_balance);
		creditToBalanceTxt = (TextView) findViewById(R.id.cbb_credit_to_acct_balance);
		cbbAmountValueTxt =(TextView) findViewById(R.id.cbb_acct_amount_value);
		creditToAcctTxt =(TextView) findViewById(R.id.cbb_credit_to_acct);
		loan_divider3 = (View) findViewById(R.id.loan_divider3);
		cancelBtn = (Button) findViewById(R.id.cancelBtn);
		saveBtn = (Button) findViewById(R.id.saveBtn);

		// The active activity must be a NavigationRootActivity, or the cast throws
		// ClassCastException; its current content fragment decides which details are shown.
		Activity activity = (NavigationRootActivity) DiscoverActivityManager.getActiveActivity();

		fragment = ((NavigationRootActivity) activity).getCurrentContentFragment();
		// Both branches expect the extras put by the confirmation fragment; if the Intent has no
		// extras, bundle is null and the first getString throws.
		Bundle bundle = getIntent().getExtras();

		//decide which details to show, based on the confirmation screen currently displayed
		if(fragment instanceof RedeemAsCashConfirmationFragment)
		{
			creditToAcctTxt.setVisibility(View.GONE);
			creditToBalanceTxt.setVisibility(View.GONE);
			loan_divider3.setVisibility(View.GONE);
			creditFromAccount = bundle.getString("credit_from_account");
			creditAmount = bundle.getString("credit_amount");
			creditEnding = bundle.getString("credit_from_ending");
			confirmationValue = bundle.getString("credit_confirmation_number");
			confirmationTxt.setText(confirmationValue);
			// A missing ending extra is shown as "(null)" by string concatenation.
			creditFromEndingTxt.setText("("+creditEnding+")");
			creditFromAcctTxt.setText(creditFromAccount);
			cbbAmountValueTxt.setText(creditAmount);
			BankTrackingHelper.trackPageById(R.string.cbb_pgtracking_savetophotoscreen);
		}
		else
		{
			creditToAcctTxt.setVisibility(View.VISIBLE);
			creditToBalanceTxt.setVisibility(View.VISIBLE);
			loan_divider3.setVisibility(View.VISIBLE);
			creditFromAccount = bundle.getString("credit_from_account");
			creditAmount = bundle.getString("credit_amount");
			creditEnding = bundle.getString("credit_from_ending");
			confirmationValue = bundle.getString("credit_confirmation_number");
			creditToAcctNumber = bundle.getString("credit_to_account_number");
			confirmationTxt.setText(confirmationValue);
			creditFromEndingTxt.setText("("+creditEnding+")");
			creditFromAcctTxt.setText(creditFromAccount);
			cbbAmountValueTxt.setText(creditAmount);
			StringBuilder formattedTitle = new StringBuilder();
			final String middleText = getString(R.string.credit_to_value);
			formattedTitle.append(middleText);
			// With credit_to_value "X" and an ending of "1234", the label reads "X 1234".
			formattedTitle.append(" "+ creditToAcctNumber);
			creditToBalanceTxt.setText(formattedTitle);
			BankTrackingHelper.trackPageById(R.string.cbb_pgtracking_tr_savetophotoscreen);

		}
	}

	//getting the bitmap
	public static Bitmap captureScreenshot(final View v) {
		  // The drawing cache is only built while enabled, so the bitmap is created from it before
		  // the cache is disabled again.
		  v.setDrawingCacheEnabled(true);
		  Bitmap b = Bitmap.createBitmap(v.getDrawingCache());
		  v.setDrawingCacheEnabled(false);
		  return b;
	}


	/**
	 * This function is used to set the visibility of the buttons to invisible
	 */
	private void prepScreenshot() {
		// INVISIBLE rather than GONE leaves the buttons out of the image without shifting the rest
		// of the layout.
		saveBtn.setVisibility(View.INVISIBLE);
		cancelBtn.setVisibility(View.INVISIBLE);

	}
	/**
	 * This function is used to set the visibility of the buttons to visible
	 */
	private void tearDownScreenshot() {
		saveBtn.setVisibility(View.VISIBLE);
		cancelBtn.setVisibility(View.VISIBLE);
	}

	// Takes a screenshot and saves it to the photos if external storage is available for read and write
	private boolean isScreenSaved() {

		String state;

		// The root of the decor view covers the whole window, not only the content layout.
		View mView = getWindow().getDecorView().getRootView();
		// Hide the buttons before taking the screenshot
		prepScreenshot();
		// Taking a screenshot of a view and converting to bitmap
		final Bitmap screenshotBitmap = captureScreenshot(mView);
		// Show the buttons after taking the screenshot
		tearDownScreenshot();
	    boolean mExternalStorageAvailable = false;
		boolean mExternalStorageWriteable = false;
		state = Environment.getExternalStorageState();
		final boolean isImageSaved;
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				// We can read and write the media
				mExternalStorageAvailable = mExternalStorageWriteable = true;
			} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
				// We can only read the media
				mExternalStorageAvailable = true;
				mExternalStorageWriteable = false;
			} else {
				// Something else is wrong. It may be one of many other states, but all we need to know is we can neither read nor write
				mExternalStorageAvailable = mExternalStorageWriteable = false;
			}

			// Only MEDIA_MOUNTED leads to an insert; read-only or any other state returns false
			// without saving. True means insertImage returned a URI for the stored image.
			if (mExternalStorageAvailable && mExternalStorageWriteable) {
				// We can read and write the media
				isImageSaved = MediaStore.Images.Media.insertImage(getContentResolver(),
						screenshotBitmap,"abc.png","description") != null;
			} else {
				isImageSaved = false;
			}
		return isImageSaved;
	}

	@Override
	public int getBehindContentView() {
		return R.layout.bank_one_button_layout;
	}

	@Override
	public ErrorHandler getErrorHandler() {
		return null;
	}

	/**
	 * Resets the save flags of the confirmation screens and closes this activity.
	 */
	@Override
	public void onBackPressed() {
		// Back behaves like cancel, but without setting a result.
		RedeemAsCashConfirmationFragment.saveClickkFlag = false;
		TransferRewardsConfirmationFragment.saveClickkFlag = false;
		finish();
	}
}
