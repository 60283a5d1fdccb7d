/*
 * Save-to-photos page of the redemption confirmation. It shows the amount, account and current
 * date, and lets the user either leave or save an image of the main layout once external storage
 * permission is granted. Both exits set the master fragment's shared confirmationState to
 * DONE_STATE before stepping back. The confirmation page shown next therefore uses its after-save
 * button label.
 */
package com.talrolio.mobile.card.rewards.directdeposit.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.rewards.directdeposit.utils.DirectDepositConstants.ConfirmationPageState;
import com.talrolio.mobile.card.rewards.directdeposit.utils.DirectDepositUtils;
import com.talrolio.mobile.common.BaseChildFragment;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.permission.listener.PermissionListener;
import com.talrolio.mobile.common.permission.utils.PermissionConstant;

import com.talrolio.mobile.network.infomessage.InfoMessageUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DirectDepositConfirmationStep2Fragment extends BaseChildFragment implements
		View.OnClickListener, PermissionListener {

	private View rootView;
	private Button cancelButton, saveButton;
	private DirectDepositMasterFragment masterFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (Utils.isTablet(getActivity()))
			rootView = inflater.inflate(R.layout.direct_deposit_save_to_photos_page, null);
		else
			rootView = inflater.inflate(R.layout.direct_deposit_save_to_photos_tb, null);

		// findViews must run before bindArguments, since both read rootView's children. The master
		// is looked up before any click can reach onClick.
		findViews();
		bindArguments(getArguments());
		masterFragment = (DirectDepositMasterFragment) getActivity().getSupportFragmentManager()
				.findFragmentByTag("DirectDepositMasterFragment");
		TrackingHelper.trackPageView("redeem_direct_deposit_save_photos-pg", null);
		return rootView;
	}

	private void findViews() {

		cancelButton = (Button) rootView.findViewById(R.id.cancel_btn);
		cancelButton.setOnClickListener(this);
		saveButton = (Button) rootView.findViewById(R.id.save_btn);
		saveButton.setOnClickListener(this);
	}

	/**
	 * The amount and account come from the bundle built by the confirmation page. The date is
	 * always today's date from DirectDepositUtils, never an argument. The amount is given to its
	 * view only as TalkBack text.
	 */
	private void bindArguments(Bundle args) {

		if (args != null) {

			TalkBackTextView dateValue = (TalkBackTextView) rootView
					.findViewById(R.id.tv_direct_deposit_date_value);
			TalkBackTextView redAmtValue = (TalkBackTextView) rootView
					.findViewById(R.id.tv_direct_deposit_statementcredit_value);
			TalkBackTextView accountValue = (TalkBackTextView) rootView
					.findViewById(R.id.tv_direct_deposit_account_value);

			String redemptionAmt = args.getString("RedemptionAmt");
			String account = args.getString("acctDetail");
			String date = DirectDepositUtils.getCurrentDate();

			redAmtValue.setTalkBackText(redemptionAmt);
			accountValue.setText(account);
			accountValue.setTalkBackText(account);
			dateValue.setText(date);
			dateValue.setTalkBackText(date);
		}

	}

	@Override
	public void onClick(View v) {

		if (R.id.cancel_btn == v.getId()) {
			// Setting DONE_STATE before going back makes the confirmation page show its after-save
			// label.
			masterFragment.confirmationState = ConfirmationPageState.DONE_STATE;
			masterFragment.onBackPressed();

		} else if (R.id.save_btn == v.getId()) {

			// The server message is passed with the permission request, and the result comes back
			// to this fragment through onPermissionGranted or onPermissionDenied.
			String message = InfoMessageUtils.getInstance().getMessage("request_permission_ext_storage_redemption_msg");
			((DiscoverBaseActivity) getActivity()).checkPermission(
					PermissionConstant.Permissions.EXTERNAL_STORAGE, message, this);
		}

	}

	@Override
	public void onPermissionGranted(PermissionConstant.Permissions permission) {
		savePhotoToGallery();

	}

	@Override
	public void onPermissionDenied(PermissionConstant.Permissions permission) {

	}

	private void savePhotoToGallery() {

		// The state is set first, so it changes even when no image is saved below.
		masterFragment.confirmationState = ConfirmationPageState.DONE_STATE;
		// The stamp is month, day and four-digit year, an underscore, then 24-hour hour, minute
		// and second. This makes each saved name distinct to the second.
		String timeStamp = new SimpleDateFormat("MMddyyyy_HHmmss")
				.format(new Date());

		// Only a CardDrawerActivity host saves the image and shows the toast; any host still steps
		// back afterward.
		if (getActivity() instanceof CardDrawerActivity) {
			Utils.saveViewDrawingCache(rootView.findViewById(R.id.main_layout),
					"Direct Deposit_" + timeStamp);
			Toast.makeText(getActivity(), getString(R.string.dd_save_to_photos_toast_message),
					Toast.LENGTH_SHORT).show();
		}
		// This fragment is the top back-stack entry, so the master delegates this back press to
		// its base back handling.
		masterFragment.onBackPressed();
	}

}
