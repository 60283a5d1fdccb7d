package com.talrolio.mobile.bank.history.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.talrolio.mobile.bank.history.helper.uni.AlertHistoryResponse;
import com.talrolio.mobile.bank.history.services.uni.DeleteAlertServiceCallRetro;
import com.talrolio.mobile.bank.history.services.uni.GetAlertHistoryServiceCallRetro;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.services.json.ReceivedUrl;
import com.ralnevan.sdk.api.RalnevanSDK;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The alert history that the toolbar's bell opens over the bank's screens: the alerts in a list
 * (BankAlertBadgeListAdaptor), whose next page loads when the list is scrolled to its end, and
 * whose rows are swiped away to delete their alert.
 */
public class BankAlertBadgePopup extends FrameLayout {

	/** raised while a row hides its text to confirm a delete: the list loads no page meanwhile */
	public static boolean scrollPending = false;

	public final ListView listView;

	private final BankDrawerActivity activity;

	private BankAlertBadgeListAdaptor adapter;

	/** the address of the next page of alerts, or null on the last page */
	private String nextPageUrl;

	private boolean loadMore = false;

	/** the place of the row whose alert is being deleted, or -1 */
	private int deletePosition = -1;

	public BankAlertBadgePopup(final Context context, final BankDrawerActivity activity) {
		super(context);
		this.activity = activity;
		setBackgroundColor(Color.WHITE);
		listView = new ListView(context);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(final AbsListView view, final int scrollState) {
			}

			@Override
			public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
					final int totalItemCount) {
				if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
					loadNextPage();
				}
			}
		});
	}

	/** Shows the first page of alerts. */
	public void setAlertHistoryResponseInListView(final List<AlertHistoryResponse> alerts) {
		adapter = new BankAlertBadgeListAdaptor(getContext(), alerts, new WeakReference<BankDrawerActivity>(activity));
		listView.setAdapter(adapter);
		loadMore = false;
	}

	/** Adds the next page of alerts below those shown. */
	public void addAlerts(final List<AlertHistoryResponse> alerts) {
		adapter.addAlerts(alerts);
		adapter.notifyDataSetChanged();
		loadMore = false;
	}

	/** @return whether the page asked for is the next page of the alerts shown */
	public boolean isLoadMore() {
		return loadMore;
	}

	/** Keeps the links of the page shown, the next page's among them. */
	public void setPullToRefresh(final Map<String, ReceivedUrl> links) {
		final ReceivedUrl next = links == null ? null : links.get("next");
		nextPageUrl = next == null ? null : next.url;
	}

	private void loadNextPage() {
		if (loadMore || scrollPending || nextPageUrl == null) {
			return;
		}
		loadMore = true;
		final GetAlertHistoryServiceCallRetro call = new GetAlertHistoryServiceCallRetro(getContext(), vidHeader(),
				nextPageUrl);
		call.setFullUrl(nextPageUrl.startsWith("http"));
		nextPageUrl = null;
		call.makeRequest();
	}

	/** Asks the server to delete the alert of the row at that place (removeCurrentItem follows). */
	public void deleteAlert(final View row, final int position) {
		final AlertHistoryResponse alert = (AlertHistoryResponse) adapter.getItem(position);
		final ReceivedUrl self = alert.links.get("self");
		if (self == null) {
			return;
		}
		deletePosition = position;
		final DeleteAlertServiceCallRetro call = new DeleteAlertServiceCallRetro(getContext(), vidHeader(), self.url);
		call.setFullUrl(self.url.startsWith("http"));
		call.makeRequest();
	}

	/** Takes away the row whose alert the server has deleted. */
	public void removeCurrentItem() {
		if (deletePosition >= 0 && deletePosition < adapter.getCount()) {
			adapter.removeItem(deletePosition);
			adapter.notifyDataSetChanged();
		}
		deletePosition = -1;
	}

	/** Hides the alerts. */
	public void close() {
		setVisibility(View.GONE);
		loadMore = false;
		scrollPending = false;
	}

	private Map<String, String> vidHeader() {
		final Map<String, String> headers = new HashMap<String, String>();
		final String vid = RalnevanSDK.b(getContext());
		if (vid != null) {
			headers.put("X-VID", vid);
		}
		return headers;
	}
}
