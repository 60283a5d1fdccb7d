/*
 * Shows a redeemed e-certificate as a page the user can save as an image. onCreateView reads the
 * data stored under "redeemedECertData", finds the master fragment by tag, binds views and fills
 * them. Save asks the hosting DiscoverBaseActivity for external storage permission with this
 * fragment as the listener. When permission is granted, the main layout is captured into the
 * gallery if the host is a CardDrawerActivity, and the fragment pops back through the master
 * fragment, as Cancel does. When permission is denied, nothing happens.
 */
package com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.beans.PartnerEcertificateRedeemData;
import com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.utils.PartnerGiftCardsUtils;
import com.talrolio.mobile.common.BaseChildFragment;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.permission.listener.PermissionListener;
import com.talrolio.mobile.common.permission.utils.PermissionConstant.Permissions;
import com.talrolio.mobile.network.infomessage.InfoMessageUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * PartnerEcertSaveToPhotoFragment is used to save the E-certificate in the gallery.
 */

public class PartnerEcertSaveToPhotoFragment extends BaseChildFragment implements
		View.OnClickListener, PermissionListener {

	private View rootView;
	private PartnerEcertificateRedeemData redeemData;
	private PartnerGiftCardsMasterFragment masterFragment;
	private Context context;
	private TalkBackTextView codeText;
	private TalkBackTextView pinText;
	private TalkBackTextView nameText;
	private TalkBackTextView redemptionDetailsText;
	private TalkBackTextView orderNumberText;
	private TalkBackTextView orderDateText;
	private TalkBackTextView redemptionValueText;
	private ImageView ecertIcon;
	private Button cancelButton;
	private Button saveButton;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		TrackingHelper.trackPageView("ecart-save-pin", (Map) null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = inflater.inflate(
				R.layout.partner_ecert_save_to_photo_page, null);
		context = getActivity();
		// The arguments must be present, and populateViews relies on the data being stored under
		// this key.
		redeemData = (PartnerEcertificateRedeemData) getArguments()
				.getSerializable("redeemedECertData");
		masterFragment = (PartnerGiftCardsMasterFragment) getActivity()
				.getSupportFragmentManager().findFragmentByTag("PartnerGiftCardsMasterFragment");
		bindViews();
		populateViews();
		return rootView;
	}

	/**
	 * Initialize the view and method bindViews sets click listener for view
	 * controls and initializes corresponding views
	 */
	private void bindViews() {
		codeText = (TalkBackTextView) rootView.findViewById(R.id.ecertificateCodeValue);
		pinText = (TalkBackTextView) rootView.findViewById(R.id.pinValue);
		nameText = (TalkBackTextView) rootView.findViewById(R.id.partner_name);
		redemptionDetailsText = (TalkBackTextView) rootView.findViewById(R.id.partner_redemption_details);
		orderNumberText = (TalkBackTextView) rootView.findViewById(R.id.partner_order_number);
		orderDateText = (TalkBackTextView) rootView.findViewById(R.id.partner_order_date);
		redemptionValueText = (TalkBackTextView) rootView.findViewById(R.id.redemptionValue);
		ecertIcon = (ImageView) rootView.findViewById(R.id.ecertificate_icon);
		cancelButton = (Button) rootView.findViewById(R.id.cancel_btn);
		saveButton = (Button) rootView.findViewById(R.id.save_btn);

		cancelButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);

		populateViews();
	}

	/**
	 * Populate the view with the navigated E-certificate details
	 */
	public void populateViews() {
		// Without data the layout keeps its default texts.
		if (redeemData != null) {
			codeText.setText(redeemData.geteCertNumber());
			// Whole dollars only, e.g. "25.00" becomes "$25".
			redemptionValueText.setText("$" + (int)Double.parseDouble(redeemData.getDisbAmt().toString()));
			pinText.setText(redeemData.geteCertPin());
			nameText.setText(Html.fromHtml(redeemData.getModeDesc()));
			// Joins the disbursed amount, a localized label and the redeemed amount, e.g. "$25
			// <label> $2500".
			redemptionDetailsText.setText("$" + (int)Double.parseDouble(redeemData.getDisbAmt().toString()) + " "
					+ getResources().getString(R.string.redemption_history_details_ecertificate_for) + " $" + (int)Double.parseDouble(redeemData.getRedeemedAmt().toString()));
			
			orderNumberText.setText(getResources().getString(R.string.redemption_history_details_order) + " "
					+ redeemData.getOrderId());
			
			orderDateText.setText(getResources().getString(R.string.redemption_history_details_ordered) + " "
					+ redeemData.getRedeemDate());
			
			//set content descriptor to be used by TalkBack
			ecertIcon.setContentDescription(Html.fromHtml(redeemData.getModeDesc().toString()));
			PartnerGiftCardsUtils.setPartnerImage(context,ecertIcon,redeemData.getModeCode());
		}
	}

	@Override
	public void onClick(View v) {
		if (R.id.cancel_btn == v.getId()) {
			masterFragment.onBackPressed(); //Pop back the current Fragment
		} else if (R.id.save_btn == v.getId()) {
			final String msg = InfoMessageUtils.getInstance().getMessage(
					"request_permission_ext_storage_redemption_msg");

			((DiscoverBaseActivity) getActivity()).checkPermission(
					Permissions.EXTERNAL_STORAGE, msg, this);
		}
	}

	/**
	 * call back received when the corresponding permissions request is approved
	 */
	@Override
	public void onPermissionGranted(Permissions permission) {
		saveImageToPhotos();
	}

	/**
	 * A denial leaves the user on this page with nothing saved.
	 */
	@Override
	public void onPermissionDenied(Permissions permissions) {

	}

	/**
	 * Saves a copy of the current page to the phone photos album
	 */
	private void saveImageToPhotos() {
		// Uses the same page name as onAttach.
		TrackingHelper.trackPageView("ecart-save-pin", (Map) null);
		
		// The month, day, year and 24-hour time, down to seconds, make each saved file name
		// distinct.
		String timehhmmss = new SimpleDateFormat("MMddyyyy_HHmmss")
				.format(new Date());

		// Only a CardDrawerActivity host gets the image and toast; any other host still pops back
		// below.
		if (getActivity() instanceof CardDrawerActivity) {
			// Capture the View in an image file to android devices photo
			// gallery.
			Utils.saveViewDrawingCache(rootView.findViewById(R.id.main_layout),
					redeemData.getModeDesc()
							+ "_"
							+ getResources().getString(
									R.string.redemption_history_details_ecertificate)
							+ "_" + timehhmmss);
			Toast.makeText(
					getActivity(),
					getString(R.string.dd_save_to_photos_toast_message),
					Toast.LENGTH_SHORT).show();
		}
		// Runs whether or not an image was saved, leaving this page after every granted save.
		masterFragment.onBackPressed(); //Pop back the current Fragment
	}

}
