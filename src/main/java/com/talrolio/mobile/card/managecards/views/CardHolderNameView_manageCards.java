package com.talrolio.mobile.card.managecards.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.utils.Log;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

/**
 * Header row that shows a card holder's name, with a separator, above that holder's cards on the
 * Manage Cards screen.
 */
public class CardHolderNameView_manageCards extends LinearLayout {

	// Counter used to build unique tags for the views of this layout
	private int tagCounter = 0;

	// current context
	private Context context;

	// parent linear layout
	private LinearLayout parentLayout;

	// The TextView to display the name of the Card Holder
	private TextView holderNameText;

	// The divider to separate the different cards from each other
	private View separator;

	private int cardIndex;

	/**
	 * Constructor for the View class which extends the
	 * {@link android.widget.LinearLayout}.
	 * 
	 * @param context
	 *            activity's current context.
	 * 
	 */
	public CardHolderNameView_manageCards(Context context) {
		super(context);
		this.context = context;

		// This constructor leaves cardIndex at 0, so its tags are the same as those of a row built
		// with index 0.
		init(null);
	}

	public CardHolderNameView_manageCards(Context context, int cardIndex) {
		super(context);
		this.context = context;
		this.cardIndex = cardIndex;
		init(null);
	}

	/**
	 * Inflates the layout, tags its views and sets the card holder name.
	 */
	private void init(String name) {
		// Inflates the xml corresponding to this view
		inflate(context, R.layout.manage_card_username, this);
		holderNameText = (TextView) findViewById(R.id.manage_card_account_holdername);
		parentLayout = (LinearLayout) findViewById(R.id.parent_linear_layout);
		separator = findViewById(R.id.seperator);

		// Assigning the tags to all the views in this layout
		holderNameText.setTag("View" + cardIndex + tagCounter);
		// Tags are "View" + cardIndex + counter as string concatenation. For example, cardIndex 2
		// gives View20, View21 and View22. Counters stay in 0 to 2, so tags from different indexes
		// cannot coincide.
		Log.d("Secondary card", holderNameText.getTag().toString());

		parentLayout.setTag("View" + cardIndex + ++tagCounter);
		Log.d("Secondary card", parentLayout.getTag().toString());

		separator.setTag("View" + cardIndex + ++tagCounter);
		

		// Sets the name of the Card Holder to the TextView, "holderNameText"
		setCardHolderName(name);
	}

	/**
	 * This method sets the name of the card holder to text view for
	 * "Card Holder" type of accounts.
	 * 
	 * @param name
	 *            name of the card holder.
	 */
	 public void setCardHolderName(String name) {
	        // A null or empty name leaves the current text unchanged. The name is lower-cased
	        // before formatting.
	        if (!TextUtils.isEmpty(name) && holderNameText != null) {
	        	String cardHolderName = CommonUtils.toTitleCase(name.toLowerCase());
	        	holderNameText.setText(cardHolderName);
	        }
	    }
}
