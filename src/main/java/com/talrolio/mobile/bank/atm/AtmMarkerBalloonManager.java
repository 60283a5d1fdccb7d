package com.talrolio.mobile.bank.atm;

import android.content.Context;
import android.location.Address;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.services.atm.AtmDetail;
import com.talrolio.mobile.bank.services.atm.AtmServiceHelper;
import com.talrolio.mobile.bank.util.BankAtmUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Supplies the info-window views for ATM markers and handles clicks on them. Each marker is
 * matched to its ATM by coordinates, using the list built through addDetail.
 */
public class AtmMarkerBalloonManager {
    //reference to fragment which handles balloon clicks.
    final AtmMapFragment mapFragment;

    //context for inflating views
    private final Context context;

    //map of markers to atm details
    private final Map<Marker, AtmDetail> detailsByMarker;

    private ArrayList<AtmDetail> atmDetails;

    private Address address;

    public AtmMarkerBalloonManager(final AtmMapFragment mapFragment) {
        this.mapFragment = mapFragment;
        this.context = mapFragment.getActivity();
        this.detailsByMarker = new HashMap<Marker, AtmDetail>();
        atmDetails = new ArrayList<AtmDetail>();
    }

    //adds an atm to the data set
    public void addDetail(final LocationObject detail) {
        // The cast requires every LocationObject passed here to be an AtmDetail; any other type
        // throws ClassCastException.
        atmDetails.add((AtmDetail) detail);
    }

    //finds the ATM details of an atm at a given position in the viewport.
    private AtmDetail findDetailAt(final LatLng position) {
        // This is a linear scan and the first match wins, so when two ATMs share a position, the
        // one added first is shown.
        for(final AtmDetail detail : atmDetails) {
            //if the position clicked matches the anything in the list of ATMs
            if(matchesCoordinates(position, detail.getLatitude(), detail.getLongitude())) {
                //return the ATM
                return detail;
            }
        }
        // Callers treat null as "no ATM here": no custom window is shown and a click does nothing.
        return null;
    }

    //verifies if the position in the viewport matches the coordinates of an ATM clicked
    private boolean matchesCoordinates(final LatLng position, final double latitude, final double longitude) {
        //need to format the numbers because there are so many decimals is coordinates of ATM position
        final DecimalFormat df = new DecimalFormat("###.######", new DecimalFormatSymbols(Locale.US));
        // The marker position is rounded to at most six decimals before the exact == comparison.
        // For example, 40.12345678 becomes 40.123457. A match therefore requires the ATM
        // coordinates to carry no more than six decimals.
        final double clickedLatitude = Double.valueOf(df.format(position.latitude));
        final double clickedLongitude = Double.valueOf(df.format(position.longitude));

        return (clickedLatitude == latitude) && (clickedLongitude == longitude);
    }

    //returns the information window to be shown in service area markers.
    public View getInfoContents(final Marker marker) {
        final AtmDetail detail = findDetailAt(marker.getPosition());
        // Returning null lets the map fall back to its default info window.
        return (detail == null) ? null : createInfoView(detail);
    }

    //inflates and populates the information window for service area markers.
    private View createInfoView(final AtmDetail detail) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View infoView = inflater.inflate(R.layout.bank_atm_marker_info, null);
        final TextView nameView = (TextView) infoView.findViewById(R.id.name);
        final TextView addressView = (TextView) infoView.findViewById(R.id.address);
        final TextView hoursLabelView = (TextView) infoView.findViewById(R.id.hours_label);
        final ImageView divider5View = (ImageView) infoView.findViewById(R.id.divider5);
        final ImageView divider6View = (ImageView) infoView.findViewById(R.id.divider6);
        final TextView hoursView = (TextView) infoView.findViewById(R.id.hours);
        final TextView directionsLabelView = (TextView) infoView.findViewById(R.id.directions_label);

        nameView.setText(detail.locationName);
        addressView.setText(detail.getFormattedAddress());

        // The check is case-insensitive. It hides the hours text, the hours label and divider5.
        if (detail.atmHrs.equalsIgnoreCase("UNKNOWN")) {
            hoursView.setVisibility(View.GONE);
            hoursLabelView.setVisibility(View.GONE);
            divider5View.setVisibility(View.GONE);

            //doing adjustments to the layout when the ATM's hours are not available due to not rendering properly
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)divider6View.getLayoutParams();
            // divider6 normally sits below the hidden hours rows, so it is re-anchored below
            // top_layout.
            params.addRule(RelativeLayout.BELOW, R.id.top_layout);
            divider6View.setLayoutParams(params);
        } else {
            // Every "Sat" starts a new line. For example, "Mon-Fri 9-5 Sat 9-1" shows as two
            // lines.
            hoursView.setText(detail.atmHrs.replace("Sat", "\nSat"));
        }

        // Locale.US keeps a decimal point in every locale. For example, 1.456 shows as "1.46".
        final String text = String.format(Locale.US, "%.2f", detail.distanceFromUser);

        directionsLabelView.setText(text + " " + context.getString(R.string.atm_location_directions_away));

        return infoView;
    }

    //creates the listener that handles clicks on atm info windows.
    public GoogleMap.OnInfoWindowClickListener getInfoWindowClickListener() {
        return new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(final Marker marker) {
                    // This uses the same coordinate lookup as the info window. Markers with no
                    // matching ATM ignore the click.
                    final AtmDetail detail = findDetailAt(marker.getPosition());
                    if (null != detail) {
                        try {
                            // The address is passed as "address1 city state postalCode" joined by
                            // spaces. Any failure to launch Street View is only logged.
                            BankAtmUtil.launchStreetView(new AtmServiceHelper(
                                    detail.address1 + " " + detail.city +
                                            " " + detail.state + " " + detail.postalCode, mapFragment.getUserLocation()));
                        } catch (final Exception e) {
                            if(Log.isLoggable(AtmMarkerBalloonManager.class.getSimpleName(), Log.ERROR)) {
                                Log.e(AtmMarkerBalloonManager.class.getSimpleName(), "Error Getting Street View:"+e);
                            }
                        }
                    }
                }
        };
    }

    public void setAddress(final Address address) {
        this.address = address;
    }
}
