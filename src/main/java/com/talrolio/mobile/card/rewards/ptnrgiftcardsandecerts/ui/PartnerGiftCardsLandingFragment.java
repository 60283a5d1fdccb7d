/*
 * Shows the card's rewards partners as a grid that can be narrowed by category, by best-value
 * tier, by three filter checkboxes and by a typed name, and falls back to an in-page message or a
 * shared error handler when loading fails. The partner list is requested in onStart and comes back
 * through onSuccess or OnError. onSuccess stores the chosen list through PartnerGiftCardsUtils,
 * builds or refreshes the adapter, and decides whether the grid or the no-results panel is shown.
 * The fields serviceType, categoryCode and partnersDetails are shared state: they record which
 * request was last made so that reloadPartners can repeat it after strong auth.
 */
package com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.adapter.GiftCardsPartnersListAdapter;
import com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.services.PartnerGiftCardsService;
import com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.utils.PartnerGiftCardsConstants.ServiceType;
import com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.utils.PartnerGiftCardsUtils;
import com.talrolio.mobile.card.rewards.redemptionoptions.beans.PartnersDetailsData;
import com.talrolio.mobile.card.rewards.redemptionoptions.services.RedemptionOptionsServiceClass;
import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.common.BaseChildFragment;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.network.error.bean.ErrorBean;
import com.talrolio.mobile.network.error.bean.ErrorResponseDetails;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;

/**
 * This class is main page to display gift cards partners
 * grid. This page also includes partners sorting function by Category ,
 * checkbox filters and also can do search with partner name. This class also
 * shows proper error message if user have encountered to any application error
 * or service error.
 */
