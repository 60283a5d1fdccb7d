package com.talrolio.mobile.smc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;

/**
 * The head of the secure message center's list: the Inbox and Sent tabs, the chosen one marked,
 * and the button that composes a new message. The screen below hears the tab changes.
 */
public class SMCLandingHeaderView extends LinearLayout {

	/** Hears which box the user chose. */
	public interface OnBoxSelectedListener {
		void onBoxSelected(boolean inbox);
	}

	private final Button inboxTab;

	private final Button sentTab;

	private OnBoxSelectedListener listener;

	public SMCLandingHeaderView(final Context context) {
		this(context, null);
	}

	public SMCLandingHeaderView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		inboxTab = addButton(R.string.smc_inbox);
		sentTab = addButton(R.string.smc_sent);
		final Button compose = addButton(R.string.smc_compose);
		inboxTab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				select(true);
			}
		});
		sentTab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				select(false);
			}
		});
		compose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				BankConductor.navigateToComposeMessage();
			}
		});
		setIsInboxSelected(true);
	}

	private Button addButton(final int textId) {
		final Button button = new Button(getContext());
		button.setText(textId);
		addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return button;
	}

	public void setOnBoxSelectedListener(final OnBoxSelectedListener listener) {
		this.listener = listener;
	}

	/** Marks the Inbox tab (true) or the Sent tab as the chosen one. */
	public void setIsInboxSelected(final boolean isInboxSelected) {
		inboxTab.setSelected(isInboxSelected);
		sentTab.setSelected(!isInboxSelected);
	}

	private void select(final boolean inbox) {
		setIsInboxSelected(inbox);
		if (listener != null) {
			listener.onBoxSelected(inbox);
		}
	}
}
