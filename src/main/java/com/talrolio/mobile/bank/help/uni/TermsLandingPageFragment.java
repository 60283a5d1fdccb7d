package com.talrolio.mobile.bank.help.uni;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.common.BaseFragment;

/**
 * The privacy policy and terms of use: links to the documents that the bank's links name.
 */
public class TermsLandingPageFragment extends BaseFragment {

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.bank_simple_screen, container, false);
		((TextView) view.findViewById(R.id.screen_title)).setText(getActionBarTitle());
		final TextView message = (TextView) view.findViewById(R.id.screen_message);
		message.setText(Html.fromHtml(getString(R.string.terms_landing_page_fragment_message,
				BankUrlManager.getPrivacyPolicyUrl(), BankUrlManager.getTermsOfUseUrl())));
		message.setMovementMethod(LinkMovementMethod.getInstance());
		return view;
	}

	@Override
	public int getActionBarTitle() {
		return R.string.terms_landing_page_fragment_title;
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