public class PartnerGiftCardsLandingFragment extends BaseChildFragment implements
		View.OnClickListener, CardEventListener {

	/**
	 * Root of the inflated layout; the views below are looked up from it in bindViews, and
	 * hideKeyboard uses its window token.
	 */
	private View rootView;
	private GridView partnersGridView;
	/**
	 * Null until the first all-partners response reaches setupPartnerList, so any filter, radio or
	 * search action before then has no adapter to work on.
	 */
	private GiftCardsPartnersListAdapter partnersAdapter = null;
	/**
	 * Last response handed to onSuccess; the best-value radio buttons read their tier lists from
	 * it.
	 */
	private PartnersDetailsData partnersDetails;
	private TextView errorLine1;
	private TextView errorLine2;
	private TextView errorLine3;
	/**
	 * Set in onAttach, which runs before onCreateView, so bindViews and the adapters can rely on
	 * it being non-null.
	 */
	private Context context;
	private RelativeLayout footerLayout;

	private TalkBackTextView cashBackValueText;

	private RelativeLayout containerLayout;
	private RelativeLayout errorScenarioLayout;
	private RelativeLayout cbbValueLayout;
	private AccountDetails accountDetails;
	private RelativeLayout ecertFooterLayout;
	private EditText searchText;
	private Spinner categorySpinner;
	/**
	 * Which kind of request is in flight or was last loaded; trackSelectedPartners,
	 * setupPartnerList and reloadPartners all branch on it.
	 */
	private ServiceType serviceType;
	/**
	 * Code of the last category picked in the spinner, such as "RST"; reloadPartners resends it
	 * after strong auth succeeds.
	 */
	private String categoryCode;
	private RelativeLayout noResultLayout;
	private LinearLayout radioButtonLayout;
	private RadioButton bestValue20Button;
	private RadioButton bestValue10Button;
	private RadioButton bestValue5Button;
	private LinearLayout canRedeemCheckLayout;
	private LinearLayout eCertsCheckLayout;
	private LinearLayout giftCardsCheckLayout;
	private TalkBackTextView canRedeemText;
	private TalkBackTextView eCertsText;
	private TalkBackTextView giftCardsText;
	CheckBox canRedeemCheckBox;
	CheckBox eCertsCheckBox;
	CheckBox giftCardsCheckBox;
	private RelativeLayout errorFooterLayout;
	private TalkBackTextView noSearchResultText;
	/**
	 * Total partner count from the last response, formatted into the spinner's first entry by
	 * setupCategorySpinner.
	 */
	private String totalCount = null;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// Inflated without a parent, so layout parameters in the root element are not applied
		// against the container.
		rootView = inflater.inflate(
				R.layout.partner_gift_cards_landing_page, null);
		bindViews();
		// Clears the stored partner list so that onStart sees null and starts a fresh load each
		// time the view is rebuilt.
		PartnerGiftCardsUtils.setPartnersList(context, (ArrayList) null);
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Only loads when no list is stored; after a successful load, trackSelectedPartners stores
		// one, so returning to this screen without recreating the view does not request again.
		try {
			serviceType = ServiceType.ALL_PARTNER;
			if (PartnerGiftCardsUtils.getPartnersList(context) == null) {
				loadAllPartners();
			}
		} catch (JSONException e) {
			showAppError();
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(final View v) {
		// Runs for every click so that a keyboard opened by the search box closes before the grid
		// changes.
		hideKeyboard(rootView);
		if (v.getId() == R.id.canRedeemCheckLL
				|| v.getId() == R.id.checkBoxText1) {
			// perform action on click event of can Redeem checkbox.
			canRedeemCheckBox.setChecked(canRedeemCheckBox.isChecked() ? false
					: true);
			// Every filter click passes all three checkbox states together with the current search
			// text, so filters combine instead of replacing one another.
			partnersAdapter.applyFilters(context,
					canRedeemCheckBox.isChecked(), eCertsCheckBox.isChecked(),
					giftCardsCheckBox.isChecked(), searchText.getText()
							.toString());
			partnersAdapter.notifyDataSetChanged();
			// Switches to the no-results panel when the filters leave zero partners, and back to
			// the grid otherwise.
			refreshResultsView();
		} else if (v.getId() == R.id.eCertsCheckLL
				|| v.getId() == R.id.checkBoxText2) {
			// perform action on click event of ecerts checkbox.
			eCertsCheckBox.setChecked(eCertsCheckBox.isChecked() ? false : true);
			partnersAdapter.applyFilters(context,
					canRedeemCheckBox.isChecked(), eCertsCheckBox.isChecked(),
					giftCardsCheckBox.isChecked(), searchText.getText()
							.toString());
			partnersAdapter.notifyDataSetChanged();
			refreshResultsView();
			// Tracking for link "Browse all e-Certificates"
			final String prop1 = "HANDSET_REDEEM_PGC_ECERT_ECERT_LNK";
			final String pev1 = "HANDSET_REDEEM_PGC_ECERT_ECERT_LNK";
			trackLinkClick(prop1, pev1);
			TrackingHelper.trackPageView("browse-all-ecertificates", (Map) null);
		} else if (v.getId() == R.id.giftCardsCheckLL
				|| v.getId() == R.id.checkBoxText3) {
			// perform action on click event of Gift cards checkbox.
			giftCardsCheckBox.setChecked(giftCardsCheckBox.isChecked() ? false
					: true);
			partnersAdapter.applyFilters(context,
					canRedeemCheckBox.isChecked(), eCertsCheckBox.isChecked(),
					giftCardsCheckBox.isChecked(), searchText.getText()
							.toString());
			partnersAdapter.notifyDataSetChanged();
			refreshResultsView();
			TrackingHelper.trackPageView("browse-all-giftcards", (Map) null);
			// Tracking for button "Browse all Gift cards"
			HashMap<String, Object> cadenceMapForAllGiftCards = new HashMap<String, Object>();
			cadenceMapForAllGiftCards.put("my.prop1",
					"HANDSET_REDEEM_PGC_ECERT_GIFT_CARD_BTN");
			// A null page name with only a prop map sends a link-style hit instead of a named page
			// view.
			TrackingHelper
					.trackPageView(null, cadenceMapForAllGiftCards);
		} else if (v.getId() == R.id.radio0) {
			// perform action on click event of the extra 20 or more best value radio button.
			PartnerGiftCardsUtils.setPartnersList(context, partnersDetails.getExtra20OrMoreBestValuePartner());
			// Replaces the stored list with the chosen best-value tier and then has the adapter
			// reload from it; the checkbox and search filters are not reapplied here.
			partnersAdapter.refreshPartners(context);
			partnersAdapter.notifyDataSetChanged();
			refreshResultsView();
			HashMap<String, Object> cadenceMap = new HashMap<String, Object>();
			cadenceMap.put("my.prop40", "Partner Gift Cards Landing Page");
			cadenceMap.put("pe", "lnk_o");
			cadenceMap.put("pev1", "Tab Click");
			TrackingHelper
					.trackPageView("Partner Gift Cards Landing Page", cadenceMap);
		} else if (v.getId() == R.id.radio1) {
			// perform action on click event of the extra 10 best value radio button.
			PartnerGiftCardsUtils.setPartnersList(context, partnersDetails.getExtra10BestValuePartner());
			partnersAdapter.refreshPartners(context);
			partnersAdapter.notifyDataSetChanged();
			refreshResultsView();
			HashMap<String, Object> cadenceMap = new HashMap<String, Object>();
			cadenceMap.put("my.prop40", "Partner Gift Cards Landing Page");
			cadenceMap.put("pe", "lnk_o");
			cadenceMap.put("pev1", "Tab Click");
			TrackingHelper
					.trackPageView("Partner Gift Cards Landing Page", cadenceMap);
		} else if (v.getId() == R.id.radio2) {
			// perform action on click event of the extra 5 best value radio button.
			PartnerGiftCardsUtils.setPartnersList(context, partnersDetails.getExtra5BestValuePartner());
			partnersAdapter.refreshPartners(context);
			partnersAdapter.notifyDataSetChanged();
			refreshResultsView();
			HashMap<String, Object> cadenceMap = new HashMap<String, Object>();
			cadenceMap.put("my.prop40", "Partner Gift Cards Landing Page");
			cadenceMap.put("pe", "lnk_o");
			cadenceMap.put("pev1", "Tab Click");
			TrackingHelper
					.trackPageView("Partner Gift Cards Landing Page", cadenceMap);
		} else if (v.getId() == R.id.no_search_result_text) {
			// Reached only when showNoResults has attached this fragment as the text view's
			// listener, which happens when accessibility is turned on.
			showAllPartners();
		}
	}

	/**
	 * Looks up every view, wires the click listeners and spinner listeners, and reads the stored
	 * account details; must run after onAttach, because context is used here.
	 */
	private void bindViews() {
		canRedeemCheckBox = (CheckBox) rootView.findViewById(R.id.canRedeemCheck);
		eCertsCheckBox = (CheckBox) rootView.findViewById(R.id.eCertsCheck);
		giftCardsCheckBox = (CheckBox) rootView.findViewById(R.id.giftCardsCheck);
		cashBackValueText = (TalkBackTextView) rootView.findViewById(R.id.cash_back_val_text);
		partnersGridView = (GridView) rootView.findViewById(R.id.partnersGridView);
		errorLine1 = (TextView) rootView.findViewById(R.id.error_ln1);
		errorLine2 = (TextView) rootView.findViewById(R.id.error_ln2);
		errorLine3 = (TextView) rootView.findViewById(R.id.error_ln3);
		containerLayout = (RelativeLayout) rootView.findViewById(R.id.container_layout);
		errorScenarioLayout = (RelativeLayout) rootView.findViewById(R.id.error_scenario_layout);
		cbbValueLayout = (RelativeLayout) rootView.findViewById(R.id.cbb_val_layout);
		footerLayout = (RelativeLayout) rootView.findViewById(R.id.footer_privacy_n_terms);
		errorFooterLayout = (RelativeLayout) rootView.findViewById(R.id.footerLL_error);
		searchText = (EditText) rootView.findViewById(R.id.searchText);
		Utils.setupFooter(footerLayout, getActivity());
		accountDetails = (AccountDetails) CardShareDataStore.getInstance(context).getValue(
				context.getString(R.string.account_details));
		ecertFooterLayout = (RelativeLayout) rootView.findViewById(R.id.patner_ecert_footer_layout);
		categorySpinner = (Spinner) rootView.findViewById(R.id.catogory_spinner);
		noSearchResultText = (TalkBackTextView) rootView.findViewById(R.id.no_search_result_text);
		noResultLayout = (RelativeLayout) rootView.findViewById(R.id.no_result_layout);
		radioButtonLayout = (LinearLayout) rootView.findViewById(R.id.radiobutton_linear_layout);
		// The best-value radio buttons stay hidden until spinner position 1 is chosen.
		radioButtonLayout.setVisibility(View.GONE);
		bestValue20Button = (RadioButton) rootView.findViewById(R.id.radio0);
		bestValue10Button = (RadioButton) rootView.findViewById(R.id.radio1);
		bestValue5Button = (RadioButton) rootView.findViewById(R.id.radio2);
		bestValue20Button.setOnClickListener(this);
		bestValue10Button.setOnClickListener(this);
		bestValue5Button.setOnClickListener(this);
		canRedeemCheckLayout = (LinearLayout) rootView.findViewById(R.id.canRedeemCheckLL);
		eCertsCheckLayout = (LinearLayout) rootView.findViewById(R.id.eCertsCheckLL);
		giftCardsCheckLayout = (LinearLayout) rootView.findViewById(R.id.giftCardsCheckLL);
		// Both the row layouts and their text labels route to onClick; the checkboxes themselves
		// get no listener here.
		canRedeemCheckLayout.setOnClickListener(this);
		eCertsCheckLayout.setOnClickListener(this);
		giftCardsCheckLayout.setOnClickListener(this);
		canRedeemText = (TalkBackTextView) rootView.findViewById(R.id.checkBoxText1);
		eCertsText = (TalkBackTextView) rootView.findViewById(R.id.checkBoxText2);
		giftCardsText = (TalkBackTextView) rootView.findViewById(R.id.checkBoxText3);
		canRedeemText.setOnClickListener(this);
		eCertsText.setOnClickListener(this);
		giftCardsText.setOnClickListener(this);
		setupSpinnerListeners();
	}

	/**
	 * Formats the redeemable amount as US currency, for example "1234.5" becomes "$1,234.50";
	 * Double.parseDouble throws on a null or non-numeric value.
	 */
	private void bindBalance() {
		cashBackValueText.setText(NumberFormat.getCurrencyInstance(Locale.US)
				.format(Double.parseDouble(partnersDetails.getAvailToRedeem())));
		cashBackValueText.setTalkBackText(NumberFormat.getCurrencyInstance(Locale.US)
				.format(Double.parseDouble(partnersDetails.getAvailToRedeem())));
		// A watcher is added each time a response is bound, so typing refilters the grid through
		// every watcher that has been added.
		searchText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(final CharSequence s, final int start,
					final int before, final int count) {
				// Filtering happens on each keystroke; the switch between grid and no-results
				// panel waits for afterTextChanged.
				partnersAdapter.applyFilters(context,
						canRedeemCheckBox.isChecked(),
						eCertsCheckBox.isChecked(),
						giftCardsCheckBox.isChecked(), searchText.getText()
								.toString());

				partnersAdapter.notifyDataSetChanged();
			}

			@Override
			public void beforeTextChanged(final CharSequence s,
					final int start, final int count, final int after) {

			}

			@Override
			public void afterTextChanged(final Editable s) {

				refreshResultsView();
			}
		});
	}

	/**
	 * The fragment is passed as the listener, so the response comes back through onSuccess or
	 * OnError.
	 */
	final void loadRedemptionOptions() throws JSONException {

		new RedemptionOptionsServiceClass(getActivity())
				.loadPartnersData(this);
	}

	/**
	 * This method creates new adapter and populated the grid for selected
	 * categories.
	 */
	private void setupPartnerList() {

		// ALL_PARTNER builds a new adapter, while the other types reuse the existing one after
		// trackSelectedPartners has replaced the stored list.
		switch (serviceType) {
		case ALL_PARTNER:
			// Skipped when the fragment is detached, since both the adapter and the resources need
			// an activity.
			if (getActivity() != null) {
				partnersAdapter = new GiftCardsPartnersListAdapter(
						getActivity(), PartnerGiftCardsUtils.getPartnersList(context));
				// Screen density, passed to the helper that works out how many columns fit on a
				// phone.
				float scale = getResources().getDisplayMetrics().density;
				// if device is tablet
				if (com.talrolio.mobile.common.Utils.isTablet((Context) getActivity())) {
					partnersGridView.setNumColumns(2);
				}
				// if device is phone
				else {
					int numberOfColumns = PartnerGiftCardsUtils
							.getNumberOfColumns(getActivity(), scale);
					partnersGridView.setNumColumns(numberOfColumns);
				}
				// Filters are applied before the data is refreshed and before the adapter is
				// attached, so checkbox and search state from an earlier list carries over to the
				// new one.
				partnersAdapter.applyFilters(context,
						canRedeemCheckBox.isChecked(),
						eCertsCheckBox.isChecked(),
						giftCardsCheckBox.isChecked(), searchText.getText()
								.toString());
				partnersAdapter.refreshPartners(context);
				partnersGridView.setAdapter(partnersAdapter);
				refreshResultsView();
				// Rebuilds the spinner with the new total count; this brings the selection back to
				// position 0.
				refreshCategories();
			}
			break;
		case BEST_VAL:
			refreshAdapter();
			refreshResultsView();
			// falls through to the category refresh
		case CATEGORY_PARTNER:
			refreshAdapter();
			refreshResultsView();
			break;
		default:
			break;

		}
	}

	/**
	 * Waits for an attached activity by rescheduling itself every 100 ms with no limit, then sends
	 * the all-partners request.
	 */
	final void loadAllPartners() throws JSONException {

		// if the activity is null then create handler with timer of 100
		// milliseconds.
		if (getActivity() != null) {
			serviceType = ServiceType.ALL_PARTNER;
			loadRedemptionOptions();
		} else {
			// The Handler is bound to the calling thread's Looper, so this path needs a thread
			// that has one.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					try {
						loadAllPartners();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, 100L);
		}
	}

	/**
	 * This method creates category spinner view.
	 */
	private void setupCategorySpinner() {
		// Entry 0 is inserted ahead of the resource array, so array item n appears at spinner
		// position n + 1, which is the position the selection switch expects.
		String[] categories = getResources().getStringArray(R.array.category_list_data);
		List<String> spinnerArray = new ArrayList<String>(
				Arrays.asList(categories));
		// Formats the "all partners" label with the stored total; before the first response
		// totalCount is null.
		spinnerArray.add(0, context.getString(R.string.all_partners, totalCount));

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				R.layout.partner_gift_cards_category_spinner_item, spinnerArray) {

			@Override
			public View getDropDownView(final int position,
					final View convertView, final ViewGroup parent) {
				// allow the dropdown item text to wrap onto several lines
				final View dropDownView = super.getDropDownView(position,
						convertView, parent);
				// Posted so it runs after the dropdown row is laid out; it then lets the row's
				// text wrap.
				dropDownView.post(new Runnable() {
					final View view = dropDownView;

					@Override
					public void run() {
						TextView category = (TextView) view
								.findViewById(R.id.category_spinner_text_dropdown);
						category.setSingleLine(false);
					}
				});

				return dropDownView;
			}
		};
		adapter.setDropDownViewResource(R.layout.partner_gift_cards_category_dropdown);
		categorySpinner.setAdapter(adapter);
	}

	/**
	 * This method sets the Spinner Listener to set the proper state of the
	 * selected element.
	 */
	private void setupSpinnerListeners() {
		// perform action on touch of Category dropDown.
		categorySpinner.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(final View v, final MotionEvent event) {

				hideKeyboard(rootView);

				// Returning false lets the spinner still handle the touch and open its dropdown.
				return false;
			}
		});
		// perform action on selection  Category dropDown items.
		categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(final AdapterView<?> parent,
					final View view, final int position, final long id) {

				try {
					// hide the keyboard when selecting from spinner
					radioButtonLayout.setVisibility(View.GONE);
					hideKeyboard(rootView);
					switch (position) {
					// Rebuilding the spinner adapter in setupCategorySpinner brings the selection
					// back to position 0. This case only reloads when the current type is not
					// ALL_PARTNER, so that selection does nothing after an all-partners load.
					case 0:
						if (serviceType != ServiceType.ALL_PARTNER) {
							// Tracking
							// "HANDSET_REDEEM_PGC_ECERT_BROWSE_ALL_LNK" page
							// when clicked from category spinner
							final String prop1 = "HANDSET_REDEEM_PGC_ECERT_BROWSE_ALL_LNK";
							final String pev1 = "HANDSET_REDEEM_PGC_ECERT_BROWSE_ALL_LNK";
							trackLinkClick(prop1, pev1);
							loadRedemptionOptions();
							serviceType = ServiceType.ALL_PARTNER;
						}
						break;
					case 1:
						// The type ends as BEST_VAL before the request is sent, so the response is
						// routed through the best-value branches.
						serviceType = ServiceType.CATEGORY_PARTNER;
						// Tracking "HANDSET_REDEEM_PGC_BEST_VALUE_LNK" page
						final String prop1 = "HANDSET_REDEEM_PGC_BEST_VALUE_LNK";
						final String pev1 = "HANDSET_REDEEM_PGC_BEST_VALUE_LNK";
						trackLinkClick(prop1, pev1);
						serviceType = ServiceType.BEST_VAL;
						loadBestValuePartners();
						radioButtonLayout.setVisibility(View.VISIBLE);
						break;
					case 2:
						serviceType = ServiceType.CATEGORY_PARTNER;
						// Tracking "HANDSET_REDEEM_PGC_REST_LNK" page
						final String prop2 = "HANDSET_REDEEM_PGC_REST_LNK";
						final String pev2 = "HANDSET_REDEEM_PGC_REST_LNK";
						trackLinkClick(prop2, pev2);
						TrackingHelper.trackPageView(
								"redeem-partner-cat-restaurants-pg",
								(Map) null);
						// Positions 2 to 10 map to category codes, for example position 2 gives
						// "RST"; the code is stored after the request is sent so reloadPartners
						// can repeat it.
						loadCategoryPartners("RST");
						setCategoryCode("RST");
						break;
					case 3:
						serviceType = ServiceType.CATEGORY_PARTNER;
						// Tracking "HANDSET_REDEEM_PGC_HOME_LNK" page
						final String prop3 = "HANDSET_REDEEM_PGC_HOME_LNK";
						final String pev3 = "HANDSET_REDEEM_PGC_HOME_LNK";
						trackLinkClick(prop3, pev3);
						TrackingHelper.trackPageView(
								"redeem-partner-cat-home_auto-pg",
								(Map) null);
						loadCategoryPartners("HOA");
						setCategoryCode("HOA");
						break;
					case 4:
						serviceType = ServiceType.CATEGORY_PARTNER;
						// Unlike the other categories, this position sends no link-click hit, only
						// the page view.
						loadCategoryPartners("FSN");
						TrackingHelper
						        .trackPageView("redeem-partner-cat-fashion-pg",
									(Map) null);
						setCategoryCode("FSN");
						break;
					case 5:
						serviceType = ServiceType.CATEGORY_PARTNER;
						// Tracking HANDSET_REDEEM_PGC_ECERT_DEPT_STORE_LNK
						// page
						final String prop4 = "HANDSET_REDEEM_PGC_ECERT_DEPT_STORE_LNK";
						final String pev4 = "HANDSET_REDEEM_PGC_ECERT_DEPT_STORE_LNK";
						trackLinkClick(prop4, pev4);
						TrackingHelper.trackPageView(
									"redeem-partner-cat-department_stores-pg",
									(Map) null);
						loadCategoryPartners("DEP");
						setCategoryCode("DEP");
						break;
					case 6:
						serviceType = ServiceType.CATEGORY_PARTNER;
						// Tracking "HANDSET_REDEEM_PGC_ENTERTAIN_LNK" page
						final String prop5 = "HANDSET_REDEEM_PGC_ENTERTAIN_LNK";
						final String pev5 = "HANDSET_REDEEM_PGC_ENTERTAIN_LNK";
						trackLinkClick(prop5, pev5);
						TrackingHelper.trackPageView(
									"redeem-partner-cat-entertainment-pg",
									(Map) null);
						loadCategoryPartners("ENT");
						setCategoryCode("ENT");
						break;
					case 7:
						serviceType = ServiceType.CATEGORY_PARTNER;
						// Tracking "HANDSET_REDEEM_PGC_HLTH_BEAU_LNK" page
						final String prop6 = "HANDSET_REDEEM_PGC_HLTH_BEAU_LNK";
						final String pev6 = "HANDSET_REDEEM_PGC_HLTH_BEAU_LNK";
						trackLinkClick(prop6, pev6);
						TrackingHelper.trackPageView(
									"redeem-partner-cat-health_beauty-pg",
									(Map) null);

						loadCategoryPartners("BTY");
						setCategoryCode("BTY");
						break;
					case 8:
						serviceType = ServiceType.CATEGORY_PARTNER;
						// Tracking "HANDSET_REDEEM_PGC_SPRTS_REC_LNK" page
						final String prop7 = "HANDSET_REDEEM_PGC_SPRTS_REC_LNK";
						final String pev7 = "HANDSET_REDEEM_PGC_SPRTS_REC_LNK";
						trackLinkClick(prop7, pev7);
						TrackingHelper.trackPageView(
									"redeem-partner-cat-sports_recreation-pg",
									(Map) null);

						loadCategoryPartners("SPR");
						setCategoryCode("SPR");
						break;
					case 9:
						serviceType = ServiceType.CATEGORY_PARTNER;
						// Tracking "HANDSET_REDEEM_PGC_GIFTS_LNK" page
						final String prop8 = "HANDSET_REDEEM_PGC_GIFTS_LNK";
						final String pev8 = "HANDSET_REDEEM_PGC_GIFTS_LNK";
						trackLinkClick(prop8, pev8);
						TrackingHelper.trackPageView(
									"redeem-partner-cat-gifts-pg",
									(Map) null);
						loadCategoryPartners("GFI");
						setCategoryCode("GFI");
						break;
					case 10:
						serviceType = ServiceType.CATEGORY_PARTNER;
						final String prop9 = "HANDSET_REDEEM_PGC_TRAVEL_LNK";
						final String pev9 = "HANDSET_REDEEM_PGC_TRAVEL_LNK";
						trackLinkClick(prop9, pev9);
						TrackingHelper.trackPageView(
									"redeem-partner-cat-travel-pg",
									(Map) null);
						loadCategoryPartners("TVL");
						setCategoryCode("TVL");
						break;

					default:
						break;
					}
				} catch (JSONException e) {
					// A JSON failure while building a request is only logged, so the grid keeps
					// its earlier contents.
					e.printStackTrace();
				}
			}
			@Override
			public void onNothingSelected(final AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Reloads the adapter from the stored list and redraws the grid without changing the current
	 * filters.
	 */
	private void refreshAdapter() {
		partnersAdapter.refreshPartners(context);
		partnersAdapter.notifyDataSetChanged();
	}

	/**
	 * Stores the partners list matching the current service type and tracks
	 * the page.
	 */
	private void trackSelectedPartners() {
		// Must run before setupPartnerList, because that method reads the list this one stores.
		switch (serviceType) {
		case ALL_PARTNER:
			PartnerGiftCardsUtils.setPartnersList(context, partnersDetails.getPartners());
			TrackingHelper.trackPageView("browse-all-partners", (Map) null);
			break;
		case BEST_VAL:
			// Uses the 20-or-more tier when its radio is checked, then the 10 tier; in every other
			// case, including none checked, the 5 tier is used.
			if (bestValue20Button.isChecked()) {
				PartnerGiftCardsUtils.setPartnersList(context, partnersDetails.getExtra20OrMoreBestValuePartner());
			} else if (bestValue10Button.isChecked()) {
				PartnerGiftCardsUtils.setPartnersList(context, partnersDetails.getExtra10BestValuePartner());
			} else {
				PartnerGiftCardsUtils.setPartnersList(context, partnersDetails.getExtra5BestValuePartner());
			}
			HashMap<String, Object> cadenceMap = new HashMap<String, Object>();
			cadenceMap.put("my.prop40", "RedeemPartnerAllBestValue : BestValue");
			cadenceMap.put("pe", "lnk_o");
			cadenceMap.put("pev1", "Tab Click");
			TrackingHelper.trackPageView("best-value", cadenceMap);
			break;
		case CATEGORY_PARTNER:
			// A category response carries its partners in the same field as the all-partners
			// response, so the same getter is used.
			PartnerGiftCardsUtils.setPartnersList(context, partnersDetails.getPartners());
			break;
		default:
			break;
		}
	}

	@Override
	public void OnError(final Object object) {
		// Only ErrorBean objects are handled; any other error object is ignored.
		if (object instanceof ErrorBean) {
			ErrorUtilityImpl errorUtil = ErrorUtilityImpl.getInstance();
			String errorCode = errorUtil.buildErrorCode((ErrorBean) object);
			// Stays empty when the details or their status are missing, so the "1608" branch
			// cannot match.
			String statusCode = "";
			if (((ErrorBean) object).getDetails() != null
					&& ((ErrorResponseDetails) ((ErrorBean) object).getDetails()).status != null) {
				statusCode = ((ErrorResponseDetails) ((ErrorBean) object).getDetails()).status
						.toString();
			}

			// An error code of "4001608" or a status of "1608" keeps the user on this screen with
			// a three-line message instead of going through the shared handler.
			if (errorCode.equalsIgnoreCase("4001608")) {
				TrackingHelper.trackEvent(null,
                        "MobileRedemption|PGC-Ecert-LessThan$20ToRedeem");
				TrackingHelper.trackPageView(
						"redeeminsufficientfundpage", (Map) null);
				// Handle the Error scenario
				errorScenarioLayout.setVisibility(View.VISIBLE);
				// Message keys are the code plus a line suffix, for example "4001608_PGC_ln1".
				String errorMsg1 = errorUtil.getErrorMessage(context, errorCode
						+ "_PGC_ln1");
				String errorMsg2 = errorUtil.getErrorMessage(context, errorCode
						+ "_PGC_ln2");
				String errorMsg3 = errorUtil.getErrorMessage(context, errorCode
						+ "_PGC_ln3");
				errorLine1.setText(Html.fromHtml(errorMsg1));
				errorLine2.setText(Html.fromHtml(errorMsg2));
				errorLine3.setText(Html.fromHtml(errorMsg3));
				// Hide container and show Error message
				containerLayout.setVisibility(View.GONE);
				// Load and launch the Error Footer
				Utils.setupFooter(errorFooterLayout, context);

				cbbValueLayout.setVisibility(View.VISIBLE);

				// show the cashback amount from the stored account details
				accountDetails = (AccountDetails) CardShareDataStore.getInstance(context).getValue(
						context.getString(R.string.account_details));
				// Shows the raw earned amount after a dollar sign, without the currency formatting
				// used in bindBalance.
				cashBackValueText.setText("$" + accountDetails.earnRewardAmount);
			} else if (statusCode.equalsIgnoreCase("1608")) {
				TrackingHelper.trackEvent(null,
                        "MobileRedemption|PGC-Ecert-LessThan$20ToRedeem");
				TrackingHelper.trackPageView(
						"redeeminsufficientfundpage", (Map) null);
				// Handle the Error scenario
				errorScenarioLayout.setVisibility(View.VISIBLE);
				String errorMsg1 = errorUtil.getErrorMessage(context, statusCode
						+ "_PGC_ln1");
				String errorMsg2 = errorUtil.getErrorMessage(context, statusCode
						+ "_PGC_ln2");
				String errorMsg3 = errorUtil.getErrorMessage(context, statusCode
						+ "_PGC_ln3");
				errorLine1.setText(Html.fromHtml(errorMsg1));
				errorLine2.setText(Html.fromHtml(errorMsg2));
				errorLine3.setText(Html.fromHtml(errorMsg3));
				// Hide container and show Error message
				containerLayout.setVisibility(View.GONE);
				// Load and launch the Error Footer
				Utils.setupFooter(errorFooterLayout, context);

				cbbValueLayout.setVisibility(View.VISIBLE);

				// show the cashback amount from the stored account details
				accountDetails = (AccountDetails) CardShareDataStore.getInstance(context).getValue(
						context.getString(R.string.account_details));
				cashBackValueText.setText("$" + accountDetails.earnRewardAmount);
			} else {
				// All other errors go to the shared handler; retry and cancel only hide the
				// loading spinner, and a successful strong auth calls reloadPartners through the
				// response handler.
				new CardErrorHandlerImpl(new PartnerGiftCardsResponseHandler(
						this), new CardErrorCallbackListener() {
					@Override
					public void onRetry() {
						Utils.hideSpinner();
					}

					@Override
					public void onCancel() {
						Utils.hideSpinner();

					}
				}
				).handleError(context, (ErrorBean) object);
			}
		}
	}

	/**
	 * Handler that reloads the partners after a successful strong auth.
	 */
	private static class PartnerGiftCardsResponseHandler extends
			StrongAuthDefaultResponseHandler {

		/**
		 * Static nested class holding an explicit reference, so it keeps no implicit link to an
		 * outer instance.
		 */
		private final PartnerGiftCardsLandingFragment fragment;

		PartnerGiftCardsResponseHandler(
				final PartnerGiftCardsLandingFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onStrongAuthSuccess(final Object data) {
			Utils.hideSpinner();
			// Repeats whichever request serviceType records: all partners, the stored category, or
			// best value.
			fragment.reloadPartners();
		}

		@Override
		public void onStrongAuthFailure(final Object data) {
			Utils.hideSpinner();
			// Hides the spinner first, then leaves the rest of the failure handling to the base
			// handler.
			super.onStrongAuthFailure(data);
		}
	}

	@Override
	public void onSuccess(final Object object) {

		// The cast happens before the null check, so a response of any other type throws here.
		partnersDetails = (PartnersDetailsData) object;
		Utils.isDataLoaded = true;
		// The content layout is shown before the null check, so a null response leaves the earlier
		// grid visible.
		containerLayout.setVisibility(View.VISIBLE);
		errorScenarioLayout.setVisibility(View.GONE);
		cbbValueLayout.setVisibility(View.VISIBLE);
		if (partnersDetails != null) {
			// The order matters: the balance and search watcher are bound, then the list is
			// stored, and only then is the grid built from it.
			bindBalance();
			trackSelectedPartners();
			setupPartnerList();
			Utils.isDataLoaded = true;
		}

	}

	/**
	 * Needs an attached activity; the token of the given view identifies the window whose keyboard
	 * is closed.
	 */
	private void hideKeyboard(final View rootView) {
		// hide the soft keyboard.
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
	}

	private void showAppError() {
		// A local "APPERROR" bean lets JSON failures while building requests go through the same
		// shared error handler as service errors.
		ErrorBean errorBean = new ErrorBean(
				"APPERROR", null, null, null);
		new CardErrorHandlerImpl(new PartnerGiftCardsResponseHandler(this))
				.handleError(getActivity(), errorBean);
	}

	private void showPartnerGrid() {
		partnersGridView.setVisibility(View.VISIBLE);
		ecertFooterLayout.setVisibility(View.VISIBLE);
		noResultLayout.setVisibility(View.GONE);
	}

	/**
	 * Clearing the search text fires any attached text watcher, which refilters with all three
	 * checkboxes already unchecked.
	 */
	private void resetFilters() {
		// set canRedeemCheckBox is false by default.
		canRedeemCheckBox.setChecked(false);
		// set eCertsCheckBox is false by default.
		eCertsCheckBox.setChecked(false);
		// set giftCardsCheckBox is false by default.
		giftCardsCheckBox.setChecked(false);
		searchText.setText("");
	}

	private String getCategoryCode() {
		return categoryCode;
	}

	final void setCategoryCode(final String categoryCode) {
		this.categoryCode = categoryCode;
	}

	/**
	 * Called after a successful strong auth; a JSONException while building the request shows the
	 * application error.
	 */
	final void reloadPartners() {
		try {
			switch (serviceType) {
			case ALL_PARTNER:
				loadRedemptionOptions();
				break;
			case CATEGORY_PARTNER:
				loadCategoryPartners(getCategoryCode());
				break;
			case BEST_VAL:
				loadBestValuePartners();
				break;
			default:
				break;

			}
		} catch (JSONException e) {
			showAppError();
		}
	}

	/**
	 * This method refresh the categories and select "ALL PARTNERS" as default
	 * category.
	 */
	private void refreshCategories() {
		// set default category as all partners
		if(partnersDetails != null) {
			// Skipped when there is no response yet, so the spinner keeps its earlier entries.
			totalCount = partnersDetails.getTotalCount();
			setupCategorySpinner();
		}
	}

	private void loadCategoryPartners(final String code) throws JSONException {
		new PartnerGiftCardsService(getActivity()).fetchPartnersByCategory(code, this);
	}

	final void loadBestValuePartners() throws JSONException {
		new PartnerGiftCardsService(
				getActivity())
				.fetchBestValuePartners(this);
	}

	/**
	 * Shows the "no results" message with a link to view all partners.
	 */
	private void showNoResults() {
		// Stays 0 when the setting is missing, which is treated as accessibility being off.
		int accessibilityEnabled = 0;
		try {
			accessibilityEnabled = Settings.Secure.getInt(getActivity().getContentResolver(),
					Settings.Secure.ACCESSIBILITY_ENABLED);
		} catch (Settings.SettingNotFoundException e1) {
			e1.printStackTrace();
		}
		// With accessibility on, a tap anywhere on the message reaches onClick and shows all
		// partners; otherwise only the link span responds.
		if (accessibilityEnabled == 1) {
			noSearchResultText.setOnClickListener(this);
		} else {
			noSearchResultText.setOnClickListener(null);
		}
		partnersGridView.setVisibility(View.GONE);
		ecertFooterLayout.setVisibility(View.GONE);
		noResultLayout.setVisibility(View.VISIBLE);
		String viewAllPartnersStr = getResources().getString(R.string.view_all_txt);
		String showingPartnerTextStr;
		String completeString = null;
		// With no search text the generic no-result message is used; otherwise the message is
		// formatted with the typed query.
		if (searchText.getText().length() == 0) {
			showingPartnerTextStr = getResources().getString(R.string.no_result_found_txt);
			completeString = showingPartnerTextStr + " "+viewAllPartnersStr;
		} else {

			showingPartnerTextStr = getResources().getString(
				R.string.no_search_result_msg_txt, searchText.getText().toString());
			completeString = showingPartnerTextStr + " "+viewAllPartnersStr;

		}

		// The span covers from the end of the message to the end of the string, so it includes the
		// joining space; for a 20-character message and an 8-character link the range is 20 to 29.
		SpannableString ss = new SpannableString(completeString);
		// get color for link
		ForegroundColorSpan fcsGray = new ForegroundColorSpan(context.getResources().getColor(
			R.color.blue_link));
		// set color for link
		ss.setSpan(fcsGray, showingPartnerTextStr.length(), completeString.length(),
			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// set clickable span for link
		ss.setSpan(new onClickViewAllPartnersSpan(this), showingPartnerTextStr.length(),
			completeString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		noSearchResultText.setText(ss);
		noSearchResultText.setClickable(true);
		noSearchResultText.setContentDescription(completeString + "link");
		// LinkMovementMethod is what delivers taps to the ClickableSpan.
		noSearchResultText.setMovementMethod(LinkMovementMethod.getInstance());//make link clickable
	}

	/**
	 * Rebuilding the spinner resets it to position 0, which sends a new all-partners request only
	 * when the current type is not ALL_PARTNER; the filters are then cleared and reapplied with an
	 * empty search.
	 */
	final void showAllPartners() {
		showPartnerGrid();
		resetFilters();
		setupCategorySpinner();
		partnersAdapter.applyFilters(context, canRedeemCheckBox.isChecked(),
				eCertsCheckBox.isChecked(), giftCardsCheckBox.isChecked(), "");
		partnersAdapter.notifyDataSetChanged();
	}

	/**
	 * Uses the adapter's count after filtering; a count of 0 shows the no-results panel with its
	 * view-all link.
	 */
	final void refreshResultsView() {
		if (partnersAdapter.getPartnerCount() == 0) {
			showNoResults();
		} else {
			showPartnerGrid();
		}
	}

	/**
	 * Tracking on Link Click methods
	 */
	final void trackLinkClick(final String prop1, final String pev1) {
		// This map is used to tracked the event of link clicks
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Keys for the prop and event entries come from string resources, while the event type is
		// fixed as "lnk_o".
		map.put(getActivity().getString(R.string.prop1), prop1);
		map.put("pe", "lnk_o");
		map.put(getActivity().getString(R.string.pev1), pev1);
		TrackingHelper.trackPageView(null, map);
	}

	@Override
	public void onAttach(final Context context) {
		super.onAttach(context);
		// Kept for later view lookups, adapters and share-store reads, which all take this
		// context.
		this.context = context;
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		float scale = getResources().getDisplayMetrics().density;
		// Only phones recompute columns; tablets keep the 2 columns set in setupPartnerList. Both
		// orientation branches use the same density-based helper, and any other orientation value
		// leaves the grid unchanged.
		if (!com.talrolio.mobile.common.Utils.isTablet((Context) getActivity())) {
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				int numberOfColumns = PartnerGiftCardsUtils.getNumberOfColumns(getActivity(), scale);
				partnersGridView.setNumColumns(numberOfColumns);
			} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				int numberOfColumns = PartnerGiftCardsUtils.getNumberOfColumns(getActivity(), scale);
				partnersGridView.setNumColumns(numberOfColumns);
			}
		}
	}

	/**
	 * Static span holding an explicit reference to the fragment; tapping the view-all text calls
	 * showAllPartners.
	 */
	static class onClickViewAllPartnersSpan extends ClickableSpan {

		final PartnerGiftCardsLandingFragment fragment;

		onClickViewAllPartnersSpan(final PartnerGiftCardsLandingFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(final View widget) {
			fragment.showAllPartners();
		}

		@Override
		public void updateDrawState(final TextPaint ds) {
			// Turns off the default link underline; the link colour comes from the separate
			// ForegroundColorSpan.
			ds.setUnderlineText(false);
		}
	}
}
