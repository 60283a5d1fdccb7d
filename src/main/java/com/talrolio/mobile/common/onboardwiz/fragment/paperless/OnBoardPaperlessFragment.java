package com.talrolio.mobile.common.onboardwiz.fragment.paperless;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.common.R;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.onboardwiz.utils.BankOnBoardingCallBack;
import com.talrolio.mobile.common.onboardwiz.utils.BankOnBoardingInfo;
import com.talrolio.mobile.common.onboardwiz.utils.OnBoardHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The wizard's paperless page (while a bank account still gets paper statements): the accounts
 * ticked go paperless with the bank, and the wizard moves on once the last one answers; skipped,
 * the home screen's paperless reminders stay off for the session (OnBoardHelper.paperlessSkipped).
 */
public class OnBoardPaperlessFragment extends Fragment {

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.onboard_page, container, false);
		((TextView) view.findViewById(R.id.onboard_page_title)).setText(R.string.onboard_paperless_title);
		final LinearLayout accountsView = (LinearLayout) view.findViewById(R.id.onboard_paperless_accounts);
		accountsView.setVisibility(View.VISIBLE);
		final List<CheckBox> boxes = new ArrayList<CheckBox>();
		final List<String> accountIds = new ArrayList<String>();
		if (OnBoardHelper.getBankOnBoardingInfo() != null && OnBoardHelper.getBankOnBoardingInfo().mPaperlessAccountlist != null) {
			for (final BankOnBoardingInfo.PaperlessDetails account : OnBoardHelper.getBankOnBoardingInfo().mPaperlessAccountlist) {
				if (!account.paperless) {
					final CheckBox box = new CheckBox(getActivity());
					box.setText(account.accountName + " " + account.accountEnding);
					box.setChecked(true);
					accountsView.addView(box);
					boxes.add(box);
					accountIds.add(account.accountId);
				}
			}
		}
		final TextView button = (TextView) view.findViewById(R.id.onboard_page_button);
		button.setText(R.string.onboard_go_paperless);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				final List<String> chosen = new ArrayList<String>();
				for (int i = 0; i < boxes.size(); i++) {
					if (boxes.get(i).isChecked()) {
						chosen.add(accountIds.get(i));
					}
				}
				OnBoardHelper.paperlessEnabled = !chosen.isEmpty();
				if (chosen.isEmpty()) {
					OnBoardHelper.advancePager(getActivity());
				}
				// Only the last call's answer moves the wizard on.
				for (int i = 0; i < chosen.size(); i++) {
					FacadeFactory.getBankOnBoardActivityFacade().callGetPaperlessServiceCallRetro(getActivity(), chosen.get(i), true,
							i == chosen.size() - 1 ? (BankOnBoardingCallBack) getActivity() : null);
				}
			}
		});
		view.findViewById(R.id.onboard_page_skip).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				OnBoardHelper.paperlessSkipped = true;
				OnBoardHelper.advancePager(getActivity());
			}
		});
		return view;
	}
}
