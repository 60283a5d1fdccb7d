package com.talrolio.mobile.card.mop1d.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.mop1d.adaptor.MopSearchAdaptor;
import com.talrolio.mobile.card.mop1d.beans.OffersExtraItem;
import com.talrolio.mobile.card.mop1d.services.ExtraDetailRequest;
import com.talrolio.mobile.card.mop1d.utils.MopHelper;
import com.talrolio.mobile.card.mop1d.utils.MopUtil;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;

import org.json.JSONException;

/**
 * Searches the offers as the user types (by merchant and title), telling when nothing matches; a
 * found offer tapped opens its details, as the deals list does.
 */
public class MopSearchFragment extends Fragment {

	private static TextView noResultsView;

	private EditText searchField;

	private MopSearchAdaptor adaptor;

	/** Set by the search adapter's filter: whether the last non-empty search found nothing. */
	public static void setZeroResults(final boolean zero) {
		if (noResultsView != null) {
			noResultsView.setVisibility(zero ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		searchField = new EditText(getActivity());
		searchField.setHint(R.string.mop_search_hint);
		noResultsView = new TextView(getActivity());
		noResultsView.setText(R.string.no_search_result_msg_txt);
		noResultsView.setVisibility(View.GONE);
		final ListView results = new ListView(getActivity());
		adaptor = new MopSearchAdaptor(getActivity(), MopUtil.getOfferListItems(getActivity()));
		results.setAdapter(adaptor);
		results.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				final OffersExtraItem item = (OffersExtraItem) parent.getItemAtPosition(position);
				try {
					if (getActivity() instanceof CardDrawerActivity) {
						new ExtraDetailRequest((CardDrawerActivity) getActivity(), null, getActivity()).requestOfferDetails(item);
					} else {
						new ExtraDetailRequest((DiscoverBaseActivity) getActivity(), MopHelper.getEncAcctKey2(getActivity()),
								getActivity()).requestExtraDetail(item);
					}
				} catch (final JSONException e) {
					e.printStackTrace();
				}
			}
		});
		searchField.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
			}

			@Override
			public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
				adaptor.getFilter().filter(s);
			}

			@Override
			public void afterTextChanged(final Editable s) {
			}
		});
		root.addView(searchField);
		root.addView(noResultsView);
		root.addView(results);
		return root;
	}

	/** Searches again for what the field holds, over the offers as they are now. */
	public void refreshSearchResults() {
		if (adaptor != null) {
			adaptor.clear();
			adaptor.addAll(MopUtil.getOfferListItems(getActivity()));
			adaptor.getFilter().filter(searchField.getText());
		}
	}
}
