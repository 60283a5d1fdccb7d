package com.talrolio.mobile.common.ui.modals;

import android.content.Context;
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
		return (ModalDefaultTopView) getTopView();
	}

	public void setTitle(final String title) {
		top().setTitle(title);
	}

	public Button getButton() {
		return getBottomView().getButton();
	}

	public ModalBottomOneButtonView getBottom() {
		return getBottomView();
	}

	public void showNeedHelpFooter(final boolean show) {
		if (show) {
			top().showNeedHelpFooter();
		} else {
			top().hideNeedHelpFooter();
		}
	}

	public NeedHelpFooter getNeedHelpFooter() {
		return new NeedHelpFooter(top().getNeedHelpFooter());
	}

	public void showErrorIcon(final boolean show) {
		setErrorIconVisible(show);
	}
}
