/*
 * Shows the detail screen for one offer, built from the ExtraDetailVO passed in the fragment
 * arguments: merchant header, description, affiliate exceptions, terms, redemption items and up to
 * three redeem steps. onCreateView reads the arguments, filters the redemption entries, wires the
 * action buttons in bindActions, then fills the content in bindViews and reports a page-tracking
 * event. The save button sends a toggle request, and the map button goes through location and GPS
 * prompts. Those prompts either push a MopMapFragment through MopMasterFragment when the host is
 * CardDrawerActivity, or start MopMapActivity with the same argument bundle. Affiliate terms are
 * read from CardShareDataStore under a string-resource key and fetched from the service only when
 * that cache is empty.
 */
package com.talrolio.mobile.card.mop1d.fragments;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.mop1d.beans.AffiliateOfferTermsAndDisclosuresVO;
import com.talrolio.mobile.card.mop1d.beans.ExtraDetailVO;
import com.talrolio.mobile.card.mop1d.beans.ExtraDetailVO$RedeemDetails;
import com.talrolio.mobile.card.mop1d.services.MopOffersServiceClass;
import com.talrolio.mobile.card.mop1d.services.UpdateFeedbackRequest;
import com.talrolio.mobile.card.mop1d.utils.MopUtil;
import com.talrolio.mobile.card.mop1d.view.MopDealDetailRedeemptionItem;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.navigation.MopMapActivity;
import com.talrolio.mobile.card.wda.WDATracker;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.permission.listener.PermissionListener;
import com.talrolio.mobile.common.permission.utils.PermissionConstant.Permissions;
import com.talrolio.mobile.common.ui.modals.DiscoverAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;

/**
 * Registers itself as the click listener for the merchant-info icon and text, and as the
 * PermissionListener whose callbacks lead into openMap.
 */
public class MopDetailFragment extends Fragment implements OnClickListener, PermissionListener {
	
	private Context context;
	private RelativeLayout merchantInfoLayout;
	private TextView aboutIcon;
	private TextView titleText;
	private TextView locationText;
	private TextView expiryText;
	private TextView merchantInfoText;
	private TextView descText;
	private TextView step1Text, step2Text, step3Text;
	private TextView viewMapImage;
	private TextView calendarImage;
	private TextView saveImage;
	private TextView saveToGalleryImage;
	private RelativeLayout exceptionLayout;
	private TextView exceptionText;
	ImageView dividerImage;
	TextView termsText;

	/**
	 * Set to true when the user accepts a location prompt; later map taps that skip the prompt
	 * pass this stored choice to openMap.
	 */
	boolean locationRequested;
	/**
	 * Starts as true in onCreateView; openMap clears it on a non-drawer host, so
	 * showLocationDialog prompts only until the first map open.
	 */
	private boolean showLocationPrompt;
	ExtraDetailVO extraDetail;
	/**
	 * Holds the cached or fetched affiliate terms text, and is handed to each redemption item when
	 * bindRedeemOptions builds it.
	 */
	String affiliateTerms;

	LayoutInflater inflater;
	private boolean featureIndicator;
	/**
	 * Feedback choice codes, compared case-insensitively against the offer's feedback choice in
	 * updateSaveState.
	 */
	private final String saveChoice = "S";
	private final String unsaveChoice = "U";
	private final String affiliateSource = "Affiliate";
	/**
	 * Redemption type codes that decide how "Cashback Bonus" is rewritten in the affiliate terms.
	 */
	private final String miRedemptionCode = "MI";
	private final String cbRedemptionCode = "CB";
	private String redeemFormat;
	private String offerId;
	String logTag = getClass().getSimpleName();
	
	private LinearLayout redeemContainer;
	private String merchantName;
	/**
	 * When this equals 2, onCreateView adds horizontal padding to the root view.
	 */
	private int displayMode;

	View rootView;

	private LocationManager locationManager;

	//Map Activity builder attributes
	Bundle mapBundle;
	/**
	 * Replaced with a new instance on every prepareMapFragment call, so each map open gets fresh
	 * arguments.
	 */
	MopMapFragment mapFragment = null;

	//Save to Gallery -fragment
	MopSaveToGalleryFragment saveToGalleryFragment = null;

	/**
	 * Stays null until loadRedeemDetails runs on an offer that has redeem details; afterwards it
	 * holds only entries with both a non-blank format and a non-blank code value.
	 */
	private ArrayList<ExtraDetailVO$RedeemDetails> redeemDetailsList = null;

