package com.talrolio.mobile.card.fastcheck.uni.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.account.summary.SimpleListItem;

/**
 * A view for the top bar displaying the Account summary title and a refresh
 * button
 * 
 */

public class DisplayFastcheckTitleListItem extends SimpleListItem {

	/**
	 * Looked up from the inflated layout in the constructor.
	 */
	private ImageButton refreshButton;

	/**
	 * Not assigned by the constructor, so it stays null until setBackButton is called.
	 */
	private Button backButton;

	public DisplayFastcheckTitleListItem(final Context context,
			final AttributeSet attributes) {
		super(context, attributes);

		final RelativeLayout layout = (RelativeLayout) LayoutInflater.from(
				context).inflate(R.layout.fastcheck_display_title_list_item,
				null);

		refreshButton = (ImageButton) layout.findViewById(R.id.refresh_button);

		labelView = (TextView) layout.findViewById(R.id.balance_label);

		valueView = (TextView) layout.findViewById(R.id.balance_value);

		actionView = (TextView) layout.findViewById(R.id.action_text);

		dividerLine = (ImageView) layout.findViewById(R.id.divider_line);

		// setCardArtImage draws into this view.
		icon = (ImageView) layout.findViewById(R.id.card_image);

		addView(layout);
	}

	/**
	 * @return the refresh button
	 */
	public ImageView getRefreshButton() {
		return refreshButton;
	}

	/**
	 * @param refreshButton
	 *            ImageButton
	 */
	public void setRefreshButton(final ImageButton refreshButton) {
		// Replaces only the stored reference; the view already inflated into the layout stays in
		// place.
		this.refreshButton = refreshButton;
	}

	/**
	 * @return the back button
	 */
	public Button getBackButton() {
		return backButton;
	}

	/**
	 * @param backButton
	 *            Button
	 */
	public void setBackButton(final Button backButton) {
		this.backButton = backButton;
	}

	/**
	 * Sets the card art from a Bitmap.
	 * 
	 * @param image
	 *            the image to set
	 */
	public void setCardArtImage(final Bitmap image) {
		// Passing null clears the card art.
		this.icon.setImageBitmap(image);
	}
}
