/*
 * Shows one redemption method of an offer and lets the user save the on-screen layout as an image
 * in the gallery. The offer, the redemption index and a featured flag come from the fragment
 * arguments. The view shows the merchant logo, an optional barcode decoded from base64 text, an
 * optional promo code, the terms, and an expiry date split into month, day and weekday. Save asks
 * the host activity for external-storage permission and passes this fragment as the listener. When
 * permission is granted, the fragment briefly hides the footer, captures the root pane to a
 * bitmap, writes it to a file and registers that file with the gallery.
 */
package com.talrolio.mobile.card.mop1d.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.mop1d.beans.ExtraDetailVO;
import com.talrolio.mobile.card.mop1d.beans.ExtraDetailVO$RedeemDetails;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.permission.listener.PermissionListener;
import com.talrolio.mobile.common.permission.utils.PermissionConstant;
import com.talrolio.mobile.common.shared.utils.PhotoUtil;
import com.talrolio.mobile.common.shared.utils.image.ImageLoader;
import com.talrolio.mobile.network.infomessage.InfoMessageUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Fragment that shows an offer and saves it as an image to the gallery.
 */
public class MopSaveToGalleryFragment extends Fragment implements
        PermissionListener {

    /**
     * Set to the host activity in onCreate, then used by the image loader and by the file and
     * gallery calls in saveToGallery.
     */
    private Context context;
    private ExtraDetailVO extraDetail;
    private ExtraDetailVO$RedeemDetails redeemDetails;
    /**
     * Position in the offer's redeem details list; if the arguments lack this key, getInt yields
     * 0, so the first entry is shown.
     */
    private int redeemMethodIndex;
    ImageLoader imageLoader = null;
    private String offerId;
    private boolean offerFeatured;
    private View rootPane;
    private View footerBar;
    private LinearLayout promoCodeContainer;
    private LinearLayout codeContainer;

    // view holders
    private ImageView barCodeImage;
    private TextView offerDetail; // get at ExtraDetailVO
    private TextView offerTerm;
    private TextView promoCodeValue; // get at redeemDetailsList
                                     // redeemDetails
    private TextView expireMonth;
    private TextView expireDayOfMonth;
    private TextView expireDayOfWeek;

	private String tag = getClass().getSimpleName();
    private ImageView logo;
    
	@Override
	public void onCreate(final Bundle inState) {

		super.onCreate(inState);

		this.context = getActivity();

		// A new loader is made on each onCreate with the activity context and must be enabled
		// before populateOffer asks it to show the logo.
		this.imageLoader = new ImageLoader(context);
		imageLoader.setEnabled(true);

		if (getArguments() != null) {
			// Without arguments, extraDetail stays null, and populateOffer then leaves every view
			// at its layout defaults.
			this.extraDetail = (ExtraDetailVO) getArguments()
					.getSerializable("extraDetailVO");
			this.redeemMethodIndex = getArguments().getInt(
					"redeemMethodIndex");
			final HashMap<String, String> params = new HashMap<String, String>();
			params.put("list3", "MOP:" + this.extraDetail.getOfferId());
			params.put("events", "event3");

			Log.v(this.tag, this.extraDetail.toString());
		} else {
			Log.v(this.tag, "No arguments");
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		Log.v(this.tag, "onCreateView()");

		final View v = inflater.inflate(R.layout.mop_save_to_gallery, null);

		// Must run before populateOffer, because bindViews fills the view fields that
		// populateOffer writes to.
		setupViews(v);

		populateOffer(this.extraDetail);
		return v;
	}

	/**
	 * Sets up listeners on UI components.
	 * 
	 * @param View
	 *            view - The container view holding UI components.
	 */
	private void setupViews(final View view) {
		final TextView cancel = (TextView) view
				.findViewById(R.id.cancelButton);
		final TextView save = (TextView) view
				.findViewById(R.id.saveButton);
		final View bottomActionRow = view.findViewById(R.id.bottom_action_row);
        rootPane = view.findViewById(R.id.mop_root_pane);
        footerBar = view.findViewById(R.id.footer_bar);
		bottomActionRow.setVisibility(View.GONE);

		bindViews(view);

		/*
		 * Invoked 'Cancel' button on save gallery screen
		 */
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {

				/**
				 * Logic:
				 * If activity is CardDrawerActivity, let Utils navigate back.
				 * Else pop the back stack.
				 */
				if (getActivity() instanceof CardDrawerActivity) {
					Utils.navigateBack();
				} else {
					getFragmentManager().popBackStackImmediate();
				}
			}
		});

		save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
                // The message is the rationale text passed to the permission request; the cast
                // throws ClassCastException unless the host activity is a DiscoverBaseActivity.
                String message = InfoMessageUtils.getInstance().getMessage("request_permission_ext_storage_deals_msg");
                ( (DiscoverBaseActivity)getActivity()).checkPermission(PermissionConstant.Permissions.EXTERNAL_STORAGE, message, MopSaveToGalleryFragment.this);
			}
		});
	}
	/**
	 * True for null, empty and whitespace-only input, so "  " counts as blank after trim.
	 */
	private boolean isBlank(final String in) {
		return in == null || in.trim().equals("");
	}

	private void bindViews(final View contentView) {
		this.codeContainer = (LinearLayout) contentView
				.findViewById(R.id.code_container);
		this.promoCodeContainer = (LinearLayout) contentView
				.findViewById(R.id.promo_code_container);
		this.barCodeImage = (ImageView) contentView
				.findViewById(R.id.bar_code);
		this.offerDetail = (TextView) contentView
				.findViewById(R.id.offer_detail);
		this.offerTerm = (TextView) contentView.findViewById(R.id.offer_term);
		this.promoCodeValue = (TextView) contentView
				.findViewById(R.id.promo_code_value);
		this.expireMonth = (TextView) contentView
				.findViewById(R.id.expire_month);
		this.expireDayOfMonth = (TextView) contentView
				.findViewById(R.id.expire_day_of_month);
		this.expireDayOfWeek = (TextView) contentView
				.findViewById(R.id.expire_day_of_week);
		this.logo = (ImageView) contentView
				.findViewById(R.id.logo);

	}

	private void populateOffer(final ExtraDetailVO in) {
		this.extraDetail = in;

		if (this.extraDetail != null) {
			// The index must be below the list size, otherwise get throws and the view is never
			// populated.
			this.redeemDetails = this.extraDetail.getRedeemDetails().get(
					this.redeemMethodIndex);

			this.imageLoader.displayImage(
					this.extraDetail.getMerchLogoUrlLarge(), logo);

			if (!this.isBlank(this.redeemDetails.getBarCodeImageStream())) {
				// The barcode arrives as base64 text; its decoded bytes are turned into a Bitmap
				// for the image view.
				final byte[] byteArray = Base64.decode(this.redeemDetails
						.getBarCodeImageStream().getBytes(),
						Base64.DEFAULT);
				final Bitmap barCodeBitmap = BitmapFactory.decodeByteArray(
						byteArray, 0, byteArray.length);

				this.barCodeImage.setImageBitmap(barCodeBitmap);
				this.barCodeImage.setVisibility(View.VISIBLE);
			} else {
				this.barCodeImage.setVisibility(View.GONE);
			}

			this.offerDetail.setText(extraDetail.getDetailDesc());
            if (!extraDetail.isMapIndicator()) {
                this.offerTerm.setText(extraDetail.getOfferTerms());
            } else {
                // Concatenating the Html.fromHtml result into a String keeps only its plain text,
                // so the suffix is appended without styling.
                this.offerTerm.setText(extraDetail.getOfferTerms()
                        + Html.fromHtml(getActivity().getResources()
                                .getString(R.string.mop_term_location_suffix)));
            }

			if (!this.isBlank(this.redeemDetails.getRedeemCodeValue())) {
				this.promoCodeValue.setText(this.redeemDetails
						.getRedeemCodeValue());
				this.promoCodeContainer.setVisibility(View.VISIBLE);
			} else {
				this.promoCodeContainer.setVisibility(View.GONE);
			}

			// Relies on the two visibilities set just above, so it must stay after them; the whole
			// code box hides only when there is neither a barcode nor a promo code.
			if (this.barCodeImage.getVisibility() == View.GONE
					&& this.promoCodeContainer.getVisibility() == View.GONE) {
				this.codeContainer.setVisibility(View.GONE);
			} else {
				this.codeContainer.setVisibility(View.VISIBLE);
			}

			try {
				// The end date must be month/day/year with slashes; a value such as "03/05" plus a
				// year yields "MARCH", "5" and a full weekday name, all in US English.
				final SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy",
						Locale.US);
				final Date expireDate = sdf.parse(this.extraDetail
						.getRedeemEndDate());
				final SimpleDateFormat sdf2 = new SimpleDateFormat("MMMM",
						Locale.US);
				final String cMonth = sdf2.format(expireDate).toUpperCase(
						Locale.US);
				// One formatter is reused by switching patterns; "d" drops the leading zero, so
				// "05" shows as "5".
				sdf2.applyPattern("d");
				final String cDay = sdf2.format(expireDate);
				sdf2.applyPattern("EEEE");
				final String cDayOfWeek = sdf2.format(expireDate);

				this.expireMonth.setText(cMonth);
				this.expireDayOfMonth.setText(cDay);
				this.expireDayOfWeek.setText(cDayOfWeek);
			} catch (final Exception parseException) {
				if (parseException != null
						&& parseException.getMessage() != null) {
					Utils.log(this.tag, parseException.getMessage());
				} else {
					Utils.log(this.tag,
							"expireDate conversion for display gets Exception.");
				}
			}
		}
	}

    // Makes the UI components ready for taking off a screenshot.
    private void prepareCapture() {
        // Gives the captured bitmap a white background; INVISIBLE keeps the footer's space, so the
        // layout does not shift during the capture.
        rootPane.setBackgroundColor(getResources().getColor(R.color.white));
        footerBar.setVisibility(View.INVISIBLE);
    }
    
    // Restores the footer section.
    private void restoreFooter() {
    	// Only the footer is put back; the root pane keeps the white background set in
    	// prepareCapture.
    	footerBar.setVisibility(View.VISIBLE);
    }


    @Override
    public void onPermissionGranted(PermissionConstant.Permissions permission) {
        // Called back by the host activity's permission check, so saving only starts after
        // permission is granted.
        saveToGallery();
    }

    @Override
    public void onPermissionDenied(PermissionConstant.Permissions permission) {
        //do nothing.
    }

    private void saveToGallery(){
        prepareCapture();
        // The capture sits between prepareCapture and restoreFooter, so the footer never appears
        // in the saved image.
        Bitmap screenShot = PhotoUtil.captureView(rootPane);
        restoreFooter();
        if (extraDetail != null) {
            // A non-null extraDetail means arguments were present in onCreate, so the bundle read
            // here is not null.
            Bundle bundle = getArguments();
            offerFeatured = bundle.getBoolean("isOfferFeatured");
            offerId = extraDetail.getOfferId();
        }

        try {
        	// If writing the file throws IOException, the gallery and notify steps are skipped and
        	// a short toast reports the failure instead.
        	File tempScreenShot = PhotoUtil.saveBitmapToFile(screenShot, "Discover", "extras", context);
        	PhotoUtil.addToGallery(tempScreenShot, context);
        	PhotoUtil.notifySaved(tempScreenShot, context);
        } catch (IOException iOException) {
        	iOException.printStackTrace();
        	Toast.makeText(context, "Cannot save image to device", Toast.LENGTH_SHORT).show();
        }

    }
}
