/*
 * Displays a read-only summary of a completed rewards credit, taken from intent extras, so the
 * user can capture it as an image. onCreate loads the layout and hides the action bar. initViews
 * then reads the extras and fills the views, and setupButtons wires the two buttons. Which views
 * exist depends on the static tablet flag. Whether the extras carry a destination account number
 * chooses between a source-only summary and a source-and-destination summary. Save, cancel and
 * back each set the static flags redeemMode and isConfirmed on the two confirmation fragments
 * before closing, and the calling screen reads redeemMode when it resumes.
 */
package com.talrolio.mobile.bank.cashbackbonus.uni;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;

/**
 * Shows the Cash Back Bonus Save to Photos screen. The save button captures the screen to the
 * device and the cancel button closes the screen.
 */
public class SaveToPhotoCashBackBonus extends
		DiscoverBaseActivity{
	private Button cancelButton = null;
	private Button saveButton;

	private TextView confirmationText;
	private TextView creditFromText;
	private TextView creditFromBalanceText;
	private TextView amountText;
	private TextView creditFromEndingText;
	private TextView creditToBalanceText;
	private TextView creditToText;
	private TextView nicknameToText;
	private TextView balanceToText;
	private TextView endingToText;
	
	/**
	 * Values copied from the intent extras in initViews; the two destination fields are filled
	 * only when the extras include a destination account number.
	 */
	private String fromAccount;
	private String amount;
	private String fromEnding;
	private String confirmationNumber;
	private String toAccountNumber;
	private String toAccount;
	
	RelativeLayout buttonsLayout;
	
	/**
	 * Only one divider is looked up per layout, dividerThree on phones and dividerTwo on tablets,
	 * and the other stays null.
	 */
	private View dividerThree;
	private View dividerTwo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cbb_save_to_photos);
		
		getSupportActionBar().hide();
		
		// Both buttons are looked up in initViews, so setupButtons must run after it or the
		// listeners would be set on null references.
		initViews();
		setupButtons();
		
	}
	
	/*
	 * Sets the on click listeners for the buttons on the UI
	 */
	private void setupButtons(){
		saveButton.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick( View v ) {
					// Marks the flow as confirmed and switches the confirmation fragment to redeem
					// mode, so its onResume swaps the primary button from save-to-photos to
					// confirm when the user returns.
					RedeemAsCashConfirmationFragment.isConfirmed=true;
					TransferRewardsConfirmationFragment.redeemMode=true;

					// Either outcome shows a short toast and then the screen closes; unlike the
					// cancel path, no result code is set here.
					if ( Utils.captureScreenToMedia() ) {
						Toast.makeText( getApplicationContext(), "Saved to photos ", Toast.LENGTH_SHORT ).show();
					}
					else {
						Toast.makeText( getApplicationContext(), "Cannot save image to device", Toast.LENGTH_SHORT ).show();
					}
					finish();
	
				}
			
		
		});
		
