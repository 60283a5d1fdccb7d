/*
 * Shows no-statements modals in the active activity, built from string resource IDs kept in
 * fields. The setters change those IDs and must be called before a show method, which reads them.
 * showModal builds a two-button modal whose cancel button only dismisses it. showOneModal builds a
 * one-button modal that runs the confirm listener, dismisses the modal and then navigates onward.
 * Both do nothing when there is no active activity.
 */
package com.talrolio.mobile.bank.statements.uni.ui;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;
import com.talrolio.mobile.bank.ui.modals.BaseFragmentModal;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

/*
 * Displays two button modal with 
 * Cancel button and OK button.
 * Default text have been set for default
 * values.
 */

public class NoStatementsModal implements BaseFragmentModal {

	private Fragment baseFragment = null;
	/**
	 * Set through setOnConfirmAction and only run by showOneModal's button.
	 */
	View.OnClickListener cancelAction = null;
	private int bodyText = R.string.no_statements_body_text;
	private int titleText = R.string.no_statements_title_text;
	
	/**
	 * Both buttons default to the same text, and setButtonText changes only the OK text.
	 */
	private int buttonOKText = R.string.no_statements_button_text;
	private int buttonCancelText = R.string.no_statements_button_text;
	
	public NoStatementsModal(final Fragment parent) {
		baseFragment = parent;
	}

	/**
	 * Set the view listener for the confirm action on the modal.
	 * 
	 * @param listener - The onClickListener to be used as the confirm action
	 */
	public final void setOnConfirmAction(View.OnClickListener listener) {
		cancelAction = listener;
	}

	public final void showModal() {
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		// Without an active activity no modal is built.
		if (activity != null) {
			
			String title = activity.getResources().getString(titleText);
				
			final BankCustomTwoButtonModal modal = new BankCustomTwoButtonModal(
					activity);
			modal.setTitleText(title);
			modal.setContent(bodyText);

			// No click listener is attached to the OK button here.
			modal.getOkButton().setText(buttonOKText);

			modal.getCancelButton().setText(buttonCancelText);
			modal.getCancelButton().setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							modal.dismiss();
						}
					});


			modal.hideNeedHelp();
		}		
	}

	public final void showOneModal() {
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		if (activity != null) {
			final BankSimpleContentModal modal = new BankSimpleContentModal(
					activity);

			// The title and button text are fixed resources, so setTitleTextResource and
			// setButtonText have no effect on this modal.
			String title = activity.getResources().getString(R.string.no_statements_title_text);
			modal.setTitleText(title);
			modal.setContent(bodyText);			
			modal.hideNeedHelp();
			modal.setButtonText(R.string.no_statements_button_text);
			modal.getButton().setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// The caller's listener runs first, then the modal is dismissed and
							// navigation happens last.
							if (cancelAction != null) {								
								cancelAction.onClick(view);
							}
							modal.dismiss();
							BankConductor.navigateAfterNoStatements();
						}
			});
		}
	}
	
	public void setModalBodyText(int resourceId) { bodyText = resourceId; }
	
	public void setButtonText(int resourceId) {	buttonOKText = resourceId; }

	public void setTitleTextResource(int resourceId) { titleText = resourceId; }
}
