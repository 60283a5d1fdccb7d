package com.talrolio.mobile.bank.atm;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.atm.AtmDetail;
import com.talrolio.mobile.bank.services.atm.AtmServiceHelper;
import com.talrolio.mobile.bank.ui.table.TableLoadMoreFooter;
import com.talrolio.mobile.bank.util.BankAtmUtil;
import com.talrolio.mobile.common.BaseFragment;

import java.util.List;

/**
 * The list beside the ATM map: the ATMs the search found, nearest first, each opening to its
 * hours, services, directions and street view.
 */
public class AtmListFragment extends BaseFragment {

	/** Whether the tables' footers offer "go to top" (the ATM list is long). */
	public static boolean showGoToTop = true;

	/** Whether the locator searches a place the customer typed instead of the own location. */
	public static boolean searchByLocation;

	private ListView listView;
	private TableLoadMoreFooter footer;
	private AtmListAdapter adapter;
	private List<AtmDetail> lastDetails;
	private String expandedId;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.bank_atm_list_fragment, container, false);
		listView = (ListView) view.findViewById(R.id.atm_list);
		footer = new TableLoadMoreFooter(getActivity());
		adapter = new AtmListAdapter(getActivity(), R.layout.bank_atm_detail_item, this);
		listView.setAdapter(adapter);
		if (lastDetails != null) {
			setDetails(lastDetails);
		}
		return view;
	}

	/** Shows the ATMs found; the row that was open stays open. */
	public void setDetails(final List<AtmDetail> details) {
		lastDetails = details;
		if (adapter == null) {
			return;
		}
		for (final AtmDetail detail : details) {
			detail.isExpanded = detail.id != null && detail.id.equals(expandedId);
		}
		adapter.setDetails(details);
		adapter.notifyDataSetChanged();
	}

	public AtmListAdapter getAdapter() {
		return adapter;
	}

	public Location getCurrentLocation() {
		return getParentFragment() instanceof AtmMapFragment ? ((AtmMapFragment) getParentFragment()).getUserLocation() : null;
	}

	/** Opens the page where the customer reports a problem with an ATM. */
	public void reportAtmProblem(final String atmId) {
		BankConductor.navigateToBrowser(BankUrlManager.getBankGoogleReportUrl());
	}

	public void showStreetView(final AtmDetail detail) {
		BankAtmUtil.launchStreetView(new AtmServiceHelper(detail.address1 + " " + detail.city + " " + detail.state + " "
				+ detail.postalCode, getCurrentLocation()));
	}

	public View getLoadMoreFooter() {
		return footer;
	}

	public void clearLastDetails() {
		lastDetails = null;
	}

	public void setItemExpanded(final String atmId, final boolean expanded) {
		expandedId = expanded ? atmId : null;
	}

	public void scrollToPosition(final int position) {
		listView.smoothScrollToPosition(position);
	}

	@Override
	public int getActionBarTitle() {
		return R.string.atm_locator_title;
	}

	@Override
	public int getGroupMenuLocation() {
		return 0;
	}

	@Override
	public int getSectionMenuLocation() {
		return 0;
	}
}
