package com.talrolio.mobile.bank.loans;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.loans.LoanPaymentResults;
import com.talrolio.mobile.bank.services.loans.UpdatePaymentPlanResults;
import com.talrolio.mobile.bank.util.BankStringFormatter;
import com.talrolio.mobile.common.error.ErrorHandler;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;

/**
 * Confirmation screen for a loan payment that shows either a one-time payment or an auto payment
 * plan, and lets the user save a picture of the screen to the device's photos.
 */
public class SaveToPhotoLoanPayment extends DiscoverBaseActivity {

	private static String TAG = SaveToPhotoLoanPayment.class.getCanonicalName();
	private LoanPaymentResults paymentResult;
	private TextView fromAccountEnding;
	private TextView fromAccountBalance;
	private TextView toAccountEnding;
	private TextView toAccountBalance;
	private TextView amount;
	private TextView paymentDate;
	private TextView frequency;
	private TextView confirmation;
	UpdatePaymentPlanResults planResult;
	private TextView paymentDateLabel;
	private boolean totalPayoff;
	private String accountId;
	private String autoFrequency;
	private Button saveButton = null;
	private Button cancelButton = null;

	/** To create the bitmap */
	public static Bitmap getViewBitmap(final View view) {
		// The drawing cache is turned on only for this capture and turned off again straight
		// after, so the view does not keep caching its drawing.
		view.setDrawingCacheEnabled(true);
		final Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		return bitmap;
	}

