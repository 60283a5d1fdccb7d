package com.talrolio.mobile.card.privacyterms;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.ui.CardNotLoggedInCommonActivity;
import com.talrolio.mobile.card.privacyterms.fragments.PrivacyTermsMasterFragment;

/**
 * The privacy and terms page, open before and after sign-in: its master fragment (the privacy
 * statement and the terms of use). Back returns from a page to the list, then leaves the screen.
 */
public class PrivacyTermsLanding extends CardNotLoggedInCommonActivity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacy_terms_landing);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.privacy_terms_container, new PrivacyTermsMasterFragment()).commit();
		}
	}

	@Override
	public void onBackPressed() {
		final Fragment master = getSupportFragmentManager().findFragmentById(R.id.privacy_terms_container);
		if (!(master instanceof PrivacyTermsMasterFragment && ((PrivacyTermsMasterFragment) master).onBackPressed())) {
			super.onBackPressed();
		}
	}

	@Override
	public void onSuccess(final Object result) {
	}

	@Override
	public void OnError(final Object error) {
	}
}
