/*
 * Inflates the compose header layout into this view and fills its title, category and subject text
 * views from the constructor arguments.
 */
package com.talrolio.mobile.card.smc.compose;

import android.app.Service;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;

public class Header extends LinearLayout
{

	public Header(Context context, String title, String category, String subject)
	{
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		// Attaching the layout to this view lets findViewById below find the three text views.
		inflater.inflate(R.layout.compose_header, this, true);
		TextView titleView = (TextView) findViewById(R.id.title);
		titleView.setText(title);
		TextView categoryView = (TextView) findViewById(R.id.category);
		categoryView.setText(category);
		TextView subjectView = (TextView) findViewById(R.id.subject);
		subjectView.setText(subject);

	}

}
