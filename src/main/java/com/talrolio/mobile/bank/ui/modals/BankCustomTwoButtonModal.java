/*
 * Two-button alert whose title, message, ok and cancel buttons and need-help footer all live in
 * one layout, inflated when the object is built. Setters write straight into that layout, so text
 * set in a constructor or before showing is already there when onCreate installs it as the content
 * view. The modal returns itself as both top and bottom view. Because setupButtonListeners
 * attaches nothing, callers wire the buttons through getOkButton and getCancelButton.
 */
package com.talrolio.mobile.bank.ui.modals;

import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.common.ui.help.NeedHelpFooter;
import com.talrolio.mobile.common.ui.modals.ModalAlertWithTwoButtons;
import com.talrolio.mobile.common.ui.modals.ModalBottomTwoButtonView;
import com.talrolio.mobile.common.ui.modals.ModalTopView;

public class BankCustomTwoButtonModal extends ModalAlertWithTwoButtons implements ModalBottomTwoButtonView, ModalTopView {

	/**
	 * Field initializers run after super(context) returns and before any constructor body, so the
	 * layout exists when the constructors' setters look up its views.
	 */
	protected View contentView = getLayoutInflater().inflate(R.layout.bank_custom_two_button_modal, null);
	/**
	 * Must stay below contentView: initializers run top to bottom, and the footer needs the
	 * already inflated layout as its parent group.
	 */
	private final NeedHelpFooter needHelpFooter = new NeedHelpFooter((ViewGroup) contentView);
	
	public BankCustomTwoButtonModal(final Context context) {
		super(context);
	}

	/**
	 * Sets text from resource ids; unlike the String constructor, it leaves the footer's help
	 * number untouched.
	 */
	public BankCustomTwoButtonModal(final Context context, final int titleTextId, final int contentTextId, final int okBtnTextId,
			final int cancelBtnTextId) {
		super(context);
		setTitle(titleTextId);
		setContent(contentTextId);
		setOkButtonText(okBtnTextId);
		setCancelButtonText(cancelBtnTextId);
	}

	public BankCustomTwoButtonModal(final Context context, final String titleText, final String contentText, final String okBtnLabel, final String cancelBtnLabel) {
		super(context);
		
        needHelpFooter.setHelpNumberRes(R.string.need_help_number_text);
        
		setTitleText(titleText);
		setContentText(contentText);
		setOkButtonLabel(okBtnLabel);
		setCancelButtonLabel(cancelBtnLabel);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Installs the layout already filled in by the constructors and setters rather than
		// inflating a new one, so earlier text survives.
		setContentView(contentView);
		// the layout's box is the modal: the window, which its callers may lay out at the screen's size, shows none of its own
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}

	@Override
	public ModalTopView getTopView() {
		return this;
	}

	@Override
	public ModalBottomTwoButtonView getBottomView() {
		return this;
	}

	public void setTitleText(final String title) {
        TextView modalTitle = (TextView)contentView.findViewById(R.id.modal_alert_title);
        modalTitle.setText(title);
    }

	@Override
	public void setTitle(final int titleTextId) {
		TextView modalTitle = (TextView)contentView.findViewById(R.id.modal_alert_title);
		modalTitle.setText(titleTextId);
	}

	public void setContentText(final String content) {
	    TextView modalText = (TextView)contentView.findViewById(R.id.modal_alert_text);
        modalText.setText(content);
	}
	
	@Override
	public void setContent(final int contentTextId) {
		TextView modalText = (TextView)contentView.findViewById(R.id.modal_alert_text);
		modalText.setText(contentTextId);
	}

	/**
	 * Use when the message carries spans such as links or styling; the String setter carries plain
	 * text only.
	 */
	public void setContentSpanned(final Spanned spanned){
        TextView modalText = (TextView)contentView.findViewById(R.id.modal_alert_text);
        modalText.setText(spanned);
	}

	/**
	 * Gets the content text view
	 * @return {@link TextView} content text view
	 */
	public TextView getContentTextView() {
		return (TextView) contentView.findViewById(R.id.modal_alert_text);
	}

	/**
	 * Hides the "need help"
	 */
	public void hideNeedHelp() {
		needHelpFooter.setVisible(false);
	}

	/**
	 * Gets the "needhelp" footer
	 * @return {@link NeedHelpFooter}
	 */
	public NeedHelpFooter getNeedHelpFooter() {
		return needHelpFooter;
	}

	@Override
	public Button getOkButton() {
		return (Button) contentView.findViewById(R.id.modal_ok_button);
	}

	@Override
	public void setOkButtonText(final int okButtonTextId) {
		Button okButton = (Button)contentView.findViewById(R.id.modal_ok_button);
		okButton.setText(okButtonTextId);
	}

	public void setOkButtonLabel(final String okBtnLabel) {
        Button okButton = (Button)contentView.findViewById(R.id.modal_ok_button);
        okButton.setText(okBtnLabel);
	}

	@Override
	public Button getCancelButton() {
		return (Button) contentView.findViewById(R.id.modal_alert_cancel);
	}

	@Override
	public void setCancelButtonText(final int cancelButtonTextId) {
		Button cancelButton = (Button)contentView.findViewById(R.id.modal_alert_cancel);
		cancelButton.setText(cancelButtonTextId);
		// Clearing the transformation method drops any all-caps rendering the button style may
		// apply, so the label shows as written; the ok button setters leave theirs alone.
		cancelButton.setTransformationMethod(null);
	}
	public void setCancelButtonLabel(final String cancelButtonText) {
        Button cancelButton = (Button)contentView.findViewById(R.id.modal_alert_cancel);
        cancelButton.setText(cancelButtonText);
        cancelButton.setTransformationMethod(null);
    }

	/**
	 * Default implementation does nothing.
	 */
	@Override
	protected void setupButtonListeners() {

	}
	
	/**
	 * Default implementation does nothing.
	 */
	@Override
	public void initialize() {

	}
	

	/**
	 * The String setters from ModalTopView delegate to the text setters, so both paths write the
	 * same title and message views.
	 */
	@Override
	public void setTitle(final String title) {
		setTitleText(title);
	}

	@Override
	public void setContent(final String content) {
		setContentText(content);
	}
}
