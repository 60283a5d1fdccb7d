/*
 * Shows one sample item's title and body next to a FicoChart whose animation speed is chosen from
 * words in the title, and toasts the clicked graph position. newInstance stores the item both in
 * the fragment arguments and in a static field shared by all instances. onCreate reads the
 * arguments first and falls back to that static field. updatePlanet later rewrites the fields, the
 * arguments and the static item, then redraws the text, so it must run only after onCreateView has
 * found the text views.
 */
package com.talrolio.mobile.card.test;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.ficocreditscore.interfaces.GraphClickListner;
import com.talrolio.mobile.card.ficocreditscore.view.FicoChart;

public class DetailFragment extends Fragment implements GraphClickListner {

    /**
     * This field is shared by every instance and outlives any single fragment. onCreate reads it
     * only when a fragment has no arguments.
     */
    private static Planet planet;

    private static final String ARG_TITLE = "planet_title";
    private static final String ARG_BODY = "planet_body";

    private String title;
    private String body;

    TextView titleView;
    TextView bodyView;
    FicoChart ficoChart = null;

    /**
     * Stores the planet in the shared static field and its title and body in the fragment's arguments.
     */
    public static DetailFragment newInstance(final Planet planet) {
        final DetailFragment fragment = new DetailFragment();
        DetailFragment.planet = planet;
        final Bundle args = new Bundle();
        args.putString(ARG_TITLE, planet.getTitle());
        args.putString(ARG_BODY, planet.getBody());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (args != null) {
            title = args.getString(ARG_TITLE);
            body = args.getString(ARG_BODY);
        } else if (planet != null) {
            title = planet.getTitle();
            body = planet.getBody();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_planet_detail, container, false);

        titleView = (TextView) rootView.findViewById(R.id.tvTitle);
        bodyView = (TextView) rootView.findViewById(R.id.tvBody);

        ficoChart = (FicoChart) rootView.findViewById(R.id.ficoChart);
        ficoChart.setClickListner(this);

        // The checks run in order and the first match wins; for example "Chart No Anim" gives 1
        // and "Chart Slow Anim" gives 50. A title with none of these words keeps the chart's own
        // speed, and a null title throws here.
        if (title.contains("No")) {
            ficoChart.setAnimSpeed(1);
        } else if (title.contains("Slow")) {
            ficoChart.setAnimSpeed(50);
        } else if (title.contains("Mid")) {
            ficoChart.setAnimSpeed(25);
        } else if (title.contains("High")) {
            ficoChart.setAnimSpeed(10);
        }

        // The cast selects the String[][] overload of setData for the null value.
        ficoChart.setData((String[][]) null);
        showPlanet();
        return rootView;
    }

    private void showPlanet() {
        titleView.setText(title);
        bodyView.setText(body);
    }

    /**
     * The host calls this when a detail fragment already exists. The arguments are kept in step so
     * that a recreated fragment shows the latest item, not the one it was created with.
     */
    public void updatePlanet(final Planet planet) {
        DetailFragment.planet = planet;
        title = planet.getTitle();
        body = planet.getBody();
        final Bundle args = getArguments();
        if (args != null) {
            args.putString(ARG_TITLE, title);
            args.putString(ARG_BODY, body);
        }
        showPlanet();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onGraphClicked(final int position) {
        // The position is shifted by one, so the first entry shows as "clicked:1".
        Toast.makeText(getActivity(), "clicked:" + (position + 1), Toast.LENGTH_LONG).show();
    }
}
