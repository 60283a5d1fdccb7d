package com.talrolio.mobile.common.ui.modals;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * A modal that shows a layout of the caller's above one button. The layout is made at once, so
 * the caller can fill it (getContentView) before the modal shows. The button runs its action and
 * closes the modal; back runs the cancel action.
 */
public class EnhancedCustomContentModal extends ModalAlertWithOneButton {

	private final View contentView;

	private Runnable buttonAction;

	private Button cancelButton;

	public EnhancedCustomContentModal(final Context context, final int layoutId, final int buttonTextId,
			final Runnable buttonAction, final Runnable cancelAction) {
		super(context, new ModalDefaultTopView(context, null), new ModalDefaultOneButtonBottomView(context, null));
		this.buttonAction = buttonAction;
		final ModalDefaultTopView top = (ModalDefaultTopView) getTopView();
		top.setTitle((String) null);
		top.hideNeedHelpFooter();
		contentView = top.setCustomContent(layoutId);
		getBottomView().setButtonText(buttonTextId);
		if (cancelAction != null) {
			setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(final DialogInterface dialog) {
					cancelAction.run();
				}
			});
		}
	}

	/** The same modal whose button and back tell click listeners (given the button). */
	public EnhancedCustomContentModal(final Context context, final int layoutId, final int buttonTextId,
			final View.OnClickListener buttonListener, final View.OnClickListener cancelListener) {
		this(context, layoutId, buttonTextId, ModalAlertWithOneButton.toRunnable(buttonListener),
				ModalAlertWithOneButton.toRunnable(cancelListener));
	}

	/** The same modal whose button and back tell dialog click listeners. */
	public EnhancedCustomContentModal(final Context context, final int layoutId, final int buttonTextId,
			final DialogInterface.OnClickListener buttonListener, final DialogInterface.OnClickListener cancelListener) {
		this(context, layoutId, buttonTextId, (Runnable) null, (Runnable) null);
		if (buttonListener != null) {
			buttonAction = new Runnable() {

				@Override
				public void run() {
					buttonListener.onClick(EnhancedCustomContentModal.this, DialogInterface.BUTTON_POSITIVE);
				}
			};
		}
		if (cancelListener != null) {
			setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(final DialogInterface dialog) {
					cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				}
			});
		}
	}

	/**
	 * The modal with a cancel button beside the button: it closes the modal and runs its action;
	 * back runs the dismiss action.
	 */
	public EnhancedCustomContentModal(final Context context, final int layoutId, final int buttonTextId,
			final Runnable buttonAction, final int cancelTextId, final Runnable cancelAction,
			final Runnable dismissAction) {
		this(context, layoutId, buttonTextId, buttonAction, dismissAction);
		cancelButton = new Button(context);
		cancelButton.setText(cancelTextId);
		((ViewGroup) getBottomView()).addView(cancelButton);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				dismiss();
				if (cancelAction != null) {
					cancelAction.run();
				}
			}
		});
	}

	public Button getOkButton() {
		return getBottomView().getButton();
	}

	/** @return the cancel button, or null when the modal has only its button */
	public Button getCancelButton() {
		return cancelButton;
	}

	@Override
	protected void setupButtonListeners() {
		getBottomView().getButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				dismiss();
				if (buttonAction != null) {
					buttonAction.run();
				}
			}
		});
	}

	/** @return the caller's layout, as the modal shows it */
	public View getContentView() {
		return contentView;
	}
}
