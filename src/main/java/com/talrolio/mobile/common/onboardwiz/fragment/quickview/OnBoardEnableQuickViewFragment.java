package com.talrolio.mobile.common.onboardwiz.fragment.quickview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.talrolio.mobile.common.R;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.onboardwiz.utils.BankOnBoardingCallBack;
import com.talrolio.mobile.common.onboardwiz.utils.OnBoardHelper;
import com.talrolio.mobile.common.shared.Globals;
import com.talrolio.mobile.common.shared.net.NetworkRequestListener;

/**
 * The wizard's quick view page: turned on, this device is bound for quick view with the signed-in
 * app's server, and the page moves on once it answers; left off, the page moves on.
 */
public class OnBoardEnableQuickViewFragment extends Fragment {

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.onboard_page, container, false);
		((TextView) view.findViewById(R.id.onboard_page_title)).setText(R.string.onboard_quickview_title);
		final CompoundButton choice = (CompoundButton) view.findViewById(R.id.onboard_page_switch);
		choice.setVisibility(View.VISIBLE);
		choice.setText(R.string.onboard_quickview_title);
		view.findViewById(R.id.onboard_page_skip).setVisibility(View.GONE);
		view.findViewById(R.id.onboard_page_button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				OnBoardHelper.quickViewEnabled = choice.isChecked();
				if (!choice.isChecked()) {
					OnBoardHelper.advancePager(getActivity());
				} else if (Globals.isBankLogin()) {
					FacadeFactory.getBankOnBoardActivityFacade().callQuickViewBindServiceCallRetro(getActivity(),
							OnBoardHelper.getToken(), (BankOnBoardingCallBack) getActivity());
				} else {
					FacadeFactory.getCardOnBoardFacadeImpl().getQuickViewUpdateService(getActivity(), true,
							new NetworkRequestListener() {

								@Override
								public void onSuccess(final Object data) {
									OnBoardHelper.advancePager(getActivity());
								}
							});
				}
			}
		});
		return view;
	}
}
