/*
 * Builds and runs an add-trip form inside a given root view. The constructor finds the holder,
 * label, country input and detail views, fills the country dropdown, and sends submit and cancel
 * clicks to the fragment. It then adds one AddTripChildView row per given trip, or one empty row.
 * The trips list is shared state: validateTrips and collectTripsForCache clear it and refill it
 * from the rows, and getTrips returns that same list. A country is picked in two steps: onTouch
 * attaches this controller as item-click listener, then onItemClick appends a row for that
 * country, which resets and disables the input again.
 */
package com.talrolio.mobile.card.travelflag.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.travelflag.adaptor.TravelFlagArrayAdaptor;
import com.talrolio.mobile.card.travelflag.bean.AddTripFields;
import com.talrolio.mobile.card.travelflag.utils.TFConstants.ErrorField;
import com.talrolio.mobile.card.travelflag.utils.TfUtil;

import java.util.ArrayList;

public class AddTripUIController implements OnTouchListener,
OnItemClickListener {

	public View rootView;
	public LinearLayout holderView;
	public RelativeLayout detailView;
	public Fragment fragment;
	AutoCompleteTextView countryInput;

	public Context context;
	private TextView destinationLabel;
	private String selectedCountry;

	/**
	 * Passed unchanged to every AddTripChildView this controller creates.
	 */
	boolean flag;

	private Button submitButton;

	private TextView cancelLabel;

	/**
	 * The constructor replaces this with the caller's list, so the caller's list is the one
	 * cleared and refilled by the validate and collect methods.
	 */
	private ArrayList<AddTripFields> trips = new ArrayList<AddTripFields>();
	private AddTripChildView childView;

	public AddTripUIController(final Context context, final View rootView,
			final Fragment fragment, final boolean flag,
			ArrayList<AddTripFields> trips) {

		this.rootView = rootView;
		this.fragment = fragment;
		this.flag = flag;
		this.context = context;
		this.trips = trips;
		// A null argument becomes an empty list, so the later clear and add calls always have a
		// list to work on.
		if (this.trips == null) {
			this.trips = new ArrayList<AddTripFields>();
		}
		// Must run last, because initViews reads context, rootView, fragment and trips.
		initViews();
	}

	/**
	 * Initializes the views
	 */
	private void initViews() {

		holderView = (LinearLayout) rootView
				.findViewById(R.id.addtrips_holder_view);
		destinationLabel = (TextView) rootView
				.findViewById(R.id.tf_additional__destination);
		destinationLabel.setTextColor(context.getResources().getColor(
				R.color.tf_at_hintcolor));

		countryInput = (AutoCompleteTextView) rootView
				.findViewById(R.id.tf_additional_select_country);
		countryInput.setHintTextColor(context.getResources().getColor(
				R.color.tf_at_hintcolor));

		detailView = (RelativeLayout) rootView
				.findViewById(R.id.additional_detail_view);

		setUpCountryDropdown();

		submitButton = (Button) rootView.findViewById(R.id.tf_submit_button);
		cancelLabel = (TextView) rootView.findViewById(R.id.tf_cancel_label);

		// The fragment must implement OnClickListener, or this cast throws ClassCastException.
		submitButton.setOnClickListener((OnClickListener) fragment);
		cancelLabel.setOnClickListener((OnClickListener) fragment);

		// if there are trips, added them, else show empty trip view
		if (trips != null && trips.size() > 0) {
			for (final AddTripFields trip : trips) {
				addTripView(trip);
			}

		} else {
			// A null trip gives a row with no country or dates, and only this branch makes the
			// detail view visible.
			addTripView(null);
			detailView.setVisibility(View.VISIBLE);

		}

	}

	/**
	 * Enables or disables the Destination section of Add trip screen
	 */
	public void setInputEnabled(final boolean enabled) {
		// Enabling registers this as touch listener, so a touch on the input opens the dropdown
		// through onTouch.
		if (enabled) {
			//Hint text colour
			countryInput.setHintTextColor(context.getResources().getColor(
					R.color.no_trip_text_color));
			countryInput.setEnabled(true);
			countryInput.setOnTouchListener(this);
			//Set background colour and text colour based on enabled state
			countryInput.setBackgroundResource(R.drawable.card_spinner_filled_holo_light);
			countryInput.setTextColor(context.getResources().getColor(R.color.tf_at_subtitle));
			//Destination label colour
			destinationLabel.setTextColor(context.getResources().getColor(R.color.tf_at_subtitle_tb));
		} else {
			countryInput.setEnabled(false);
			//Set background colour and text colour based on disabled state
			countryInput.setBackgroundResource(R.drawable.card_spinner_normal_holo_light);
			destinationLabel.setTextColor(context.getResources().getColor(R.color.tf_at_hintcolor));
			//Hint text colour
			countryInput.setHintTextColor(context.getResources().getColor(R.color.tf_at_hintcolor));
		}

	}

	/**
	 * Applies error in each child
	 */
	public void applyErrorField(final ErrorField fields) {
		//sets the trip field that have been validated to error or no error state
		final int childnum = holderView.getChildCount();
		// Every child of holderView is cast to AddTripChildView; addTripView is the only code
		// shown that adds children.
		for (int i = 0; i < childnum; i++) {
			((AddTripChildView) holderView.getChildAt(i)).showError(fields);
		}

	}

	/**
	 * validates the entered or selected trips and returns true if valid
	 */
	public boolean validateTrips() {
		//gets trip fields entered and checks if valid
		final int childnum = holderView.getChildCount();
		// Stays true when there are no rows, so an empty holder counts as valid.
		boolean val = true;
		trips.clear();
		for (int i = 0; i < childnum; i++) {
			final AddTripFields trip = ((AddTripChildView) holderView
					.getChildAt(i)).getTripDetails();
			// Stops at the first row with no details, so trips keeps only the rows before it; with
			// three rows and the second invalid, trips holds one entry and false is returned.
			if (trip == null) {
				val = false;
				break;
			} else {
				trips.add(trip);
				val = true;
			}

		}
		return val;

	}

	/**
	 * gets current entered trips
	 */
	public ArrayList<AddTripFields> collectTripsForCache() {
		//gets the entered trip fields
		final int childnum = holderView.getChildCount();
		// Unlike validateTrips, every row is added, whatever getTripDetailsForCache returns.
		trips.clear();
		for (int i = 0; i < childnum; i++) {
			final AddTripFields trip = ((AddTripChildView) holderView
					.getChildAt(i)).getTripDetailsForCache();
			trips.add(trip);
		}
		return trips;

	}

	/**
	 * the entered or selected trips
	 */
	public ArrayList<AddTripFields> getTrips() {
		// Holds the contents from the constructor or from the last validate or collect call.
		return trips;
	}

	/**
	 * true if the first trip view has any field entered or selected
	 */
	public boolean checkFirstChild() {
		boolean flag1 = false;
		// Returns false when the holder is missing or empty; otherwise it also stores the first
		// row in childView.
		if (holderView != null && holderView.getChildCount() > 0) {
			childView = (AddTripChildView) holderView.getChildAt(0);
			flag1 = childView.hasAnyField();
		}
		return flag1;
	}

	/**
	 * sets up the country drop down
	 */
	public void setUpCountryDropdown() {
		ArrayList<String> countriesList = new ArrayList<String>();
		countriesList = TfUtil.getCountryNames(context);
		// Moves that entry to index 0 so it is listed first; the rest keep their order.
		if (countriesList.contains("UNITED STATES")) {
			// move the United States to the top of the list
			countriesList.remove("UNITED STATES");
			countriesList.add(0, "UNITED STATES");
		}
		final TravelFlagArrayAdaptor adapter = new TravelFlagArrayAdaptor(
				context, R.layout.tf_custom_dropdown, countriesList) {

			@Override
			public View getView(final int position, final View convertView,
					final ViewGroup parent) {
				final View view = super.getView(position, convertView, parent);

				if (holderView != null && holderView.getChildCount() > 0) {
					// Position and row count are joined with no separator, so position 3 with 2
					// rows gives the tag "Dropdown Item: 32".
					view.setTag("Dropdown Item: " + position
							+ holderView.getChildCount());
				} else {
					view.setTag("Dropdown Item: " + position);
				}

				return view;
			}
		};
		countryInput.setAdapter(adapter);
		// Suggestions start after one typed character.
		countryInput.setThreshold(1);
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		//handles country selction from drop down
		selectedCountry = (String) parent.getItemAtPosition(position);
		final CardShareDataStore data = CardShareDataStore.getInstance(context);
		final String jsonFile = context.getString(R.string.tf_countries);
		// Converts the chosen name into a code using the shared data store and the countries file
		// named by the string resource.
		final String code = TfUtil.getCountryCode(selectedCountry, data,
				jsonFile);

		// The new trip carries only the country code; its start and end dates stay null.
		final AddTripFields trip = new AddTripFields(null, null, code);
		// addTripView clears and disables the input, so setInputEnabled(true) is needed before the
		// next pick.
		addTripView(trip);

	}

	/**
	 * add a view to add trip
	 */
	private void addTripView(final AddTripFields trip) {
		final AddTripChildView view = new AddTripChildView(context, flag, this);
		view.findViewById(R.id.tf_startdate_view).setVisibility(View.VISIBLE);
		view.findViewById(R.id.tf_enddate_view).setVisibility(View.VISIBLE);

		// Tags use the current child count, which is the index the new row will get; the third row
		// gets "EndDate: 2". The first row gets fixed tags ending in ":0".
		if (holderView != null && holderView.getChildCount() > 0) {
			view.findViewById(R.id.tf_destination).setTag(
					"Designation :" + holderView.getChildCount());
			view.findViewById(R.id.tf_selectstartdate).setTag(
					"SelectStartDate :" + holderView.getChildCount());
			view.findViewById(R.id.tf_enddate).setTag(
					"EndDate: " + holderView.getChildCount());
			view.findViewById(R.id.tf_select_country).setTag(
					"SelectCountry :" + holderView.getChildCount());
			view.findViewById(R.id.tf_startdate).setTag(
					"StartDate :" + holderView.getChildCount());
			view.findViewById(R.id.tf_startdate_calendericon).setTag(
					"StartIcon :" + holderView.getChildCount());
			view.findViewById(R.id.tf_select_enddate).setTag(
					"SelectEndDate :" + holderView.getChildCount());
			view.findViewById(R.id.tf_enddate_calendericon).setTag(
					"EndIcon :" + holderView.getChildCount());
		} else {
			view.findViewById(R.id.tf_destination).setTag("Designation:0");
			view.findViewById(R.id.tf_selectstartdate).setTag("Start date:0");
			view.findViewById(R.id.tf_enddate).setTag("End date:0");
			view.findViewById(R.id.tf_select_country).setTag("SelectCountry:0");
			view.findViewById(R.id.tf_startdate).setTag("StartDate:0");
			view.findViewById(R.id.tf_startdate_calendericon).setTag(
					"StartIcon:0");
			view.findViewById(R.id.tf_select_enddate).setTag("SelectEndDate:0");
			view.findViewById(R.id.tf_enddate_calendericon).setTag("EndIcon:0");
		}

		// Resets the input after each row: text is cleared, and removing the item-click listener
		// means no selection is handled until onTouch attaches it again.
		countryInput.setText("");
		countryInput.setHintTextColor(context.getResources().getColor(
				R.color.tf_at_hintcolor));
		countryInput.setOnItemClickListener(null);
		countryInput.setEnabled(false);

		if (trip != null && trip.getCountryCode() != null) {
			// The full name is stored with setCountryName; only the shown text is shortened.
			String countryName = TfUtil.getCountryName(trip.getCountryCode(), context);
			view.setCountryName(new String(countryName));
			String dCountry = countryName;

			// long country names are shortened for display
			if (dCountry.length() >= 20) {
				dCountry = countryName.substring(0, 20) + "...";
			}
			view.setCountry(new String(dCountry));

		}

		if (trip != null && trip.getStartDate() != null) {
			view.setStartDate(trip.getStartDate());
		}
		if (trip != null && trip.getEndDate() != null) {
			view.setEndDate(trip.getEndDate());
		}

		// Rows are appended, so their order matches the order of the trips used to build them.
		holderView.addView(view);
	}

	/**
	 * clears current view
	 */
	public void clearViews() {
		//remvoes the current list of trip fields
		if (holderView != null && holderView.getChildCount() > 0) {
			// Only views are removed; the trips list is left as it is.
			holderView.removeAllViews();
		}

		if (detailView != null && detailView.getChildCount() > 0) {
			detailView.removeAllViews();
		}

	}

	@Override
	public boolean onTouch(final View view, final MotionEvent event) {

		// After a 500 ms delay the dropdown opens, but only if it is not already showing; the
		// Handler posts to the looper of the thread that handles the touch.
		if (!countryInput.isPopupShowing()) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					countryInput.showDropDown();
				}
			}, 500);

		}
		// Attached on every touch so that onItemClick handles the next dropdown selection.
		countryInput.setOnItemClickListener(this);

		// Returning false lets the text view also handle the touch in its usual way.
		return false;

	}

}
