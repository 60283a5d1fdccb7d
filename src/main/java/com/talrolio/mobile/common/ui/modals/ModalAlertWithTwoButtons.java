package com.talrolio.mobile.common.ui.modals;

import android.content.Context;
import android.view.View;

/**
 * A modal with a top view (title, content, need-help footer) and an OK and a cancel button.
 */
public class ModalAlertWithTwoButtons extends BaseModalAlert {

	protected ModalBottomTwoButtonView bottomView;

	public ModalAlertWithTwoButtons(final Context context) {
		super(context);
	}

	public ModalAlertWithTwoButtons(final Context context, final ModalTopView topView,
			final ModalBottomTwoButtonView bottomView) {
		super(context);
		this.topView = topView;
		this.bottomView = bottomView;
	}

	public ModalAlertWithTwoButtons(final Context context, final int title, final int content,
			final boolean showNeedHelp, final int helpNumber, final int okText, final int cancelText) {
		super(context);
		setDefaultTop(context, showNeedHelp, helpNumber);
		topView.setTitle(title);
		topView.setContent(content);
		bottomView = new ModalDefaultTwoButtonBottomView(context, null);
		bottomView.setOkButtonText(okText);
		bottomView.setCancelButtonText(cancelText);
	}

	public ModalBottomTwoButtonView getBottomView() {
		return bottomView;
	}

	@Override
	Object bottom() {
		return getBottomView();
	}

	@Override
	View[] buttons() {
		final ModalBottomTwoButtonView bottom = getBottomView();
		return bottom == null ? new View[0] : new View[] { bottom.getOkButton(), bottom.getCancelButton() };
	}
}
