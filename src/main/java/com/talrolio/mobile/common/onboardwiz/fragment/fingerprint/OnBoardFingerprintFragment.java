package com.talrolio.mobile.common.onboardwiz.fragment.fingerprint;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.talrolio.mobile.common.R;
import com.talrolio.mobile.common.onboardwiz.utils.OnBoardHelper;

/**
 * The wizard's fingerprint page (on devices that have fingerprint sign-in): the customer's choice
 * is kept in OnBoardHelper.fingerprintEnabled, and the page moves on.
 */
public class OnBoardFingerprintFragment extends Fragment {

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.onboard_page, container, false);
		((TextView) view.findViewById(R.id.onboard_page_title)).setText(R.string.onboard_fingerprint_title);
		final CompoundButton choice = (CompoundButton) view.findViewById(R.id.onboard_page_switch);
		choice.setVisibility(View.VISIBLE);
		choice.setText(R.string.onboard_fingerprint_title);
		choice.setChecked(OnBoardHelper.fingerprintEnabled);
		view.findViewById(R.id.onboard_page_skip).setVisibility(View.GONE);
		view.findViewById(R.id.onboard_page_button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				OnBoardHelper.fingerprintEnabled = choice.isChecked();
				OnBoardHelper.advancePager(getActivity());
			}
		});
		return view;
	}
}
