package com.talrolio.mobile.common.ui.help;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrolio.mobile.common.R;

/**
 * The "Need help? Call ..." footer of a modal: the label and the number found in the modal's view
 * (ids need_help_label and help_number_label). Tapping the number opens the dialer with it.
 */
public class NeedHelpFooter {

	private final TextView label;

	private final TextView number;

	public NeedHelpFooter(final ViewGroup view) {
		label = (TextView) view.findViewById(R.id.need_help_label);
		number = (TextView) view.findViewById(R.id.help_number_label);
		setToDialNumberOnClick();
	}

	/** A footer of one line (a modal's top view): the number takes the whole line. */
	public NeedHelpFooter(final TextView footer) {
		label = null;
		number = footer;
		setToDialNumberOnClick();
	}

	public void setHelpNumberRes(final int numberResId) {
		if (number != null) {
			number.setText(numberResId);
		}
	}

	public void setNumber(final int numberResId) {
		setHelpNumberRes(numberResId);
	}

	public void setHelpNumber(final String helpNumber) {
		if (number != null) {
			number.setText(helpNumber);
		}
	}

	public void setVisible(final boolean visible) {
		final int visibility = visible ? View.VISIBLE : View.GONE;
		if (label != null) {
			label.setVisibility(visibility);
		}
		if (number != null) {
			number.setVisibility(visibility);
		}
	}

	public void show() {
		setVisible(true);
	}

	/** Shows the footer, or hides it. */
	public void show(final boolean show) {
		setVisible(show);
	}

	/** Shows that number, which a tap dials. */
	public void setToDialNumberOnClick(final int numberResId) {
		setHelpNumberRes(numberResId);
		setToDialNumberOnClick();
	}

	public void setToDialNumberOnClick() {
		if (number == null) {
			return;
		}
		number.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				final Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number.getText()));
				v.getContext().startActivity(dial);
			}
		});
	}
}
