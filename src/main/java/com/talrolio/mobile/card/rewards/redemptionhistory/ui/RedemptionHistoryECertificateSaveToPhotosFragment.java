/*
 * Shows a copy of a redeemed e-certificate that can be saved to the gallery, built only from the
 * order record and the two trimmed amounts that the detail page puts in the arguments.
 * onCreateView reads those arguments and finds the master fragment, and onStart binds every view
 * from them. Save asks the host activity for external-storage permission; once it is granted the
 * main layout is written to the gallery and the page pops, while cancel pops at once.
 */
package com.talrolio.mobile.card.rewards.redemptionhistory.ui;

import com.talrolio.mobile.common.permission.utils.PermissionConstant;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.rewards.redemptionhistory.beans.RedemptionHistoryAllOrderData;
import com.talrolio.mobile.card.services.CardUrlManager;
import com.talrolio.mobile.common.BaseChildFragment;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.permission.listener.PermissionListener;
import com.talrolio.mobile.common.permission.utils.PermissionConstant.Permissions;
import com.talrolio.mobile.common.shared.utils.image.ImageLoader;
import com.talrolio.mobile.network.infomessage.InfoMessageUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/** 
 * This {@link RedemptionHistoryECertificateSaveToPhotosFragment} class displays the e certificate Save to Photos page
 */

public class RedemptionHistoryECertificateSaveToPhotosFragment extends BaseChildFragment implements OnClickListener, PermissionListener{

	private View rootView;
	private TalkBackTextView certificateCodeView;
	private TalkBackTextView pinView;
	private TalkBackTextView partnerNameView;
	private TalkBackTextView partnerRedemptionDetailsView;
	private TalkBackTextView orderNumberView;
	private TalkBackTextView orderDateView;
	private TalkBackTextView redemptionValueView;
	private Button cancelButton;
	private Button saveButton;
	private String whatYouGetAmount;
	private String redeemingAmount;
	private ImageLoader imageLoader;
	private ImageView ecertificateIcon;
	private StringBuffer imageUrlBuffer;
	private RedemptionHistoryAllOrderData allOrderData;
	/**
	 * Found by tag in onCreateView and used for every way back to the detail page.
	 */
	private RedemptionHistoryMasterFragment masterFragment;
	private Context context;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Accessibility, not device size, picks the layout here; both layouts must hold the ids
        // that bindViews looks up.
        if (!com.talrolio.mobile.card.common.utils.Utils.isAccessibilityEnabled(getActivity())) {
            rootView = inflater.inflate(R.layout.redemptionhistory_save_to_photos_page, null);
        } else {
            rootView = inflater.inflate(R.layout.redemptionhistory_save_to_photos_page_tb, null);
        }

		// The keys match those written by the detail fragment's openSaveToPhotos; the amounts
		// arrive already trimmed of trailing zeros, so no formatting is repeated here.
		Bundle bundle = this.getArguments();
		allOrderData = (RedemptionHistoryAllOrderData) bundle
				.getSerializable("RedemptionHistoryObject");
		whatYouGetAmount = bundle.getString("whatYouGetAmount");
		redeemingAmount = bundle.getString("redeemingAmount");

		masterFragment = (RedemptionHistoryMasterFragment)getActivity()
				.getSupportFragmentManager()
				.findFragmentByTag("RedemptionHistoryMasterFragment");

		// Stored for the image loader in loadPartnerImage.
		context = getActivity();

