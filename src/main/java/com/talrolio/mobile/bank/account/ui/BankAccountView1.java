/*
 * Shows one bank account as a tappable row with its nickname, ending, balance and current balance.
 * It tracks the selected row through static view references, so only the last tapped row keeps the
 * highlight colors. setAccountInformation must run before a tap or a call to getFormattedNickname,
 * because it stores the account those methods read. A tap re-reads the account from BankUser,
 * makes it current and restyles the selection. It then either shows posted activity that is
 * already loaded in the tablet activity table, or resets that table and requests posted activity
 * through BankServiceCallFactory.
 */
package com.talrolio.mobile.bank.account.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.account.services.ActivityDetailType;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.cashbackbonus.AccountNumber;
import com.talrolio.mobile.bank.services.json.Money;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

/**
 * Layout for displaying table data for an account.
 */
public class BankAccountView1 extends RelativeLayout implements View.OnClickListener {
	
	protected final static String logTag = BankAccountView1.class.getSimpleName(); 

    /**
     * Inner row inside rootView; its background switches between white and the selection color.
     */
    private  RelativeLayout accountView;
	private final RelativeLayout	rootView;
    private final TextView			nicknameView;
    private final TextView			balanceView;
    private final TextView			endingView;
    private final TextView			currBalanceView;
    private final View				caratView;
    private final TextView			currBalanceLabelView;
    private final TextView			balanceLabelView;
	
	/**
	 * The account shown in this view.
	 */
	private Account account;

    /**
     * Default constructor initializes all the view objects.
     *
     * @param context
     */
    public BankAccountView1(final Context context){
        super(context);

        /**
         * Setup the layout and inflate it then extract the internal components of the layout.
         */
        rootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.bank_account_view_acct,
                null);

        accountView = (RelativeLayout)rootView.findViewById(R.id.bank_account_view);
        nicknameView = (TextView) rootView.findViewById(R.id.acct_nickname);
        balanceView = (TextView) rootView.findViewById(R.id.acct_balance);
        endingView = (TextView) rootView.findViewById(R.id.acct_ending);
        currBalanceView = ((TextView) rootView.findViewById(R.id.curr_balance));
        caratView = rootView.findViewById(R.id.acct_carat);
        currBalanceLabelView = ((TextView) rootView.findViewById(R.id.Curr_balance_label));
        balanceLabelView = ((TextView) rootView.findViewById(R.id.acct_balance_label));

        // These starting colors match what clearSelectionStyle restores: a white row and black
        // text. The two label views are not set here and keep their layout colors until the first
        // selection is cleared.
        accountView.setBackgroundColor(getResources().getColor(R.color.white));

        nicknameView.setTextColor(getResources().getColor(R.color.black));
        balanceView.setTextColor(getResources().getColor(R.color.black));
        endingView.setTextColor(getResources().getColor(R.color.black));
        currBalanceView.setTextColor(getResources().getColor(R.color.black));

