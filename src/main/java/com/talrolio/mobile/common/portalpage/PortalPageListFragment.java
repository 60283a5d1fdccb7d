/*
 * Builds the portal page's account list from a sorted list of portal boxes passed in the fragment
 * arguments. onCreateView inflates the page, error and footer layouts, then initViews reads the
 * boxes, fills one or two ListViews through populateAccountLists and sets up the credit-score
 * container. Phones and tablets in portrait get one list with the privacy and feedback footer
 * appended; tablets in landscape split the boxes over two lists sized to their full content. A
 * configuration change re-inflates the page into the existing root view and reruns initViews. The
 * nested click listeners hold the fragment and call back into its host activity or the portal
 * facade.
 */
package com.talrolio.mobile.common.portalpage;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrolio.mobile.common.R;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.portalpage.adapters.PortalPageListAdapter;
import com.talrolio.mobile.common.portalpage.beans.AccountV2Details;
import com.talrolio.mobile.common.portalpage.listener.PortalBoxInterface;
import com.talrolio.mobile.common.portalpage.utils.PortalCacheDataUtils;
import com.talrolio.mobile.common.portalpage.utils.PortalUtils;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.common.uiwidget.CmnTextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This fragment houses and displays the account box information
 * on the portal page.
 */
public class PortalPageListFragment extends Fragment {

	/**
	 * Matched against the bank summary status, ignoring case, to decide whether tablet landscape
	 * scrolls to the bank error area.
	 */
	public final String invalidStatus = "invalid";
	public final String errorStatus = "error";
	TextView privacyTermsPortal;
	TextView privacyTermsPortalLand;
	TextView feedbackButtonPortal;
	TextView feedbackButtonPortalLand;
	/**
	 * Runs at construction, before the fragment is attached, so getActivity returns null here;
	 * onCreate assigns the real activity.
	 */
	Context context = getActivity();
	/**
	 * Shows every box on phones and tablet portrait; in tablet landscape it gets the adapter built
	 * with index 0 and accountListView2 the one built with index 1.
	 */
	private ListView accountListView1;
	private ListView accountListView2;
	/**
	 * Stays null on the first run if the arguments lack the sorted list, and then no list is
	 * populated.
	 */
	private ArrayList<PortalBoxInterface> portalBoxes = null;
	private Bundle arguments = null;
	private RelativeLayout bankDataErrorLayout;
	private View portalPageView;
	private RelativeLayout bankDataErrorView;
	private RelativeLayout portalFooter;
	private LinearLayout ficoContainer;
	private CmnTextView ficoTitle;
	private ImageView bankDataErrorImage;
	private TextView bankDataErrorMessageTitle;
	private TextView bankDataErrorMessage;

	public PortalPageListFragment() {
		super();
	}

	/**
	 * Fixes a ListView's height to the total of its rows, so every row shows at once instead of
	 * the list scrolling. Each row is fetched from the adapter, measured with an unspecified
	 * height and summed, and the dividers between rows are added afterwards. A list without an
	 * adapter is left unchanged.
	 */
	public static void setListViewHeightToContent(final ListView listView) {
		// get listview height using adapter
		final ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {

			final int desiredWidth = View.MeasureSpec.makeMeasureSpec(
					listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
			int totalHeight = 0;
			View view = null;
			for (int i = 0; i < listAdapter.getCount(); i++) {
				// Passing the previous row back as the convert view lets the adapter recycle it,
				// so the loop need not create a new view per row.
				view = listAdapter.getView(i, view, listView);
				// Layout params are set only on the first row; a recycled view handed back later
				// keeps them.
				if (i == 0) {
					view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth,
							ViewGroup.LayoutParams.WRAP_CONTENT));
				}
				view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
				totalHeight += view.getMeasuredHeight();
			}

			// Sets the height of the box in the Portal page.
			final ViewGroup.LayoutParams params = listView.getLayoutParams();
			// Three rows of 100 px with 2 px dividers give 300 + 2 * 2 = 304. An empty adapter
			// gives zero.
			params.height = totalHeight
					+ (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
			// requestLayout makes the new height take effect on the next layout pass.
			listView.setLayoutParams(params);
			listView.requestLayout();
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity exists by now; populateAccountLists, OpenUrlSpan and the credit-score
		// listener read this field.
		context = getActivity();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Inflating with a null parent leaves each tree unattached; the footer is only attached
		// later as a list footer.
		portalPageView = inflater.inflate(R.layout.portal_page_list_fragment,
				null);
		bankDataErrorView = (RelativeLayout) inflater.inflate(
				R.layout.bank_data_error_layout, null);
		portalFooter = (RelativeLayout) inflater
				.inflate(R.layout.portal_footer, null);

		final Configuration config = getResources().getConfiguration();
		// Landscape links live in the page layout and portrait links in the separate footer, so
		// only the pair for the current orientation is looked up.
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			privacyTermsPortalLand = (TextView) portalPageView
					.findViewById(R.id.privacy_terms_portal_land);
			feedbackButtonPortalLand = (TextView) portalPageView
					.findViewById(R.id.provide_feedback_button_portal_land);
		} else {
			privacyTermsPortal = (TextView) portalFooter
					.findViewById(R.id.privacy_terms_portal);
			feedbackButtonPortal = (TextView) portalFooter
					.findViewById(R.id.provide_feedback_button_portal);
		}

		bankDataErrorImage = (ImageView) bankDataErrorView
				.findViewById(R.id.bank_data_error_image);
		bankDataErrorMessageTitle = (TextView) bankDataErrorView
				.findViewById(R.id.bank_data_error_message_title);
		bankDataErrorMessage = (TextView) bankDataErrorView
				.findViewById(R.id.bank_data_error_message);

		// Must run after portalFooter is inflated, because populateAccountLists adds it to the
		// list.
		initViews(portalPageView);
		return portalPageView;
	}

