/*
 * Shows step one of composing a new message: the user picks a category, then one of that
 * category's subjects, from two spinners filled from the ComposeMessageHomeConfigutrion passed in
 * the arguments under "allcategory". Each spinner first holds only its hint text and is filled
 * with real descriptions when touched. Selections store the category code, subject code and
 * compose configuration URL in fields. Continue checks the displayed text against the hints, then
 * fetches the compose view and opens ComposeFragment with the chosen codes. For one subject code a
 * rewards lookup runs first to set isCbbEnrolled, and the compose request is sent from its
 * callbacks.
 */
package com.talrolio.mobile.card.smc;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorBean;
import com.talrolio.mobile.card.common.net.error.CardErrorResponseHandler;
import com.talrolio.mobile.card.common.utils.FragmentActionBarMenuTitleUtil;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.error.CardErrorHandlerUi;
import com.talrolio.mobile.card.navigation.CardNavigationRootActivity;
import com.talrolio.mobile.card.smc.compose.ComposeFragment;
import com.talrolio.mobile.card.smc.model.Category;
import com.talrolio.mobile.card.smc.model.ComposeMessageHomeConfigutrion;
import com.talrolio.mobile.card.smc.model.ComposeView;
import com.talrolio.mobile.card.smc.model.PromotionRewards;
import com.talrolio.mobile.card.smc.model.Promotions;
import com.talrolio.mobile.card.smc.model.Subject;
import com.talrolio.mobile.card.smc.service.GetComposeServiceCall;
import com.talrolio.mobile.card.smc.service.SMCPromotionalRewardsServiceCall;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment used for Compose New message Step 1 screen with select category and subject spinners
 */
