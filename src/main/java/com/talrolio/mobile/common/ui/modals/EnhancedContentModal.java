package com.talrolio.mobile.common.ui.modals;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.talrolio.mobile.common.R;

/**
 * The app's message modal: a title, a message and one button. The button runs its action, if
 * one is given, and closes the modal; closing it otherwise (back) runs the cancel action.
 */
public class EnhancedContentModal extends ModalAlertWithOneButton {

	private final Runnable buttonAction;

	public EnhancedContentModal(final Context context, final String title, final String content,
			final int buttonTextId, final Runnable buttonAction, final Runnable cancelAction) {
		super(context, new ModalDefaultTopView(context, null), new ModalDefaultOneButtonBottomView(context, null));
		this.buttonAction = buttonAction;
		getDefaultTopView().setTitle(title);
		getDefaultTopView().setContent(content);
		getDefaultTopView().setNeedHelpText(R.string.need_help_number_text);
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

	/** The same modal whose button and back tell click listeners. */
	public EnhancedContentModal(final Context context, final String title, final String content,
			final int buttonTextId, final View.OnClickListener buttonListener, final View.OnClickListener cancelListener) {
		this(context, title, content, buttonTextId, toRunnable(buttonListener), toRunnable(cancelListener));
	}

	/** @param errorIcon whether the modal shows the error icon */
	public EnhancedContentModal(final Context context, final String title, final String content,
			final int buttonTextId, final Runnable buttonAction, final Runnable cancelAction, final boolean errorIcon) {
		this(context, title, content, buttonTextId, buttonAction, cancelAction);
		setErrorIconVisible(errorIcon);
	}

	/** The same modal whose button and back tell click listeners. */
	public EnhancedContentModal(final Context context, final String title, final String content,
			final int buttonTextId, final View.OnClickListener buttonListener, final View.OnClickListener cancelListener,
			final boolean errorIcon) {
		this(context, title, content, buttonTextId, toRunnable(buttonListener), toRunnable(cancelListener), errorIcon);
	}

	public EnhancedContentModal(final Context context, final String title, final String content,
			final int buttonTextId, final Runnable buttonAction) {
		this(context, title, content, buttonTextId, buttonAction, (Runnable) null);
	}

	public EnhancedContentModal(final Context context, final String title, final String content,
			final int buttonTextId) {
		this(context, title, content, buttonTextId, (Runnable) null, (Runnable) null);
	}

	public EnhancedContentModal(final Context context, final int titleId, final int contentId,
			final int buttonTextId, final Runnable buttonAction, final Runnable cancelAction) {
		this(context, context.getString(titleId), context.getString(contentId), buttonTextId, buttonAction,
				cancelAction);
	}

	/** The same modal whose button and back tell click listeners. */
	public EnhancedContentModal(final Context context, final int titleId, final int contentId,
			final int buttonTextId, final View.OnClickListener buttonListener, final View.OnClickListener cancelListener) {
		this(context, titleId, contentId, buttonTextId, toRunnable(buttonListener), toRunnable(cancelListener));
	}

	public EnhancedContentModal(final Context context, final int titleId, final int contentId,
			final int buttonTextId, final Runnable buttonAction) {
		this(context, titleId, contentId, buttonTextId, buttonAction, (Runnable) null);
	}

	public EnhancedContentModal(final Context context, final int titleId, final int contentId,
			final int buttonTextId) {
		this(context, titleId, contentId, buttonTextId, (Runnable) null, (Runnable) null);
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

	private ModalDefaultTopView getDefaultTopView() {
		return (ModalDefaultTopView) getTopView();
	}

	public void setTitleText(final String title) {
		getDefaultTopView().setTitle(title);
	}

	public void setContentText(final String content) {
		getDefaultTopView().setContent(content);
	}

	/** Lets back and a touch outside close the modal. */
	public void setCloseable() {
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	/** Makes the web addresses and phone numbers in the message open. */
	/** Sets the content, its links made tappable when asked. */
	public void setContent(final String content, final boolean linkable) {
		setContent(content);
		if (linkable) {
			setLinkable();
		}
	}

	public void setLinkable() {
		android.text.util.Linkify.addLinks(getDefaultTopView().getContentView(), android.text.util.Linkify.ALL);
	}

	public void hideErrorIcon() {
		setErrorIconVisible(false);
	}

	/** Gives the button the grey look of a button that only closes. */
	public void setGrayButton() {
		getBottomView().getButton().setBackgroundResource(R.drawable.common_modal_gray_button_selector);
	}

	/** What a tap on the "need help" footer (its phone number or link) does. */
	public void setLinkClickAction(final Runnable action) {
		getDefaultTopView().getNeedHelpFooter().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				action.run();
			}
		});
	}

	/** the address that the message links to (setContentUrl), or null */
	private String contentUrl;

	/** the part of the message that stands for the link, or empty for the whole message */
	private String contentUrlText;

	/** The message links to that address, through the part of it given (or all of it when empty). */
	public void setContentUrl(final String url, final String linkText) {
		contentUrl = url;
		contentUrlText = linkText;
	}

	/** Makes the message's link (setContentUrl) open its address in the browser. */
	public void configureContent() {
		if (contentUrl == null) {
			return;
		}
		final android.widget.TextView content = getContentTextView();
		final String text = content.getText().toString();
		final android.text.SpannableString spanned = new android.text.SpannableString(text);
		int start = contentUrlText == null || contentUrlText.length() == 0 ? -1 : text.indexOf(contentUrlText);
		final int end = start < 0 ? text.length() : start + contentUrlText.length();
		start = Math.max(start, 0);
		spanned.setSpan(new android.text.style.URLSpan(contentUrl), start, end,
				android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		content.setText(spanned);
		content.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
	}

	public android.widget.TextView getContentTextView() {
		return getDefaultTopView().getContentView();
	}

	public android.widget.TextView getNeedHelpFooter() {
		return getDefaultTopView().getNeedHelpFooter();
	}

	/** The message, and what accessibility reads for it. */
	public void setContentAndDescription(final String content, final String description) {
		setContentText(content);
		getContentTextView().setContentDescription(description);
	}

	/**
	 * Shows the page at the address as the modal's message, read on a worker thread; until it
	 * comes, and if it can't be read, the given content shows.
	 */
	public void loadContentUrl(final String url, final String fallbackContent) {
		setContentText(fallbackContent);
		final android.os.Handler mainThread = new android.os.Handler(android.os.Looper.getMainLooper());
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					final java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url)
							.openConnection();
					if (connection.getResponseCode() != java.net.HttpURLConnection.HTTP_OK) {
						return;
					}
					final java.util.Scanner scanner = new java.util.Scanner(connection.getInputStream(), "UTF-8")
							.useDelimiter("\\A");
					final String page = scanner.hasNext() ? scanner.next() : "";
					scanner.close();
					mainThread.post(new Runnable() {

						@Override
						public void run() {
							getContentTextView().setText(android.text.Html.fromHtml(page));
						}
					});
				} catch (final java.io.IOException e) {
					android.util.Log.w("EnhancedContentModal", "Could not load " + url, e);
				}
			}
		}).start();
	}

	/** The same, for callers that name the activity the modal shows over. */
	public void loadContentUrl(final String url, final String fallbackContent, final android.app.Activity activity) {
		loadContentUrl(url, fallbackContent);
	}
}