	/**
	 * Binds the page's views, loads and prepares the sorted boxes, displays them and sets up the
	 * credit-score section. Called from onCreateView and again from reloadLayout after each
	 * configuration change, so every view field it sets is replaced by the newly inflated views.
	 */
	private void initViews(final View v) {
		bankDataErrorLayout = (RelativeLayout) v
				.findViewById(R.id.bank_data_error_layout);
		accountListView1 = (ListView) v.findViewById(R.id.portal_account_listview1);
		accountListView2 = (ListView) v.findViewById(R.id.portal_account_listview2);

		// get the sorted list
		arguments = getArguments();
		if (arguments != null) {
			// Checked first so a missing key leaves any earlier portalBoxes value in place instead
			// of overwriting it with null.
			if (arguments.getSerializable("portal_account_list_sorted") != null) {
				portalBoxes = (ArrayList<PortalBoxInterface>) arguments
						.getSerializable("portal_account_list_sorted");
			}

			if (portalBoxes != null) {
				PortalUtils.preparePortalBoxes(portalBoxes);
				populateAccountLists(portalBoxes);
			}
		}

		// Setup the fico container.
		ficoContainer = (LinearLayout) v.findViewById(R.id.fico_container);
		ficoTitle = (CmnTextView) v.findViewById(R.id.fico_title);

		// Runs whether or not boxes were found, since it reads the cached account details rather
		// than the arguments.
		setupFicoSection();
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Relies on the fragment's root view being a ViewGroup, which holds for the layout
		// inflated in onCreateView.
		reloadLayout(LayoutInflater.from(getActivity()),
				(ViewGroup) getView());
	}

	/**
	 * Empties the root and inflates the page into it; with a non-null root, inflate returns that
	 * root, so portalPageView then refers to the container itself. The footer and error layouts
	 * are not inflated again, so the existing portalFooter is reused.
	 */
	private void reloadLayout(final LayoutInflater inflater,
			final ViewGroup container) {
		container.removeAllViewsInLayout();
		portalPageView = inflater.inflate(R.layout.portal_page_list_fragment,
				container);
		initViews(portalPageView);
	}