public class SMCComposeNewFragment extends BaseFragment implements
		View.OnClickListener {

	/*
	 * Cancel text button
	 */
	private TextView cancelLabel;

	/**
	 * Button used for Continuing to Step 2
	 */
	private Button continueButton;
	/**
	 * The category list holds only the hint until first touched, then every category description
	 * in configuration order, so a spinner position indexes the configuration's categories
	 * directly.
	 */
	private Spinner selectCategorySpinner;
	private Spinner selectSubjectSpinner;
	private TextView categoryErrorText;
	private TextView subjectErrorText;
	/**
	 * Subjects of the currently selected category, refilled on each category selection; subject
	 * spinner positions index into it.
	 */
	List<Subject> categorySubjectList;
	private String categoryID;
	private String subjectID;
	private String defaultCategoryText;
	private String defaultSubjectText;
	/**
	 * Backing lists for the two spinners; ArrayAdapter keeps the list it is given, so later clear
	 * and add calls change what the spinner shows.
	 */
	ArrayList<String> categoryList;
	ArrayList<String> subjectList;
	private TextView smcFAQText;
	/**
	 * Subject code, compared case-insensitively with subjectID, that triggers the rewards lookup
	 * and the isCbbEnrolled bundle entry.
	 */
	private String _5PercentCBB = "cs01005";
	/**
	 * True once a spinner's adapter holds real descriptions instead of just the hint; the touch
	 * listeners use it to build the adapter only once, and a category selection clears the subject
	 * flag.
	 */
	boolean isCatAdpSet = false;
	boolean isSubAdpSet = false;
	/**
	 * Positions of the last category and subject selections, which setUpData reselects when the
	 * adapters are already set.
	 */
	private int lastSelectedCatIndex;
	private int lastSelectedSubIndex;
	/**
	 * Set by the rewards lookup; as a field it keeps its value from an earlier click when a lookup
	 * error matches neither code.
	 */
	boolean isCbbEnrolled = false;
	/**
	 * Reassigned by every setAdapter call, so it refers to whichever spinner's adapter was built
	 * last.
	 */
	ArrayAdapter<String> adapter = null;
	ArrayAdapter<String> subjectAadapter = null;
	/**
	 * Taken from the selected subject and passed to the compose request.
	 */
	private String composeConfigurationURL;

	/**
	 * Matched as substrings of a rewards error code together with 403: 1603 marks enrolled, 1625
	 * marks not enrolled.
	 */
	private final int ENROLLED_CODE = 1603;
	private final int NOT_ENROLLED_CODE = 1625;

	/*
	 * This Method inflates the xml layout file.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// returns the compose landing layout
		final View composeLandingView = inflater.inflate(
				R.layout.smc_compose_view_1, null);

		// Records the page view with no extra data; a complete subject selection later tracks the
		// same page name with the chosen pair.
		TrackingHelper.trackCardPage("New_Message_Step1-pg", null);

		// Hint texts are the first entries of both spinners; onClick and the tracking check
		// compare the selected text against them, ignoring case, to tell whether a real choice was
		// made.
		defaultCategoryText = getActivity().getResources().getString(
				R.string.card_compose_category_hint);
		defaultSubjectText = getActivity().getResources().getString(
				R.string.card_compose_subject_hint);

		// The caller must put a ComposeMessageHomeConfigutrion under "allcategory"; without
		// arguments, or with another type here, the lookup or cast fails.
		final ComposeMessageHomeConfigutrion composeMessageAllCategory = (ComposeMessageHomeConfigutrion) this
				.getArguments().get("allcategory");

		// different layout element
		selectCategorySpinner = (Spinner) composeLandingView
				.findViewById(R.id.selectCategory);
		selectSubjectSpinner = (Spinner) composeLandingView
				.findViewById(R.id.selectSubject);
		categoryErrorText = (TextView) composeLandingView
				.findViewById(R.id.categoryError);
		subjectErrorText = (TextView) composeLandingView
				.findViewById(R.id.subjectError);

		continueButton = (Button) composeLandingView
				.findViewById(R.id.smc_continue_button);

		cancelLabel = (TextView) composeLandingView
				.findViewById(R.id.smc_cancel_label);

		smcFAQText = (TextView) composeLandingView.findViewById(R.id.smcFAQ);

		continueButton.setOnClickListener(this);

		smcFAQText.setOnClickListener(this);
		cancelLabel.setOnClickListener(this);
		// Stays disabled until the category spinner is first touched.
		selectSubjectSpinner.setEnabled(false);

		// Must follow the view lookups, since setUpData installs listeners on these spinners.
		setUpData(composeMessageAllCategory);

		Utils.setupFooter(composeLandingView, getActivity());

		return composeLandingView;
	}

	private void setUpData(
			final ComposeMessageHomeConfigutrion composeMessageAllCategory) {
		// The listeners below capture this category list and read it on every touch and selection.
		final List<Category> items = composeMessageAllCategory.getCategory();
		// Lists are created once and reused, because adapters keep references to them.
		if (categoryList == null) {
			categoryList = new ArrayList<String>();
		}
		if (subjectList == null) {
			subjectList = new ArrayList<String>();
		}
		if (categorySubjectList == null) {
			categorySubjectList = new ArrayList<Subject>();
		}

		selectCategorySpinner.setPrompt(defaultCategoryText);
		// Both flags are reset, so each spinner starts with a single-entry list holding its hint.
		isCatAdpSet = false;
		isSubAdpSet = false;
		if (!isCatAdpSet) {
			categoryList.clear();
			categoryList.add(defaultCategoryText);
			setAdapter(categoryList, selectCategorySpinner,
					R.layout.spinner_selected_item);
		} else {
			selectCategorySpinner.setSelection(lastSelectedCatIndex);
		}
		if (!isSubAdpSet) {
			subjectList.clear();
			subjectList.add(defaultSubjectText);
			setAdapter(subjectList, selectSubjectSpinner,
					R.layout.spinner_title_item);
		} else {
			selectSubjectSpinner.setEnabled(true);
			setAdapter(subjectList, selectSubjectSpinner,
					R.layout.spinner_selected_item);
			selectSubjectSpinner.setSelection(lastSelectedSubIndex);
		}
		// Cleared so no earlier category code survives; a category selection sets it again.
		categoryID = null;
		selectCategorySpinner.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(final View v, final MotionEvent event) {

				// Each touch event rebuilds the category list from the configuration, replacing
				// the hint; the adapter is built only on the first touch, and later touches refill
				// the list it already holds.
				selectSubjectSpinner.setEnabled(true);
				categoryList.clear();
				for (int i = 0; i < items.size(); i++) {

					categoryList.add(items.get(i).getDescription());

				}
				if (!isCatAdpSet) {
					setAdapter(categoryList, selectCategorySpinner,
							R.layout.spinner_selected_item);

					isCatAdpSet = true;
				}

				// Returning false leaves the event to the spinner, so it still opens its dropdown.
				return false;
			}
		});

		selectCategorySpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(final AdapterView<?> parent,
							final View view, final int position, final long id) {

						// Position maps straight to items; while the hint is the only entry,
						// position 0 still picks the first category's subjects and code.
						categorySubjectList.clear();
						categorySubjectList.addAll(items.get(position).getSubjects());
						categoryID = items.get(position).getCategoryCode();
						// Clears any error styling left by an earlier Continue tap.
						categoryErrorText.setVisibility(View.GONE);
						subjectErrorText.setVisibility(View.GONE);
						selectCategorySpinner
								.setBackgroundResource(R.drawable.common_dropdown);
						selectSubjectSpinner
								.setBackgroundResource(R.drawable.common_dropdown);
						lastSelectedCatIndex = position;

						// A new category resets the subject spinner to its hint and clears the
						// flag, so the next subject touch builds a fresh adapter from this
						// category's subjects.
						subjectList.clear();
						subjectList.add(defaultSubjectText);
						setAdapter(subjectList, selectSubjectSpinner,
								R.layout.spinner_title_item);
						isSubAdpSet = false;
						subjectID = null;

					}

					@Override
					public void onNothingSelected(final AdapterView<?> parent) {
						// With nothing selected, the subject spinner falls back to its hint-only
						// list.
						selectCategorySpinner.setPrompt(defaultCategoryText);
						subjectList.clear();
						subjectList.add(defaultSubjectText);
						setAdapter(subjectList, selectSubjectSpinner,
								R.layout.spinner_title_item);
					}
				});

		selectSubjectSpinner.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
				// Refills the subject list from the current category's subjects on every touch, as
				// the category spinner does.
				subjectList.clear();
				for (int i = 0; i < categorySubjectList.size(); i++) {
					subjectList.add(categorySubjectList.get(i).getDescription());
				}
				if (!isSubAdpSet) {
					setAdapter(subjectList, selectSubjectSpinner,
							R.layout.spinner_selected_item);

					isSubAdpSet = true;
				}

				return false;
			}
		});

		selectSubjectSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(final AdapterView<?> parent,
							final View view, final int position, final long id) {
						categoryErrorText.setVisibility(View.GONE);
						subjectErrorText.setVisibility(View.GONE);
						selectCategorySpinner
								.setBackgroundResource(R.drawable.common_dropdown);
						selectSubjectSpinner
								.setBackgroundResource(R.drawable.common_dropdown);
						// Position indexes categorySubjectList, which matches the spinner entries
						// once a touch has refilled them.
						lastSelectedSubIndex = position;

						subjectID = categorySubjectList.get(position)
								.getSubjectCode();
						composeConfigurationURL = categorySubjectList.get(position)
								.getComposeConfigurationURL();

						// track only once both a category and a subject are chosen
						if (!selectCategorySpinner.getSelectedItem().toString()
								.equalsIgnoreCase(defaultCategoryText)
								&& !selectSubjectSpinner.getSelectedItem()
										.toString()
										.equalsIgnoreCase(defaultSubjectText)) {
							final HashMap<String, Object> hashMap = new HashMap<String, Object>();
							hashMap.put("my.events", "event9");
							hashMap.put("my.evar4",
									selectCategorySpinner.getSelectedItem()
											.toString()
											+ ","
											+ selectSubjectSpinner
													.getSelectedItem()
													.toString());
							hashMap.put("my.prop5",
									selectCategorySpinner.getSelectedItem()
											.toString()
											+ ","
											+ selectSubjectSpinner
													.getSelectedItem()
													.toString());
							TrackingHelper.trackCardPage(
									"New_Message_Step1-pg", hashMap);
						}
					}

					@Override
					public void onNothingSelected(final AdapterView<?> parent) {
						// Only subjectID is cleared; composeConfigurationURL keeps its last value.
						selectSubjectSpinner.setPrompt(defaultSubjectText);
						subjectID = null;
					}
				});

		continueButton.setOnClickListener(this);
	}

	/** {@inheritDoc} */
	@Override
	public int getActionBarTitle() {
		return R.string.card_smc_nav_title;
	}

	/** {@inheritDoc} */
	@Override
	public int getGroupMenuLocation() {
		// Looks up this screen's place in the navigation menu by its title string.
		final FragmentActionBarMenuTitleUtil barMenuTitleUtil = new FragmentActionBarMenuTitleUtil(
				((CardNavigationRootActivity) getActivity()));
		return barMenuTitleUtil.getGroupMenuLocation(R.string.card_smc_nav_title);
	}

	/** {@inheritDoc} */
	@Override
	public int getSectionMenuLocation() {

		final FragmentActionBarMenuTitleUtil barMenuTitleUtil = new FragmentActionBarMenuTitleUtil(
				((CardNavigationRootActivity) getActivity()));
		return barMenuTitleUtil.getSectionMenuLocation(R.string.card_smc_nav_title);

	}

	@Override
	public void onClick(final View v) {
		int eventId = v.getId();

		// FAQ tap records a link event and asks the root activity to navigate to the FAQ section
		// by its title text.
		if ((eventId == R.id.smcFAQ)) {

			final HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("my.prop1", "SMC_NEW1_FAQ_TXT");
			hashMap.put("pe", "lnk_o");
			hashMap.put("pev1", "SMC_NEW1_FAQ_TXT");
			TrackingHelper.trackCardPage(null, hashMap);

			((CardNavigationRootActivity) getActivity())
					.sendNavigationTextToPhoneGapInterface(getActivity()
							.getResources().getString(
									R.string.sub_section_title_faq));
		}

		// Validation goes by the text shown, not by categoryID or subjectID, since selection
		// listeners can set those while a hint is still displayed.
		if ((eventId == R.id.smc_continue_button)) {
			if (selectCategorySpinner.getSelectedItem().toString()
					.equalsIgnoreCase(defaultCategoryText)) {
				// Shows the category error in red, marks the spinner invalid and records the error
				// text; the subject is not checked until a category is chosen.
				categoryErrorText.setVisibility(View.VISIBLE);
				categoryErrorText.setTextColor(Color.RED);
				selectCategorySpinner
						.setBackgroundResource(R.drawable.card_spinner_invalid_holo_light);

				TrackingHelper.getProp10Error("New_Message_Step1-pg",
						categoryErrorText.getText().toString());
			} else if (!selectCategorySpinner.getSelectedItem().toString()
					.equalsIgnoreCase(defaultCategoryText)
					&& selectSubjectSpinner.getSelectedItem().toString()
							.equalsIgnoreCase(defaultSubjectText)) {
				// Category chosen but subject still on its hint gets the same handling on the
				// subject spinner.
				subjectErrorText.setVisibility(View.VISIBLE);
				subjectErrorText.setTextColor(Color.RED);
				selectSubjectSpinner
						.setBackgroundResource(R.drawable.card_spinner_invalid_holo_light);

				TrackingHelper.getProp10Error("New_Message_Step1-pg",
						subjectErrorText.getText().toString());
			} else if (!selectCategorySpinner.getSelectedItem().toString()
					.equalsIgnoreCase(defaultCategoryText)
					&& !selectSubjectSpinner.getSelectedItem().toString()
							.equalsIgnoreCase(defaultSubjectText)) {
				// Only this subject triggers the rewards lookup. The compose request is sent once
				// the lookup returns.
				final GetComposeServiceCall[] composeCall = new GetComposeServiceCall[1];
				SMCPromotionalRewardsServiceCall getRewardsService = null;
				if (_5PercentCBB.equalsIgnoreCase(subjectID)) {
					getRewardsService = new SMCPromotionalRewardsServiceCall(
							getActivity(), new CardEventListener() {

								@Override
								public void onSuccess(final Object data) {
									final Promotions promotionsData = (Promotions) data;
									// Only a CBB incentive is scanned; each reward whose
									// description contains "5% CBB" overwrites isCbbEnrolled, so
									// the last match wins, and with no match the field keeps its
									// previous value.
									if (promotionsData.getIncentiveTypeCode()
											.equalsIgnoreCase("CBB")) {
										final List<PromotionRewards> cbbRewards = promotionsData
												.getpromotionRewards();
										for (int i = 0; i < cbbRewards.size(); i++) {

											if (cbbRewards.get(i)
													.getPromoDesc()
													.contains("5% CBB")) {

												isCbbEnrolled = cbbRewards
														.get(i).getIsEnrolled();
											}
										}

									}
									// Sent from both callbacks, so the compose request follows the
									// lookup whether it succeeds or fails.
									composeCall[0].sendRequest(composeConfigurationURL);
								}

								@Override
								public void OnError(final Object data) {
									CardErrorBean bean = (CardErrorBean) data;
									// An error code containing both "403" and "1603" sets
									// enrolled, one containing "403" and "1625" clears it, and any
									// other error leaves the field unchanged.
									if (bean.getErrorCode().contains("403")
											&& bean.getErrorCode().contains(""
													+ ENROLLED_CODE)) {

										isCbbEnrolled = true;
									}
									if (bean.getErrorCode().contains("403")
											&& bean.getErrorCode().contains(""
													+ NOT_ENROLLED_CODE)) {
										isCbbEnrolled = false;
									}
									composeCall[0].sendRequest(composeConfigurationURL);
								}
							});
				}

				GetComposeServiceCall getcomposeService = new GetComposeServiceCall(
						getActivity(), new CardEventListener() {

							@Override
							public void onSuccess(final Object data) {
								// The loading indicator is hidden on both outcomes.
								Utils.hideSpinner();
								final ComposeView composeData = (ComposeView) data;

								// Carries the compose view and both codes to ComposeFragment;
								// isCbbEnrolled is added only for the rewards subject, so other
								// subjects send no such key.
								Bundle databundle = new Bundle();
								databundle.putSerializable("ComposeView",
										composeData);
								databundle.putString("categoryID", categoryID);
								databundle.putString("subjectID", subjectID);
								if (_5PercentCBB
										.equalsIgnoreCase(subjectID)) {
									databundle.putBoolean("isCbbEnrolled",
											isCbbEnrolled);
								}

								final ComposeFragment smcComposeFragment = new ComposeFragment();
								smcComposeFragment.setArguments(databundle);
								((CardNavigationRootActivity) getActivity())
										.makeFragmentVisible(
												smcComposeFragment, true);

							}

							@Override
							public void OnError(final Object data) {
								Utils.hideSpinner();
								// Errors go to the shared card error handler, which requires the
								// host activity to implement CardErrorHandlerUi.
								final CardErrorResponseHandler cardErrorResHandler = new CardErrorResponseHandler(
										(CardErrorHandlerUi) getActivity());
								cardErrorResHandler
										.handleCardError((CardErrorBean) data);
							}
						});

				// Stored before any request is sent, so a rewards callback always finds the
				// compose call in place.
				composeCall[0] = getcomposeService;
				// Starts either the rewards lookup, which then sends the compose request, or the
				// compose request directly, never both from here.
				if (getRewardsService != null) {
					getRewardsService.sendRequest();
				} else {
					getcomposeService.sendRequest(composeConfigurationURL);
				}

				// Records the Continue tap after the requests have been started.
				final HashMap<String, Object> hashMap = new HashMap<String, Object>();
				hashMap.put("my.prop1", "SMC_NEW1_CONTINUE_TXT");
				hashMap.put("pe", "lnk_o");
				hashMap.put("pev1", "SMC_NEW1_CONTINUE_TXT");
				TrackingHelper.trackCardPage(null, hashMap);

			}

		}
		// Cancel records a link event, then goes back as if the back key were pressed.
		if ((eventId == R.id.smc_cancel_label)) {

			final HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("my.prop1", "SMC_NEW1_CANCEL_TXT");
			hashMap.put("pe", "lnk_o");
			hashMap.put("pev1", "SMC_NEW1_CANCEL_TXT");
			TrackingHelper.trackCardPage(null, hashMap);

			getActivity().onBackPressed();
		}
	}

	/**
	 * Builds a new adapter on each call over the given list, category or subject despite the
	 * parameter name, using the passed layout for the closed spinner and the platform layout for
	 * dropdown rows.
	 */
	void setAdapter(final ArrayList<String> categoryList,
			final Spinner spinner, final int spinnerItemlayout) {

		adapter = new ArrayAdapter<String>(getActivity(), spinnerItemlayout,
				categoryList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);

	}

}