cancelButton.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick( View v ) {
				// Clearing both flags leaves the confirmation fragment in save-to-photos mode, so
				// the user can try the save again.
				RedeemAsCashConfirmationFragment.isConfirmed=false;
				 TransferRewardsConfirmationFragment.redeemMode=false;
				SaveToPhotoCashBackBonus.this.setResult( Activity.RESULT_OK, null );
				SaveToPhotoCashBackBonus.this.finish();
				
			}
		} );
	}
	/*
	 * Initialises the UI elements as well as getting values passed from the previous activity.
	 */
	private void initViews(){
		creditFromText = ( TextView ) findViewById( R.id.cbb_credit_from );
		confirmationText = ( TextView ) findViewById( R.id.cbb_confirmation_value );
		amountText = ( TextView ) findViewById( R.id.cbb_acct_amount_value );
		creditFromBalanceText = ( TextView ) findViewById( R.id.cbb_credit_from_balance );
		cancelButton = ( Button ) findViewById( R.id.cancelBtn );
		saveButton = ( Button ) findViewById( R.id.saveBtn );
		
		// Phone and tablet layouts hold different views, and only the ids for the current layout
		// are looked up; the rest stay null, so every later use sits behind the same isTablet
		// check.
		if (!BankDrawerActivity.isTablet){
			creditFromEndingText = ( TextView ) findViewById( R.id.cbb_credit_from_ending );
			creditToBalanceText = ( TextView ) findViewById( R.id.cbb_credit_to_acct_balance );
			creditToText = ( TextView ) findViewById( R.id.cbb_credit_to_acct );
			dividerThree = findViewById(R.id.loan_divider3);
		}else{
			nicknameToText = ( TextView ) findViewById( R.id.cbb_acct_nickname_to );
		    balanceToText = ( TextView ) findViewById( R.id.cbb_acct_balance_to );
		    endingToText = ( TextView ) findViewById( R.id.cbb_acct_ending_to );
		    dividerTwo = findViewById(R.id.loan_divider2);
		    buttonsLayout = ( RelativeLayout ) findViewById( R.id.buttons );
		    }
		// The extras are read without a null check, so this screen must be started with an intent
		// that carries them.
		final Bundle extras = getIntent().getExtras();

		// Without a destination account number the destination views are hidden and the page is
		// tracked under the plain save-to-photos id. The confirmation fragment in this package
		// always supplies this key, so it takes the else branch.
		if(!extras.containsKey("credit_to_account_number")){
			amount = extras.getString( "credit_amount" );
			confirmationNumber = extras.getString( "credit_confirmation_number" );
			
			fromAccount = extras.getString( "credit_from_account" );
			fromEnding = extras.getString( "credit_from_ending" );
			
			if (!BankDrawerActivity.isTablet){
				creditToText.setVisibility(View.GONE);
				creditToBalanceText.setVisibility(View.GONE);
				dividerThree.setVisibility(View.GONE);
				// On phones the ending gets its own view, e.g. ending 1234 is shown as (1234).
				creditFromEndingText.setText( "(" + fromEnding + ")" );
				creditFromBalanceText.setText( fromAccount );
			}else{
				nicknameToText.setVisibility(View.GONE);
			    balanceToText.setVisibility(View.GONE);
			    endingToText.setVisibility(View.GONE);
			    dividerTwo.setVisibility(View.GONE);
				// On tablets the nickname and ending share one view, e.g. nickname Main and ending
				// 1234 give Main (1234).
				creditFromBalanceText.setText( fromAccount + " (" + fromEnding + ")" );
			}
			confirmationText.setText( confirmationNumber );
			amountText.setText( amount );
			
			final int savetophoto = R.string.cbb_pgtracking_savetophotoscreen;
			BankTrackingHelper.trackPageById( savetophoto );
		
			
		}else{
		
			fromAccount = extras.getString( "credit_from_account" );
			amount = extras.getString( "credit_amount" );
			fromEnding = extras.getString( "credit_from_ending" );
			confirmationNumber = extras.getString( "credit_confirmation_number" );
			toAccountNumber = extras.getString( "credit_to_account_number" );
			toAccount = extras. getString("credit_to_account");
			
			if (!BankDrawerActivity.isTablet){
				
				// Visibility is set explicitly in this branch as well, rather than relying on the
				// layout defaults.
				creditToText.setVisibility(View.VISIBLE);
				creditToBalanceText.setVisibility(View.VISIBLE);
				dividerThree.setVisibility(View.VISIBLE);
				creditFromEndingText.setText( "(" + fromEnding + ")" );
				creditFromBalanceText.setText( fromAccount );
				
				// The destination line is the credit_to_value string followed by a space and the
				// ending, e.g. ending 5678 adds " 5678".
				final StringBuilder resultfield = new StringBuilder()
						.append(this.getString(R.string.credit_to_value)).append(" " + toAccountNumber);
				creditToBalanceText.setText( resultfield );//Card ending
			}else{
				nicknameToText.setVisibility(View.VISIBLE);
				balanceToText.setVisibility(View.VISIBLE);
				// The separate ending view stays hidden on tablets. Its text is still set, but the
				// ending is shown through the nickname view instead.
				endingToText.setVisibility(View.GONE);
				dividerTwo.setVisibility(View.VISIBLE);

				// append adds to the text the layout already gave this view, so for ending 5678
				// the result is that text plus " (...5678)".
				nicknameToText.append(" (..." + toAccountNumber + ")");
				endingToText.setText(toAccountNumber);
				balanceToText.setText(toAccount);

				creditFromBalanceText.setText( fromAccount + " (" + fromEnding + ")" );
			}
			
			
			confirmationText.setText( confirmationNumber );
			amountText.setText( amount );
			
			
			// The transfer variant of the page is tracked under its own id.
			final int tr_savetophoto = R.string.cbb_pgtracking_tr_savetophotoscreen;
			BankTrackingHelper.trackPageById(tr_savetophoto );
		}
		
		cancelButton = ( Button ) findViewById( R.id.cancelBtn );
		saveButton = ( Button ) findViewById( R.id.saveBtn );
	}
	
	@Override
	public void onBackPressed() {
		// Back resets the shared flags like cancel does, but it finishes without setting a result.
		RedeemAsCashConfirmationFragment.isConfirmed=false;
		 TransferRewardsConfirmationFragment.redeemMode=false;
		finish();
	}
}
