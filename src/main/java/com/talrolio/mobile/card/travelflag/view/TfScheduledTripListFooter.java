/*
 * Footer view for the trip list. The constructors only store the context, so inflateLayout must
 * run before setFaqVisibility. inflateLayout inflates one of two layouts and fills the view holder
 * that setFaqVisibility reads. With the non-standard layout, the add-trip button calls
 * buttonListener and the FAQ text opens a FAQ fragment through the hosting activity.
 */
package com.talrolio.mobile.card.travelflag.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.faq.fragments.FAQMasterFragment;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.travelflag.service.AddTripButtonInterface;

/**
 * Holds the footer view of trip list
 *
 */
public class TfScheduledTripListFooter extends LinearLayout {

	/**
	 * addTripButton is set only for the non-standard layout and stays null for the standard one.
	 */
	public static class ListBottomViewHolder {
		public LinearLayout listFooterLayout;
		public TextView faqTextView;
		public Button addTripButton;
	}

	Context context;

	/**
	 * Must be set by the caller before the add-trip button is clicked, since the click calls it
	 * directly.
	 */
	public AddTripButtonInterface buttonListener;
	private ListBottomViewHolder viewHolder;

	public TfScheduledTripListFooter(final Context context) {
		super(context);
		this.context = context;

	}

	public TfScheduledTripListFooter(final Context context,
			final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

	}

	public TfScheduledTripListFooter(final Context context,
			final AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Inflates the footer layout and sets up its views
	 */
	public void inflateLayout(final boolean isStandard) {

		if (isStandard) {
			inflate(context, R.layout.tf_trip_list_footer, this);
		} else {
			inflate(context, R.layout.tf_trip_list_footer_tb, this);
		}

		setUpViewHolder(isStandard);

	}


	private void setUpViewHolder(final boolean isStandard) {
		// Used to hold the views of the list view's footer
		viewHolder = new ListBottomViewHolder();
		viewHolder.listFooterLayout = (LinearLayout) findViewById(R.id.tripListfooterLL);
		viewHolder.faqTextView = (TextView) findViewById(R.id.travel_faq_tv_inFooter);
		// Only the non-standard layout gets click handlers here; with the standard layout, neither
		// view gets a listener in this class.
		if (!isStandard) {
			viewHolder.addTripButton = (Button) findViewById(R.id.add_trip_btn);
			viewHolder.addTripButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(final View v) {
					buttonListener.onAddTripClicked();
				}
			});

			// The context must be a CardDrawerActivity, or the cast throws ClassCastException when
			// the FAQ text is clicked.
			viewHolder.faqTextView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(final View v) {
					((CardDrawerActivity) context)
					.makeFragmentVisible(new FAQMasterFragment("Travel"));
				}
			});

		}

	}

	/**
	 * Set Faq Visibility
	 *
	 */
	public void setFaqVisibility(final boolean isSelected) {

		// The footer layout is set up again on each call, before visibility is changed.
		Utils.setupFooter(viewHolder.listFooterLayout, context);
		// When selected, the FAQ text is hidden with GONE, so it takes no space; otherwise it is
		// shown.
		if (isSelected) {
			viewHolder.faqTextView.setVisibility(View.GONE);
		} else {
			viewHolder.faqTextView.setVisibility(View.VISIBLE);
		}
	}

}
