package com.talrolio.mobile.bank.paperless.ui.uni;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.talrolio.mobile.bank.BankExtraKeys;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.ui.toggle.DiscoverToggleSwitch;
import java.util.Iterator;

/**
 * The PaperlessAccountsView is the layout for each account displayed in the
 * paper-less activity. Each account has a nick-name, account number, and
 * switch/toggle indicating whether or not that specific account is
 * paper-less.
 */
public class PaperlessAccountsView extends LinearLayout {

    private TextView nickNameView;
    TextView accountNumberView;
    private DiscoverToggleSwitch paperlessToggle;
    PaperlessLandingFragment landingFragment;
    private Context context;

    public PaperlessAccountsView(final Context context_, final Activity activity) {
        super(context_);

        // landingFragment stays null unless the activity is a BankDrawerActivity currently showing
        // PaperlessMasterFragment. Tablets take the left fragment and phones the right.
        if (activity instanceof BankDrawerActivity) {
            if (((BankDrawerActivity) activity).getCurrentContentFragment() instanceof PaperlessMasterFragment) {
                if (BankDrawerActivity.isTablet) {
                    landingFragment = (PaperlessLandingFragment) ((PaperlessMasterFragment) ((BankDrawerActivity) activity)
                            .getCurrentContentFragment()).getLeftFragment();
                } else {
                    landingFragment = (PaperlessLandingFragment) ((PaperlessMasterFragment) ((BankDrawerActivity) activity)
                            .getCurrentContentFragment()).getRightFragment();
                }
            }
        }

        initView(context_);
    }

    /**
     * Initialize and setup the paper less account list views nickname, account number,
     * and toggle/switch.
     */
    private void initView(final Context context_) {
        context = context_;
        final LayoutInflater inflater = (LayoutInflater) context_
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching, then added explicitly below, so the row's own layout params
        // are applied.
        final View v = inflater
                .inflate(R.layout.paperless_accounts_list, this, false);

        nickNameView = (TextView) v.findViewById(R.id.paperless_accounts);
        accountNumberView = (TextView) v.findViewById(R.id.paperless_account_no);
        paperlessToggle = (DiscoverToggleSwitch) v.findViewById(R.id.paperless_toggle);

        addView(v);
    }

    /**
     * Sets up the currently displayed accounts in the paper-less
     * accounts list view which also checks if paperless toggle
     * switch is set to be on or off.
     * 
     * @param accountName
     * @param accountNum
     * @param isPaperless
     */
    public void setAccountsAndToggle(final String accountName, final String accountNum,
            final Boolean isPaperless) {
        setNickName(accountName);
        accountNumberView.setText(accountNum);

        // isPaperless is unboxed here, so it must not be null.
        if (isPaperless) {
            paperlessToggle.setChecked(true);
        } else
            paperlessToggle.setChecked(false);

        // On the first call no listener is attached yet, so setting the initial state records no
        // change.
        setToggleListener();
    }

    /**
     * Sets up the nick-name for the appropriate screen and orientation.
     * 
     * @param nickname
     */
    public void setNickName(String nickname) {
        // On tablets, names shorter than 8 characters wrap their content. Longer names take 40% of
        // the screen width in portrait (a 1200 px wide screen gives 480 px) and wrap their content
        // in landscape. On phones, a name over 25 characters keeps its first 23 plus "...", so a
        // 30-character name becomes 26 characters.
        if (BankDrawerActivity.isTablet) {
            final int nickNameLength = 8;

            if (nickname.length() < nickNameLength) {
                nickNameView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else if (getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                final DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
                final int screenWidth = displayMetrics.widthPixels;
                nickNameView.getLayoutParams().width = (int) (screenWidth * .4f);
            } else if (getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                nickNameView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

        } else {
            final int nickNameLength = 25;
            if (nickname.length() > nickNameLength) {
                final String croppedName = nickname.substring(0, (nickNameLength - 2));
                nickname = (croppedName + "...");
            }
        }
        nickNameView.setText(nickname);
    }

    /**
     * Returns the current screen orientation.
     */
    private int getScreenOrientation() {
        return getResources().getConfiguration().orientation;
    }

    /**
     * Sets up the toggle listener/state checker to be on or off depending in
     * the current given state of selection from each paperless accounts
     * corresponding linear layout view that's displaying the corresponding
     * switch per account.
     */
    private void setToggleListener() {
        paperlessToggle.setOnCheckedChangeListener(new PaperlessToggleListener(this));
    }

    /**
     * Sets the nick-name, account number and toggle state of an account
     * and attaches the toggle listener again.
     * 
     * @param accountName
     * @param accountNum
     * @param isPaperless
     */
    public void setUpdatedAccountsAndToggle(final String accountName, final String accountNum,
            final Boolean isPaperless) {
        setNickName(accountName);
        accountNumberView.setText(accountNum);
        // Any listener from an earlier call is still attached here, so this setChecked can record
        // a change before the listener is replaced.
        paperlessToggle.setChecked(isPaperless);
        setToggleListener();
    }

    /**
     * Listener that records the paperless toggle state of an account row.
     */
    static class PaperlessToggleListener implements CompoundButton.OnCheckedChangeListener {

        final PaperlessAccountsView accountsView;
        PaperlessToggleListener(final PaperlessAccountsView accountsView) {
            this.accountsView = accountsView;
        }

        @Override
        public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
            // the messages are only hidden while the paper less master fragment
            // is the current fragment
            if (((BankDrawerActivity) DiscoverActivityManager.getActiveActivity()).getCurrentContentFragment() instanceof PaperlessMasterFragment) {

                // Uses static views of PaperlessLandingFragment, which must already be set up while
                // the master fragment is shown.
                PaperlessLandingFragment.messageText.setVisibility(View.GONE);

                if (BankDrawerActivity.isTablet) {
                    PaperlessLandingFragment.noChangeText.setVisibility(View.GONE);
                    PaperlessLandingFragment.checkMarkImage.setVisibility(View.GONE);
                } else {
                    PaperlessLandingFragment.noChangeTextAlt.setVisibility(View.GONE);
                    PaperlessLandingFragment.checkMarkText.setVisibility(View.GONE);
                }
            }

            // The row is matched to an account by comparing the displayed number text with
            // getAccountEndingWithParenthesis. The row text must therefore be set in that form.
            final String currentAccountNumber = (String) accountsView.accountNumberView.getText();

            final Iterator<Account> i = BankUser.instance().getAccounts().accounts.iterator();
            // Remains null if no account with paperlessEditKey matches the displayed number, and is
            // recorded that way.
            String currentAccountId = null;

            while (i.hasNext()) {
                final Account tmp = i.next();

                if (tmp.accountNumber != null && tmp.getAccountEndingWithParenthesis().equals(currentAccountNumber)
                        && tmp.available.contains(BankExtraKeys.paperlessEditKey)) {
                    currentAccountId = tmp.id;
                    break;
                }
            }

            // record the toggled state for this account
            PaperlessLandingFragment.originalStates.put(currentAccountId, isChecked);

            // The disclaimer is refreshed only when the view found its landing fragment at
            // construction.
            if (accountsView.landingFragment != null) {

                accountsView.landingFragment.updateDisclaimerVisibility();
            }

        }
    }
}
