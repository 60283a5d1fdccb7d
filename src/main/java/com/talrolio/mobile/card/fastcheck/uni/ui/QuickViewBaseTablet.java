/*
 * Builds a tablet quick-view card for one group of accounts and fills it with rows, balances,
 * links and a collapsible detail area. The constructor inflates the layout and finds its views. It
 * also wires the two link labels so that a click passes the label text to launchDeepLink, which
 * turns it into a deep-link bundle, records analytics and hands the bundle to the bank login
 * facade. Callers add label/value rows to the child container through the row builders, and these
 * share the nextGroupId counter. The big amount text doubles as a running total that addToBalance
 * reads back and rewrites. The deep-link type must be set before any link is clicked, because
 * launchDeepLink compares it without a null check.
 */
package com.talrolio.mobile.card.fastcheck.uni.ui;

import android.app.Activity;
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
import com.talrolio.mobile.card.fastcheck.QuickViewChildGroup;
import com.talrolio.mobile.card.fastcheck.uni.helper.BankAccount;
import com.talrolio.mobile.bank.util.BankStringFormatter;
import com.talrolio.mobile.card.fastcheck.uni.helper.ValueAndFormatted;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.login.LoginActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.Globals;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A LinearLayout that also acts as an Adapter over its own accounts list; only the count, item and
 * id methods draw on that list.
 */
public class QuickViewBaseTablet extends LinearLayout implements Adapter {
    private static final String TAG = QuickViewBaseTablet.class.getSimpleName();
    private BankAccount account;
    private RelativeLayout titleLayout;
    private RelativeLayout smallLinksLayout;
    TextView leftLink, rightLink;
    LinearLayout childContainer;
    private String deepLinkType;
    /**
     * Backs getCount, getItem, getAccountAt and getGroupSize; addAccount keeps nulls out of it,
     * but the field is public and can be changed directly.
     */
    public List<BankAccount> accounts;
    /**
     * Each row builder takes the current value and then increments it, so rows get ids 1, 2, 3 and
     * so on in the order they are added.
     */
    private Integer nextGroupId = 1;
    /**
     * Kept for resource, asset and deep-link work after construction; launchDeepLink casts it to
     * Activity, so it must be one by the time a link is clicked.
     */
    private Context context;
    private View moreInfoDivider;
    private TextView dealsLinkView, dealImage, dealsTitle, dealsSubText;
    private View titleDivider;
    private View lineSeparator;
    private TextView creditTitle;
    private TextView secInfo;
    private TextView creditAmount;
    private TextView moreInfo;
    private ImageView cardImage;
    private RelativeLayout dealsLayout;
    private String acctKey;
    private String accountType;
    private String accountNickname;
    private String currentBalance;

