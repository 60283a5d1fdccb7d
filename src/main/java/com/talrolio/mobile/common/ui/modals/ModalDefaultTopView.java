package com.talrolio.mobile.common.ui.modals;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.common.R;
import com.talrolio.mobile.common.ui.help.NeedHelpFooter;

/**
 * The default top of a modal: an error icon, the title, the content and the need-help footer.
 */
public class ModalDefaultTopView extends LinearLayout implements ModalTopView {

	private final TextView title;

	private final TextView content;

	private final View errorIcon;

	private final NeedHelpFooter needHelpFooter;

	private boolean dismissable;

	public ModalDefaultTopView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.modal_default_top_view, this, true);
		title = (TextView) findViewById(R.id.modal_alert_title);
		content = (TextView) findViewById(R.id.modal_alert_text);
		errorIcon = findViewById(R.id.modal_alert_error_icon);
		needHelpFooter = new NeedHelpFooter(this);
	}

	@Override
	public void setTitle(final int titleResourceId) {
		title.setText(titleResourceId);
	}

	@Override
	public void setTitle(final String titleText) {
		title.setText(titleText);
	}

	@Override
	public void setContent(final int contentResourceId) {
		content.setText(contentResourceId);
	}

	@Override
	public void setContent(final String contentText) {
		content.setText(contentText);
	}

	public TextView getContentTextView() {
		return content;
	}

	public void showErrorIcon() {
		errorIcon.setVisibility(View.VISIBLE);
	}

	public void hideNeedHelpFooter() {
		needHelpFooter.setVisible(false);
	}

	public NeedHelpFooter getNeedHelpFooter() {
		return needHelpFooter;
	}

	public void setDismissable(final boolean dismissable) {
		this.dismissable = dismissable;
	}

	public boolean isDismissable() {
		return dismissable;
	}

	/** Shows the title only when it has text. */
	public void build() {
		title.setVisibility(title.getText().length() > 0 ? View.VISIBLE : View.GONE);
	}
}
