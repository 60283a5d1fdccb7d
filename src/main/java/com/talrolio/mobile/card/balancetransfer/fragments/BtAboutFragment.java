package com.talrolio.mobile.card.balancetransfer.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.balancetransfer.listener.BtBottomNavVisibilityInterface;

/** The balance transfer's About tab: how transfers work. */
public class BtAboutFragment extends BtBaseFragment {

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final TextView view = (TextView) inflater.inflate(R.layout.bt_about, container, false);
		view.setText(Html.fromHtml(getString(R.string.bt_about_text)));
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		((BtBottomNavVisibilityInterface) getParentFragment())
				.setBottomNavSection(BtBottomNavVisibilityInterface.BottomNavType.ABOUT);
	}
}
