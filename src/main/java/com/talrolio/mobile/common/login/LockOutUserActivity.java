package com.talrolio.mobile.common.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talrolio.mobile.common.R;

/**
 * Class is displayed when a user attempt to log into 
 * account and account is locked out.
 *
 */
public class LockOutUserActivity extends Activity {

	/**
	 * This TextView is used to display a message based on 
	 * the server response.
	 */
	private TextView errorTextView;	

	/** UI method to display extended error message **/
	public void showErrorTitle(final int errorTitleText) {
		((TextView) findViewById(R.id.error_title_view)).setText(getString(errorTitleText));
		findViewById(R.id.error_title_view).setVisibility(View.VISIBLE);
	}

	/** UI method to display extended message text **/
	public void showErrorText(final int errorText) {
		errorTextView.setText(getString(errorText));
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_locked_out);

		/** Instantiate Error text view field **/
		errorTextView = (TextView) findViewById(R.id.error_text_view);

		// Extras must be present. Each key may be absent and otherwise holds an Integer string
		// resource id.
		final Bundle extras = getIntent().getExtras();

		/*
		 * Populating the error message with custom error message based upon the
		 * response received during LoginRequest
		 */
		final Integer errorText = (Integer) extras.getSerializable("error-text");
		final Integer errorTitleText = (Integer) extras.getSerializable("error-title-text");


		if (errorText != null) {
			showErrorText(errorText);
		}

		if (errorTitleText != null) {
			showErrorTitle(errorTitleText);
		}
	}

	@Override
	public void onBackPressed() {
		// Back opens the login screen and finishes this one, so this screen is not kept behind it.
		final Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		finish();
	}
}
