/*
 * Supplies one list row per FAQTitle, with the title rendered from HTML. Rows are inflated against
 * the parent without being attached, and recycled rows keep their ViewHolder so no further lookups
 * are needed. A null list gives zero rows. getItem returns the FAQTitle at that position, and
 * every item ID is 0.
 */
package com.talrolio.mobile.card.faq.ui;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.faq.beans.FAQTitle;

import java.util.ArrayList;

public class FAQListAdapter extends BaseAdapter {
	Context context;
	ArrayList<FAQTitle> items;

	class ViewHolder {
		public LinearLayout containerLayout;
		public TextView titleView;
	}

	public FAQListAdapter(Context context, ArrayList<FAQTitle> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {

		// A null list counts as empty, so the list shows no rows instead of failing here.
		return items != null ? items.size() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		View rowView = null;

		ViewHolder holder;

		if (convertView == null) {
			// inflate the layout
			final LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			final int layoutResourceId = R.layout.faq_list_item_card;

			// Passing the parent with attachToRoot false applies the parent's layout params
			// without adding the row to it.
			rowView = inflater.inflate(layoutResourceId, viewGroup, false);

			holder = new ViewHolder();
			holder.titleView = (TextView) rowView
					.findViewById(R.id.faq_feature_text);
			holder.containerLayout = (LinearLayout) rowView
					.findViewById(R.id.faq_landing_text_list);
			// Set only when the row is inflated, so a recycled row keeps the tag of the position
			// it was first built for. For example, "faq_0" may stay on the row that now shows
			// position 7.
			holder.titleView.setTag("faq_" + position);
			rowView.setTag(holder);
		} else {
			rowView = convertView;
			holder = (ViewHolder) rowView.getTag();
		}

		FAQTitle item = items.get(position);
		// The title value is turned into a String and parsed as HTML, so markup in titles is
		// rendered as styled text.
		Spanned spanned = Html.fromHtml(item.getTitleValue().toString());

		holder.titleView.setText(spanned);

		return rowView;
	}

	public FAQTitle getItemAt(int position) {
	    return items.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports ID 0, so the list cannot tell rows apart by ID.
		return 0;
	}

}
