package com.talrolio.mobile.bank.help.uni;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.services.faq.Faq;
import com.talrolio.mobile.bank.services.faq.FaqValueParser;

/**
 * The FAQ's sections; a tap opens a section's questions (BankConductor.showFAQDetail), signed in
 * or out.
 */
public class FAQLandingPageFragment extends Fragment {

	/** The FAQ's reader, shared with the screen that hosts this one. */
	FaqValueParser parse;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.faq_landing_page, container, false);
		if (parse == null) {
			parse = new FaqValueParser();
		}
		((TextView) view.findViewById(R.id.title)).setText(parse.getActionTitle());
		final LinearLayout sections = (LinearLayout) view.findViewById(R.id.content_table);
		for (final Faq.Section section : parse.getFaq().sections) {
			final TextView row = (TextView) inflater.inflate(R.layout.faq_landing_page_item, sections, false);
			row.setText(section.title);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					BankConductor.showFAQDetail(section.title, section.id);
				}
			});
			sections.addView(row);
		}
		return view;
	}
}