	/** called for drawing the various fields in view */

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.save_to_photos);
		getSupportActionBar().hide();

		fromAccountEnding = (TextView) findViewById(R.id.dpl_acct_ending);
		fromAccountBalance = (TextView) findViewById(R.id.dpl_acct_balance);
		toAccountEnding = (TextView) findViewById(R.id.dpl_to_acct_ending);
		toAccountBalance = (TextView) findViewById(R.id.dpl_to_acct_balance);
		amount = (TextView) findViewById(R.id.dpl_acct_amount_value);
		paymentDate = (TextView) findViewById(R.id.dpl_payment_date_value);
		paymentDateLabel = (TextView) findViewById(R.id.dpl_payment_date_name);
		frequency = (TextView) findViewById(R.id.dpl_frequency_value);
		confirmation = (TextView) findViewById(R.id.dpl_confirmation_value);

		// Extras must be present. If the one-time result key is there, the screen shows a one-time
		// payment; otherwise the extras are read as an auto payment plan result.
		final Bundle extras = getIntent().getExtras();
		int values = 0;
		if(extras.containsKey("loan_payment_result_new")){
			// This value is only written to the debug log below.
			values = extras.getInt("values");
			paymentResult = (LoanPaymentResults) extras.get("loan_payment_result_new");
			accountId = extras.getString("loan_account_id");
			totalPayoff = extras.getBoolean("is_total_payoff");
			final Account toAccount = (Account) extras.get("account_result");

			fromAccountEnding.setText(paymentResult.fromAccount.accountNumber.getAccountEndingWithParenthesis());
			fromAccountBalance.setText(paymentResult.fromAccount.name);
			toAccountEnding.setText(toAccount.accountNumber.getAccountEndingWithParenthesis());
			toAccountBalance.setText(toAccount.nickname);
			// One-time payments always show "One Time"; the auto branch shows the frequency string
			// passed in.
			frequency.setText("One Time");
			amount.setText(paymentResult.amount.formatted);
			paymentDate.setText(BankStringFormatter.formatDate(paymentResult.paymentDate));
			confirmation.setText(paymentResult.confirmation);
			paymentDateLabel.setText("Payment Date");

			Utils.logDebug("savephoto","va" + values);
		}else{
			planResult = (UpdatePaymentPlanResults) extras.get("loan_auto_payment_result");
			accountId = extras.getString("loan_auto_account_id");
			totalPayoff = extras.getBoolean("is_auto_total_payoff");
			autoFrequency = extras.getString("auto_frequency");
			final Account toAccount = (Account) extras.get("account_result");

			fromAccountEnding.setText(planResult.nextPayment.fromAccount.accountNumber.getAccountEndingWithParenthesis());
			fromAccountBalance.setText(planResult.nextPayment.fromAccount.name);
			toAccountEnding.setText(toAccount.accountNumber.getAccountEndingWithParenthesis());
			toAccountBalance.setText(toAccount.nickname);
			amount.setText(planResult.nextPayment.amount.formatted);
			paymentDate.setText(BankStringFormatter.formatDate(planResult.nextPayment.paymentDate));
			frequency.setText(autoFrequency);
			confirmation.setText(planResult.nextPayment.confirmationNumber);
			paymentDateLabel.setText("Payment Start Date");
		}

		cancelButton = (Button) findViewById(R.id.cancelBtn);
		saveButton = (Button) findViewById(R.id.saveBtn);

		saveButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(final View v) {
				// Saving sets both confirmation fragments' static edit-mode flags to true, while
				// cancel and back set them to false.
				LoanPaymentConfirmationFragment.editMode = true;
				AutoLoanPaymentConfirmationFragment.isEditMode = true;
				/**If the document storage is mounted, the image is saved to the photos application*/
				if (saveToPhotos()){
					Toast.makeText(getApplicationContext(), "Saved to photos ",
							Toast.LENGTH_SHORT).show();
				}
				else {
					Toast.makeText(getApplicationContext(), "Cannot save image to device",
							Toast.LENGTH_SHORT).show();
				}
				// The screen closes whether or not the save worked; the toast is the only
				// feedback.
				finish();
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(final View v) {
				LoanPaymentConfirmationFragment.editMode = false;
				AutoLoanPaymentConfirmationFragment.isEditMode = false;
				// Cancel returns RESULT_OK with no data, the same result code as a normal exit.
				setResult(RESULT_OK, null);
				finish();
			}
		});
	}

	/** Remove the buttons while saving the image so that the buttons do not show in the bitmap of the view*/
	private void hideButtons() {
		// View.INVISIBLE keeps the buttons' layout space, so the captured screen keeps
		// the same layout as the one on show.
		saveButton.setVisibility(View.INVISIBLE);
		cancelButton.setVisibility(View.INVISIBLE);
	}

	/** Showing the remvoed buttons back from hiding*/
	private void showButtons() {
		saveButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.VISIBLE);
	}

	/** Saving the current view into the Photo application.
	 * @return true if the external storage is mounted writable,
	 * false otherwise */
	final boolean saveToPhotos() {
		boolean mExternalStorageAvailable = true;
		final String state = Environment.getExternalStorageState();
		int mExternalStorageWriteable = 0;
		int mExternalStorageAvailable2 = 0;
		// The order matters: hide, capture, then show. Capturing before hiding would put the
		// buttons in the image. The capture runs even when storage turns out to be unwritable.
		final View rootView = getWindow().getDecorView().getRootView();
		hideButtons();
		final Bitmap bitmap = getViewBitmap(rootView);
		showButtons();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			mExternalStorageAvailable2 = 1;
			mExternalStorageWriteable = 1;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// We can only read the media
			mExternalStorageAvailable2 = 1;
			mExternalStorageWriteable = 0;
		} else {
			// Something else is wrong. It may be one of many other states, but all we need
			//  to know is we can neither read nor write
			mExternalStorageAvailable2 = 0;
			mExternalStorageWriteable = 0;
		}

		// Only MEDIA_MOUNTED allows a save; read-only media and every other state return false
		// without writing.
		if ((mExternalStorageAvailable2 == 0) || (mExternalStorageWriteable == 0)) {
			mExternalStorageAvailable = false;
		}else {
			// insertImage returns null when the media store insert fails, and then the bitmap is
			// written through Utils instead. The method's return value reflects only the storage
			// state, not whether either write succeeded.
			final String insertedUrl = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "abc.png",
					"description");
			if (insertedUrl == null) {
				Utils.saveBitmapToPictures(bitmap);
			}
		}

		return mExternalStorageAvailable;
	}

	/** Without clicking Save button back press will not save image to photo and make editMode as false */
	@Override
	public void onBackPressed() {
		LoanPaymentConfirmationFragment.editMode = false;
		AutoLoanPaymentConfirmationFragment.isEditMode = false;
		finish();
	}

	@Override
    public ErrorHandler getErrorHandler() {
        return null;
	}

}
