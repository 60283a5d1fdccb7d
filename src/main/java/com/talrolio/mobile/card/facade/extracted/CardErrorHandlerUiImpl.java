/*
 * Abstract base for card error screens that keeps the Context it was built with and hands out the
 * shared card error wrapper as the error handler. The alert methods and setLastError do nothing,
 * getLastError returns 0, and the field and label getters return null, so subclasses override
 * these to add behavior.
 */
package com.talrolio.mobile.card.facade.extracted;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.talrolio.mobile.card.common.net.error.CardErrorUIWrapper;
import com.talrolio.mobile.card.error.CardErrHandler;
import com.talrolio.mobile.card.error.CardErrorHandlerUi;

import java.util.List;

public abstract class CardErrorHandlerUiImpl implements CardErrorHandlerUi {
	protected Context context;
	
	public CardErrorHandlerUiImpl(Context context) {
		this.context = context;
	}
	
	public Context getContext() {
		return this.context;
	}

	public void showCustomAlert(AlertDialog alertDialog) {
		// Not implemented
	}

	public void showOneButtonAlert(int titleResource, int messageResource,
			int buttonResource) {
		// Not implemented
	}

	public void showDynamicOneButtonAlert(int title, String message,
			int button) {
		// Not implemented
	}
	
	@Override
	public CardErrHandler getCardErrorHandler() {
		// The handler comes from the wrapper's static getInstance, not from this instance's
		// context.
		return CardErrorUIWrapper.getInstance();
	}

	public int getLastError() {
		return 0;
	}

	public void setLastError(int lastError) {
		// Not implemented
	}

	@Override
	public List<EditText> getInputFields() {
		// Returns null rather than an empty list, so callers need a null check unless a subclass
		// overrides this.
		return null;
	}

	@Override
	public TextView getErrorLabel() {
		return null;
	}
	
	


}
