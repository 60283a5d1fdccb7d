package com.talrolio.mobile.bank.ui.table;

import android.os.Bundle;

import com.talrolio.mobile.bank.services.json.ReceivedUrl;

import java.util.List;
import java.util.Map;

/**
 * A list of details that can be extended by loading more data.
 */
public interface LoadMoreList {
	
	/**
	 * 
	 * @return List of details for the given list.
	 */
	public List<?> getDataList();
	
	/**
	 * @return if this list can load more transactions into the listview
	 */
	public boolean canLoadMore();
	
	/**
	 * Sets a list of transfer meta data to provide URLS for
	 * more information on the given transfer
	 * @param hateoas
	 */
	public void setLinks(Map<String, ReceivedUrl> hateoas);
	
	/**
	 * 
	 * @return Current list of links associated with this list
	 */
	public Map<String, ReceivedUrl> getLinks();

	/**
	 * Adds more data to the list after a load more has been performed.
	 * @param extrasFromMoreState
	 */
	public void addData(final Bundle extrasFromMoreState) ;
}
