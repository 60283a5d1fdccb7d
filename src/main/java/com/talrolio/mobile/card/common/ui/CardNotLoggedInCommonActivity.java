package com.talrolio.mobile.card.common.ui;

import android.widget.EditText;
import android.widget.TextView;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorUIWrapper;
import com.talrolio.mobile.card.error.CardErrHandler;
import com.talrolio.mobile.card.error.CardErrorHandlerUi;
import com.talrolio.mobile.common.NotLoggedInRoboActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A card screen shown before sign-in (temporary password, privacy and terms): it shows the card
 * services' errors and takes their answers; back leaves it.
 */
public abstract class CardNotLoggedInCommonActivity extends NotLoggedInRoboActivity
		implements CardErrorHandlerUi, CardEventListener {

	@Override
	public void goBack() {
		finish();
	}

	@Override
	public CardErrHandler getCardErrorHandler() {
		return CardErrorUIWrapper.getInstance();
	}

	@Override
	public TextView getErrorLabel() {
		return null;
	}

	@Override
	public List<EditText> getInputFields() {
		return new ArrayList<EditText>();
	}

	/** Shows the screen's title. */
	public void setActionBarTitle(final int stringResource) {
		setTitle(stringResource);
	}
}