		return rootView;
	}

	/**
	 * Method to initiate the views
	 */
	private void bindViews() {
		certificateCodeView = (TalkBackTextView) rootView
				.findViewById(R.id.ecertificateCodeValue);
		pinView = (TalkBackTextView) rootView.findViewById(R.id.pinValue);
		partnerNameView = (TalkBackTextView) rootView
				.findViewById(R.id.partner_name);
		partnerRedemptionDetailsView = (TalkBackTextView) rootView
				.findViewById(R.id.partner_redemption_details);
		orderNumberView = (TalkBackTextView) rootView
				.findViewById(R.id.partner_order_number);
		orderDateView = (TalkBackTextView) rootView
				.findViewById(R.id.partner_order_date);
		redemptionValueView = (TalkBackTextView) rootView
				.findViewById(R.id.redemptionValue);
		ecertificateIcon = (ImageView) rootView
				.findViewById(R.id.ecertificate_icon);
		cancelButton = (Button) rootView.findViewById(R.id.cancel_btn);
		saveButton = (Button) rootView.findViewById(R.id.save_btn);
		cancelButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);

		// Unlike the detail page, plain setText is used here, with no separate talk-back text.
		certificateCodeView.setText(allOrderData.geteCertNumber());
		redemptionValueView.setText(String.format("$%1$s", whatYouGetAmount));
		pinView.setText(allOrderData.geteCertPin());
		partnerNameView.setText(Html.fromHtml(allOrderData.getItemDesc()));
		partnerRedemptionDetailsView.setText("$" + whatYouGetAmount + " "
				+ getResources().getString(R.string.redemption_history_details_ecertificate_for)
				+ " $" + redeemingAmount);
		orderNumberView.setText(getResources().getString(R.string.redemption_history_details_order)
				+ " " +allOrderData.getOrderId());
		orderDateView.setText(getResources().getString(R.string.redemption_history_details_ordered)
				+ " " +allOrderData.getOrderDate());

		loadPartnerImage();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();

		// Views are rebound on every start, so the labels always come from the arguments.
		bindViews();
	}

	@Override
	public void onClick(View view) {

        // Cancel returns to the detail page through the master fragment's back stack.
        if(R.id.cancel_btn == view.getId()){
            masterFragment.popBackStack();
        }else if(R.id.save_btn == view.getId()){
            // The save isn't done here: this fragment is the permission listener, and the callback
            // it receives decides.
            String message = InfoMessageUtils.getInstance().getMessage("request_permission_ext_storage_redemption_msg");
            ((DiscoverBaseActivity)getActivity()).checkPermission(PermissionConstant.Permissions.EXTERNAL_STORAGE, message, this);
        }
	}

	/**
	 * Same URL rule as the detail page: base URL, fixed partner path, mode code and ".png".
	 */
	private void loadPartnerImage() {
		imageLoader = new ImageLoader(context,
				R.drawable.mop_logo_not_available);
		String baseUrl = CardUrlManager.getCurrentUrl();
        imageUrlBuffer = new StringBuffer();
		imageUrlBuffer.append(baseUrl);
		imageUrlBuffer.append("/mobile/rewards/advanced/images/partners/available/");
		imageUrlBuffer.append(allOrderData.getModeCode());
		imageUrlBuffer.append(".png");
		imageLoader.displayImage(imageUrlBuffer.toString(),ecertificateIcon);
	}

    @Override
    public void onPermissionGranted(PermissionConstant.Permissions type){
        saveToPhotos();
    }

    @Override
    public void onPermissionDenied(PermissionConstant.Permissions type){

    }

	/**
	 * Save certificate Image to photos
	 */
	private void saveToPhotos() {
		// The pattern gives month, day, year, then hour, minute and second, so saves made in
		// different seconds get different names.
		final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMddyyyy_HHmmss");
		final String timestamp = simpleDateFormat.format(new Date());
		// Saving and the toast happen only under CardDrawerActivity. The name is the raw item
		// description, "_", the certificate label, "_" and the timestamp; unlike the labels on
		// screen, the description is not passed through Html.fromHtml.
		if(getActivity() instanceof CardDrawerActivity){
			Utils.saveViewToGallery(rootView.findViewById(R.id.main_layout),
					allOrderData.getItemDesc() + "_" +
					getResources().getString(R.string.redemption_history_details_ecertificate)
					+ "_" + timestamp);
			Toast.makeText(getActivity(), getString(R.string.dd_save_to_photos_toast_message),
					Toast.LENGTH_SHORT).show();
		}
		// Pops back to the detail page whether or not the image was saved.
		masterFragment.popBackStack();
	}
}
