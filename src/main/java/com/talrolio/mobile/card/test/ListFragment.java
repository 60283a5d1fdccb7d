/*
 * Lists the four sample items and reports the chosen item to a single OnListItemSelectedListener.
 * The listener must be given through setListener before onCreateView runs, because the two-pane
 * branch there calls it at once with the first item. A click also calls it without checking for
 * null.
 */
package com.talrolio.mobile.card.test;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.common.Utils;

import java.util.ArrayList;

public class ListFragment extends Fragment implements AdapterView.OnItemClickListener, MasterDetailListner {

    private ListView listView;
    /**
     * Built in onCreate so that it outlives view recreation. ArrayAdapter shows each item through
     * toString, which makes every row show the item's title.
     */
    private ArrayAdapter<Planet> adapter;
    OnListItemSelectedListener listener = null;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<Planet> planets = Planet.sampleData();
        adapter = new ArrayAdapter<Planet>(getActivity(),
                android.R.layout.simple_list_item_activated_1, planets);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_planets_list, container, false);
        listView = (ListView) rootView.findViewById(R.id.lvItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // In the two-pane layout the first item is shown right away
        if (!Utils.isPhone((Context) getActivity())) {
            // This relies on the sample list not being empty, since getItem(0) on an empty adapter
            // throws.
            final Planet planet = adapter.getItem(0);
            listener.onPlanetSelected(planet);
        }

        return rootView;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                            final long id) {
        final Planet planet = adapter.getItem(position);
        listener.onPlanetSelected(planet);
    }

    @Override
    public void setListener(final OnListItemSelectedListener listener) {
        // Only the first listener is kept; later calls leave it unchanged.
        if (this.listener == null) {
            this.listener = listener;
        }
    }
}
