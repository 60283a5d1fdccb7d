package com.talrolio.mobile.card.travelflag.adaptor;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.travelflag.bean.ScheduledTripsDataItem;
import com.talrolio.mobile.card.travelflag.ui.TravelFlagLandingFrag;
import com.talrolio.mobile.card.travelflag.ui.TravelFlagMasterFrag;
import com.talrolio.mobile.card.travelflag.ui.TravelFlagViewTripDetails;
import com.talrolio.mobile.card.travelflag.utils.TFConstants;
import com.talrolio.mobile.card.travelflag.utils.TfUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The scheduled trips of the travel landing screen, one row a trip with its destination and dates.
 * A tap opens the trip's details; a long press opens the row, showing its delete link, which
 * deletes the trip through the landing screen.
 */
public class TfScheduledTripListAdapter extends ArrayAdapter<ScheduledTripsDataItem> {

	private final TravelFlagLandingFrag landing;

	/** The trips whose rows show their delete link. */
	private final Set<String> openItems = new HashSet<String>();

	public TfScheduledTripListAdapter(final Context context, final List<ScheduledTripsDataItem> trips,
			final TravelFlagLandingFrag landing) {
		super(context, R.layout.tf_trip_list_item, trips);
		this.landing = landing;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		final View row = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(R.layout.tf_trip_list_item, parent, false);
		final ScheduledTripsDataItem trip = getItem(position);
		((TextView) row.findViewById(R.id.tf_trip_country_tv)).setText(trip.getCountryName());
		((TextView) row.findViewById(R.id.tf_trip_dates_tv))
				.setText(String.format("%1$s - %2$s", trip.getStartDate(), trip.getEndDate()));
		final TextView delete = (TextView) row.findViewById(R.id.tf_trip_delete_tv);
		delete.setVisibility(openItems.contains(trip.getSeqID()) ? View.VISIBLE : View.GONE);
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				resetOpenItems();
				landing.deleteTrip(trip.getSeqID());
			}
		});
		row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				openTrip(trip);
			}
		});
		row.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(final View v) {
				openItems.add(trip.getSeqID());
				notifyDataSetChanged();
				return true;
			}
		});
		return row;
	}

	/** Closes the rows that show their delete link. */
	public void resetOpenItems() {
		if (!openItems.isEmpty()) {
			openItems.clear();
			notifyDataSetChanged();
		}
	}

	private void openTrip(final ScheduledTripsDataItem trip) {
		final FragmentActivity activity = landing.getActivity();
		TfUtil.saveCurrentTripId(trip.getSeqID(), CardShareDataStore.getInstance(activity));
		final TravelFlagMasterFrag master = (TravelFlagMasterFrag) activity.getSupportFragmentManager()
				.findFragmentByTag(TFConstants.TAG);
		if (master != null) {
			master.showFragment(new TravelFlagViewTripDetails(), true);
		}
	}
}
