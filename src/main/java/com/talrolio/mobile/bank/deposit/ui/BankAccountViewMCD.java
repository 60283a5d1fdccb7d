/*
 * Shows one bank account as a tappable row with its title-cased nickname and formatted account
 * ending, and opens that account's activity when tapped. Construction inflates a layout into a
 * child container and finds the two text views; the two-argument constructor then stores the
 * account and fills the views through setAccountInformation, which also attaches the click
 * listener. A tap swaps in BankUser's copy of the account, makes it current, and either navigates
 * straight to the activity page or first fetches posted activity; with no account set, it asks
 * BankUser to refresh the account list.
 */
package com.talrolio.mobile.bank.deposit.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.account.services.ActivityDetailType;
import com.talrolio.mobile.bank.account.services.GetActivityServerCall;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.cashbackbonus.AccountNumber;
import com.talrolio.mobile.bank.services.json.Money;
import com.talrolio.mobile.bank.util.BankStringFormatter;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

/**
 * This is a custom view for 'Select Deposit to Account' screen
 */
public class BankAccountViewMCD extends RelativeLayout implements View.OnClickListener {

    protected static final String TAG = BankAccountViewMCD.class.getSimpleName();
    private final RelativeLayout container;
    private final TextView nicknameView;
    private final TextView endingView;
    private Account account;

    public BankAccountViewMCD(final Context context) {
        super(context);
        // The layout is picked from the static tablet flag; both layouts must contain
        // acct_nickname and acct_ending, or the lookups below return null.
        if(BankDrawerActivity.isTablet)
            container = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.bank_account_view_mcd, null);
        else
            container = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.bank_account_view_mcd_tab, null);

        nicknameView = (TextView) container.findViewById(R.id.acct_nickname);
        endingView = (TextView) container.findViewById(R.id.acct_ending);
        addView(container);
    }

    public BankAccountViewMCD(final Context context, final Account accountView) {
        this(context);
        // The field must be assigned before setAccountInformation, because getFormattedNickname
        // reads this field rather than the argument.
        account = accountView;
        setAccountInformation(accountView);
    }

    /**
     * @param accountNickName
     *            Account Nick Name
     */
    public void setNickName(final String accountNickName) {
        nicknameView.setText(accountNickName);
    }

    /**
     * Picks a color resource by whether the balance is negative; the color is not applied to any view.
     * 
     * @param balance
     *            Balance of a Account
     */
    public void setBalance(final Money balance) {
        
        // Null or empty formatted text skips all parsing.
        final boolean isBalanceNullOrZero = CommonUtils.isNullOrEmpty(balance.formatted);

        try {
            if (!isBalanceNullOrZero) {
                // Accounting-style negatives are normalized, so "(12.50)" becomes "-12.50" and the
                // sign test below sees a leading minus.
                final String cleanedBalance = 
                        (balance.formatted.charAt(0) == '(') ? balance.formatted.replaceAll("\\(","-").replaceAll("\\)", "") : balance.formatted;
                if (cleanedBalance.charAt(0) == '-') {
                    final int colorId = R.color.error_indicator;
                } else {
                    final int colorId = R.color.black;
                }
            }           
        } catch (final Exception e) {
        }
    }

    /**
     * Sets the account ending text view to last four digits of account number.
     * 
     * @param accNumber
     *            Account object that has an account number
     */
    public void setEnding(final AccountNumber accNumber) {
        try {
            // If formatting throws, for example on a null accNumber, the ending text is left
            // unchanged unless error logging is enabled for TAG, in which case it is cleared.
            String ending = BankStringFormatter.formatAccountEnding(accNumber.ending);
            endingView.setText(ending);
        } catch (final Exception e) {
            if (Log.isLoggable(TAG, Log.ERROR)) {
                endingView.setText("");
            }
        }
    }

    /**
     * Returns the formatted nick-name of the account.
     * @return formatted nickname
     */
    public String getFormattedNickname() {
        return CommonUtils.toTitleCase(account.nickname);
    }

    /**
     * Sets the Account information to the widget.
     * 
     * @param account
     */
    public final void setAccountInformation(final Account account) {
        // The nickname comes from the stored account field, not the argument, so that field must
        // be set before this call.
        setEnding(account.accountNumber);
        setBalance(account.balance);
        setNickName(getFormattedNickname());
        container.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (account != null) {
            // The link is read from the account the view was built with, before that account is
            // replaced by BankUser's copy looked up by id.
            final String link = account.getLink("postedActivity");
            account = BankUser.instance().getAccount(account.id);
            BankUser.instance().setCurrentAccount(account);

            // IRA accounts go to the activity page without any posted activity data.
            if (!account.type.equalsIgnoreCase("ira")) {
                // Posted activity that is not loaded yet is fetched from the posted activity link,
                // with the account placed in the call's extras under "acct-info".
                if (account.posted == null) {

                    final GetActivityServerCall getActivityServerCall = BankServiceCallFactory
                            .getActivityCall(link, ActivityDetailType.Posted);
                    getActivityServerCall.getExtras().putSerializable("acct-info", account);
                    getActivityServerCall.submit();
                } else {
                    final Bundle bundle = new Bundle();
                    bundle.putSerializable("acct-info", account);
                    bundle.putSerializable("data1", account.posted);
                    BankConductor.navigateToAccountActivityPage(bundle);
                }
            }
            else {
                // IRA accounts
                final Bundle args = new Bundle();
                args.putSerializable("acct-info", account);
                BankConductor.navigateToAccountActivityPage(args);
            }
        } else {
            // No account is set, as with the one-argument constructor, so the account list is
            // refreshed instead of navigating.
            BankUser.instance().refreshBankAccounts(false);
        }
    }

    /**
     * Getter to Obtain the Account Information
     * 
     * @return account
     */
    public Account getAccount() {
        return account;
    }

    protected TextView getAccountEnding() {
        return endingView;
    }

}
