package com.talrolio.mobile.bank.ui.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.appmessaging.helper.AppMessage;

/**
 * An app message's second-level screen, over the drawer's screen: the message's title and body
 * (its arguments' "appmessage_data").
 */
public class BankLevel2Fragment extends BaseFragment {

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.bank_simple_screen, container, false);
		final AppMessage message = (AppMessage) getArguments().getSerializable("appmessage_data");
		((TextView) view.findViewById(R.id.screen_title)).setText(message.getTitle());
		((TextView) view.findViewById(R.id.screen_message)).setText(Html.fromHtml(message.getBody()));
		return view;
	}

	@Override
	public int getActionBarTitle() {
		return R.string.bank_level2_fragment_title;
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
