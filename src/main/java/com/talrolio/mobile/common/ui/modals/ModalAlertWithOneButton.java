package com.talrolio.mobile.common.ui.modals;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talrolio.mobile.common.R;

/**
 * A modal of a top view (title and content) above a bottom view with one button, which closes it
 * unless its caller gave it a listener or a subclass sets up its own listeners.
 */
public class ModalAlertWithOneButton extends AlertDialog {

	private ModalTopView topView;

	private ModalBottomOneButtonView bottomView;

	private LinearLayout container;

	public ModalAlertWithOneButton(final Context context) {
		super(context);
	}

	public ModalAlertWithOneButton(final Context context, final ModalTopView topView,
			final ModalBottomOneButtonView bottomView) {
		super(context);
		this.topView = topView;
		this.bottomView = bottomView;
	}

	/**
	 * The default views: the title and message, the "need help" footer shown or not with the given
	 * text, and the button's label.
	 */
	public ModalAlertWithOneButton(final Context context, final String title, final String message,
			final boolean showNeedHelp, final int needHelpTextId, final int buttonTextId) {
		this(context, new ModalDefaultTopView(context, null), new ModalDefaultOneButtonBottomView(context, null));
		final ModalDefaultTopView top = (ModalDefaultTopView) topView;
		top.setTitle(title);
		top.setContent(message);
		top.setNeedHelpText(needHelpTextId);
		if (!showNeedHelp) {
			top.hideNeedHelpFooter();
		}
		bottomView.setButtonText(buttonTextId);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialize();
	}

	/** Lays the top and bottom views out in the modal and sets up the button. */
	public void initialize() {
		final View root = getLayoutInflater().inflate(R.layout.modal_alert_layout, null);
		setContentView(root);
		container = (LinearLayout) root.findViewById(R.id.modal_linear_layout);
		updateLayout();
		if (getTopView() instanceof ModalDefaultTopView) {
			final boolean dismissable = ((ModalDefaultTopView) getTopView()).isDismissable();
			setCancelable(dismissable);
			setCanceledOnTouchOutside(dismissable);
		}
		setupButtonListeners();
	}

	/** Puts the top and bottom views into the modal's container (those that are views: a modal may be its own bottom). */
	public void updateLayout() {
		container.removeAllViews();
		addToContainer(getTopView());
		addToContainer(getBottomView());
	}

	private void addToContainer(final Object part) {
		if (part instanceof View) {
			final View view = (View) part;
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			container.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	/** By default the button closes the modal; one that its caller gave a listener keeps it. */
	protected void setupButtonListeners() {
		if (getBottomView() != null && getBottomView().getButton() != null
				&& !getBottomView().getButton().hasOnClickListeners()) {
			getBottomView().getButton().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					dismiss();
				}
			});
		}
	}

	public ModalTopView getTopView() {
		return topView;
	}

	public ModalBottomOneButtonView getBottomView() {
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

	public void setButtonText(final int buttonTextId) {
		getBottomView().setButtonText(buttonTextId);
	}

	/** Leaves the modal without its button: it is closed by going back. */
	public void hideBottomButton() {
		getBottomView().getButton().setVisibility(View.GONE);
	}

	public void hideNeedHelpFooter() {
		if (getTopView() instanceof ModalDefaultTopView) {
			((ModalDefaultTopView) getTopView()).hideNeedHelpFooter();
		}
	}

	public void showErrorIcon() {
		setErrorIconVisible(true);
	}

	public void showSuccessIcon() {
		if (getTopView() instanceof ModalDefaultTopView) {
			((ModalDefaultTopView) getTopView()).showSuccessIcon();
		}
	}

	public void setErrorIconVisible(final boolean visible) {
		if (getTopView() instanceof ModalDefaultTopView) {
			((ModalDefaultTopView) getTopView()).setErrorIconVisible(visible);
		}
	}

	/** @return a task that tells the click listener, or null for none */
	static Runnable toRunnable(final View.OnClickListener listener) {
		return listener == null ? null : new Runnable() {

			@Override
			public void run() {
				listener.onClick(null);
			}
		};
	}

	/** Makes the modal's views now, so that they can be changed before it shows. */
	public void prepareLayout() {
		create();
	}
}