	private BaseMasterFragment masterFragment;
	/**
	 * Tag used to look up the hosting master fragment in the activity's fragment manager.
	 */
	private String masterFragmentTag = MopMasterFragment.class.getSimpleName();
	
	RelativeLayout tndHeadingLayout;
	/**
	 * Index passed to MopUtil so the redeem-swipe tracking event is reported only once per offer
	 * and index.
	 */
	int redeemMethodIndex = 0;

	private final String permissionMessageKey = "request_permission_location_msg";

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		Utils.log(logTag, "onCreateView");
		
		super.onCreate(savedInstanceState);
		
		this.inflater = inflater;
		// Requires fragment arguments to be present. A missing "extraDetailVO" entry leaves
		// extraDetail null, and then bindActions and bindViews skip all offer-specific setup.
		extraDetail = (ExtraDetailVO) getArguments().getSerializable("extraDetailVO");
		rootView = this.inflater.inflate(R.layout.mop_extra_detail, null);
		
		if (displayMode == 2) {
			// Converts 180dp to pixels with rounding; at density 2.0 this gives (int)(360 + 0.5) =
			// 360 pixels on each side.
			final int padding_in_dp = (int) (180 * getResources()
						.getDisplayMetrics().density + 0.5f);
			rootView.setPadding(padding_in_dp , 0,
						padding_in_dp , 0);
		}
		context = getActivity();
		// The lookup returns null when no fragment carries the MopMasterFragment tag.
		masterFragment = (BaseMasterFragment)getActivity().getSupportFragmentManager().findFragmentByTag(masterFragmentTag );
		if (getActivity() instanceof CardDrawerActivity) {
			// Hide the header bar back arrow button and disable the back navigation action.
			((CardDrawerActivity) getActivity()).setBackNavigationAction((Runnable) null);
		}
		// Both prompt flags are reset each time the view is created, so a rebuilt screen asks for
		// location again.
		locationRequested = false;
		showLocationPrompt = true;

		//checking if extraDetail is null
		if (extraDetail != null) {
			offerId = extraDetail.getOfferId();
			// The entries are filtered here, before bindViews, because bindRedeemOptions only
			// reads redeemDetailsList.
			loadRedeemDetails(extraDetail);
		}

		// Must run before bindViews: bindRedeemOptions calls showSaveToGallery, which uses the
		// saveToGalleryImage view that bindActions looks up.
		bindActions(rootView);

		bindViews(rootView);

		final HashMap<String, Object> params = new HashMap<String, Object>();

		params.put("events", "event23,event3");

