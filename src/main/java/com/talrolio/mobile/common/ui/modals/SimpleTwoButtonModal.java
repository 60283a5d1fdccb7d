package com.talrolio.mobile.common.ui.modals;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talrolio.mobile.common.R;
import com.talrolio.mobile.common.ui.help.NeedHelpFooter;

/**
 * A two-button modal from one layout (simple_two_button_modal): error icon, title, content,
 * need-help footer, OK and cancel. A subclass may put another view with the same ids in
 * {@link #view} before the modal is shown.
 */
public class SimpleTwoButtonModal extends ModalAlertWithTwoButtons implements ModalBottomTwoButtonView {

	protected View view;

	public SimpleTwoButtonModal(final Context context) {
		super(context);
		view = getLayoutInflater().inflate(R.layout.simple_two_button_modal, null);
	}

	public SimpleTwoButtonModal(final Context context, final int title, final int content, final int okText,
			final int cancelText) {
		this(context);
		setTitle(title);
		setContent(content);
		setOkButtonText(okText);
		setCancelButtonText(cancelText);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(view);
	}

	/** The modal is its own bottom view. */
	@Override
	public ModalBottomTwoButtonView getBottomView() {
		return this;
	}

	private TextView text(final int id) {
		return (TextView) view.findViewById(id);
	}

	@Override
	public void setTitle(final int titleResourceId) {
		text(R.id.modal_title).setText(titleResourceId);
	}

	public void setTitle(final String title) {
		text(R.id.modal_title).setText(title);
	}

	public void setContent(final int contentResourceId) {
		text(R.id.modal_content).setText(contentResourceId);
	}

	@Override
	public void setContent(final String content) {
		text(R.id.modal_content).setText(content);
	}

	@Override
	public Button getOkButton() {
		return (Button) view.findViewById(R.id.modal_ok_button);
	}

	public TextView getOkButtonLabel() {
		return getOkButton();
	}

	@Override
	public Button getCancelButton() {
		return (Button) view.findViewById(R.id.modal_cancel_button);
	}

	@Override
	public void setOkButtonText(final int okText) {
		getOkButton().setText(okText);
	}

	@Override
	public void setCancelButtonText(final int cancelText) {
		getCancelButton().setText(cancelText);
	}

	public NeedHelpFooter getNeedHelpFooter() {
		return new NeedHelpFooter((TextView) view.findViewById(R.id.modal_need_help));
	}

	public void hideNeedHelpFooter() {
		getNeedHelpFooter().setVisible(false);
	}

	public void showErrorIcon(final boolean show) {
		view.findViewById(R.id.modal_icon).setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public View getContentView() {
		return view;
	}

}
