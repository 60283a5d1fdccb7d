package com.talrolio.mobile.common.ui.modals;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.common.R;

/**
 * The top part of the app's modals: an optional error or success icon, the title, the content (a
 * text or a layout of the caller's) and the "need help" footer with the customer service number.
 */
public class ModalDefaultTopView extends LinearLayout implements ModalTopView {

	private final ImageView icon;

	private final TextView title;

	private final TextView content;

	private final FrameLayout customContent;

	private final TextView needHelpFooter;

	private boolean dismissable = true;

	public ModalDefaultTopView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.modal_default_top_view, this, true);
		icon = (ImageView) findViewById(R.id.modal_icon);
		title = (TextView) findViewById(R.id.modal_title);
		content = (TextView) findViewById(R.id.modal_content);
		customContent = (FrameLayout) findViewById(R.id.modal_custom_content);
		needHelpFooter = (TextView) findViewById(R.id.modal_need_help);
	}

	@Override
	public void setTitle(final int titleResourceId) {
		setTitle(getContext().getString(titleResourceId));
	}

	@Override
	public void setTitle(final String text) {
		title.setText(text);
		title.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setContent(final int contentResourceId) {
		setContent(getContext().getString(contentResourceId));
	}

	@Override
	public void setContent(final String text) {
		content.setText(text);
	}

	/** Shows the caller's layout in place of the content text, and returns its view. */
	public View setCustomContent(final int layoutId) {
		content.setVisibility(View.GONE);
		customContent.setVisibility(View.VISIBLE);
		customContent.removeAllViews();
		return LayoutInflater.from(getContext()).inflate(layoutId, customContent, true);
	}

	public TextView getTitleView() {
		return title;
	}

	public TextView getContentView() {
		return content;
	}

	public void showErrorIcon() {
		setErrorIconVisible(true);
	}

	/** Shows the success icon in the error icon's place. */
	public void showSuccessIcon() {
		icon.setImageResource(R.drawable.checkmark_green);
		setErrorIconVisible(true);
	}

	public void setErrorIconVisible(final boolean visible) {
		icon.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void hideNeedHelpFooter() {
		needHelpFooter.setVisibility(View.GONE);
	}

	public void showNeedHelpFooter() {
		needHelpFooter.setVisibility(View.VISIBLE);
	}

	/** @param helpTextId the footer's text, such as the customer service number */
	public void setNeedHelpText(final int helpTextId) {
		needHelpFooter.setText(helpTextId);
	}

	public TextView getNeedHelpFooter() {
		return needHelpFooter;
	}

	/** Whether back or a touch outside closes the modal that shows this view. */
	public ModalDefaultTopView setDismissable(final boolean dismissable) {
		this.dismissable = dismissable;
		return this;
	}

	public boolean isDismissable() {
		return dismissable;
	}

	/** @return this view, ready for its modal: the setters above take effect at once */
	public ModalDefaultTopView build() {
		return this;
	}
}
