/*
 * Holds one page of transfer details plus its paging links, for a load-more table. canLoadMore
 * depends on a "next" link. addData appends the transfers of another instance carried in a Bundle
 * under the key "lmlak".
 */
package com.talrolio.mobile.bank.services.transfer;

import android.os.Bundle;

import com.talrolio.mobile.bank.services.json.ReceivedUrl;
import com.talrolio.mobile.bank.ui.table.LoadMoreList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.talrolio.mobile.bank.transfer.helper.uni.TransferDetail;

public class ListTransferDetail implements Serializable, LoadMoreList {

	private static final long serialVersionUID = 7778378067688907299L;

	public List<TransferDetail> transfers;

	public Map<String, ReceivedUrl> links;

	public ListTransferDetail(){
		transfers = new ArrayList<TransferDetail>(0);
		links = new HashMap<String, ReceivedUrl>();
	}

	@Override
	public boolean canLoadMore() {
		// A null links map or a missing "next" entry gives false, which ends paging.
		return getLoadMoreUrl() != null;
	}

	public ReceivedUrl getLoadMoreUrl() {
		ReceivedUrl url = null;

		if(links != null){
			url = links.get("next");
		}
		return url;
	}

	@Override
	public List<?> getDataList() {
		return transfers;
	}

	@Override
	public void addData(final Bundle bundle) {

		if(bundle != null){

			// Any other type stored under this key throws ClassCastException, and a missing key
			// makes the whole call a no-op.
			final ListTransferDetail newListOfTransfers = (ListTransferDetail) bundle.getSerializable("lmlak");

			// Transfers are appended only when both lists exist. The new page's links are not
			// copied here, so the caller must pass them through setLinks.
			boolean addExisting = false;
			if(newListOfTransfers != null && newListOfTransfers.getDataList() != null &&
					transfers != null){
				addExisting = true;
			}

			if(addExisting){
				transfers.addAll((Collection<? extends TransferDetail>) newListOfTransfers.getDataList());
			}
		}
	}

	@Override
	public Map<String, ReceivedUrl> getLinks() {
		return links;
	}

	@Override
	public void setLinks(final Map<String, ReceivedUrl> links) {
		// The map is replaced, not merged, and null is accepted, which makes canLoadMore return
		// false.
		this.links = links;
	}

}