		// The page is tracked with no event name; the event list rides in params.
		trackPage(params, "ANDROIDHS_Deals_Detail_", null);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		if (getActivity() instanceof CardDrawerActivity) {
		}
		Log.d(logTag, "inside MopDetailsFragment");
		// Hides any soft keyboard still open for a focused view, such as one left from the
		// previous screen.
		final View view = getActivity().getCurrentFocus();
		if (view != null) {
			final InputMethodManager inputManager = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.RESULT_UNCHANGED_SHOWN);
		}
	}

	/**
	 * Builds a new list on each call. For example, three entries where one has a blank code value
	 * give a two-entry list. A null VO or null details list leaves redeemDetailsList as it was.
	 */
	private void loadRedeemDetails(final ExtraDetailVO extraDetail) {
		if (extraDetail != null && extraDetail.getRedeemDetails() != null) {
			final ArrayList<ExtraDetailVO$RedeemDetails> redeemDetails = extraDetail.getRedeemDetails();
			redeemDetailsList = new ArrayList<ExtraDetailVO$RedeemDetails>();
			for(ExtraDetailVO$RedeemDetails redeemDetail : redeemDetails){
				if(!com.talrolio.mobile.common.Utils.isNullOrBlank(redeemDetail.getRedeemFormat())
						&& !com.talrolio.mobile.common.Utils.isNullOrBlank(redeemDetail.getRedeemCodeValue())){
					redeemDetailsList.add(redeemDetail);
				}
			}

		}
	}

	private void bindViews(final View view) {
		// Looked up before the other bind steps because bindTermsAndDisclosures, including its
		// asynchronous callback, writes into termsText.
		termsText = (TextView) view.findViewById(R.id.t_d_body);
		//checking if extraDetail is null
		if (extraDetail != null) {
			bindMerchantInfo(view);
			bindTermsAndDisclosures(view);
			bindDescription(view);
			bindRedeemOptions(view);
			bindSteps(view);
		}
	}

	/**
	 * Adds one redemption view per usable entry, or hides the container when there are none.
	 */
	private void bindRedeemOptions(final View view) {
		redeemContainer = (LinearLayout) view
				.findViewById(R.id.mopDealsDetailPagerContainerId);
		if (redeemDetailsList != null && redeemDetailsList.size() > 0) {
			// The tracked state is stored by MopUtil per offer, so reopening the same offer does
			// not report the swipe again.
			if (!MopUtil.isRedeemDetailTracked(context, offerId, redeemMethodIndex)) {
				trackRedeemSwipe();
				MopUtil.addTrackedRedeemIndex(context, offerId, redeemMethodIndex);
			} else {
				Log.i(logTag,
						"Default Redeemption method is tracked : "
								+ redeemMethodIndex);
			}
			// Items are added in list order, so the first filtered entry comes first.
			for (int index = 0; index < redeemDetailsList.size(); index++) {
				MopDealDetailRedeemptionItem redeemItem = 
						new MopDealDetailRedeemptionItem(context, redeemDetailsList.get(index), 
								extraDetail, affiliateTerms, getArguments());

				redeemContainer.addView(redeemItem);
			}
			// Phones only, because saveToGalleryImage is looked up only when the device is not a
			// tablet.
			if(!com.talrolio.mobile.common.Utils.isTablet(context)){
				showSaveToGallery(redeemDetailsList.get(0));
			}
		} else {
			redeemContainer.setVisibility(View.GONE);
		}

	}

	/**
	 * Only the first usable redemption entry decides this: format "U" (any case) hides the
	 * save-to-gallery button and any other format shows it.
	 */
	private void showSaveToGallery(final ExtraDetailVO$RedeemDetails redeemDetail) {
		redeemFormat = redeemDetail.getRedeemFormat();
		if("U".equalsIgnoreCase(redeemFormat)){
			saveToGalleryImage.setVisibility(View.GONE);
		}else{
			saveToGalleryImage.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Re-reads featureIndicator from the arguments on every call before tracking.
	 */
	public void trackRedeemSwipe() {
		if(extraDetail != null) {
			featureIndicator = getArguments().getBoolean("featureIndicator");
			final HashMap<String, Object> params = new HashMap<String, Object>();
			MopUtil.trackMopDetailPage(
					context,
					extraDetail,
					featureIndicator,
					params,
					"ANDROID_Deals_Detail_RedeemSwipe_",
					"DealsDetail:RedeemSwipe");
		}
	}

	private void bindMerchantInfo(final View view) {

		merchantInfoLayout = (RelativeLayout) view.findViewById(R.id.about_merchantInfolayout);
		aboutIcon = (TextView) view.findViewById(R.id.aboutInfoIcon);
		merchantInfoText = (TextView) view.findViewById(R.id.about_merchantInfoText);

		if(extraDetail.getMerchLogoUrlLarge() != null){
			final String merchLogoUrl = extraDetail.getMerchLogoUrlLarge().trim();
			final ImageView iconImage = (ImageView) view.findViewById(R.id.logo);

			// The logo is loaded off the main thread by MopDetailFragment$DownloadImageTask, using
			// the trimmed URL.
			new MopDetailFragment$DownloadImageTask(this, iconImage).execute(new String[] { merchLogoUrl });
		}

		titleText = (TextView) view.findViewById(R.id.offer_value_line1_wording);
		
		// The argument key is spelled "marchantName", so callers must use that exact key.
		merchantName = getArguments().getString("marchantName");
		
		String detailTitle = extraDetail.getTitle();
		
		if(detailTitle != null && merchantName != null) {
			// Cuts the title at the merchant name. For example, "20% off at Acme" with merchant
			// "Acme" becomes "20% off at ". When the title starts with the name, the result is an
			// empty string.
			int index = detailTitle.indexOf(merchantName);
			
			if(index >= 0) {
				detailTitle = detailTitle.substring(0, index);
			}
		}

		titleText.setText(detailTitle);

		locationText = (TextView) view.findViewById(R.id.offer_location_wording);

		locationText.setText(merchantName);
		WDATracker.trackDealsOfferDetail(merchantName);

		// The about row appears only when a merchant description exists; both the icon and the
		// text route to onClick.
		if(!com.talrolio.mobile.common.Utils.isNullOrBlank(extraDetail.getMerchantDesc())){
			merchantInfoLayout.setVisibility(View.VISIBLE);

			merchantInfoText.setText(context.getResources().getString(R.string.mop_about_merchant_text)
					+ " " +merchantName);

			aboutIcon.setOnClickListener(this);
			merchantInfoText.setOnClickListener(this);
		} else {
			merchantInfoLayout.setVisibility(View.GONE);
		}

		expiryText = (TextView) view.findViewById(R.id.offer_expiry_dt);

		// The ongoing flag takes priority over any end date; with neither, the expiry line is
		// blanked.
		if (extraDetail.isOngoing()) {
			expiryText.setText(context.getResources().getString(R.string.mop_deal_detail_ongoing_txt));
		} else if (extraDetail.getRedeemEndDate() != null) {
			expiryText.setText("Expires: " + formatDate(extraDetail.getRedeemEndDate()));
		} else {
			expiryText.setText("");
		}
	}

	/**
	 * Parses with the Date(String) constructor and formats as MM/dd/yy in the US locale. A string
	 * that Date(String) cannot parse throws IllegalArgumentException.
	 */
	private String formatDate(final String date) {
		final SimpleDateFormat formatter = new SimpleDateFormat(
				"MM/dd/yy", Locale.US);	
		return date != null ? formatter.format(new Date(date)) : "";
	}

	private void bindDescription(final View view) {
		((RelativeLayout) view.findViewById(R.id.detailDesc_layout))
		.setVisibility(View.VISIBLE);
		descText = (TextView) view.findViewById(R.id.mopDealDetailDesc);
		if (extraDetail.getDetailDesc() != null) {
			descText.setText(extraDetail.getDetailDesc());
		}
		exceptionLayout = (RelativeLayout) view.findViewById(R.id.exception_layout);


		// Only affiliate offers (compared case-insensitively) show the exceptions block, with a
		// bold label rendered through Html.fromHtml.
		if (affiliateSource.equalsIgnoreCase(extraDetail.getOfferSource())) {
			exceptionLayout	.setVisibility(View.VISIBLE);
			exceptionText = (TextView) view.findViewById(R.id.mop_exception_paragraph);
			final String exceptionText_Html = 
					"<b>Exceptions: </b>" + extraDetail.getAdditionalTermsText();
			exceptionText.setText(Html.fromHtml(exceptionText_Html));
		} else {
			exceptionLayout.setVisibility(View.GONE);
		}
	}

	private void bindSteps(final View view) {
		step1Text = (TextView) view
				.findViewById(R.id.dealdetails_step1_to_redeem_info);
		step2Text = (TextView) view
				.findViewById(R.id.dealdetails_step2_to_redeem_info);
		step3Text = (TextView) view
				.findViewById(R.id.dealdetails_step3_to_redeem_info);
		

		// At most the first three options are shown and extra ones are ignored. With two options,
		// step 3 keeps its layout text.
		final ArrayList<String> steps = extraDetail.getRedeemOptions();
		if (steps != null && !steps.isEmpty()) {
			final String step1 = steps.get(0).trim();
			step1Text.setText(step1);

			//checking for next step
			if (steps.size() > 1) {
				final String step2 = steps.get(1).trim();
				step2Text.setText(step2);
			}

			//checking for next step
			if (steps.size() > 2) {
				final String step3 = steps.get(2).trim();
				step3Text.setText(step3);
			}
		}
	}



	private void bindTermsAndDisclosures(final View view) {
		//affiliate terms
		if (affiliateSource.equalsIgnoreCase(extraDetail.getOfferSource())) {

			dividerImage = (ImageView)view.
					findViewById(R.id.horizontal_divider_line_steps_to_redeem_bottom);

			tndHeadingLayout = (RelativeLayout)view.findViewById(R.id.mopDealsDetailTNDheadingLayoutId);
			tndHeadingLayout.setVisibility(View.VISIBLE);

			// The cached value is stored as an Object and cast to String.
			final CardShareDataStore store = CardShareDataStore.getInstance(getActivity());
			final Object object = store .getValue(getActivity().getString(R.string.mop1d_cache_affiliate_offer_t_n_d_key));	
			affiliateTerms = (String)object;

			// On a cache miss, the terms are fetched, and the section is filled or hidden later in
			// the listener callback.
			if(affiliateTerms == null){
				fetchAffiliateTerms(getActivity(), new CardEventListener() {
					@Override
					public void onSuccess(final Object data) {
						final AffiliateOfferTermsAndDisclosuresVO tandD = ((AffiliateOfferTermsAndDisclosuresVO) data);	
						affiliateTerms = tandD.getShopD_Terms();	

						String redemptionTerm_html = affiliateTerms;
						if (affiliateTerms != null){
							// Only non-null terms are cached, so later detail screens take the
							// cached branch below.
							store.putValue(getActivity().getString(R.string.mop1d_cache_affiliate_offer_t_n_d_key), affiliateTerms);
							// CB wraps "Cashback Bonus" in italics, MI replaces it with "Miles",
							// and any other code leaves the text unchanged. replaceAll takes a
							// regex, and this phrase has no special characters.
							if(cbRedemptionCode.equalsIgnoreCase(extraDetail.getRedemptionTypeCode())){
								redemptionTerm_html = affiliateTerms.replaceAll("Cashback Bonus", "<i>Cashback Bonus</i>");												
							}else if(miRedemptionCode.equalsIgnoreCase(extraDetail.getRedemptionTypeCode())){									
								redemptionTerm_html = affiliateTerms.replaceAll("Cashback Bonus", "Miles");												
							} 
						}									


						// Null terms hide both the divider and the heading.
						if(redemptionTerm_html != null){
							//Appending term components
							String termsContent ;
							// "----" means the offer has no terms of its own. Otherwise the offer
							// terms come first, then two line breaks, then the affiliate terms.
							// getOfferTerms must be non-null here because equals is called on it.
							if(!extraDetail.getOfferTerms().equals("----")){
								termsContent = extraDetail.getOfferTerms() + 
										"<br/><br/>" + redemptionTerm_html;
							}else{
								termsContent = redemptionTerm_html;
							}
							termsText.setText(Html.fromHtml(termsContent));
						}else{
							dividerImage.setVisibility(View.GONE);
							tndHeadingLayout.setVisibility(View.GONE);
						}

					}

					@Override
					public void OnError(final Object errorMsg) {
						// A failed fetch hides the whole terms section.
						dividerImage.setVisibility(View.GONE);
						tndHeadingLayout.setVisibility(View.GONE);
					}
				});		
			}else{
				//affiliate term is cached
				String redemptionTerm_html =
						affiliateTerms.replaceAll("Cashback Bonus",
								"<i>Cashback Bonus</i>");
				// In this cached branch the italic form is already the default, so every code
				// other than MI ends up with italics.
				if(cbRedemptionCode.equalsIgnoreCase(extraDetail.getRedemptionTypeCode())){
					redemptionTerm_html = affiliateTerms.replaceAll("Cashback Bonus",
							"<i>Cashback Bonus</i>");												
				}else if(miRedemptionCode.equalsIgnoreCase(extraDetail.getRedemptionTypeCode())){									
					redemptionTerm_html = affiliateTerms.replaceAll("Cashback Bonus",
							"Miles");												
				} 

				if(redemptionTerm_html != null){
					String termsContent ;
					// Combines the terms with the same "----" rule as the fetch callback.
					if(!extraDetail.getOfferTerms().equals("----")){
						termsContent = extraDetail.getOfferTerms() + 
								"<br/><br/>" + redemptionTerm_html;
					}else{
						termsContent = redemptionTerm_html;
					}

					termsText.setText(Html.fromHtml(termsContent));
				}else{
					dividerImage.setVisibility(View.GONE);
					tndHeadingLayout.setVisibility(View.GONE);
				} 
			}

		}
		else {
			// Non-affiliate terms are set as plain text, without HTML parsing.
			termsText.setText(extraDetail.getOfferTerms());
		}

	}



	private void bindActions(final View view) {
		//checking if extraDetail is null
		if (extraDetail != null) {
			// These lookups and listeners are set up only when an offer is present.
			viewMapImage = (TextView) view.findViewById(R.id.view_map_img);
			calendarImage = (TextView) view.findViewById(R.id.calendar_img);
			saveImage = (TextView) view.findViewById(R.id.save_img);

			// The calendar action is hidden, and its listener below does nothing.
			calendarImage.setVisibility(View.GONE);

			if(!com.talrolio.mobile.common.Utils.isTablet(context)){
				// On tablets this stays null, which is why every later use is guarded by the same
				// isTablet check.
				saveToGalleryImage = (TextView) view.findViewById(R.id.save_to_gallary_img);			
			}

			// update save state

			updateSaveState();

			//checking if the map is available
			if (!extraDetail.isMapIndicator()) {
				// The map button is hidden without the map indicator, and its listener is attached
				// only when the indicator is set.
				viewMapImage.setVisibility(View.GONE);
			}

			calendarImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(final View accounts) {
					// The calendar action is hidden on this screen.
				}
			});

			saveImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(final View accounts) {
					// Sends the opposite of the current saved state.
					sendSaveUnsaveRequest();
				}
			});

			// view map
			if (extraDetail.isMapIndicator()) {

				// A map tap first goes through the location-prompt flow for the current host.
				viewMapImage.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View accounts) {
						requestLocation();
					}
				});
			}

			if (!com.talrolio.mobile.common.Utils.isTablet(context)) {

				saveToGalleryImage.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(final View accounts) {

						// Drawer host: clears drawerActive and pushes the gallery fragment through
						// the master fragment. Otherwise the fragment replaces the prelogin
						// container and is added to the back stack, so Back returns here. Both
						// paths pass on this fragment's arguments.
						if (getActivity() instanceof CardDrawerActivity) {
							CardDrawerActivity.drawerActive = false;
							final MopMasterFragment masterFragment =(MopMasterFragment) getActivity().getSupportFragmentManager().findFragmentByTag(MopMasterFragment.class.getSimpleName());
							saveToGalleryFragment = new MopSaveToGalleryFragment();
							saveToGalleryFragment.setArguments(getArguments());
							masterFragment.addFragment(saveToGalleryFragment);
						} else {
							final Fragment mopDetailfragment = new MopSaveToGalleryFragment();
							mopDetailfragment.setArguments(getArguments());
							getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fragment_slide_in_right, R.anim.fragment_slide_out_left,
							R.anim.fragment_slide_in_left, R.anim.fragment_slide_out_right)
							.replace(R.id.prelogin_summary_fragment, mopDetailfragment, mopDetailfragment.getClass().getSimpleName()).addToBackStack(mopDetailfragment.getClass().getSimpleName()).commit();
						}
					}
				});
			}

			Utils.setupView(view, getActivity());


		}
	}

	/**
	 * Chooses the prompt flow by host type: the drawer flow is gated by
	 * CardDrawerActivity.drawerActive, the other by showLocationPrompt.
	 */
	private void requestLocation() {
		if (getActivity() instanceof CardDrawerActivity) 
			showDrawerLocationDialog();
		else {
			showLocationDialog();
		}

	}

	/**
	 * requestLocation decides whether to check GPS and include the user's location. Without it,
	 * the map opens directly and no link event is tracked.
	 */
	private void openMap(final boolean requestLocation) {
		if (getActivity() instanceof CardDrawerActivity) {
			// Clearing drawerActive makes later drawer map taps skip the prompt and reuse
			// locationRequested.
			CardDrawerActivity.drawerActive = false;
			// Looked up by the literal "MopMasterFragment", which equals the class's simple name
			// used elsewhere.
			final MopMasterFragment masterFragment =(MopMasterFragment) getActivity().getSupportFragmentManager().findFragmentByTag("MopMasterFragment");

			if (requestLocation) {
				locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
				// With the GPS provider off, the settings dialog is shown instead of the map.
				if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER )) {
					showGpsDialog();
				} else {
					prepareMapFragment(true);
					final HashMap<String, String> params = new HashMap<String, String>();
					// Tracks the view-map link with the offer id, then pushes the map with
					// location enabled.
					params.put("my.prop1", "Extras:MOP:ViewMap");
					params.put("list3", "MOP:" + extraDetail.getOfferId());
					params.put("pe", "lnk_o");
					params.put("pev1", "MOP:ViewMap");
					TrackingHelper.trackLink(null, params);
					masterFragment.addFragment(mapFragment);
				}
			} else {
				prepareMapFragment(false);
				masterFragment.addFragment(mapFragment);
			}

		} else {
			// Suppresses the location prompt for later taps on this non-drawer host.
			showLocationPrompt = false;
			if (requestLocation) {
				locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
				if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER )) {
					showGpsDialog();
				} else {
					prepareMapFragment(true);	
					final HashMap<String, String> params = new HashMap<String, String>();
					params.put("prop1", "Extras:MOP:ViewMap");
					params.put("list3", "MOP:" + extraDetail.getOfferId());
					params.put("pe", "lnk_o");
					params.put("pev1", "MOP:ViewMap");
					TrackingHelper.trackLink(null, params);
					// The activity gets mapBundle as its extras; only that bundle from
					// prepareMapFragment is used on this path.
					final Intent intent = new Intent (getActivity(), MopMapActivity.class); 
					intent.putExtras(mapBundle);
					getActivity().startActivity(intent);
				}

			} else{
				prepareMapFragment(false);

				final Intent intent = new Intent (getActivity(), MopMapActivity.class); 
				intent.putExtras(mapBundle);
				getActivity().startActivity(intent);
			}
		}
	}

	/**
	 * Prompts only while CardDrawerActivity.drawerActive is true; otherwise it reopens the map
	 * with the stored choice.
	 */
	private void showDrawerLocationDialog() {

		if (CardDrawerActivity.drawerActive) {
			final DiscoverAlertDialog alert = new DiscoverAlertDialog();
			alert
            .setMessage("Discover Would Like to Use Your Current Location")
            .setPositiveButton("Accept", new OnClickListener() {
				@Override
				public void onClick(final View v) {
					// Accepting records the choice and builds the map with location directly,
					// without the GPS check that openMap does.
					locationRequested = true;
					prepareMapFragment(true);
					if (getActivity() instanceof CardDrawerActivity) {
						final MopMasterFragment masterFragment =(MopMasterFragment) getActivity().getSupportFragmentManager().findFragmentByTag("MopMasterFragment");
						masterFragment.addFragment(mapFragment);
					} else {
						getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fragment_slide_in_right, R.anim.fragment_slide_out_left,
								R.anim.fragment_slide_in_left, R.anim.fragment_slide_out_right)
								.replace(R.id.prelogin_summary_fragment, mapFragment, mapFragment.getClass().getSimpleName()).commit();
					}
				}
			}).setCanceledOnTouchOutside2(false)
            .setNegativeButton("Decline", new OnClickListener() {
				@Override
				public void onClick(final View v) {
					// Declining opens the map without location, and openMap then clears
					// drawerActive.
					openMap(false);
				}
			})
            .showFrom((AppCompatActivity) getActivity());


		} else {
			openMap(locationRequested);

		}
	}



	/**
	 * Prompts only while showLocationPrompt is true; afterwards it reuses locationRequested.
	 */
	private void showLocationDialog() {
		if (showLocationPrompt) {
			final DiscoverAlertDialog alert = new DiscoverAlertDialog();
			alert
            .setMessage(getContext().getResources().getString(R.string.location_message))
            .setPositiveButton(getContext().getResources().getString(R.string.location_accept), new OnClickListener() {
				@Override
				public void onClick(final View v) {                	
					locationRequested = true;
					// Accepting goes through openMap, so the GPS check applies on this path.
					openMap(locationRequested);
				}
			})
            .setCanceledOnTouchOutside2(false)
            .setNegativeButton(getContext().getResources().getString(R.string.location_decline), new OnClickListener() {
				@Override
				public void onClick(final View v) {
					openMap(false);
				}
			})
            .showFrom((AppCompatActivity) getActivity());
		} else {
			openMap(locationRequested);
		}
	}

	/**
	 * Accept opens the system location settings and does not open the map, so the user taps the
	 * map again afterward. Decline opens the map without location.
	 */
	private void showGpsDialog() {
		final DiscoverAlertDialog alert = new DiscoverAlertDialog();
		alert
		.setTitle(getContext().getResources().getString(R.string.gps_title))
		.setMessage(getContext().getResources().getString(R.string.gps_message))
		.setPositiveButton(getContext().getResources().getString(R.string.gps_accept), new OnClickListener() {
			@Override
			public void onClick(final View v) {
				final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivity(intent);
			}
		})
		.setCanceledOnTouchOutside2(false)
		.setNegativeButton(getContext().getResources().getString(R.string.gps_decline), new OnClickListener() {
			@Override
			public void onClick(final View v) {
				prepareMapFragment(false);
				if (getActivity() instanceof CardDrawerActivity) {
					final MopMasterFragment masterFragment = (MopMasterFragment) getActivity().getSupportFragmentManager().findFragmentByTag("MopMasterFragment");
					masterFragment.addFragment(mapFragment);
				} else {
					// This replace has no back stack entry, unlike the save-to-gallery
					// transaction.
					getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fragment_slide_in_right, R.anim.fragment_slide_out_left,
							R.anim.fragment_slide_in_left, R.anim.fragment_slide_out_right)
							.replace(R.id.prelogin_summary_fragment, mapFragment, mapFragment.getClass().getSimpleName()).commit();
				}
			}
		})
		.showFrom((AppCompatActivity) getActivity());
	}


	/**
	 * Changes nothing when the feedback choice is null. Otherwise the offer shows as saved if the
	 * indicator is set or the choice is "S", and as unsaved in every other case. For example,
	 * indicator false with choice "X" gives "Save". The result is stored through MopUtil.
	 */
	final void updateSaveState() {
		Log.i("In adjust save/unsave", "In adjust save/unsave");

		if (extraDetail.getFeedbackChoice() != null) {
			if (extraDetail.isSaveIndicator() || extraDetail.getFeedbackChoice().equalsIgnoreCase(saveChoice) ) {
	
				saveImage.setSelected(true);
				saveImage.setText("Saved");
	
				MopUtil.updateSaveIndicator(getActivity(), extraDetail.getOfferId(), true);
			} else if (!extraDetail.isSaveIndicator() || extraDetail.getFeedbackChoice().equalsIgnoreCase(unsaveChoice)) {
				saveImage.setSelected(false);
				saveImage.setText("Save");
	
				MopUtil
						.updateSaveIndicator(getActivity(), extraDetail.getOfferId(), false);
			}
		}
	}

	final void sendSaveUnsaveRequest() {
		// The same "preloginKey" argument is passed to the map as "key".
		final String uniqueID = getArguments().getString(
				"preloginKey");
		String saveChoice;
		// The request toggles the current state: a saved offer sends "U" and an unsaved one sends
		// "S". The result is handled by MopDetailFragment$DealSaveUnsaveRequestListener.
		if (extraDetail.isSaveIndicator() || this.saveChoice.equalsIgnoreCase(extraDetail.getFeedbackChoice())) {
			saveChoice = "U";
		} else {
			saveChoice = "S";
		}
		
		final UpdateFeedbackRequest dealUpdateFeedbackRequest = 
					new UpdateFeedbackRequest(getActivity(), extraDetail.getOfferId(), saveChoice, uniqueID);
		
		// The listener receives this fragment so it can act on the response.
		dealUpdateFeedbackRequest.submit(new MopDetailFragment$DealSaveUnsaveRequestListener(this));
	}

	//Initialize Map fragment instance with args
	public void prepareMapFragment(final boolean includeMyLocation) {
		// Builds a new fragment and bundle on each call. openMap reuses mapBundle as activity
		// extras right after calling this.
		mapFragment = new MopMapFragment();

		mapBundle = new Bundle();

		mapBundle.putBoolean("shareLocation", includeMyLocation);
		mapBundle.putString("extraOfferId", extraDetail.getOfferId());
		mapBundle.putString("key", getArguments().getString("preloginKey"));
		mapFragment.setArguments(mapBundle);
	}

	/*  Fetch Affiliate Offer related Terms and Disclosures */
	private void fetchAffiliateTerms(final Context context, final CardEventListener listener){
		// The activity is passed as both constructor arguments.
		final MopOffersServiceClass mosc = new MopOffersServiceClass(getActivity(),getActivity());
		try{
			// A JSONException is only printed here.
			mosc.loadTermsAndDisclosures( listener);
		} catch (JSONException e){
			e.printStackTrace();
		}
	}

	final void trackPage(final HashMap<String, Object> params, final String wtPageName, final String msoEventName) {
		// featureIndicator is refreshed from the arguments on each tracking call.
		featureIndicator = getArguments().getBoolean("featureIndicator");

		MopUtil.trackMopDetailPage(
						context, extraDetail,featureIndicator,
						params,wtPageName,	msoEventName);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (getActivity() instanceof CardDrawerActivity) {
			// On a drawer host, stores a "navigatedFromDetail" flag in the shared data store each
			// time the fragment starts.
			CardShareDataStore.getInstance(getActivity()).putValue("navigatedFromDetail", true);
		}
	}

	@Override
	public void onClick(View v) {
		// Both merchant-info views open the same modal; clicks on other views are ignored.
		if (v.getId() == R.id.aboutInfoIcon ||
			v.getId() == R.id.about_merchantInfoText)
				showMerchantInfoModal();
	}

	private void showMerchantInfoModal() {
		// The description is checked again, so the modal is shown only when there is text to
		// display.
		if(extraDetail != null &&
				!com.talrolio.mobile.common.Utils.isNullOrBlank(extraDetail.getMerchantDesc())) {
			final String modalContent = extraDetail.getMerchantDesc();
			final String modalTitle = context.getResources().getString(R.string.mop_about_merchant_text)
					+ " " +merchantName;

			final EnhancedContentModal modal =
					new EnhancedContentModal(context, R.string.close_text, R.string.close_text, R.string.close_text, null);

			modal.setTitle(modalTitle);
			modal.setContent(modalContent, false);
			modal.prepareLayout();
			modal.show();
		}
	}

	@Override
	public void onDetach() {
		// Restores the back navigation that onCreateView disabled for the drawer host.
		super.onDetach();

		// Enable the header bar back arrow button and navigation back action.
		if (getActivity() instanceof CardDrawerActivity) {
			((CardDrawerActivity) getActivity()).resetBackNavigation();
		}
	}

	@Override
	public void onPermissionGranted(final Permissions permission) {
		// Below Android M, the prompt flow is run again through requestLocation. On M and later,
		// the map opens with location after the GPS check in openMap.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			requestLocation();
		} else {
			openMap(true);
		}
	}

	@Override
	public void onPermissionDenied(final Permissions permission) {
		// With permission denied, the map opens without the user's location.
		openMap(false);
	}
}
