package com.talrolio.mobile.common.highlightedfeatures.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.R;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.highlightedfeatures.beans.FeatureContent;
import com.talrolio.mobile.common.highlightedfeatures.utils.HFConstants.LoginType;
import com.talrolio.mobile.common.highlightedfeatures.utils.HFUtils;

import java.util.List;

/**
 * The highlighted features of an app, as a screen of the activity that shows it (the customer
 * service menu opens it signed out); the arguments come from buildArguments.
 */
public class HighlightedFeaturesLandingFragment extends BaseFragment {

	private static final String START_INDEX = "startIndex";
	private static final String DUE_ONLY = "dueOnly";
	private static final String SIGNED_OUT = "signedOut";
	private static final String LOGIN_TYPE = "loginType";

	/**
	 * @param startIndex the feature shown first
	 * @param dueOnly whether the features show only when they are due
	 * @param signedOut whether the user is signed out: continue then goes back instead of to the
	 *            card's home
	 * @param type the app whose features show
	 */
	public Bundle buildArguments(final int startIndex, final boolean dueOnly, final boolean signedOut,
			final LoginType type) {
		final Bundle arguments = new Bundle();
		arguments.putInt(START_INDEX, startIndex);
		arguments.putBoolean(DUE_ONLY, dueOnly);
		arguments.putBoolean(SIGNED_OUT, signedOut);
		arguments.putSerializable(LOGIN_TYPE, type);
		return arguments;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.highlighted_features_activity, container, false);
		final Bundle arguments = getArguments() == null ? new Bundle() : getArguments();
		final LoginType type = arguments.getSerializable(LOGIN_TYPE) == null ? LoginType.CARD
				: (LoginType) arguments.getSerializable(LOGIN_TYPE);
		final List<FeatureContent> features = HFUtils.getPreLoginFeatures(getActivity(), type,
				arguments.getBoolean(DUE_ONLY));
		final LinearLayout list = (LinearLayout) view.findViewById(R.id.highlighted_features_list);
		for (int i = Math.max(0, arguments.getInt(START_INDEX)); i < features.size(); i++) {
			final TextView item = new TextView(getActivity());
			item.setText(features.get(i).getTitle() + "\n" + features.get(i).getContent());
			item.setPadding(0, 16, 0, 16);
			list.addView(item);
		}
		final boolean signedOut = arguments.getBoolean(SIGNED_OUT);
		view.findViewById(R.id.highlighted_features_continue).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (signedOut) {
					getActivity().onBackPressed();
				} else {
					FacadeFactory.getHighlightedFeaturesFacade().navigateToCardHome(getActivity(), new Bundle());
				}
			}
		});
		return view;
	}

	@Override
	public int getActionBarTitle() {
		return R.string.highlighted_features_title;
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
