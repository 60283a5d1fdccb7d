package com.talrolio.mobile.card.changepassword.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.changepassword.beans.ChangePasswordRequest;
import com.talrolio.mobile.card.changepassword.service.ChangePasswordServiceClass;
import com.talrolio.mobile.card.changepassword.utils.ChangePasswordUtils;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import org.json.JSONException;

/**
 * The change of password's form: the current password and the new one twice. The new one is
 * checked on the phone (8 to 32 characters, a letter and a digit, typed alike twice) before the
 * card server takes it; the server's refusal shows as its error. Its help link opens the password
 * strengths' help.
 */
public class ChangePasswordLandingFragment extends Fragment implements View.OnClickListener {

	private EditText currentPassword;
	private EditText newPassword;
	private EditText confirmPassword;
	private TextView errorText;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.card_change_password_landing, container, false);
		currentPassword = (EditText) view.findViewById(R.id.change_password_current);
		newPassword = (EditText) view.findViewById(R.id.change_password_new);
		confirmPassword = (EditText) view.findViewById(R.id.change_password_confirm);
		errorText = (TextView) view.findViewById(R.id.change_password_error);
		view.findViewById(R.id.change_password_submit).setOnClickListener(this);
		view.findViewById(R.id.change_password_help).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				((BaseMasterFragment) getParentFragment()).showFragment(new ChangePasswordHelpFragment(), true);
			}
		});
		return view;
	}

	@Override
	public void onClick(final View v) {
		final String current = currentPassword.getText().toString();
		final String password = newPassword.getText().toString();
		final int problem = check(current, password, confirmPassword.getText().toString());
		if (problem != 0) {
			errorText.setText(problem);
			errorText.setVisibility(View.VISIBLE);
			return;
		}
		errorText.setVisibility(View.GONE);
		ChangePasswordUtils.hideKeyboard(getActivity(), v);
		try {
			new ChangePasswordServiceClass(getActivity()).changePassword2(new CardEventListener() {

				@Override
				public void onSuccess(final Object data) {
					new EnhancedContentModal(getActivity(), getString(R.string.change_password_title),
							getString(R.string.change_password_success), R.string.close_text, new Runnable() {

								@Override
								public void run() {
									getActivity().onBackPressed();
								}
							}).show();
				}

				@Override
				public void OnError(final Object error) {
					new CardErrorHandlerImpl(null).handleError(getActivity(), (ErrorBean) error);
				}
			}, new ChangePasswordRequest(current, password, confirmPassword.getText().toString()));
		} catch (final JSONException e) {
			e.printStackTrace();
		}
	}

	/** @return the message of what is wrong with the form, or 0 when it may be sent */
	static int check(final String current, final String password, final String confirm) {
		if (ChangePasswordUtils.isEmpty(current) || ChangePasswordUtils.isEmpty(password)
				|| !ChangePasswordUtils.isValidLength(password) || !ChangePasswordUtils.hasLetterAndDigit(password)) {
			return R.string.change_password_not_meet_miniman_chars;
		}
		if (!password.equals(confirm)) {
			return R.string.change_password_not_match;
		}
		return 0;
	}
}
