package com.talrolio.mobile.card.common.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.common.BaseFragment;

/**
 * The feedback page inside the drawer: the card server's feedback form for the page the user came
 * from (its "page" argument). Back leaves it.
 */
public class ProvideFeedbackLandingFrag extends BaseFragment {

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final WebView form = new WebView(getActivity());
		final String page = getArguments() == null ? "" : getArguments().getString("page", "");
		form.loadUrl(getString(R.string.feedback_url) + "?page=" + page);
		return form;
	}

	@Override
	public int getActionBarTitle() {
		return R.string.provide_feedback_title;
	}

	@Override
	public int getGroupMenuLocation() {
		return 0;
	}

	@Override
	public int getSectionMenuLocation() {
		return 0;
	}

	/** Leaves the feedback page. */
	public void handleBack() {
		Utils.feedbackInProgress = false;
		if (getFragmentManager() != null) {
			getFragmentManager().popBackStack();
		}
	}
}
