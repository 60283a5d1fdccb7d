package com.talrolio.mobile.bank.account.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.BankDrawerLHNHelper;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.cashbackbonus.AccountNumber;
import com.talrolio.mobile.bank.services.json.Money;
import com.talrolio.mobile.bank.util.BankStringFormatter;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

/**
 * Layout for displaying table data for an account.
 */
public class BankAccountView extends RelativeLayout implements View.OnClickListener {

    protected final static String logTag = BankAccountView.class.getSimpleName();

    private final RelativeLayout    container;
    private final TextView          nicknameView;
    private final TextView          balanceView;
    private final TextView          endingView;
    private final View              caratView;

    private String                  accountEnding;
    private String                  formattedBalance;


    /**
     * The account shown in this view.
     */
    private Account account;

    /**
     * Default constructor initializes all the view objects.
     *
     * @param context
     */
    public BankAccountView(final Context context) {
        super(context);

        /**
         * Setup the layout and inflate it then extract the internal components of the layout.
         */
        container = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.bank_account_view,
                null);

        nicknameView = (TextView) container.findViewById(R.id.acct_nickname);
        balanceView = (TextView) container.findViewById(R.id.acct_balance);
        endingView = (TextView) container.findViewById(R.id.acct_ending);
        caratView = container.findViewById(R.id.acct_carat);

