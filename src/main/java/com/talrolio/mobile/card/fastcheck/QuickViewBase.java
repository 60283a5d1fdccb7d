/*
 * Builds a collapsible quick-view card on top of a layout inflated once in the constructor: a
 * header with title, amount and card art, a container of label/value child rows separated by
 * dividers, two deep-link text buttons and an optional deals panel. Callers fill the header
 * through setters and append rows through the setBalance, setCurrBalance and add* methods, all of
 * which share one row counter. Tapping a link goes through handleDeepLink, which builds a Bundle,
 * sends analytics and hands the bundle to the bank login facade. The row container's visibility
 * holds the expanded or collapsed state, which setExpandedState switches. The Adapter side is
 * backed by the accList of BankAccount objects.
 */
package com.talrolio.mobile.card.fastcheck;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.utils.DeepLinkUtils;
import com.talrolio.mobile.card.fastcheck.uni.helper.BankAccount;
import com.talrolio.mobile.bank.util.BankStringFormatter;
import com.talrolio.mobile.card.fastcheck.uni.helper.ValueAndFormatted;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.highlightedfeatures.utils.HFPref;
import com.talrolio.mobile.common.login.LoginActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.Globals;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuickViewBase extends LinearLayout implements Adapter {

	private static final String logTag = QuickViewBase.class.getSimpleName();

	private RelativeLayout titleLayout;
	private RelativeLayout smallLinksLayout;
	/**
	 * Holds the child rows and dividers; its visibility (VISIBLE or GONE) is what the title click
	 * handler reads to decide whether to collapse or expand.
	 */
	LinearLayout childContainer;
	TextView leftLink, rightLink;

	private View titleDivider;
	private View moreInfoDivider;
	private View lineseparator;

	private Context context;

	private TextView creditTitle;
	private TextView totalBalance;
	private TextView creditAmount;
	private TextView dealsTitle;
	private TextView dealsSubText;
	private TextView moreInfo;
	private TextView dealImg;
	private ImageView cardImg;
	private RelativeLayout dealsLayout;
	private TextView dealsLink;
	/**
	 * These four values are only stored here and copied into the deep-link Bundle by
	 * handleDeepLink; deepLinksType also picks the link mapping and must be set before any link is
	 * tapped, because it is dereferenced there.
	 */
	private String accountNickname;
	private String currentBalance;
	private String accountType;
	private String deepLinksType;

	/**
	 * Incremented once per child row and passed to each QuickViewChildGroup; it starts at 1 and is
	 * never reset, so numbers keep rising across all rows added to this view.
	 */
	private Integer counter = 1;
	/**
	 * Backs the Adapter methods getCount, getItem and getAccount; it is filled through addAccount.
	 */
	public List<BankAccount> accList; // accounts
	private String accountkey;
	/**
	 * The layout is inflated with attachToRoot false, so every lookup below runs on the detached
	 * tree, which is then added as this layout's single child at the end.
	 */
	public QuickViewBase(Context context) {
		super(context);
		this.context = context;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.quickview_baselayout, this, false);

		accList = new ArrayList<BankAccount>();
		childContainer = (LinearLayout) v
				.findViewById(R.id.account_child_view);
		titleLayout = (RelativeLayout) v.findViewById(R.id.title_layout);

		smallLinksLayout = (RelativeLayout) v
				.findViewById(R.id.small_links_layout);
		leftLink = (TextView) v.findViewById(R.id.left_link);
		rightLink = (TextView) v.findViewById(R.id.right_link);
		moreInfoDivider = v.findViewById(R.id.more_info_divider);
		dealImg = (TextView) v.findViewById(R.id.deal_img);
		dealsTitle = (TextView) v.findViewById(R.id.deals_title);
		dealsSubText = (TextView) v.findViewById(R.id.deals_sub_text);

		// The left link forwards its current label text to handleDeepLink, so the visible text
		// doubles as the command; empty text is ignored.
		leftLink.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				String value = leftLink.getText().toString();

				if (!value.equals("") && !value.isEmpty()) {
					handleDeepLink(value);
				}
			}
		});

		rightLink = (TextView) v.findViewById(R.id.right_link);
		// Unlike the left link, this has no empty check, so an empty label still reaches
		// handleDeepLink and falls through to the pass-through branch with an empty DEEP_LINK
		// value.
		rightLink.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String value = rightLink.getText().toString();

				handleDeepLink(value);

			}
		});

		titleDivider = v.findViewById(R.id.linedivider);
		lineseparator = v.findViewById(R.id.line_separator);

		creditTitle = (TextView) v.findViewById(R.id.credit_title);
		totalBalance = (TextView) v.findViewById(R.id.sec_info);
		creditAmount = (TextView) v.findViewById(R.id.credit_amount);
		moreInfo = (TextView) v.findViewById(R.id.more_info);
		cardImg = (ImageView) v.findViewById(R.id.card_img);
		dealsLink = (TextView) v.findViewById(R.id.deals_link);
		dealsLayout = (RelativeLayout) v.findViewById(R.id.deals_layout);
		addView(v);
	}

	public TextView getRightLink() {
		return rightLink;
	}

	/**
	 * Adds a formatted amount to the header total. Both strings are stripped of '$' and ',' and
	 * parsed, the sum is re-rendered by setBalance(double), and any parse failure is logged while
	 * leaving the display unchanged.
	 */
	public void addToGroupBalance(final ValueAndFormatted value) {
		try {
			String amountString = value.formatted.replaceAll("[$,]+", "");

			// A leading '(' marks an accounting-style negative: "($1,234.50)" becomes "(1234.50)"
			// and then "-1234.50". Added to a header showing "$200.00" (parsed as 200.0), this
			// gives -1034.5.
			if (amountString.length() > 0 && amountString.charAt(0) == '(') {
				amountString = amountString.replaceAll("\\(", "-");
				amountString = amountString.replaceAll("\\)", "");
			}

			final double amount = Double.parseDouble(amountString);
			String existingAmountString = creditAmount.getText().toString()
					.replaceAll("[$,]+", "");
			double existingAmount = Double.parseDouble(existingAmountString);

			final double newAmount = existingAmount + amount;
			setBalance(newAmount);

		} catch (Exception e) {
			if (Log.isLoggable(logTag, Log.ERROR)) {
				Log.e(logTag, "Unable to add amount to group balance");
			}
		}
	}

	public String getAccountNickname() {
		return accountNickname;
	}

	public void setAccountNickname(String accountNickname) {
		this.accountNickname = accountNickname;
	}

	public String getCurrentBalance() {
		return currentBalance;
	}

	public void setCurrentBalance(String currentBalance) {
		this.currentBalance = currentBalance;
	}

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	/**
	 * Appends a child row whose value is the amount run through BankStringFormatter, coloured red
	 * when the result starts with '-'. last and copy are unboxed, so neither may be null.
	 */
	public void setBalance(final Context context, final String label,
			final double amount, Boolean last, Boolean copy) {
		final QuickViewChildGroup groupchild = new QuickViewChildGroup(context,
				counter++);
		groupchild.setSubTopic(label);
		String formatted = BankStringFormatter.formatCurrency(Double
				.toString(amount));

		final int color;
		if (formatted.charAt(0) == '-') {
			color = R.color.red;
		} else {
			color = R.color.black;
		}
		groupchild.setTextColor(getResources().getColor(color));
		groupchild.setSubValue(formatted);
		// This runs after the sign-based colour, so copy mode overrides red or black with
		// bank_field_color.
		if (copy) {
			groupchild
					.setTextColor(getResources().getColor(R.color.bank_field_color));
		}
		childContainer.addView(groupchild);
		addDividerIfNotLast(last, context);
	}

	/**
	 * A divider goes after every row except the one flagged last, so dividers only ever sit
	 * between rows.
	 */
	private void addDividerIfNotLast(Boolean last, final Context context) {
		if (!last) {
			addDivider(context);
		}

	}

	/**
	 * The argument order is right link first, then left link. Each content description is the
	 * label followed by the button_desc string, for accessibility.
	 */
	public void setDeepLinks(String tempRight, String tempLeft) {

		leftLink.setText(tempLeft);
		leftLink.setContentDescription(tempLeft + context.getResources().getString(R.string.button_desc));
		rightLink.setText(tempRight);
		rightLink.setContentDescription(tempRight + context.getResources().getString(R.string.button_desc));

	}

	public String getDeepLinksType() {
		return deepLinksType;
	}

	public void setDeepLinksType(String deepLinksType) {
		this.deepLinksType = deepLinksType;
	}

	/**
	 * Maps the tapped link's text to a DEEP_LINK value. For type "card" only SET UP NOW is
	 * renamed; for any other type the four known labels become bank-prefixed tokens. Unknown text
	 * passes through as is. For example, "View Activity" gives "bank-linktopostedactivity" for
	 * type "bank" but stays "View Activity" for type "card".
	 */
	public void handleDeepLink(String linkText) {
		HFPref pref = new HFPref(DiscoverActivityManager.getActiveActivity());
		// The used-flag preference is written only on the first link tap; later taps find it
		// already set and skip the write.
		if (!pref.isDeepLinkUsed()) {

			(new HFPref(DiscoverActivityManager.getActiveActivity())).setDeepLinkUsed(true);

		}

		Bundle bundle = new Bundle();
		// The type comparison ignores case, so "Card" and "CARD" both take the card mapping.
		if (getDeepLinksType().equalsIgnoreCase("card")) {
			if (linkText.equalsIgnoreCase("SET UP NOW")) {
				bundle.putString("DEEP_LINK", "ENABLE QUICK VIEW");
			} else if (linkText.equalsIgnoreCase("DEPOSIT CHECK")) {
				bundle.putString("DEEP_LINK", "DEPOSIT CHECK");
			} else {

				bundle.putString("DEEP_LINK", linkText);
			}
		} else {
			if (linkText.equalsIgnoreCase("SET UP NOW")) {
				bundle.putString("DEEP_LINK", "bank-linktoquickview");
			} else if (linkText.equalsIgnoreCase("DEPOSIT CHECK")) {
				bundle.putString("DEEP_LINK", "bank-linktodepositcheck");
			} else if (linkText.equalsIgnoreCase("VIEW ACTIVITY")) {
				bundle.putString("DEEP_LINK", "bank-linktopostedactivity");
			}

			else if (linkText.equalsIgnoreCase("MAKE A PAYMENT")) {
				bundle.putString("DEEP_LINK", "bank-linktodplonetime");
			} else {

				bundle.putString("DEEP_LINK", linkText);

			}

		}
		// Analytics are sent for both types, and before the account extras are added; only the
		// four known labels produce an event.
		trackAnalytics(linkText);
		bundle.putString("ACCOUNT_TYPE", getAccountType());
		bundle.putSerializable("DEEP_LINK_ACC_NICKNAME", getAccountNickname());
		bundle.putSerializable("DEEP_CUR_BALANCE", getCurrentBalance());
		bundle.putBoolean("FLAG", true);
		bundle.putString("DEEPLINK_TYPE", getDeepLinksType());

		// Deep-link tracking through DeepLinkUtils is recorded only for card-type links.
		if (getDeepLinksType().equalsIgnoreCase("card")) {
			getAccountkey();
			trackDeepLink(linkText);
		}
		// The facade receives the finished bundle together with the current foreground activity.
		FacadeFactory.getBankLoginFacade().setDeepLinkToast(bundle,
				DiscoverActivityManager.getActiveActivity());

		// When the foreground activity is the login screen, it is also told directly which link
		// type was chosen.
		if (DiscoverActivityManager.getActiveActivity() instanceof LoginActivity) {

			((LoginActivity) DiscoverActivityManager.getActiveActivity())
					.onDeepLinkSelected(getDeepLinksType());
		}
	}

	/**
	 * Saves a quickView deep-link code for payment, activity and setup links; DEPOSIT CHECK and
	 * any other text are not recorded here.
	 */
	private void trackDeepLink(String linkText) {
		if (linkText.equalsIgnoreCase("MAKE A PAYMENT")) {
			System.out.println("type:"+deepLinksType+" ,value:"+linkText);
			new DeepLinkUtils(context).saveDeepLink("quickView", "payment", false);
		} else if (linkText.equalsIgnoreCase("VIEW ACTIVITY")) {
			System.out.println("type:"+deepLinksType+" ,value:"+linkText);
			new DeepLinkUtils(context).saveDeepLink("quickView", "acact", false);
		} else if (linkText.equalsIgnoreCase("SET UP NOW")) {
			new DeepLinkUtils(context).saveDeepLink("quickView",
					"linktoqview", false);
		}
	}

	/**
	 * Builds one analytics event: context_Property_1 and context_Property_pev1 get the same value,
	 * and context_Property_pe always gets the lnk_o string. Activity and payment values switch
	 * between bank and card variants on Globals.isBankLogin, while setup and deposit values do
	 * not; any other text sends nothing.
	 */
	private void trackAnalytics(String linkText) {
		HashMap<String, Object> contextData = new HashMap<String, Object>();

		if (linkText.equalsIgnoreCase("VIEW ACTIVITY")) {
			if (Globals.isBankLogin) {
				contextData.put(
						getResources().getString(R.string.context_Property_1),
						getResources()
								.getString(
										R.string.bank_analytics_quick_view_activity_bank));
				// for ev1
				contextData
						.put(getResources().getString(R.string.context_Property_pev1),
								getResources()
										.getString(
												R.string.bank_analytics_quick_view_activity_bank));
			} else {
				contextData.put(
						getResources().getString(R.string.context_Property_1),
						getResources()
								.getString(
										R.string.bank_analytics_quick_view_activity_card));
				// for ev1
				contextData
						.put(getResources().getString(R.string.context_Property_pev1),
								getResources()
										.getString(
												R.string.bank_analytics_quick_view_activity_card));
			}

			contextData
					.put(getResources().getString(R.string.context_Property_pe),
							getResources().getString(
									R.string.bank_analytics_quick_view_lnk_o));
			TrackingHelper.trackAction(null, contextData);
		} else if (linkText.equalsIgnoreCase("MAKE A PAYMENT")) {

			if (Globals.isBankLogin) {
				contextData.put(
						getResources().getString(R.string.context_Property_1),
						getResources()
								.getString(
										R.string.bank_analytics_quick_view_make_payment_bank));
				// for ev1
				contextData
						.put(getResources().getString(R.string.context_Property_pev1),
								getResources()
										.getString(
												R.string.bank_analytics_quick_view_make_payment_bank));
			} else {
				contextData.put(
						getResources().getString(R.string.context_Property_1),
						getResources()
								.getString(
										R.string.bank_analytics_quick_view_make_payment_card));
				// for ev1
				contextData
						.put(getResources().getString(R.string.context_Property_pev1),
								getResources()
										.getString(
												R.string.bank_analytics_quick_view_make_payment_card));
			}

			contextData
					.put(getResources().getString(R.string.context_Property_pe),
							getResources().getString(
									R.string.bank_analytics_quick_view_lnk_o));
			TrackingHelper.trackAction(null, contextData);
		}

		else if (linkText.equalsIgnoreCase("SET UP NOW")) {

			contextData
					.put(getResources().getString(R.string.context_Property_1),
							getResources().getString(
									R.string.bank_analytics_quick_view_setup));
			// for ev1
			contextData
					.put(getResources().getString(R.string.context_Property_pev1),
							getResources().getString(
									R.string.bank_analytics_quick_view_setup));
			contextData
					.put(getResources().getString(R.string.context_Property_pe),
							getResources().getString(
									R.string.bank_analytics_quick_view_lnk_o));
			TrackingHelper.trackAction(null, contextData);
		} else if (linkText.equalsIgnoreCase("DEPOSIT CHECK")) {

			contextData
					.put(getResources().getString(R.string.context_Property_1),
							getResources().getString(
									R.string.bank_analytics_quick_view_deposit_check));
			// for ev1
			contextData
					.put(getResources().getString(R.string.context_Property_pev1),
							getResources().getString(
									R.string.bank_analytics_quick_view_deposit_check));

			contextData
					.put(getResources().getString(R.string.context_Property_pe),
							getResources().getString(
									R.string.bank_analytics_quick_view_lnk_o));
			TrackingHelper.trackAction(null, contextData);

		}

	}

	/**
	 * Appends a row showing value.formatted exactly as given, with no reformatting, coloured with
	 * error_indicator when it starts with '-'. A null or empty value shows the acct_total_str
	 * placeholder instead.
	 */
	public void setCurrBalance(Context context, String label, ValueAndFormatted value,
							   Boolean last) {
		final QuickViewChildGroup groupchild = new QuickViewChildGroup(context,
				counter++);
		groupchild.setSubTopic(label);
		String formatted = null;
		if (value != null && !CommonUtils.isNullOrEmpty(value.formatted)) {
			try {

				formatted = value.formatted;
				groupchild.setSubValue(formatted);
				int var = formatted.charAt(0);
				final int color;
				if (var == '-') {
					color = R.color.error_indicator;
				} else {
					color = R.color.black;
				}
				groupchild.setTextColor(getResources().getColor(color));

			} catch (Exception e) {
				groupchild.setSubValue(getResources().getString(
						R.string.acct_total_str));
			}
		} else {
			groupchild.setSubValue(getResources().getString(
					R.string.acct_total_str));
		}
		childContainer.addView(groupchild);
		addDividerIfNotLast(last, context);
	}

	/**
	 * Same behaviour as the String overload; only the label type differs, which lets a styled
	 * label be passed through to the row.
	 */
	public void setCurrBalance(Context context, Spanned label, ValueAndFormatted value,
							   Boolean last) {
		final QuickViewChildGroup groupchild = new QuickViewChildGroup(context,
				counter++);
		groupchild.setSubTopic(label);
		String formatted = null;
		if (value != null && !CommonUtils.isNullOrEmpty(value.formatted)) {
			try {

				formatted = value.formatted;
				groupchild.setSubValue(formatted);
				int var = formatted.charAt(0);
				final int color;
				if (var == '-') {
					color = R.color.error_indicator;
				} else {
					color = R.color.black;
				}
				groupchild.setTextColor(getResources().getColor(color));

			} catch (Exception e) {
				groupchild.setSubValue(getResources().getString(
						R.string.acct_total_str));
			}
		} else {
			groupchild.setSubValue(getResources().getString(
					R.string.acct_total_str));
		}
		childContainer.addView(groupchild);
		addDividerIfNotLast(last, context);
	}
	/**
	 * Writes the header amount, not a child row. It is red when the formatted result starts with
	 * '-', and the text it writes is what addToGroupBalance parses back on the next call.
	 */
	public void setBalance(double amount) {
		String formatted = BankStringFormatter.formatCurrency(Double
				.toString(amount));
		final int color;
		if (formatted.charAt(0) == '-') {
			color = R.color.red;
		} else {
			color = R.color.black;
		}
		creditAmount.setTextColor(getResources().getColor(color));

		creditAmount.setText(formatted);
	}

	/**
	 * Null accounts are rejected and logged; duplicates are kept, and each one counts in getCount
	 * and getGroupSize.
	 */
	public void addAccount(BankAccount account) {
		if (account != null) {
			accList.add(account);
		} else if (Log.isLoggable(logTag, Log.ERROR)) {
			Log.e(logTag, "Unable to add account to group [Null]");
		}
	}

	public List<BankAccount> getAccList() {
		return accList;
	}

	public int getGroupSize() {
		return accList.size();
	}

	public void setCreditTitle(String s) {
		creditTitle.setText(s);
	}

	public void setTextTotal(String s) {
		totalBalance.setText(s);
	}

	public void setMoreInfo(String s) {
		moreInfo.setText(s);
	}

	/**
	 * amount must be non-null; its formatted text is shown unchanged, and the colour is left as
	 * set before.
	 */
	public void setAmount(ValueAndFormatted amount) {
		String s = amount.formatted;
		creditAmount.setText(s);
	}

	public void setAmountText(String amount) {

		creditAmount.setText(amount);

	}

	/**
	 * Installs the expand and collapse handlers. The two flags are captured, so a later call
	 * replaces the listeners together with their flags.
	 */
	public void setExpandableAction(final boolean copyColor,
			final boolean showBalance) {
		titleLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only VISIBLE and GONE are toggled; if the container was made INVISIBLE
				// elsewhere, a title tap does nothing.
				if (childContainer.getVisibility() == View.VISIBLE) {
					setExpandedState(View.GONE, copyColor, showBalance);
				} else if (childContainer.getVisibility() == View.GONE) {
					setExpandedState(View.VISIBLE, copyColor, showBalance);

				}
			}
		});
		// Tapping inside the expanded rows always collapses them.
		childContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setExpandedState(View.GONE, copyColor, showBalance);
			}
		});

		// The more-info tap sends a bank or card analytics event, chosen by Globals.isBankLogin,
		// and then expands the card.
		moreInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, Object> contextData = new HashMap<String, Object>();
				if (Globals.isBankLogin) {
					contextData
							.put(getResources()
									.getString(
											R.string.context_Property_1),
									getResources()
											.getString(
													R.string.bank_analytics_quick_view_more_info_bank));
					// for ev1
					contextData
							.put(getResources().getString(
									R.string.context_Property_pev1),
									getResources()
											.getString(
													R.string.bank_analytics_quick_view_more_info_bank));

				} else {
					contextData
							.put(getResources()
									.getString(
											R.string.context_Property_1),
									getResources()
											.getString(
													R.string.bank_analytics_quick_view_more_info_card));
					// for ev1
					contextData
							.put(getResources().getString(
									R.string.context_Property_pev1),
									getResources()
											.getString(
													R.string.bank_analytics_quick_view_more_info_card));
				}

				contextData
						.put(getResources()
								.getString(R.string.context_Property_pe),
								getResources()
										.getString(
												R.string.bank_analytics_quick_view_lnk_o));

				TrackingHelper.trackAction(null, contextData);
				setExpandedState(View.VISIBLE, copyColor, showBalance);

			}
		});
	}

	public void setLineSeparatorVisiblity(final int visibility) {
		lineseparator.setVisibility(visibility);
	}

	public void setTitleDividerVisiblity(final int visibility) {
		titleDivider.setVisibility(visibility);
	}

	/**
	 * Expanded shows the rows, separator, links and total label, right-aligns the amount and hides
	 * more-info; any other value, INVISIBLE included, takes the collapsed branch with each of
	 * these reversed.
	 */
	public void setExpandedState(final int visibility, final boolean copyColor,
			final boolean showBalance) {
		childContainer.setVisibility(visibility);
		setLineSeparatorVisiblity(visibility);
		smallLinksLayout.setVisibility(visibility);
		if (visibility == View.VISIBLE) {

			moreInfo.setVisibility(View.GONE);
			totalBalance.setVisibility(View.VISIBLE);
			creditAmount.setGravity(Gravity.RIGHT);
			titleDivider.setVisibility(View.VISIBLE);

			// Only copy mode recolours the amount, using field_copy when expanded and
			// bank_field_color when collapsed; otherwise the colour chosen by setBalance stays.
			if (copyColor) {
				creditAmount.setTextColor(getResources().getColor(
						R.color.field_copy));
			}

		} else {
			moreInfo.setVisibility(View.VISIBLE);
			totalBalance.setVisibility(View.GONE);
			creditAmount.setGravity(Gravity.LEFT);
			titleDivider.setVisibility(View.GONE);
			if (copyColor) {
				creditAmount.setTextColor(getResources().getColor(
						R.color.bank_field_color));
			}

		}
	}

	public void setDeepLinkVisibility(final int visibility) {
		this.smallLinksLayout.setVisibility(visibility);
	}

	/**
	 * The more-info divider is hidden whatever visibility is passed in.
	 */
	public void setMoreInfoVisibility(final int visibility) {
		moreInfo.setVisibility(visibility);
		moreInfoDivider.setVisibility(View.GONE);
	}

	/**
	 * Each labelled row shows the title divider, while addValueOnlyGroup hides it, so the last of
	 * these calls decides whether the divider shows.
	 */
	public void addSubValueGroup(final Context context, final String label,
			final String value, Boolean last) {
		final QuickViewChildGroup groupchild = new QuickViewChildGroup(context,
				counter++);
		groupchild.setSubTopic(label);
		groupchild.setSubValue(value);
		childContainer.addView(groupchild);
		titleDivider.setVisibility(View.VISIBLE);
		addDividerIfNotLast(last, context);
	}

	public void addSpannedValueGroup(final Context context, final Spanned label,
			final String value, Boolean last) {
		final QuickViewChildGroup groupchild = new QuickViewChildGroup(context,
				counter++);
		groupchild.setSubTopic(label);
		groupchild.setSubValue(value);
		childContainer.addView(groupchild);
		titleDivider.setVisibility(View.VISIBLE);
		addDividerIfNotLast(last, context);
	}
	
	/**
	 * A value-only row hides its label, applies the row's own padding and uses bank_field_color.
	 */
	public void addValueOnlyGroup(final Context context, final String value,
			Boolean last) {
		final QuickViewChildGroup groupchild = new QuickViewChildGroup(context,
				counter++);
		groupchild.setSubValue(value);
		groupchild.setPadding();
		groupchild.setSubTopicVisibiltity(false);
		groupchild.setTextColor(getResources().getColor(R.color.bank_field_color));
		
		childContainer.addView(groupchild);
		titleDivider.setVisibility(View.GONE);
		addDividerIfNotLast(last, context);
	}

	/**
	 * A section header row with an empty value and left-side styling; it is always followed by a
	 * divider, whatever comes after it.
	 */
	public void setBundledGroupTitle(final Context context, final String label) {

		final QuickViewChildGroup groupchild = new QuickViewChildGroup(context,
				counter++);
		groupchild.setSubTopic(label);
		groupchild.setSubValue("");
		groupchild.setLeftTextStyle(context);
		childContainer.addView(groupchild);
		addDivider(context);

	}

	/**
	 * The divider is one pixel tall. setMargins takes raw pixels, so the 22-pixel side insets do
	 * not scale with screen density.
	 */
	public void addDivider(final Context context) {

		final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 1);
		layoutParams.setMargins(22, 0, 22, 0);

		final View newView = new View(context);
		newView.setLayoutParams(layoutParams);
		newView.setBackgroundColor(getResources().getColor(R.color.line_color));
		childContainer.addView(newView);

	}

	/**
	 * Only getCount, getItem and getItemId reflect accList; the remaining Adapter methods return
	 * fixed values.
	 */
	@Override
	public int getCount() {
		return accList.size();
	}

	@Override
	public Object getItem(int position) {
		return getAccount(position);
	}

	/**
	 * Throws IndexOutOfBoundsException for any position outside 0 to getCount() - 1.
	 */
	public BankAccount getAccount(int position) {
		return accList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so an id moves to a different account when the list
		// changes; this matches hasStableIds returning false.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {

	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {

	}

	/**
	 * Affects only the left link, while setDeepLinkVisibility shows or hides the whole links
	 * layout, right link included.
	 */
	public void setDeepLinksVisibility(int visibility) {
		leftLink.setVisibility(visibility);

	}

	public void setCardArtImage(Bitmap bitmap) {
		cardImg.setVisibility(View.VISIBLE);
		cardImg.setImageBitmap(bitmap);

	}

	/**
	 * Takes a drawable resource id, whereas setCardArtImage takes a decoded bitmap; both make the
	 * image visible first.
	 */
	public void setBankArtImage(int bank) {
		cardImg.setVisibility(View.VISIBLE);
		cardImg.setImageResource(bank);
	}

	public TextView getAmount() {

		return creditAmount;

	}

	public TextView getTotalBalance() {
		return totalBalance;
	}

	public ImageView getCardImage() {
		return cardImg;
	}

	/*
	 * Shows the deals view and hides the account views
	 */
	public void setDealsVisible() {
		// The deals layout is made visible here and then hidden again for card type CRP, so for
		// that type every section this method touches ends up hidden.
		dealsLayout.setVisibility(View.VISIBLE);
		titleLayout.setVisibility(View.GONE);
		titleDivider.setVisibility(View.GONE);
		lineseparator.setVisibility(View.GONE);
		smallLinksLayout.setVisibility(View.GONE);
		moreInfoDivider.setVisibility(View.GONE);
		// The icon font is loaded from assets on every call, and setTextSize(16) is in scaled
		// pixels.
		Typeface typeface = Typeface.createFromAsset(
				context.getAssets(), "fontawesome.ttf");
		dealImg.setTypeface(typeface);
		dealImg.setTextSize(16);
		String flag = Globals.getCardType(context);
		if ("CRP".equals(flag)) {
			dealsLayout.setVisibility(View.GONE);
		} else {
			// CBB and Miles each get their own title but share the updated subtitle; any other
			// card type, null included, gets the default title and subtitle.
			if ("CBB".equals(flag)) {
				dealsTitle.setText(context.getResources().getString(R.string.quickview_view_deals_cbb_title));
				dealsSubText.setText(context.getResources().getString(R.string.quickview_view_deals_updated_sub_title));
			} else if ("Miles".equals(flag)) {
				dealsTitle.setText(context.getResources().getString(R.string.quickview_view_deals_miles_title));
				dealsSubText.setText(context.getResources().getString(R.string.quickview_view_deals_updated_sub_title));
			} else {
				dealsTitle.setText(context.getResources().getString(R.string.quickview_view_deals_title));
				dealsSubText.setText(context.getResources().getString(R.string.quickview_view_deals_sub_title));
			}
		}
		
	}

	public TextView getDealsLinkView() {

		return dealsLink;
	}

	/**
	 * The key is only stored and returned; handleDeepLink does not put it into the Bundle.
	 */
	public String getAccountkey() {
		return accountkey;
	}

	public void setAccountkey(String key) {
		this.accountkey = key;
	}

}