	/**
	 * Picks the layout by device and orientation: phones and tablets in portrait get a single list
	 * with the footer, while tablets in landscape get two content-sized lists and may scroll to
	 * the bank error area.
	 */
	private void populateAccountLists(final ArrayList<PortalBoxInterface> boxes) {
		final AccountV2Details accountV2Details = PortalCacheDataUtils
				.getInstance().getAccountDetails();
		// Determine what type of layout to use for this device.
		if (CommonUtils.isPhoneLayout(context)) {
			accountListView2.setVisibility(View.GONE);
			accountListView1.setVisibility(View.VISIBLE);
			final PortalPageListAdapter adpt = new PortalPageListAdapter(
					context, boxes, "list1");
			accountListView1.setAdapter(adpt);
			// The footer with the privacy and feedback links scrolls as the list's last item.
			accountListView1.addFooterView(portalFooter);
			// Found here too, because onCreateView finds only the landscape links when held sideways.
			privacyTermsPortal = (TextView) portalFooter
					.findViewById(R.id.privacy_terms_portal);
			feedbackButtonPortal = (TextView) portalFooter
					.findViewById(R.id.provide_feedback_button_portal);
			privacyTermsPortal.setOnClickListener(new PhonePrivacyClickListener(this));
			feedbackButtonPortal.setOnClickListener(new PhoneFeedbackClickListener(this));
			// A hint of 0 (transparent) makes the lists draw their real background while scrolling
			// instead of a solid cache color.
			accountListView1.setCacheColorHint(0);
			accountListView2.setCacheColorHint(0);
		} else {
			// Tablets only: landscape splits the boxes across both lists.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

					accountListView2.setVisibility(View.VISIBLE);
					accountListView1.setVisibility(View.VISIBLE);
					// Both adapters receive the full box list; the index 0 or 1 and the "list1" or
					// "list2" tag are what tell the two adapters apart.
					accountListView1.setAdapter(new PortalPageListAdapter(
							context, boxes, 0, "list1"));
					accountListView2.setAdapter(new PortalPageListAdapter(
							context, boxes, 1, "list2"));
					// Heights are set after setAdapter, because the measurement walks each
					// adapter's rows.
					setListViewHeightToContent(accountListView1);
					setListViewHeightToContent(accountListView2);

					accountListView1.setCacheColorHint(0);
					accountListView2.setCacheColorHint(0);
					// Only scroll to the bottom if there is an error for the
					// box.
					if (accountV2Details.isErrorRetrievingBankData()
							|| (!accountV2Details.isErrorRetrievingBankData() && (accountV2Details
									.getBankSummaryStatus().equalsIgnoreCase(
											invalidStatus) || accountV2Details
									.getBankSummaryStatus().equalsIgnoreCase(
											errorStatus)))) {
						// The condition above holds when retrieving bank data failed or the status
						// equals "invalid" or "error" ignoring case, so "ERROR" also counts. If
						// this layout has no scrollviewPortal, no scrolling happens.
						if (((ScrollView) portalPageView
								.findViewById(R.id.scrollviewPortal)) != null) {
							((ScrollView) portalPageView
									.findViewById(R.id.scrollviewPortal))
									.scrollTo(bankDataErrorLayout.getTop(),
											bankDataErrorLayout.getTop());
						}

					}

					// Looked up again because the page inflated by reloadLayout replaces the views
					// found in onCreateView; each listener is set only if its view is found.
					privacyTermsPortalLand = (TextView) portalPageView
							.findViewById(R.id.privacy_terms_portal_land);
					feedbackButtonPortalLand = (TextView) portalPageView
							.findViewById(R.id.provide_feedback_button_portal_land);

					if (null != privacyTermsPortalLand) {
						privacyTermsPortalLand
								.setOnClickListener(new LandscapePrivacyClickListener(this));
					}

					if (null != feedbackButtonPortalLand) {
						feedbackButtonPortalLand
								.setOnClickListener(new LandscapeFeedbackClickListener(this));
					}

			} else {
				// Tablet portrait follows the phone branch: one list, the footer appended and the
				// portrait link listeners.
				accountListView2.setVisibility(View.GONE);
				accountListView1.setVisibility(View.VISIBLE);
				final PortalPageListAdapter adpt = new PortalPageListAdapter(
						context, boxes, "list1");
				accountListView1.setAdapter(adpt);
				accountListView1.addFooterView(portalFooter);
				privacyTermsPortal = (TextView) portalFooter
						.findViewById(R.id.privacy_terms_portal);
				feedbackButtonPortal = (TextView) portalFooter
						.findViewById(R.id.provide_feedback_button_portal);
				privacyTermsPortal.setOnClickListener(new PortraitPrivacyClickListener(this));
				feedbackButtonPortal.setOnClickListener(new PortraitFeedbackClickListener(this));
				accountListView1.setCacheColorHint(0);
				accountListView2.setCacheColorHint(0);
			}
		}
	}

	/**
	 * Decides if the fico container should be visible or not to the user. If
	 * it is visible, then... sets up the text for the fico/creditScore
	 * container. Also, determines what will be done when the user clicks on
	 * the fico/creditScore container.
	 */
	private void setupFicoSection() {
		// The cached account details must be present, because the card map is read without a null
		// check.
		final AccountV2Details accountV2Details = PortalCacheDataUtils
				.getInstance().getAccountDetails();

		final int numberOfCards = accountV2Details.getCardAccountsMap().size();

		// Shown only for exactly one card; with zero or several cards the container keeps the
		// visibility from its layout and gets no click handler.
		if (numberOfCards == 1) {
			ficoContainer.setVisibility(View.VISIBLE);

			// Normal fico title.
			ficoTitle.setText(Html.fromHtml(getResources().getString(
					R.string.fico_portal_title)));

			// Set the onclick handler.
			ficoContainer.setOnClickListener(new FicoCreditScoreClickListener(this, accountV2Details));
		}
	}

	/**
	 * Track FICO/creditScore clicks.
	 */
	final void trackFicoCreditScoreClick() {
		// Set up the tracking.
		final HashMap<String, Object> eventDataMap = new HashMap<String, Object>();
		// The same label is sent under three keys, with "pe" set to "lnk_o"; the credit-score
		// click listener calls this before navigating.
		eventDataMap.put("my.prop1",
				"PORTAL_CARD_FICO_CREDIT_SCORE_TXT");
		eventDataMap.put("my.eVar35",
				"PORTAL_CARD_FICO_CREDIT_SCORE_TXT");
		eventDataMap.put("pe", "lnk_o");
		eventDataMap.put("pev1",
				"PORTAL_CARD_FICO_CREDIT_SCORE_TXT");

		TrackingHelper.trackAction(null, eventDataMap);
	}

	/**
	 * Static listener that holds the fragment explicitly; onClick casts the host activity to
	 * PortalPageActivity, so any other host makes the click throw ClassCastException.
	 */
	static class PhonePrivacyClickListener implements View.OnClickListener {
		final PortalPageListFragment fragment;

		PhonePrivacyClickListener(final PortalPageListFragment fragment) {
			super();
			this.fragment = fragment;
		}

		@Override
		public void onClick(final View view) {
			((PortalPageActivity)this.fragment.getActivity()).showPrivacyTerms();
		}
	}

	/**
	 * Same pattern as the privacy listener, but opens the feedback screen.
	 */
	static class PhoneFeedbackClickListener implements View.OnClickListener {
		final PortalPageListFragment fragment;

		PhoneFeedbackClickListener(final PortalPageListFragment fragment) {
			super();
			this.fragment = fragment;
		}

		@Override
		public void onClick(final View view) {
			((PortalPageActivity)this.fragment.getActivity()).showProvideFeedback();
		}
	}

	/**
	 * Behaves exactly like PhonePrivacyClickListener; attached to the landscape privacy link.
	 */
	static class LandscapePrivacyClickListener implements View.OnClickListener {
		final PortalPageListFragment fragment;

		LandscapePrivacyClickListener(final PortalPageListFragment fragment) {
			super();
			this.fragment = fragment;
		}

		@Override
		public void onClick(final View view) {
			((PortalPageActivity)this.fragment.getActivity()).showPrivacyTerms();
		}
	}

	/**
	 * Behaves exactly like PhoneFeedbackClickListener; attached to the landscape feedback link.
	 */
	static class LandscapeFeedbackClickListener implements View.OnClickListener {
		final PortalPageListFragment fragment;

		LandscapeFeedbackClickListener(final PortalPageListFragment fragment) {
			super();
			this.fragment = fragment;
		}

		@Override
		public void onClick(final View view) {
			((PortalPageActivity)this.fragment.getActivity()).showProvideFeedback();
		}
	}

	/**
	 * Behaves exactly like PhonePrivacyClickListener; attached to the tablet portrait footer link.
	 */
	static class PortraitPrivacyClickListener implements View.OnClickListener {
		final PortalPageListFragment fragment;

		PortraitPrivacyClickListener(final PortalPageListFragment fragment) {
			super();
			this.fragment = fragment;
		}

		@Override
		public void onClick(final View view) {
			((PortalPageActivity)this.fragment.getActivity()).showPrivacyTerms();
		}
	}

	/**
	 * Behaves exactly like PhoneFeedbackClickListener; attached to the tablet portrait footer
	 * link.
	 */
	static class PortraitFeedbackClickListener implements View.OnClickListener {
		final PortalPageListFragment fragment;

		PortraitFeedbackClickListener(final PortalPageListFragment fragment) {
			super();
			this.fragment = fragment;
		}

		@Override
		public void onClick(final View view) {
			((PortalPageActivity)this.fragment.getActivity()).showProvideFeedback();
		}
	}

	/**
	 * Whoever creates the span must set both fields; a click opens url with the fragment's
	 * context.
	 */
	static class OpenUrlSpan extends ClickableSpan {
		String url;
		PortalPageListFragment fragment;

		@Override
		public void onClick(final View view) {
			CommonUtils.openUrl(this.url, this.fragment.context);
		}
	}

	/**
	 * Holds the account details captured when the section was set up, not a fresh read of the
	 * cache.
	 */
	static class FicoCreditScoreClickListener implements View.OnClickListener {
		final PortalPageListFragment fragment;
		final AccountV2Details accountV2Details;

		FicoCreditScoreClickListener(final PortalPageListFragment fragment, final AccountV2Details accountV2Details) {
			super();
			this.fragment = fragment;
			this.accountV2Details = accountV2Details;
		}

		@Override
		public void onClick(final View view) {
			// Checked at click time, so an empty card map makes the click do nothing.
			if (!this.accountV2Details.getCardAccountsMap().isEmpty()) {
				// Track the click before navigating.
				this.fragment.trackFicoCreditScoreClick();
				// With the single card that made the container visible, the first key is that
				// card's key; the key must be a String or the cast fails.
				final String s = (String)this.accountV2Details.getCardAccountsMap().keySet().toArray()[0];
				FacadeFactory.getPortalPageFacade().navToFicoCreditScore(this.fragment.context, s);
			}
		}
	}
}