        // The layout is inflated without a parent, so none of the views looked up above are shown
        // until this call attaches it.
        addView(rootView);
    }


    /**
     * Sets the nickname text on the view.
     *
     * @param nickname
     *            the nickname to display
     */
    public void setNickName(final String nickname) {
        nicknameView.setText(nickname);
    }

    /**
     * Sets the balance.
     *
     * @param money
     */
    public void setBalance(final Money money) {
        // money must be non-null here, unlike in setCurrBalance; a null or empty formatted string
        // shows the acct_total_str text instead of an amount.
        if (CommonUtils.isNullOrEmpty(money.formatted)) {
            balanceView.setText(R.string.acct_total_str);
        } else {
            try {
                // A leading minus sign picks the error color: "-12.50" gets error_indicator and
                // "12.50" stays black. If setting the text or color throws, the catch shows the
                // placeholder text instead.
                final String formattedBalanceAmount = money.formatted;

                // Update balance color
                final int balanceColor = formattedBalanceAmount.charAt(0) == '-' ? R.color.error_indicator
                        : R.color.black;

                balanceView.setText(formattedBalanceAmount);
                balanceView.setTextColor(getResources().getColor(balanceColor));
            } catch (final Exception e) {
                balanceView.setText(R.string.acct_total_str);
            }
        }
    }

    public void setCurrBalance(final Money money) {
        // Unlike setBalance, a null Money is accepted and shows the placeholder, as an empty
        // formatted string does.
        if (money != null && !CommonUtils.isNullOrEmpty(money.formatted)) {
            try {
                final String formattedBalanceAmount = money.formatted;

                // Update balance color
                final int balanceColor = formattedBalanceAmount.charAt(0) == '-' ? R.color.error_indicator
                        : R.color.black;

                currBalanceView.setText(formattedBalanceAmount);
                currBalanceView.setTextColor(getResources().getColor(balanceColor));
            } catch (final Exception e) {
                currBalanceView.setText(R.string.acct_total_str);
            }
        } else {
            currBalanceView.setText(R.string.acct_total_str);
        }
    }

	/**
	 * Sets the account ending number.
	 * 
	 * @param ending
	 */
	public void setEnding(final AccountNumber ending) {
		// ending.formatted is shown as given. A null ending throws here and is caught, and the
		// text is cleared only when logging at ERROR is enabled for logTag.
		try {
			endingView.setText(ending.formatted);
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
        // Reads the stored account, so setAccountInformation must have run first.
        String nickname = CommonUtils.toTitleCase(account.nickname);

        // Names longer than 22 characters are cut to their first 22 and followed by the ellipsis
        // string: a 30-character name becomes 22 characters plus the ellipsis, and a 22-character
        // name is kept whole.
        nickname = nickname.length() > 22 ? nickname.substring(0, 22) + getContext().getResources().getString(R.string.ellipsis) : nickname;

        return nickname;
    }


	/**
	 * Sets the account information into the view components.
	 * 
	 * @param act
	 *            account to display
	 */
	public final void setAccountInformation(final Account act) {
		// Stored first because getFormattedNickname and onClick read this field.
		account = act;
		// Set the account ending.
		setEnding(act.accountNumber);
		// The balance and the current balance are both shown, and each gets its own sign-based
		// color.
		setBalance(act.balance);
        setCurrBalance(act.currentBalance);
		// Set the nickname.
		setNickName(getFormattedNickname());

        // The listener is set on rootView, the inflated child, not on this layout itself.
        rootView.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		// Cleared on every tap; only the branch that has no posted activity sets it again.
		BankConductor.isActivityRequested = false;
		if (account != null) {

			account.getLink("postedActivity");

			// Order matters: clearSelectionStyle uses the previous row's static references, and
			// applySelectionStyle then overwrites them with this row's views.
			clearSelectionStyle();
			applySelectionStyle();

			// Replaces the view's account with the copy BankUser holds for the same id, so posted
			// reflects whatever has been loaded since the row was built.
			account= BankUser.instance().getAccount(account.id);
			BankUser.instance().setCurrentAccount(account);
			if(account.posted != null) {
				BankDrawerActivity acct_activity =(BankDrawerActivity) DiscoverActivityManager.getActiveActivity();
				// Loaded activity is pushed into the tablet table only when that table is the
				// current content fragment; otherwise nothing is shown.
				if (acct_activity.getCurrentContentFragment() instanceof BankAccountActivityTableTablet){
					BankAccountActivityTableTablet tablet = (BankAccountActivityTableTablet) acct_activity.getCurrentContentFragment();
					tablet.showAccountActivity(account, account.posted);
				}
			}
			else{
				// With no posted activity yet, the table is reset with the null posted list and
				// the flag is raised. A posted-activity call is then submitted for every account
				// type except ira.
				BankAccountActivityTableTablet tablet = (BankAccountActivityTableTablet)((BankDrawerActivity)DiscoverActivityManager.getActiveActivity()).getCurrentContentFragment();
				tablet.resetAccountActivity(account, account.posted);
				BankConductor.isActivityRequested = true;
				if(!account.type.equalsIgnoreCase("ira"))
					BankServiceCallFactory.getActivityCall(account.getLink("postedActivity"), ActivityDetailType.Posted).submit();
			}

		}
		else
			BankUser.instance().refreshBankAccounts(false);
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

    // Views of the currently selected account, shared across all instances.
    public static  TextView selectedNicknameView;
    /**
     * applySelectionStyle sets all of these at once, and clearSelectionStyle relies on that when
     * it checks only selectedParent.
     */
    private static RelativeLayout selectedContainer;
    private static TextView selectedBalanceView;
    private static TextView selectedEndingView;
    private static TextView selectedCurrBalanceView;
    private static TextView selectedCurrBalanceLabelView;
    private static TextView selectedBalanceLabelView;
    public static ViewGroup selectedParent;

    /**
     * Restores the default colors of the previously selected account view.
     */
    public void clearSelectionStyle() {

        // Before the first selection selectedParent is null, so nothing is restyled.
        if(selectedParent != null) {
            // Restores the white background and black text the constructor sets, and also turns
            // both labels black.
            selectedContainer.setBackgroundColor(Color.parseColor("#FFFFFF"));
            selectedParent.getChildCount();
            selectedNicknameView.setTextColor(Color.parseColor("#000000"));

            selectedBalanceView.setTextColor(Color.parseColor("#000000"));
            selectedEndingView.setTextColor(Color.parseColor("#000000"));

            selectedCurrBalanceView.setTextColor(Color.parseColor("#000000"));

            selectedBalanceLabelView.setTextColor(Color.parseColor("#000000"));

            selectedCurrBalanceLabelView.setTextColor(Color.parseColor("#000000"));
        }
    }

    /**
     * Marks this view as the selected account and applies the highlight colors.
     */
    public void applySelectionStyle() {
        // This view becomes the shared selection and replaces any previous row; call
        // clearSelectionStyle first, or the previous row keeps its highlight.
        selectedParent = this;
        selectedNicknameView = nicknameView;
        selectedContainer=accountView;
        selectedBalanceView=balanceView;
        selectedEndingView=endingView;
        selectedCurrBalanceView=currBalanceView;
        selectedBalanceLabelView=balanceLabelView;
        selectedCurrBalanceLabelView=currBalanceLabelView;
        if(selectedParent != null) {
            // The highlight is a gray background with white text on every value and label.
            selectedContainer.setBackgroundColor(Color.parseColor("#80878a"));
            selectedParent.getChildCount();
            selectedNicknameView.setTextColor(Color.parseColor("#ffffff"));

            selectedBalanceView.setTextColor(Color.parseColor("#ffffff"));
            selectedEndingView.setTextColor(Color.parseColor("#ffffff"));

            selectedCurrBalanceView.setTextColor(Color.parseColor("#ffffff"));

            selectedBalanceLabelView.setTextColor(Color.parseColor("#ffffff"));

            selectedCurrBalanceLabelView.setTextColor(Color.parseColor("#ffffff"));
        }
    }

}