    public QuickViewBaseTablet(Context context) {
        super(context);
        this.context = context;
        final LayoutInflater inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The inflated root is attached by the addView call at the end of the constructor, after
        // every child view has been found through rootView.
        final View rootView = inflater.inflate(R.layout.quickview_baselayout, this, false);// false to not attach at root.
        accounts = new ArrayList<BankAccount>();
        childContainer = (LinearLayout) rootView.findViewById(R.id.account_child_view);
        titleLayout = (RelativeLayout) rootView.findViewById(R.id.title_layout);
        smallLinksLayout = (RelativeLayout) rootView.findViewById(R.id.small_links_layout);
        leftLink = (TextView) rootView.findViewById(R.id.left_link);
        rightLink = (TextView) rootView.findViewById(R.id.right_link);
        moreInfoDivider = rootView.findViewById(R.id.more_info_divider);
        dealImage = (TextView) rootView.findViewById(R.id.deal_img);
        dealsTitle = (TextView) rootView.findViewById(R.id.deals_title);
        dealsSubText = (TextView) rootView.findViewById(R.id.deals_sub_text);

        // The left link fires only when its text is non-empty, so a left link whose label was
        // never set stays inert; its label text is the value that launchDeepLink interprets.
        leftLink.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String value = leftLink.getText().toString();
                if (!value.equals("") && !value.isEmpty()) {
                    launchDeepLink(value);
                }
            }

        });
        rightLink = (TextView) rootView.findViewById(R.id.right_link);
        // Unlike the left link, the right link passes its text on without an empty check.
        rightLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = rightLink.getText().toString();
                launchDeepLink(value);
            }
        });
        titleDivider = rootView.findViewById(R.id.linedivider);
        lineSeparator = rootView.findViewById(R.id.line_separator);
        creditTitle = (TextView) rootView.findViewById(R.id.credit_title);
        secInfo = (TextView) rootView.findViewById(R.id.sec_info);
        creditAmount = (TextView) rootView.findViewById(R.id.credit_amount);
        moreInfo = (TextView) rootView.findViewById(R.id.more_info);
        cardImage = (ImageView) rootView.findViewById(R.id.card_img);
        dealsLinkView = (TextView) rootView.findViewById(R.id.deals_link);
        dealsLayout = (RelativeLayout) rootView.findViewById(R.id.deals_layout);
        addView(rootView);
    }

    public BankAccount getAccount() {
        return account;
    }

    public void setAccount(BankAccount account) {
        this.account = account;
    }

    public TextView getRightLink() {
        return rightLink;
    }

    public String getDeepLinkType() {
        return deepLinkType;
    }

    public void setDeepLinkType(String deepLinkType) {
        this.deepLinkType = deepLinkType;
    }

    public RelativeLayout getTitleLayout() {
        return titleLayout;
    }

    /**
     * Maps the clicked label to a DEEP_LINK value with case-insensitive matching. For type "card",
     * only "SET UP NOW" is renamed and other labels pass through. For other types, four known
     * labels map to string resources; for example, "deposit check" becomes
     * deeplink_value_deposit_chk, and any other label is passed through unchanged.
     */
    public void launchDeepLink(String value) {

        Bundle deepLinkBundle = new Bundle();
        if (getDeepLinkType().equalsIgnoreCase("card")) {
            if (value.equalsIgnoreCase("SET UP NOW")) {
                deepLinkBundle.putString("DEEP_LINK", "ENABLE QUICK VIEW");
            } else {
                deepLinkBundle.putString("DEEP_LINK", value);
            }
        } else {
            if (value.equalsIgnoreCase("SET UP NOW")) {
                deepLinkBundle.putString("DEEP_LINK", getResources().getString(R.string.deeplink_value_quickview));
            } else if (value.equalsIgnoreCase("VIEW ACTIVITY")) {
                deepLinkBundle.putString("DEEP_LINK", getResources().getString(R.string.deeplink_view_activity));
            } else if (value.equalsIgnoreCase("MAKE A PAYMENT")) {
                deepLinkBundle.putString("DEEP_LINK", getResources().getString(R.string.deeplink_linktodplonetime));
            } else if (value.equalsIgnoreCase("DEPOSIT CHECK")) {
                deepLinkBundle.putString("DEEP_LINK", getResources().getString(R.string.deeplink_value_deposit_chk));
            } else {
                deepLinkBundle.putString("DEEP_LINK", value);
            }
        }
        deepLinkBundle.putString("ACCOUNT_TYPE", getAccountType());
        // Analytics are recorded before the bundle is handed off; only four labels produce an
        // event, and trackAction ignores the rest.
        trackAction(value);
        deepLinkBundle.putSerializable(
                "DEEP_LINK_ACC_NICKNAME", getAccountNickname());
        deepLinkBundle.putSerializable(
                "DEEP_CUR_BALANCE", getCurrentBalance());
        // DEEP_LINK_ACC carries the same account type already stored under ACCOUNT_TYPE, this time
        // put as a Serializable.
        deepLinkBundle.putSerializable(
                "DEEP_LINK_ACC", getAccountType());
        deepLinkBundle.putBoolean("FLAG", true);

        deepLinkBundle.putString("DEEPLINK_TYPE", getDeepLinkType());
        // Card-type links are also persisted through navigateDeepLink before the facade receives
        // the bundle.
        if (getDeepLinkType().equalsIgnoreCase("card")) {
            String uniqueId = getAcctKey();
            System.out.println("type:value:" + uniqueId);
            navigateDeepLink(value);
        }
        FacadeFactory.getBankLoginFacade().setDeepLinkToast(deepLinkBundle,
                (Activity) context);
        // If the login screen is the active activity, it is told which deep-link type was chosen
        // so it can act on it.
        if (DiscoverActivityManager.getActiveActivity() instanceof LoginActivity) {
        	((LoginActivity)DiscoverActivityManager.getActiveActivity()).onDeepLinkSelected(getDeepLinkType());
        }
    }

    /**
     * Saves a named target under the "quickView" key for three labels; "DEPOSIT CHECK" and any
     * other label save nothing.
     */
    private void navigateDeepLink(String value) {

        if (value.equalsIgnoreCase("MAKE A PAYMENT")) {
            System.out.println("type:" + deepLinkType + " ,value:" + value);
            new DeepLinkUtils(this.context).saveDeepLink("quickView", "payment", false);
        } else if (value.equalsIgnoreCase("VIEW ACTIVITY")) {
            System.out.println("type:" + deepLinkType + " ,value:" + value);
            new DeepLinkUtils(this.context).saveDeepLink("quickView", "acact", false);
        } else if (value.equalsIgnoreCase("SET UP NOW")) {
            new DeepLinkUtils(this.context).saveDeepLink("quickView", "linktoqview", false);
        }

    }

    /**
     * Builds a three-entry analytics map. Property 1 and pev1 always carry the same value, and pe
     * always carries the quick-view link value. For "VIEW ACTIVITY" and "MAKE A PAYMENT",
     * Globals.isBankLogin picks the bank or card variant; "SET UP NOW" and "DEPOSIT CHECK" have
     * one variant each. Other labels send nothing.
     */
    private void trackAction(String linkText) {
        final HashMap<String, Object> omnitureTrackMap = new HashMap<String, Object>();
        if (linkText.equalsIgnoreCase("VIEW ACTIVITY")) {
            if (Globals.isBankLogin) {
                omnitureTrackMap.put(getResources().getString(R.string.context_Property_1), getResources().getString(R.string.bank_analytics_quick_view_activity_bank));
                omnitureTrackMap.put(getResources().getString(R.string.context_Property_pev1), getResources().getString(R.string.bank_analytics_quick_view_activity_bank));
            } else {
                omnitureTrackMap.put(getResources().getString(R.string.context_Property_1), getResources().getString(R.string.bank_analytics_quick_view_activity_card));
                omnitureTrackMap.put(getResources().getString(R.string.context_Property_pev1), getResources().getString(R.string.bank_analytics_quick_view_activity_card));
            }
            omnitureTrackMap.put(getResources().getString(R.string.context_Property_pe), getResources().getString(R.string.bank_analytics_quick_view_lnk_o));
            TrackingHelper.trackLinkClick(null, omnitureTrackMap);
        } else if (linkText.equalsIgnoreCase("MAKE A PAYMENT")) {
            if (Globals.isBankLogin) {
                omnitureTrackMap.put(getResources().getString(R.string.context_Property_1), getResources().getString(R.string.bank_analytics_quick_view_make_payment_bank));
                omnitureTrackMap.put(getResources().getString(R.string.context_Property_pev1), getResources().getString(R.string.bank_analytics_quick_view_make_payment_bank));
            } else {
                omnitureTrackMap.put(getResources().getString(R.string.context_Property_1), getResources().getString(R.string.bank_analytics_quick_view_make_payment_card));
                omnitureTrackMap.put(getResources().getString(R.string.context_Property_pev1), getResources().getString(R.string.bank_analytics_quick_view_make_payment_card));
            }
            omnitureTrackMap.put(getResources().getString(R.string.context_Property_pe), getResources().getString(R.string.bank_analytics_quick_view_lnk_o));
            TrackingHelper.trackLinkClick(null, omnitureTrackMap);
        } else if (linkText.equalsIgnoreCase("SET UP NOW")) {
            omnitureTrackMap.put(getResources().getString(R.string.context_Property_1), getResources().getString(R.string.bank_analytics_quick_view_setup));
            omnitureTrackMap.put(getResources().getString(R.string.context_Property_pev1), getResources().getString(R.string.bank_analytics_quick_view_setup));
            omnitureTrackMap.put(getResources().getString(R.string.context_Property_pe), getResources().getString(R.string.bank_analytics_quick_view_lnk_o));
            TrackingHelper.trackLinkClick(null, omnitureTrackMap);
        } else if (linkText.equalsIgnoreCase("DEPOSIT CHECK")) {
            omnitureTrackMap.put(getResources().getString(R.string.context_Property_1), getResources().getString(R.string.bank_analytics_quick_view_deposit_check));
            omnitureTrackMap.put(getResources().getString(R.string.context_Property_pev1), getResources().getString(R.string.bank_analytics_quick_view_deposit_check));
            omnitureTrackMap.put(getResources().getString(R.string.context_Property_pe), getResources().getString(R.string.bank_analytics_quick_view_lnk_o));
            TrackingHelper.trackLinkClick(null, omnitureTrackMap);
        }

    }

    public TextView getAmount() {
        return creditAmount;
    }

    public TextView getTotalBalance() {
        return secInfo;
    }

    public ImageView getCardImage() {
        return cardImage;
    }

    public TextView getTitle() {
        return creditTitle;
    }

    /*
     * Adds values to the Credit Card Group balance.
     */
    public void addToBalance(ValueAndFormatted val) {
        // Worked example: if the amount shows "$1,200.50" and val.formatted is "($300.25)",
        // stripping "$" and "," gives "(300.25)", which becomes "-300.25". The sum 1200.50 +
        // -300.25 = 900.25 is then written back through setBalance. Any parse failure is caught
        // and only logged, leaving the shown amount as it was.
        try {
            String valStr = val.formatted.replaceAll("[$,]+", "");
            // A negative amount is recognised only by a leading '(', as in accounting notation; a
            // leading '-' parses directly without conversion.
            boolean isNegative = (valStr.length() > 0 && valStr.charAt(0) == '(');
            if (isNegative) {
                valStr = valStr.replaceAll("\\(", "-").replaceAll("\\)", "");
            }
            // The currently displayed amount is the running total, so it must already hold numeric
            // text, for example from setBalance or setAmount, before the first call.
            double step1 = Double.parseDouble(creditAmount.getText().toString().replaceAll("[$,]+", ""));
            double step2 = Double.parseDouble(valStr);
            setBalance(step1 + step2);
        } catch (Exception e) {
            if (Log.isLoggable(TAG, Log.ERROR)) {
                Log.e(TAG, "Unable to add amount to group balance");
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
     * Adds one label/amount row built from a raw double. The amount is colored red when its
     * formatted text starts with '-', and black otherwise. When isTablet is true, that color is
     * overwritten with bank_field_color, so on tablets the sign never changes the row color.
     */
    public void setBalance(Context context, String left, double val, Boolean hasRequestError, Boolean isTablet) {
        Integer id = nextGroupId;
        nextGroupId++;
        QuickViewChildGroup group = new QuickViewChildGroup(context, id);
        group.setSubTopic(left);
        // The number reaches the formatter as Java's default text form; for example, -12.5 is
        // passed as "-12.5".
        String formattedAmount = BankStringFormatter.formatCurrency(Double.toString(val));
        int color = R.color.black;
        color = formattedAmount.charAt(0) == '-' ? R.color.red : color;
        group.setTextColor(getResources().getColor(color));
        group.setSubValue(formattedAmount);
        if (isTablet) {
            group.setTextColor(getResources().getColor(R.color.bank_field_color));
        }

        childContainer.addView(group);
        // A divider follows the row only when the flag is false.
        addDividerIfNeeded(hasRequestError, context);
    }

    /**
     * The flag is unboxed, so it must be non-null.
     */
    private void addDividerIfNeeded(Boolean isLast, Context context) {
        if (!isLast) {
            addDivider(context);
        }
    }

    /**
     * The right label comes first in the argument list. Each label is also the value sent to
     * launchDeepLink on click, so it should match the phrases that method compares against. The "
     * Button" suffix is only for the accessibility description.
     */
    public void setDeepLinks(String rightLbl, String leftLbl) {
        leftLink.setText(leftLbl);
        rightLink.setText(rightLbl);
        leftLink.setContentDescription(leftLbl+" Button");
        rightLink.setContentDescription(rightLbl+" Button");
    }

    /**
     * Shows val.formatted exactly as given, with no reformatting, and uses error_indicator rather
     * than red for text with a leading '-'. A null or empty value, or any exception while styling,
     * falls back to the acct_total_str resource text.
     */
    public void setCurrBalance(Context context, String left, ValueAndFormatted val, Boolean hasRequestError) {
        Integer id = nextGroupId;
        nextGroupId++;
        QuickViewChildGroup group = new QuickViewChildGroup(context, id);
        group.setSubTopic(left);
        if (val != null && !CommonUtils.isNullOrEmpty(val.formatted)) {
            try {
                String formattedAmount = val.formatted;
                group.setSubValue(formattedAmount);
                int color = R.color.black;
                color = formattedAmount.charAt(0) == '-' ? R.color.error_indicator : color;
                group.setTextColor(getResources().getColor(color));
            } catch (Exception e) {
                group.setSubValue(getResources().getString(R.string.acct_total_str));
            }
        } else {
            group.setSubValue(getResources().getString(R.string.acct_total_str));
        }
        childContainer.addView(group);
        addDividerIfNeeded(hasRequestError, context);
    }

    /**
     * Same as the String overload, except that the label keeps its spans.
     */
    public void setCurrBalance(Context context, Spanned left, ValueAndFormatted val, Boolean hasRequestError) {
        Integer id = nextGroupId;
        nextGroupId++;
        QuickViewChildGroup group = new QuickViewChildGroup(context, id);
        group.setSubTopic(left);
        if (val != null && !CommonUtils.isNullOrEmpty(val.formatted)) {
            try {
                String formattedAmount = val.formatted;
                group.setSubValue(formattedAmount);
                int color = R.color.black;
                color = formattedAmount.charAt(0) == '-' ? R.color.error_indicator : color;
                group.setTextColor(getResources().getColor(color));
            } catch (Exception e) {
                group.setSubValue(getResources().getString(R.string.acct_total_str));
            }
        } else {
            group.setSubValue(getResources().getString(R.string.acct_total_str));
        }
        childContainer.addView(group);
        addDividerIfNeeded(hasRequestError, context);
    }

    /*
     * Takes a double and represents it as a balance in the CC view.
     */
    public void setBalance(double val) {
        String formattedAmount = BankStringFormatter.formatCurrency(Double.toString(val));
        int color = R.color.black;
        color = formattedAmount.charAt(0) == '-' ? R.color.red : color;
        creditAmount.setTextColor(getResources().getColor(color));

        creditAmount.setText(formattedAmount);
    }

    /**
     * Used to add the account entity to the account group.
     *
     * @param acct The account to be added to the group.
     */
    public void addAccount(BankAccount acct) {
        // A null account is dropped, and the error is logged only when the tag is loggable at
        // ERROR level.
        if (acct != null) {
            accounts.add(acct);
        } else {
            if (Log.isLoggable(TAG, Log.ERROR)) {
                Log.e(TAG, "Unable to add account to group [Null]");
            }
        }
    }

    /**
     * Used to get the accounts in the group.
     *
     * @return the list of accounts in the group
     */
    public List<BankAccount> getAccList() {
        return accounts;
    }

    /**
     * Used to return the number of accounts in the group.
     *
     * @return The amount of accounts this group holds, so say this account group holds 3 credit cards,
     * this method would return 3.
     */
    public int getGroupSize() {
        return accounts.size();
    }

    /**
     * Used to set the group title.
     *
     * @param title The group title.
     */
    public void setTitle(String title) {
        creditTitle.setText(title);
    }

    public void setTextTotal(String formattTotal) {
        secInfo.setText(formattTotal);
    }

    /**
     * Used to set the groups *more information* button title.
     *
     * @param title The more info button title.
     */
    public void setMoreInfo(String title) {
        moreInfo.setText(title);
    }

    /**
     * Set the amount text of the group.
     *
     * @param formatted The amount of value to add to the Credit Card Group.
     */
    public void setAmount(ValueAndFormatted formatted) {
        // Replaces the shown amount rather than adding to it; formatted must be non-null because
        // its field is read directly.
        String amntText = formatted.formatted;
        creditAmount.setText(amntText);
    }

    /**
     * Set the amount text of the group.
     *
     * @param amount The amount text to show for the group.
     */
    public void setAmountText(String amount) {
    	creditAmount.setText(amount);
    }
    
    /**
     * Sets the expandable action for the group, the action shall be hiding the child group
     * on one click and show the child group on another.
     *
     * @param shouldAlterTextAlpha Should the amount text color be altered.
     * @param isCC                 If its a Credit Card Group or not.
     */
    public void setExpandableAction(final boolean shouldAlterTextAlpha, final boolean isCC) {
        // A title click toggles the detail area based on the container's current visibility; if
        // the container is INVISIBLE, neither branch runs. A click on the child container always
        // collapses, and a more-info click always expands after recording analytics.
        titleLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (childContainer.getVisibility() == View.VISIBLE) {
                    setExpandedState(View.GONE, shouldAlterTextAlpha, isCC);
                } else if (childContainer.getVisibility() == View.GONE) {
                    setExpandedState(View.VISIBLE, shouldAlterTextAlpha, isCC);
                }
            }
        });
        childContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                setExpandedState(View.GONE, shouldAlterTextAlpha, isCC);
            }
        });
        moreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final HashMap<String, Object> omnitureTrackMap = new HashMap<String, Object>();
                if (Globals.isBankLogin){
                    omnitureTrackMap.put(getResources().getString(R.string.context_Property_1), getResources().getString(R.string.bank_analytics_quick_view_more_info_bank));
                    omnitureTrackMap.put(getResources().getString(R.string.context_Property_pev1), getResources().getString(R.string.bank_analytics_quick_view_more_info_bank));
                } else {
                    omnitureTrackMap.put(getResources().getString(R.string.context_Property_1), getResources().getString(R.string.bank_analytics_quick_view_more_info_card));
                    omnitureTrackMap.put(getResources().getString(R.string.context_Property_pev1), getResources().getString(R.string.bank_analytics_quick_view_more_info_card));
                }
                omnitureTrackMap.put(getResources().getString(R.string.context_Property_pe), getResources().getString(R.string.bank_analytics_quick_view_lnk_o));

                TrackingHelper.trackLinkClick(null, omnitureTrackMap);
                setExpandedState(View.VISIBLE, shouldAlterTextAlpha, isCC);
            }
        });
    }

    public void setLineSeparatorVisiblity(int visibility) {
        lineSeparator.setVisibility(visibility);
    }

    /**
     * The child container, line separator and small links all take the given state, while
     * more-info, the secondary total and the title divider take the opposite state. When
     * shouldAlterTextAlpha is set, the amount color is replaced here, overriding the red/black
     * color chosen by setBalance.
     */
    public void setExpandedState(int state, boolean shouldAlterTextAlpha, boolean isCC) {
        childContainer.setVisibility(state);
        setLineSeparatorVisiblity(state);
        smallLinksLayout.setVisibility(state);
        if (state == View.VISIBLE) {
            moreInfo.setVisibility(View.GONE);
            secInfo.setVisibility(View.VISIBLE);
            titleDivider.setVisibility(View.VISIBLE);
            creditAmount.setGravity(Gravity.RIGHT);
            if (shouldAlterTextAlpha)
                creditAmount.setTextColor(getResources().getColor(R.color.field_copy));
        } else {
            moreInfo.setVisibility(View.VISIBLE);
            secInfo.setVisibility(View.GONE);
            titleDivider.setVisibility(View.GONE);
            creditAmount.setGravity(Gravity.LEFT);
            if (shouldAlterTextAlpha)
                creditAmount.setTextColor(getResources().getColor(R.color.bank_field_color));
        }
    }

    public void setDeepLinkVisibility(int visibility) {
        smallLinksLayout.setVisibility(visibility);
    }

    /**
     * The more-info divider is hidden whatever state is passed.
     */
    public void setMoreInfoVisibility(int state) {
        moreInfo.setVisibility(state);
        moreInfoDivider.setVisibility(View.GONE);
    }

    /**
     * This method adds a child view group with a left and a right value.
     */
    public void addTextGroup(Context context, String leftVal, String rightVal, Boolean hasReqError) {
        // Unlike the balance builders, this row also shows the title divider.
        Integer id = nextGroupId;
        nextGroupId++;
        QuickViewChildGroup group = new QuickViewChildGroup(context, id);
        group.setSubTopic(leftVal);
        group.setSubValue(rightVal);
        childContainer.addView(group);
        titleDivider.setVisibility(View.VISIBLE);
        addDividerIfNeeded(hasReqError, context);
    }

    /**
     * This method adds a child view group with a spanned left value and a right value.
     */
    public void addSpannedGroup(Context context, Spanned leftVal, String rightVal, Boolean hasReqError) {
        Integer id = nextGroupId;
        nextGroupId++;
        QuickViewChildGroup group = new QuickViewChildGroup(context, id);
        group.setSubTopic(leftVal);
        group.setSubValue(rightVal);
        childContainer.addView(group);
        titleDivider.setVisibility(View.VISIBLE);
        addDividerIfNeeded(hasReqError, context);
    }

    /**
     * A special type of group that has a title and an empty sub value,
     * followed by a divider.
     */
    public void setBundledGroupTitle(Context context, String title) {
        // Always appends a divider, with no error flag to suppress it, and styles the label
        // through setLeftTextStyle.
        Integer id = nextGroupId;
        nextGroupId++;
        QuickViewChildGroup group = new QuickViewChildGroup(context, id);
        group.setSubTopic(title);
        group.setSubValue("");
        group.setLeftTextStyle(context);
        childContainer.addView(group);
        addDivider(context);
    }

    /**
     * Helper method to add a divider view below the group.
     */
    public void addDivider(Context context) {
        // Builds a 1-pixel-high line with 22-pixel side margins; LayoutParams and setMargins take
        // raw pixels, not density-scaled units.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 1);
        params.setMargins(22, 0, 22, 0);
        View view = new View(context);
        view.setLayoutParams(params);


        view.setBackgroundColor(getResources().getColor(R.color.line_color));
        childContainer.addView(view);
    }

    /**
     * Reports false even when accounts is empty; use getCount for the real size.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    /**
     * Observers are not stored, so a registered observer never receives change callbacks.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return this.getAccountAt(position);
    }

    /**
     * Delegates to the list, so any position outside 0 to size-1 throws IndexOutOfBoundsException.
     */
    public BankAccount getAccountAt(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, which is why hasStableIds reports false.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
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

    /**
     * Affects only the left link; setDeepLinkVisibility changes the whole small-links row.
     */
    public void setDeepLinksVisibility(int visibility) {
        leftLink.setVisibility(visibility);
    }

    public void setCardArtImage(Bitmap image) {

        // Scales the art to 90% with filtering, truncating each side to an int; for example,
        // 333x210 becomes 299x189.
        Bitmap bmp = Bitmap.createScaledBitmap(
                image, (int) (image.getWidth() * 0.9),
                (int) (image.getHeight() * 0.9), true);
        cardImage.setVisibility(View.VISIBLE);
        cardImage.setImageBitmap(bmp);
    }

    public void setBankArtImage(int resource) {
        cardImage.setVisibility(View.VISIBLE);
        cardImage.setImageResource(resource);
    }

    /**
     * Turns the card into a deals panel by hiding the title, dividers and links. The program type
     * then picks the title and subtitle texts. For "CRP", the deals layout is hidden again,
     * leaving the panel with neither title nor deals.
     */
    public void setDealsVisible() {
        dealsLayout.setVisibility(View.VISIBLE);
        titleLayout.setVisibility(View.GONE);
        titleDivider.setVisibility(View.GONE);
        lineSeparator.setVisibility(View.GONE);
        smallLinksLayout.setVisibility(View.GONE);
        moreInfoDivider.setVisibility(View.GONE);
        // The icon font is loaded from the app's assets on every call, and the following size of
        // 22 is in scaled pixels, the default unit for setTextSize.
        Typeface iconFont = Typeface.createFromAsset(context.getAssets(), "fontawesome.ttf");
        dealImage.setTypeface(iconFont);
        dealImage.setTextSize(22);
        String programType = Globals.getProgramType(context);
        if ("CRP".equals(programType)) {
            dealsLayout.setVisibility(View.GONE);
        } else if ("CBB".equals(programType)) {
            dealsTitle.setText
                    (context.getResources().getString(R.string.quickview_view_deals_cbb_title));
            dealsSubText.
                    setText(context.getResources().getString(R.string.quickview_view_deals_updated_sub_title));
        } else if ("Miles".equals(programType)) {
            dealsTitle.setText
                    (context.getResources().getString(R.string.quickview_view_deals_miles_title));
            dealsSubText.
                    setText(context.getResources().getString(R.string.quickview_view_deals_updated_sub_title));
        } else {
            dealsTitle.setText
                    (context.getResources().getString(R.string.quickview_view_deals_title));
            dealsSubText.
                    setText(context.getResources().getString(R.string.quickview_view_deals_sub_title));
        }

    }

    public TextView getDealsLinkView() {
        return dealsLinkView;
    }

    public void setTitleDividerVisiblity(int visibility) {
        titleDivider.setVisibility(visibility);
    }

    public String getAcctKey() {
        return acctKey;
    }

    public void setAcctKey(String acctKey) {
        this.acctKey = acctKey;
    }


}
