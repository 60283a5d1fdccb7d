package com.talrolio.mobile.common.ui.modals;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import com.talrolio.mobile.common.R;

/**
 * A question modal: a title, a message, an OK and a cancel button. Each button runs its action and
 * closes the modal; closing it otherwise (back) runs the cancel action. A subclass may instead set
 * its own content view, shown above a button for each button text it sets.
 */
public class EnhancedTwoButtonModal extends ModalAlertWithTwoButtons {

	private Runnable okAction;

	private Runnable cancelAction;

	/** A subclass's own content, set before the modal is created; null for the title and message. */
	protected View contentView;

	private String okButtonText;

	private String cancelButtonText;

	/** For subclasses that make their own views. */
	public EnhancedTwoButtonModal(final Context context) {
		super(context);
	}

	public EnhancedTwoButtonModal(final Context context, final String title, final String content,
			final String okText, final String cancelText, final Runnable okAction, final Runnable cancelAction) {
		super(context, new ModalDefaultTopView(context, null), new ModalDefaultTwoButtonBottomView(context, null));
		this.okAction = okAction;
		this.cancelAction = cancelAction;
		final ModalDefaultTopView top = (ModalDefaultTopView) getTopView();
		top.setTitle(title);
		top.setContent(content);
		top.setNeedHelpText(R.string.need_help_number_text);
		final ModalDefaultTwoButtonBottomView bottom = (ModalDefaultTwoButtonBottomView) getBottomView();
		bottom.setOkButtonText(okText);
		bottom.setCancelButtonText(cancelText);
		bottom.getCancelButton().setVisibility(cancelText == null || cancelText.length() == 0 ? View.GONE : View.VISIBLE);
	}

	/** The same modal whose buttons tell click listeners. */
	public EnhancedTwoButtonModal(final Context context, final String title, final String content,
			final String okText, final String cancelText, final View.OnClickListener okListener,
			final View.OnClickListener cancelListener) {
		this(context, title, content, okText, cancelText, ModalAlertWithOneButton.toRunnable(okListener),
				ModalAlertWithOneButton.toRunnable(cancelListener));
	}

	/** @param dismissAction runs when the modal is closed without a button (back) */
	public EnhancedTwoButtonModal(final Context context, final String title, final String content,
			final String okText, final String cancelText, final Runnable okAction, final Runnable cancelAction,
			final Runnable dismissAction) {
		this(context, title, content, okText, cancelText, okAction, cancelAction);
		if (dismissAction != null) {
			setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(final DialogInterface dialog) {
					dismissAction.run();
				}
			});
		}
	}

	public EnhancedTwoButtonModal(final Context context, final int titleId, final int contentId,
			final int okTextId, final int cancelTextId, final Runnable okAction, final Runnable cancelAction) {
		this(context, context.getString(titleId), context.getString(contentId), context.getString(okTextId),
				context.getString(cancelTextId), okAction, cancelAction);
	}

	/** The same modal whose buttons tell click listeners. */
	public EnhancedTwoButtonModal(final Context context, final int titleId, final int contentId,
			final int okTextId, final int cancelTextId, final View.OnClickListener okListener,
			final View.OnClickListener cancelListener) {
		this(context, titleId, contentId, okTextId, cancelTextId, ModalAlertWithOneButton.toRunnable(okListener),
				ModalAlertWithOneButton.toRunnable(cancelListener));
	}

	public EnhancedTwoButtonModal(final Context context, final int titleId, final int contentId,
			final int okTextId, final int cancelTextId, final Runnable okAction, final Runnable cancelAction,
			final Runnable dismissAction) {
		this(context, context.getString(titleId), context.getString(contentId), context.getString(okTextId),
				context.getString(cancelTextId), okAction, cancelAction, dismissAction);
	}

	public void setOkButtonText(final int textId) {
		okButtonText = getContext().getString(textId);
	}

	public void setCancelButtonText(final int textId) {
		cancelButtonText = getContext().getString(textId);
	}

	/** Leaves the modal with its cancel button alone. */
	public void hideOkButton() {
		okButtonText = null;
		if (getBottomView() != null) {
			getBottomView().getOkButton().setVisibility(View.GONE);
		}
	}

	public void setOkAction(final Runnable okAction) {
		this.okAction = okAction;
	}

	public void setCancelAction(final Runnable cancelAction) {
		this.cancelAction = cancelAction;
	}

	@Override
	public void initialize() {
		if (contentView == null) {
			super.initialize();
			return;
		}
		final LinearLayout root = new LinearLayout(getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		final ModalDefaultTwoButtonBottomView bottom = new ModalDefaultTwoButtonBottomView(getContext(), null);
		bottom.setOkButtonText(okButtonText);
		bottom.setCancelButtonText(cancelButtonText);
		bottom.getOkButton().setVisibility(okButtonText == null ? View.GONE : View.VISIBLE);
		bottom.getCancelButton().setVisibility(cancelButtonText == null ? View.GONE : View.VISIBLE);
		root.addView(bottom, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(root);
		setupButtonListeners(bottom);
	}

	@Override
	protected void setupButtonListeners() {
		if (getBottomView() != null) {
			setupButtonListeners(getBottomView());
		}
	}

	private void setupButtonListeners(final ModalBottomTwoButtonView bottomView) {
		bottomView.getOkButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				dismiss();
				if (okAction != null) {
					okAction.run();
				}
			}
		});
		bottomView.getCancelButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				dismiss();
				if (cancelAction != null) {
					cancelAction.run();
				}
			}
		});
	}

	public void hideErrorIcon() {
		if (getTopView() instanceof ModalDefaultTopView) {
			((ModalDefaultTopView) getTopView()).setErrorIconVisible(false);
		}
	}

	public void setTitleText(final String title) {
		getTopView().setTitle(title);
	}

	public void setContentText(final String content) {
		getTopView().setContent(content);
	}
}
