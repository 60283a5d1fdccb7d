package com.talrolio.mobile.common.ui.modals;

import android.content.Context;
import android.view.View;

/**
 * A modal with a top view (title, content, need-help footer) and one button below it.
 */
public class ModalAlertWithOneButton extends BaseModalAlert {

	protected ModalBottomOneButtonView bottomView;

	public ModalAlertWithOneButton(final Context context) {
		super(context);
	}

	public ModalAlertWithOneButton(final Context context, final ModalTopView topView,
			final ModalBottomOneButtonView bottomView) {
		super(context);
		this.topView = topView;
		this.bottomView = bottomView;
	}

	public ModalAlertWithOneButton(final Context context, final int title, final int content,
			final boolean showNeedHelp, final int helpNumber, final int buttonText) {
		super(context);
		setDefaultTop(context, showNeedHelp, helpNumber);
		topView.setTitle(title);
		topView.setContent(content);
		setDefaultBottom(context, buttonText);
	}

	public ModalAlertWithOneButton(final Context context, final String title, final String content,
			final boolean showNeedHelp, final int helpNumber, final int buttonText) {
		super(context);
		setDefaultTop(context, showNeedHelp, helpNumber);
		topView.setTitle(title);
		topView.setContent(content);
		setDefaultBottom(context, buttonText);
	}

	private void setDefaultBottom(final Context context, final int buttonText) {
		bottomView = new ModalDefaultOneButtonBottomView(context, null);
		bottomView.setButtonText(buttonText);
	}

	public ModalBottomOneButtonView getBottomView() {
		return bottomView;
	}

	@Override
	Object bottom() {
		return getBottomView();
	}

	@Override
	View[] buttons() {
		return new View[] { getBottomView() == null ? null : getBottomView().getButton() };
	}
}
