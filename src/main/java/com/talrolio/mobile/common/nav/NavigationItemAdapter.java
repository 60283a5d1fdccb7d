package com.talrolio.mobile.common.nav;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.talrolio.mobile.common.R;
import com.talrolio.mobile.common.appmessaging.helper.WinkDetail;
import com.talrolio.mobile.common.nav.modals.NavigationMenuItem;
import com.talrolio.mobile.common.nav.modals.NavigationMenuSubItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The navigation menu's rows: each item (a group) with its sub-items, a row's badge from the
 * item's wink (by its launch key), and the item chosen last highlighted. The choice outlives
 * the drawer (another screen's drawer shows it too) until reset, as a sign-in to the other app does.
 */
public class NavigationItemAdapter extends BaseExpandableListAdapter {

	private static String selectedKey;

	private final LayoutInflater inflater;

	private final List<NavigationMenuItem> items;

	private Map<String, WinkDetail> winkDetails;

	public NavigationItemAdapter(final Context context, final List<NavigationMenuItem> items,
			final Map<String, WinkDetail> winkDetails) {
		this.inflater = LayoutInflater.from(context);
		this.items = items == null ? new ArrayList<NavigationMenuItem>() : items;
		this.winkDetails = winkDetails;
	}

	/** Forgets the item chosen. */
	public static void reset() {
		selectedKey = null;
	}

	public static void setSelectedKey(final String key) {
		selectedKey = key;
	}

	public void setWinkDetails(final Map<String, WinkDetail> winkDetails) {
		this.winkDetails = winkDetails;
	}

	/** Shows the rows anew (new badges, another item chosen). */
	public void refresh() {
		notifyDataSetChanged();
	}

	private List<NavigationMenuSubItem> subItems(final int group) {
		final List<NavigationMenuSubItem> subItems = items.get(group).getSubItems();
		return subItems == null ? new ArrayList<NavigationMenuSubItem>() : subItems;
	}

	@Override
	public int getGroupCount() {
		return items.size();
	}

	@Override
	public int getChildrenCount(final int group) {
		return subItems(group).size();
	}

	@Override
	public NavigationMenuItem getGroup(final int group) {
		return items.get(group);
	}

	@Override
	public NavigationMenuSubItem getChild(final int group, final int child) {
		return subItems(group).get(child);
	}

	@Override
	public long getGroupId(final int group) {
		return group;
	}

	@Override
	public long getChildId(final int group, final int child) {
		return child;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(final int group, final int child) {
		return true;
	}

	@Override
	public View getGroupView(final int group, final boolean expanded, final View convertView, final ViewGroup parent) {
		final NavigationMenuItem item = getGroup(group);
		return row(convertView, parent, R.layout.drawer_menu_item, item.getGroupLabel(), item.getLaunchKey());
	}

	@Override
	public View getChildView(final int group, final int child, final boolean last, final View convertView,
			final ViewGroup parent) {
		final NavigationMenuSubItem item = getChild(group, child);
		return row(convertView, parent, R.layout.drawer_menu_sub_item, item.getSubItemLabel(), item.getLaunchKey());
	}

	private View row(final View convertView, final ViewGroup parent, final int layout, final String label,
			final String key) {
		final View row = convertView != null && convertView.getTag() == Integer.valueOf(layout) ? convertView
				: inflater.inflate(layout, parent, false);
		row.setTag(Integer.valueOf(layout));
		((TextView) row.findViewById(R.id.drawer_item_label)).setText(label);
		row.setActivated(key != null && key.equalsIgnoreCase(selectedKey));
		final TextView badge = (TextView) row.findViewById(R.id.drawer_item_badge);
		final WinkDetail wink = winkDetails == null || key == null ? null : winkDetails.get(key);
		if (wink != null && wink.getCount() > 0) {
			badge.setText(String.valueOf(wink.getCount()));
			badge.setVisibility(View.VISIBLE);
		} else {
			badge.setVisibility(View.GONE);
		}
		return row;
	}
}
