/*
 * Builds one label-and-value row for a quick view list by inflating the row layout into this
 * LinearLayout. It keeps references to the row's two text views and its root container. Every
 * setter acts only on those held views, so the constructor must run before any of them.
 */
package com.talrolio.mobile.card.fastcheck;

import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.common.Utils;

/**
 * A single quick view row showing a sub topic and its value.
 */

public class QuickViewChildGroup extends LinearLayout {

	public TextView subTopic;
	public TextView subValue;
	public RelativeLayout rowContainer;

	/**
	 * @param context
	 * @param index used to tag the row container
	 */
	public QuickViewChildGroup(Context context, Integer index) {    
		super(context);
		final LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is false because the row is added explicitly below; passing the parent
		// still lets the row root's layout params be built for this container.
		View rowView = layoutInflater.inflate(R.layout.rowlayout, this, false);
		subTopic = (TextView)rowView.findViewById(R.id.sub_topic);
		subValue = (TextView)rowView.findViewById(R.id.sub_valueInXml);
		rowContainer = (RelativeLayout) rowView.findViewById(R.id.row_layout_root_container);
		// The tag is the prefix plus the index as text: index 3 gives "quick_view_child_row_3",
		// and a null index gives "quick_view_child_row_null".
		rowContainer.setTag("quick_view_child_row_" + index);
		addView(rowView);
	}

	public void setSubTopic(String subTopic) {
		this.subTopic.setText(subTopic);
	}
	public void setSubTopic(Spanned subTopic) {
		this.subTopic.setText(subTopic);
	}

	public void setSubValue(String subtitle) {
		this.subValue.setText(subtitle);
	}

	/**
	 * @param textColor color of the value text
	 */
	public void setTextColor(int textColor) {
		this.subValue.setTextColor(textColor);
	}

	public void setLeftTextStyle(Context context) {
		this.subTopic.setTextAppearance(context, R.style.title_style);
	}

	public void setPadding() {
		// Values are raw pixels, so the value text gets a 45 px left inset on phones and 15 px on
		// tablets.
		if(Utils.isTablet(getContext()))
			this.subValue.setPadding(15, 0, 15, 0);
		else
			this.subValue.setPadding(45, 0, 15, 0);
	}

	public void setSubTopicVisibiltity(boolean setVisible){
		if(setVisible){
			subTopic.setVisibility(View.VISIBLE);
		}
		else {
			// GONE rather than INVISIBLE, so the hidden label also gives up its space.
			subTopic.setVisibility(View.GONE);
		}
	}
}
