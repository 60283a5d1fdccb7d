package com.talrolio.mobile.bank.help;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;

/**
 * A question of the FAQ: its title, and its answer that a tap on the title opens and closes.
 */
public class FAQListItem extends LinearLayout {

	private final TextView title;

	private final TextView body;

	private final View divider;

	public FAQListItem(final Context context) {
		super(context);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.faq_list_item_bank, this, true);
		title = (TextView) findViewById(R.id.faq_item_title);
		body = (TextView) findViewById(R.id.faq_item_body);
		divider = findViewById(R.id.faq_item_divider);
		title.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (isOpen()) {
					closeItem();
				} else {
					openItem();
				}
			}
		});
		closeItem();
	}

	public void setTitle(final String text) {
		title.setText(text);
	}

	public void setBody(final String text) {
		body.setText(text);
	}

	public void hideDivider() {
		divider.setVisibility(GONE);
	}

	public boolean isOpen() {
		return body.getVisibility() == VISIBLE;
	}

	public void openItem() {
		body.setVisibility(VISIBLE);
	}

	public void closeItem() {
		body.setVisibility(GONE);
	}
}
