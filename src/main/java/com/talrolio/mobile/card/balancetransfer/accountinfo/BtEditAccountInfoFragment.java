package com.talrolio.mobile.card.balancetransfer.accountinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.balancetransfer.beans.BtEnteredAccountBean;
import com.talrolio.mobile.card.balancetransfer.fragments.BTMasterFragment;
import com.talrolio.mobile.card.balancetransfer.listener.BtEnterEditAccountStep1Interface;
import com.talrolio.mobile.card.balancetransfer.utils.BtUtil;
import com.talrolio.mobile.card.balancetransfer.view.BtEditAccountInfoView;
import com.talrolio.mobile.common.ui.modals.EnhancedTwoButtonModal;

import java.util.ArrayList;

/**
 * Edits one of the accounts the user entered for the transfer (its "position" in the
 * "enteredaccountlist" argument): saving puts the edited account in its place, back with changes
 * asks first.
 */
public class BtEditAccountInfoFragment extends BtAccountBaseFragment implements BtEnterEditAccountStep1Interface {

	private BtEditAccountInfoView editView;

	private ArrayList<BtEnteredAccountBean> accounts;

	private int position;

	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		position = getArguments().getInt("position");
		accounts = (ArrayList<BtEnteredAccountBean>) getArguments().getSerializable("enteredaccountlist");
		editView = new BtEditAccountInfoView(getActivity(), this, position);
		editView.setUpView(0, this, (BTMasterFragment) getParentFragment(), null, Boolean.FALSE);
		editView.setUpUIForEdit(accounts.get(position), position);
		return editView;
	}

	/** @return whether the form differs from the account as it was entered */
	public boolean hasUnsavedChanges() {
		final BtEnteredAccountBean original = accounts.get(position);
		final BtEnteredAccountBean edited = editView.getEditedAccountForSave();
		return !same(original.getTransferAmount(), edited.getTransferAmount())
				|| !same(original.getCreditorName1(), edited.getCreditorName1())
				|| !same(original.getCity(), edited.getCity()) || !same(original.getZip(), edited.getZip());
	}

	private static boolean same(final String a, final String b) {
		return a == null ? b == null || b.length() == 0 : a.equals(b);
	}

	/** Asks before the edits are left: leaving drops them. */
	public void showLossDataWarning() {
		new EnhancedTwoButtonModal(getActivity(), R.string.tf_lossdata_title, R.string.tf_lossdata_content,
				R.string.tf_lossdata_button_text, R.string.cancel_text, new Runnable() {

					@Override
					public void run() {
						getParentFragment().getChildFragmentManager().popBackStack();
					}
				}, null).show();
	}

	@Override
	public void onNext() {
		onEdit();
	}

	@Override
	public void onNextWithAccount(final BtEnteredAccountBean account) {
		onEditWithAccount(account);
	}

	@Override
	public void onEdit() {
		onEditWithAccount(editView.getEditedAccountForSave());
	}

	/** Puts the edited account in its place and goes back to the list of accounts. */
	@Override
	public void onEditWithAccount(final BtEnteredAccountBean account) {
		accounts.set(position, account);
		BtUtil.cacheEnteredAccounts(getActivity(), accounts);
		getParentFragment().getChildFragmentManager().popBackStack();
	}
}
