/*
 * Holds one serializable page of transfers for a load-more list. The transfers field holds the
 * rows, and links holds server URLs whose "next" entry decides whether another page exists.
 * addData appends the rows of a later page, read from a Bundle under key "lmlak", onto this list.
 */
package com.talrolio.mobile.bank.transfer.helper.uni;

import android.os.Bundle;

import com.talrolio.mobile.bank.services.json.ReceivedUrl;
import com.talrolio.mobile.bank.ui.table.LoadMoreList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ListTransferDetail is the object represents the entire set of Transfers. This
 * class is used to encapsulate the lists of Transfer history and List of
 * Scheduled Transfers.
 */
public class ListTransferDetail implements LoadMoreList, Serializable {
	private static final long serialVersionUID = 7778378067688907299L;
	public List<TransferDetail> transfers = new ArrayList<TransferDetail>(0);
	public Map<String, ReceivedUrl> links = new HashMap<String, ReceivedUrl>();

	@Override
	public boolean canLoadMore() {
		return getLoadMoreUrl() != null;
	}

	public ReceivedUrl getLoadMoreUrl() {
		// Returns null when the map is null or has no "next" key, so canLoadMore then returns
		// false.
		return links != null ? links.get("next") : null;
	}

	@Override
	public List<?> getDataList() {
		return transfers;
	}

	@Override
	public void addData(Bundle bundle) {
		if (bundle != null) {
			final ListTransferDetail loadMoreTransactions = (ListTransferDetail) bundle
					.getSerializable("lmlak");
			if (loadMoreTransactions != null
					&& loadMoreTransactions.getDataList() != null
					&& transfers != null) {
				// Rows are appended as they come, with no check for duplicates; this object's
				// links are not changed here.
				transfers.addAll((List<TransferDetail>) loadMoreTransactions
						.getDataList());
			}
		}
	}

	@Override
	public Map<String, ReceivedUrl> getLinks() {
		return links;
	}

	@Override
	public void setLinks(Map<String, ReceivedUrl> links) {
		// Replacing the map with null or one without "next" stops further loading.
		this.links = links;
	}
}
