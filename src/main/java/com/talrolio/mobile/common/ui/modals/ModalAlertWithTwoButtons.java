package com.talrolio.mobile.common.ui.modals;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talrolio.mobile.common.R;

/**
 * A modal of a top view (title and content) above a bottom view with an OK and a cancel button;
 * a button whose caller gave it no listener closes it, unless a subclass sets up its own listeners.
 */
public class ModalAlertWithTwoButtons extends AlertDialog {

	private ModalTopView topView;

	private ModalBottomTwoButtonView bottomView;

	private LinearLayout container;

	public ModalAlertWithTwoButtons(final Context context) {
		super(context);
	}

	public ModalAlertWithTwoButtons(final Context context, final ModalTopView topView,
			final ModalBottomTwoButtonView bottomView) {
		super(context);
		this.topView = topView;
		this.bottomView = bottomView;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialize();
	}

	/** Lays the top and bottom views out in the modal and sets up the buttons. */
	public void initialize() {
		final View root = getLayoutInflater().inflate(R.layout.modal_alert_layout, null);
		setContentView(root);
		container = (LinearLayout) root.findViewById(R.id.modal_linear_layout);
		container.removeAllViews();
		for (final Object view : new Object[] { getTopView(), getBottomView() }) {
			if (view instanceof View) {
				if (((View) view).getParent() != null) {
					((ViewGroup) ((View) view).getParent()).removeView((View) view);
				}
				container.addView((View) view, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		}
		setupButtonListeners();
	}

	/** By default a button closes the modal; one that its caller gave a listener keeps it. */
	protected void setupButtonListeners() {
		final View.OnClickListener close = new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				dismiss();
			}
		};
		if (getBottomView() != null) {
			for (final Button button : new Button[] { getBottomView().getOkButton(), getBottomView().getCancelButton() }) {
				if (!button.hasOnClickListeners()) {
					button.setOnClickListener(close);
				}
			}
		}
	}

	public ModalTopView getTopView() {
		return topView;
	}

	public ModalBottomTwoButtonView getBottomView() {
		return bottomView;
	}

	@Override
	public void setTitle(final CharSequence title) {
		if (getTopView() != null) {
			getTopView().setTitle(title == null ? null : title.toString());
		}
	}

	@Override
	public void setTitle(final int titleId) {
		setTitle(getContext().getString(titleId));
	}

	public void setContent(final String content) {
		getTopView().setContent(content);
	}

	public void setContent(final int contentId) {
		getTopView().setContent(contentId);
	}

	public Button getOkButton() {
		return getBottomView().getOkButton();
	}

	public Button getCancelButton() {
		return getBottomView().getCancelButton();
	}

	public void hideNeedHelpFooter() {
		if (getTopView() instanceof ModalDefaultTopView) {
			((ModalDefaultTopView) getTopView()).hideNeedHelpFooter();
		}
	}

	public void showErrorIcon() {
		if (getTopView() instanceof ModalDefaultTopView) {
			((ModalDefaultTopView) getTopView()).showErrorIcon();
		}
	}

	/** Makes the modal's views now, so that they can be changed before it shows. */
	public void prepareLayout() {
		create();
	}
}
