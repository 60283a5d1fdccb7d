package com.talrolio.mobile.common.ui.modals;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.talrolio.mobile.common.ui.help.NeedHelpFooter;

/**
 * A one-button modal made of the default top (title, content, need-help footer, error icon) and
 * bottom views.
 */
public class SimpleContentModal extends ModalAlertWithOneButton {

	public SimpleContentModal(final Context context) {
		super(context, new ModalDefaultTopView(context, null), new ModalDefaultOneButtonBottomView(context, null));
	}

	public SimpleContentModal(final Context context, final String title, final String content, final int buttonText) {
		this(context);
		setTitle(title);
		setContent(content);
		setButtonText(buttonText);
	}

	private ModalDefaultTopView top() {
		return (ModalDefaultTopView) topView;
	}

	@Override
	public void setTitle(final int titleResourceId) {
		top().setTitle(titleResourceId);
	}

	public void setContent(final int contentResourceId) {
		top().setContent(contentResourceId);
	}

	public void setButtonText(final int buttonTextResourceId) {
		bottomView.setButtonText(buttonTextResourceId);
	}

	public Button getButton() {
		return bottomView.getButton();
	}

	public ModalBottomOneButtonView getBottom() {
		return bottomView;
	}

	public void showNeedHelpFooter(final boolean show) {
		top().getNeedHelpFooter().setVisible(show);
	}

	public void hideNeedHelpFooter() {
		showNeedHelpFooter(false);
	}

	@Override
	public NeedHelpFooter getNeedHelpFooter() {
		return top().getNeedHelpFooter();
	}

	public void showErrorIcon(final boolean show) {
		if (show) {
			top().showErrorIcon();
		} else {
			top().findViewById(com.talrolio.mobile.common.R.id.modal_alert_error_icon).setVisibility(View.GONE);
		}
	}
}