        // The inflated layout is the only child, at index 0, which applyListItemStyle relies on.
        addView(container);
    }


    public BankAccountView(final Context context, final Account act) {

        this(context);

        // The field must be assigned before setAccountInformation, because getFormattedNickname
        // reads it rather than the argument.
        account = act;
        setAccountInformation(account);

    }

    /**
     * Sets the nickname text on the view, shortened to 17 characters.
     *
     * @param nickname
     *            the nickname to display
     */
    public void setNickName(String nickname) {

        // Names longer than 17 characters keep the first 17 and gain "... ", so a 20-character
        // name shows as 21 characters; a null nickname throws here.
        nickname = nickname.length() > 17 ? nickname.substring(0, 17)
                + "... " : nickname;


        nicknameView.setText(nickname);

    }

    /**
     * Sets the balance.
     *
     * @param money
     */
    public void setBalance(final Money money) {
        // money must be non-null; only an empty or null formatted string falls back to the
        // placeholder text.
        if (CommonUtils.isNullOrEmpty(money.formatted)) {
            balanceView.setText(R.string.acct_total_str);
        } else {
            try {
                final String formattedBalanceAmount = money.formatted;
                balanceView.setText(formattedBalanceAmount);
                // Kept for the content description; it stays unset when the balance is empty,
                // which suppresses that description.
                formattedBalance= formattedBalanceAmount;

                // Update balance color
                final int balanceColor = formattedBalanceAmount.charAt(0) == '-' ? R.color.error_indicator
                        : R.color.black;
                // A leading '-' marks a negative amount, e.g. "-$12.50" shows in the error color
                // and "$12.50" in black; charAt(0) cannot fail because empty strings were handled
                // above.
                balanceView.setTextColor(getResources().getColor(balanceColor));
            } catch (final Exception e) {
                // Any failure while formatting or coloring shows the placeholder total instead of
                // partial text.
                balanceView.setText(R.string.acct_total_str);
            }
        }
    }

    /**
     * Sets the account ending number.
     *
     * @param ending
     */
    public void setEnding(final AccountNumber ending) {
        try {
            endingView.setText(BankStringFormatter.formatAccountEnding(ending.ending));
            // Stored for the content description; if formatting throws, the field keeps its
            // previous value, null on first use.
            accountEnding= BankStringFormatter.formatAccountEnding(ending.ending);
        } catch (final Exception e) {
            if (Log.isLoggable(logTag, Log.ERROR)) {
                endingView.setText("");
            }
        }
    }

    /**
     * A method to apply formating to an account nickname. This will allow us to
     * apply the account nickname in multiple locations on the table without
     * making changes in multiple spots.
     *
     * @return The string object representing the "formated" nickname.
     */
    public String getFormattedNickname() {
        // Requires account to be set, so calling it after the context-only constructor throws.
        return CommonUtils.toTitleCase(account.nickname);
    }

    /**
     * Sets the account information into the view components.
     *
     * @param act
     *            account to display
     */
    public final void setAccountInformation(final Account act) {

        // Set the account ending.
        setEnding(act.accountNumber);

        // Set the balance.
        if (act.type.equalsIgnoreCase("ira")
                || act.type.equalsIgnoreCase("loan")
                || act.type.equalsIgnoreCase("cd"))
            setBalance(act.currentBalance);
        else
            setBalance(act.balance);

        // Set the nickname.
        setNickName(getFormattedNickname());

        // setEnding and setBalance must run before this check because they fill accountEnding and
        // formattedBalance; the description is set only when all three parts are known.
        if( (getFormattedNickname() != null) && (accountEnding !=null) && (formattedBalance != null) ){
            container.setContentDescription("Double tap to view account summary of "+getFormattedNickname()
                    + accountEnding+formattedBalance );
        }
        // The listener goes on the inflated container, so taps are taken there rather than on this
        // outer layout.
        container.setOnClickListener(this);

        // Hide the carat in the view.
        caratView.setVisibility(View.GONE);

    }

    /**
     * Returns the current orientation
     *
     * @return integer value of the current orientation
     *
     *  @see Configuration
     */
    private int getScreenOrientation() {
        return getResources().getConfiguration().orientation;
    }

    @Override
    public void onClick(View v) {
        if (account != null) {

            account.getLink("postedActivity");
            // Replaces the held account with the one BankUser currently stores for the same id, so
            // posted data loaded since this view was built is seen.
            account = BankUser.instance().getAccount(account.id);
            BankUser.instance().setCurrentAccount(account);

            // Already loaded posted activity goes straight to the activity page; otherwise a table
            // fragment is shown, chosen by the tablet flag.
            if (account.posted != null) {
                // Posted activity is already loaded, show it directly.
                Bundle b = new Bundle();
                b.putSerializable("acct-info", account);
                b.putSerializable("data1", account.posted);
                BankConductor.navigateToAccountActivityPage(b);
            } else if (BankDrawerActivity.isTablet) {
                Bundle b = new Bundle();
                BankAccountActivityTable acctActivityTable = new BankAccountActivityTable();
                b.putSerializable("acct-info", account);
                acctActivityTable.setArguments(b);
                // The drawer selection key is set only in this branch.
                BankDrawerLHNHelper.selectedKey = "accounts_summary";
                ((BankDrawerActivity) DiscoverActivityManager.getActiveActivity()).makeFragmentVisible(acctActivityTable, true, false);

            } else {
                // Now create the args for the table objects.
                Bundle b = new Bundle();
                BankAccountActivityTableTablet acctActivityTable = new BankAccountActivityTableTablet();

                // Set the data into a bundle and prepare for launching.
                b.putSerializable("acct-info", account);
                acctActivityTable.setArguments(b);
                ((BankDrawerActivity) DiscoverActivityManager.getActiveActivity()).makeFragmentVisible(
                        acctActivityTable, true, false);
            }
        } else {
            // With no account bound, a tap refreshes the account list instead of navigating.
            BankUser.instance().refreshBankAccounts(false);
        }
    }

    /**
     * Applies the style for the custom list item view in the table.
     *
     * @param context  the application context
     */
    public void applyListItemStyle(final Context context) {
        // This local hides the field, but both refer to the same inflated child.
        final RelativeLayout container = (RelativeLayout)getChildAt(0);

        container.setBackgroundResource(R.drawable.home_list_item_no_bottom_stroke);
        // Inner padding is applied left, right and bottom; top padding is zero.
        container.setPadding((int)context.getResources().getDimension(R.dimen.forms_inner_padding), 0,
                (int)context.getResources().getDimension(R.dimen.forms_inner_padding),
                (int) context.getResources().getDimension(R.dimen.forms_inner_padding));
    }

    /**
     * Getter for the private account object in the class.
     *
     * @return Account object.
     */
    public Account getAccount() {
        return account;
    }

    /**
     * Returns the view showing the account ending.
     * @return
     */
    protected TextView getAccountEnding() {
        return endingView;
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // refresh the nickname string on orientation change.
        setNickName(getFormattedNickname());
    }
}
