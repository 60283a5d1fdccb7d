/*
 * Binds a list of bank accounts to expandable rows for the tablet account activity screen, showing
 * only the balance, rate, date and loan rows that suit each account's type. getView fills each row
 * through an AccountItemHolder using bindMoneyRow, bindPercentageRow, bindTextRow and hideRow. It
 * keeps one row expanded by tracking expandedLayout, headerLayout and expandedAccount together
 * with each account's expandable flag. A row tap goes to selectAccount, which makes the account
 * current on the shared BankUser, shows its posted or scheduled activity or fetches it, and
 * switches the footer by orientation. The view details control shares the static selectedHolder
 * with loadRoutingNumbers, toggleDetails and notifySuccess, which fill and show routing and
 * account numbers, fetched once and then reused from BankUser.
 */
package com.talrolio.mobile.bank.account.helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.account.services.ActivityDetailType;
import com.talrolio.mobile.bank.account.ui.AccountActivityFooter;
import com.talrolio.mobile.bank.account.ui.AccountActivityFooterOTIS;
import com.talrolio.mobile.bank.account.ui.BankAccountActivityTableTablet;
import com.talrolio.mobile.bank.account.ui.BaseTableAccountActivityTablet;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.BankDrawerLHNHelper;
import com.talrolio.mobile.bank.navigation.BankNavigationMenuFragment;
import com.talrolio.mobile.bank.routingnumber.helper.uni.RoutingNumberList;
import com.talrolio.mobile.bank.routingnumber.helper.uni.RoutingNumberResponse;
import com.talrolio.mobile.bank.routingnumber.services.uni.GetRoutingNumberServerCallRetro;
import com.talrolio.mobile.bank.routingnumber.ui.uni.EditNickNameDialog;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.json.Money;
import com.talrolio.mobile.bank.services.json.Percentage;
import com.talrolio.mobile.bank.util.BankStringFormatter;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Implements the routing number call observer so that a completed call can fill the details block
 * through notifySuccess.
 */
public class AccountSummaryAdapterTablet extends  ArrayAdapter<Account> implements  BankServiceCallResponseObserver<GetRoutingNumberServerCallRetro>{

	/**
	 * Backing list read by getCount and getView. The superclass's own storage stays empty because
	 * the constructor passes it no objects, so the row count comes only from this list.
	 */
	private List<Account> accounts = null;
	final Context context;
    View rootView;
	/**
	 * Captured once, when the adapter is built. showExpandedDetails, selectAccount and the
	 * nickname dialog use this activity, while other paths look up the active activity again at
	 * call time.
	 */
	final Activity activity = DiscoverActivityManager.getActiveActivity();
	/**
	 * Key for the nickname tag on a row's edit view. It differs from accountIdTagKey (-1 * 16 =
	 * -16), so the two tags stored on the same view do not overwrite each other.
	 */
	private int nicknameTagKey = -1;
	private int accountIdTagKey = -1 * 16;
    /**
     * Shared by every instance. toggleDetails resets it to -1 whenever it collapses a details
     * block.
     */
    public static int expandedIndex = -1;

    int lastPosition = -1;
	int selectedPosition = -1;
	/**
	 * Static and overwritten by every checking, savings, money_market or cd row that getView
	 * binds, and by the row whose view details is tapped. It therefore holds whichever eligible
	 * row was bound or tapped last, and loadRoutingNumbers and onSuccess act on that holder.
	 */
	static AccountItemHolder selectedHolder = null;
    AccountItemHolder pendingHolder = null;
    Account pendingAccount = null;
    /**
     * Set by selectAccount to the value expandedAccountId held when the tap happened.
     */
    String previousAccountId = "";
    /**
     * Id of the last row that getView bound with its expandable flag set.
     */
    String expandedAccountId = "";
    /**
     * Nickname of the last eligible row bound, or empty when that account has none. Each row also
     * stores its own copy on its edit view, and that copy is what the dialog reads.
     */
    String currentNickname = "";
    /**
     * Expand and header layouts of the row currently expanded, with its account. getView uses them
     * to collapse that row when a different account takes over.
     */
    RelativeLayout expandedLayout;
    RelativeLayout headerLayout;
    Account expandedAccount;
	/**
	 * Static, so the value given to setTableActivity is seen by every adapter instance and by the
	 * static toggleDetails.
	 */
	static BaseTableAccountActivityTablet tableActivity = null;

	/**
	 * This sets the tableActivity value to the parameter passed in.
	 */
	public void setTableActivity(BaseTableAccountActivityTablet tableActivity){
		// Writes the static field through this, so the last adapter to call it sets the value for
		// all adapters.
		this.tableActivity = tableActivity;
	}

	/**
	 * One listener is shared by every row's edit view. The nickname and account id it needs are
	 * read from the tags on whichever view was tapped.
	 */
	private OnClickListener editClickListener =  new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			 showEditNicknameDialog(view); 
		}
	};

	/**
	 * Instantiates a new account summary adapter.
	 * 
	 * @param context
	 *            the context
	 * @param accounts
	 *            the accounts
	 * @param rootView
	 *            the view holding the account activity footers
	 */
	public AccountSummaryAdapterTablet(final Context context, final List<Account> accounts, final View rootView) {
		// Passes resource 0 and no list, because getView inflates its own layout and getCount
		// reads accounts.
		super(context, 0);
		this.context = context;
        this.rootView = rootView;
		setAccounts(accounts);
	}

	public List<Account> getAccounts() {
		return accounts;
	}

    /**
     * Records on BankUser that routing numbers were requested from account activity. It then
     * either starts the request when no list is cached, or fills and toggles selectedHolder from
     * the cached list. On the request path nothing is shown here; notifySuccess handles the
     * completed call by running this method again.
     */
    public static void loadRoutingNumbers(){
        BankUser.instance().setfromAccountactivity(true);

        if (BankUser.instance().getRoutingNumberList() == null ) {

            final String routingNumberUrl = BankUrlManager.getRoutingNumberUrl();
            final GetRoutingNumberServerCallRetro routingNumbers =
                    new GetRoutingNumberServerCallRetro(DiscoverActivityManager.getActiveActivity(), routingNumberUrl);

            // A value starting with http, such as an absolute https address, is marked with
            // setFullUrl(true); any other value keeps the call's default handling.
            if (routingNumberUrl.startsWith("http")) {
                routingNumbers.setFullUrl(true);
            }
            routingNumbers.makeRequest();
        } else {
            // With a cached list the numbers are filled first, so they are already in place when
            // toggleDetails makes them visible.
            fillRoutingNumbers(BankUser.instance().getRoutingNumberList(), selectedHolder);
            toggleDetails(selectedHolder);
        }
    }

    /**
     * Shared method for filling routing number values into the holder
     *
     * @param result  The routing number list result.
     * @param holder The item holder.
     */
    private static void fillRoutingNumbers(final RoutingNumberList result,
                                    final AccountItemHolder holder) {
        // Matches on BankUser's current account rather than holder.accountId, so the account last
        // made current by selectAccount decides which numbers appear.
        final RoutingNumberResponse response = findRoutingNumberResponse(result,
                BankUser.instance().getCurrentAccount().id);

        // When no entry matches, both text views keep whatever they showed before.
        if (response != null) {
            holder.routingNumberValue.setText(response.routingNumber.toString());
            holder.accountNumberValue.setText(response.accountNumber.formatted.toString());
        }
    }

    /**
     * Linear search that returns the first entry whose id equals accountId. It returns null when
     * the list field is null or nothing matches; with duplicate ids the earliest entry wins.
     */
    private static RoutingNumberResponse findRoutingNumberResponse(final RoutingNumberList result,
                                                           final String accountId) {
        if (result.routingNumberResponseList != null) {
            for (final RoutingNumberResponse response : result.routingNumberResponseList) {
                if (response.id.equals(accountId)) {
                    return response;
                }
            }
        }
        return null;
    }

    /**
     * Reads plusButton to decide the direction: a visible plus means the block is collapsed, so it
     * expands; any other state collapses it. The seven views change together, so after the call
     * plus and minus are always opposite. With a single account the table then scrolls to the
     * details view or the expand layout; with more accounts it scrolls to holder.position.
     */
    static void toggleDetails(final AccountItemHolder holder) {
        if (holder.plusButton.getVisibility() == View.VISIBLE) {
            holder.plusButton.setVisibility(View.GONE);
            holder.childGroup4.setVisibility(View.VISIBLE);
            holder.minusButton.setVisibility(View.VISIBLE);
            holder.routingNumberValue.setVisibility(View.VISIBLE);
            holder.accountNumberValue.setVisibility(View.VISIBLE);
            holder.accountNumberLabel.setVisibility(View.VISIBLE);
            holder.routingNumberLabel.setVisibility(View.VISIBLE);
            holder.editAccountNumberView.setVisibility(View.VISIBLE);
            // With one account the table scrolls to the details view itself so the opened numbers
            // come into sight. The position scroll at the end runs only for two or more accounts.
            if (BankUser.instance().getAccounts().accounts.size() == 1) {
                if(tableActivity!=null)
                tableActivity.scrollToView(holder.viewDetailsLayout);
            }
        } else {
            holder.plusButton.setVisibility(View.VISIBLE);
            holder.childGroup4.setVisibility(View.GONE);
            holder.minusButton.setVisibility(View.GONE);
            holder.routingNumberValue.setVisibility(View.GONE);
            holder.accountNumberValue.setVisibility(View.GONE);
            holder.accountNumberLabel.setVisibility(View.GONE);
            holder.routingNumberLabel.setVisibility(View.GONE);
            holder.editAccountNumberView.setVisibility(View.GONE);
            // Collapsing clears the shared expandedIndex; the check only skips writing -1 over a
            // value that is already -1.
            if(expandedIndex!=-1 ){
                expandedIndex=-1;
            }
            if (BankUser.instance().getAccounts().accounts.size() == 1) {
                if(tableActivity!=null)
                    tableActivity.scrollToView(holder.expandLayout);
            }
        }
        // With two or more accounts the table scrolls to the row's position from its last bind,
        // for example position 3 in a list of five.
        if(tableActivity!=null) {
            if(BankUser.instance().getAccounts().accounts.size() > 1){
                tableActivity.scrollToPosition(holder.position);
            }

        }
    }




	
	/**
	 * Sets the accounts.
	 * 
	 * @param accounts
	 *            the new accounts
	 */
	public final void setAccounts(final List<Account> accounts) {
		// Only replaces the reference. notifyDataSetChanged is not called here, so rows pick up
		// the new list on the next refresh.
		this.accounts = accounts;
	}

	@Override
	public int getCount() {
		// Reads the held list, so the count follows setAccounts immediately.
		return accounts.size();
	}

	/**
	 * Builds or reuses a row, fills the header and the rows for the account's type, then applies
	 * the one-expanded-row rule and wires the view details control. A recycled view is reused only
	 * when its tag is an AccountItemHolder.
	 */
	@Override
	public View getView(final int position, View view, final ViewGroup parent) {


			// With no list, or a position past its end, the recycled view is returned unchanged,
			// and that view may be null.
			if (accounts == null || position >= accounts.size()) { return view; }

			final Account account = accounts.get(position);
			AccountItemHolder holder = null;

			// A new holder and a freshly inflated view are made when there is no view to reuse or
			// its tag is not a holder.
			if (view == null || !(view.getTag() instanceof AccountItemHolder)) {

				holder = new AccountItemHolder();
				if (account != null) {
					// Final copy, so the row click listener below can reach this row's holder.
					final AccountItemHolder clickedHolder = holder;
					view = bindHolderViews(holder);
					holder.position = position;

					// A single account has nothing to choose between, so its row opens expanded
					// and the row click listener is cleared.
					if (accounts.size() == 1) {
						view.setOnClickListener(null);
						showExpandedDetails(holder);

					}
					else {
						// With several accounts, tapping the row runs selectAccount for this
						// account and this holder.
						view.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(final View v) {
								selectAccount(account, clickedHolder);
							}
					});
					}

				}
			}
			else {
				holder = (AccountItemHolder) view.getTag();
			}

			holder.accountId = account.id;
			// The header shows the nickname plus the account ending when the number has an ending,
			// otherwise the bare nickname, otherwise an empty string. Both header views always get
			// the same text.
			if(account.accountNumber!=null && account.accountNumber.ending!=null){
				holder.headerTitle.setText(""+account.getNickNameWithEllipsisAndAccountNumber());
	            holder.headerText.setText(""+account.getNickNameWithEllipsisAndAccountNumber());
			}else if(account.nickname!=null){
	            holder.headerTitle.setText(account.nickname);
	            holder.headerText.setText(account.nickname);
	        }else{
	            holder.headerTitle.setText("");
	            holder.headerText.setText("");
	        }
	        // formatMoney turns a missing or empty balance into an empty string instead of hiding
	        // the view.
	        holder.headerValue.setText(formatMoney(account.balance));


			// Types match case-insensitively, so CHECKING and checking bind alike. Each branch
			// shows its own rows and hides the rest, because a reused holder may still show rows
			// from another type. Checking is the only type that shows the cashback row. A type
			// matching no branch leaves every row as it was.
			if (account.type.equalsIgnoreCase("checking")) {

				bindMoneyRow(holder.currentBalanceLabel, holder.currentBalanceText, account.currentBalance);
				bindMoneyRow(holder.availableBalanceLabel, holder.availableBalanceText, account.balance);
				bindMoneyRow(holder.cashbackBonusLabel, holder.cashbackBonusText, account.rewardsBalance);
				hideRow(holder.currentApyLabel, holder.currentApyText);
				hideRow(holder.interestRateLabel, holder.interestRateText);
				hideRow(holder.interestStatementLabel, holder.interestStatementText);
				hideRow(holder.interestYtdLabel, holder.interestYtdText);
				hideRow(holder.maturityDateLabel, holder.maturityDateText);
				hideRow(holder.originalLoanBalanceLabel, holder.originalLoanBalanceText);
				hideRow(holder.paymentDueDateLabel, holder.paymentDueDateText);
				hideRow(holder.totalAmountDueLabel, holder.totalAmountDueText);
				hideRow(holder.lastPaymentLabel, holder.lastPaymentText);
			}
			else if (account.type.equalsIgnoreCase("savings")) {

				bindMoneyRow(holder.currentBalanceLabel, holder.currentBalanceText, account.currentBalance);
				bindMoneyRow(holder.availableBalanceLabel, holder.availableBalanceText, account.balance);
				bindPercentageRow(holder.currentApyLabel, holder.currentApyText, account.apy);
				bindPercentageRow(holder.interestRateLabel, holder.interestRateText, account.interestRate);
				bindMoneyRow(holder.interestStatementLabel, holder.interestStatementText, account.interestEarnedLastStatement);
				bindMoneyRow(holder.interestYtdLabel, holder.interestYtdText, account.interestYearToDate);

				hideRow(holder.cashbackBonusLabel, holder.cashbackBonusText);
				hideRow(holder.maturityDateLabel, holder.maturityDateText);
				hideRow(holder.originalLoanBalanceLabel, holder.originalLoanBalanceText);
				hideRow(holder.paymentDueDateLabel, holder.paymentDueDateText);
				hideRow(holder.totalAmountDueLabel, holder.totalAmountDueText);
				hideRow(holder.lastPaymentLabel, holder.lastPaymentText);

			}
			else if (account.type.equalsIgnoreCase("cd")) {

				bindMoneyRow(holder.currentBalanceLabel, holder.currentBalanceText, account.currentBalance);

				bindPercentageRow(holder.currentApyLabel, holder.currentApyText, account.apy);
				bindTextRow(holder.maturityDateLabel, holder.maturityDateText, account.matureDatae);

				bindMoneyRow(holder.interestStatementLabel, holder.interestStatementText, account.interestEarnedLastStatement);
				bindMoneyRow(holder.interestYtdLabel, holder.interestYtdText, account.interestYearToDate);

				hideRow(holder.availableBalanceLabel, holder.availableBalanceText);
				hideRow(holder.cashbackBonusLabel, holder.cashbackBonusText);
				hideRow(holder.interestRateLabel, holder.interestRateText);
				hideRow(holder.originalLoanBalanceLabel, holder.originalLoanBalanceText);
				hideRow(holder.paymentDueDateLabel, holder.paymentDueDateText);
				hideRow(holder.totalAmountDueLabel, holder.totalAmountDueText);
				hideRow(holder.lastPaymentLabel, holder.lastPaymentText);
			}
			else if (account.type.equalsIgnoreCase("money_market")) {
				bindMoneyRow(holder.currentBalanceLabel, holder.currentBalanceText, account.currentBalance);
				bindMoneyRow(holder.availableBalanceLabel, holder.availableBalanceText, account.balance);
				bindPercentageRow(holder.currentApyLabel, holder.currentApyText, account.apy);
				bindPercentageRow(holder.interestRateLabel, holder.interestRateText, account.interestRate);
				bindMoneyRow(holder.interestStatementLabel, holder.interestStatementText, account.interestEarnedLastStatement);
				bindMoneyRow(holder.interestYtdLabel, holder.interestYtdText, account.interestYearToDate);
				hideRow(holder.cashbackBonusLabel, holder.cashbackBonusText);
				hideRow(holder.maturityDateLabel, holder.maturityDateText);
				hideRow(holder.originalLoanBalanceLabel, holder.originalLoanBalanceText);
				hideRow(holder.paymentDueDateLabel, holder.paymentDueDateText);
				hideRow(holder.totalAmountDueLabel, holder.totalAmountDueText);
				hideRow(holder.lastPaymentLabel, holder.lastPaymentText);

			}
			else if (account.type.equalsIgnoreCase("ira")) {
				// An ira row first hides every row and then shows current balance again, so that
				// is the only row left, and only when it has a value.
				hideRow(holder.currentBalanceLabel, holder.currentBalanceText);
				hideRow(holder.availableBalanceLabel, holder.availableBalanceText);
				hideRow(holder.currentApyLabel, holder.currentApyText);
				hideRow(holder.interestRateLabel, holder.interestRateText);
				hideRow(holder.interestStatementLabel, holder.interestStatementText);
				hideRow(holder.interestYtdLabel, holder.interestYtdText);
				hideRow(holder.cashbackBonusLabel, holder.cashbackBonusText);
				hideRow(holder.maturityDateLabel, holder.maturityDateText);
				hideRow(holder.originalLoanBalanceLabel, holder.originalLoanBalanceText);
				hideRow(holder.paymentDueDateLabel, holder.paymentDueDateText);
				hideRow(holder.totalAmountDueLabel, holder.totalAmountDueText);
				hideRow(holder.lastPaymentLabel, holder.lastPaymentText);
				bindMoneyRow(holder.currentBalanceLabel, holder.currentBalanceText, account.currentBalance);
			}
			else if (account.type.equalsIgnoreCase("loan")) {
				// A loan shows current balance, original balance, due date, amount due and last
				// payment.
				bindMoneyRow(holder.currentBalanceLabel, holder.currentBalanceText, account.currentBalance);
				hideRow(holder.availableBalanceLabel, holder.availableBalanceText);
				hideRow(holder.currentApyLabel, holder.currentApyText);
				hideRow(holder.interestRateLabel, holder.interestRateText);
				hideRow(holder.interestStatementLabel, holder.interestStatementText);
				hideRow(holder.interestYtdLabel, holder.interestYtdText);
				hideRow(holder.cashbackBonusLabel, holder.cashbackBonusText);
				hideRow(holder.maturityDateLabel, holder.maturityDateText);
				bindMoneyRow(holder.originalLoanBalanceLabel, holder.originalLoanBalanceText, account.originalBalance);
				bindTextRow(holder.paymentDueDateLabel, holder.paymentDueDateText, account.nextPaymentDueDate);
				bindMoneyRow(holder.totalAmountDueLabel, holder.totalAmountDueText, account.currentAmontDue);
				bindMoneyRow(holder.lastPaymentLabel, holder.lastPaymentText, account.lastPaymentReceivedAmount);
			}

			// Cashback rows open the cashback screen only when the user has cashback accounts and
			// the menu flag is on. Otherwise both views are drawn in the title colour and given
			// empty listeners, so taps on them do nothing.
			if(BankUser.instance().hasCashBackAccounts() && BankNavigationMenuFragment.cbbActive){
				holder.cashbackBonusText.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opening happens only while the current content fragment is the tablet
						// account activity table.
						BankDrawerActivity drawerActivity = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();						
						if (drawerActivity instanceof BankDrawerActivity) {
							if(drawerActivity.getCurrentContentFragment() instanceof BankAccountActivityTableTablet){
                                openAccountActivity();
							}
						}
					}
				});

				holder.cashbackBonusLabel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						BankDrawerActivity drawerActivity = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();						
						if (drawerActivity instanceof BankDrawerActivity) {
							if(drawerActivity.getCurrentContentFragment() instanceof BankAccountActivityTableTablet){
                                openAccountActivity();
							}
						}
					}
				});

			}else{
				holder.cashbackBonusLabel.setTextColor(context.getResources().getColor(R.color.title));
				holder.cashbackBonusText.setTextColor(context.getResources().getColor(R.color.title));
				holder.cashbackBonusText.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
					}
				});
				
				holder.cashbackBonusLabel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
			}

            // Only one row stays expanded. The previously expanded row of another account is
            // collapsed and its account's flag cleared before this row takes over expandedLayout,
            // headerLayout and expandedAccount. tableActivity must be set before this branch runs.
            if (account.isExpandableFlag()) {
                expandedAccountId = holder.accountId;

                // Accounts are compared by reference, so binding the same account again keeps its
                // layout open instead of collapsing it.
                if (expandedLayout != null && expandedAccount != account) {
                    expandedLayout.setVisibility(View.GONE);
                    headerLayout.setVisibility(View.VISIBLE);
                    expandedAccount.setExpandableFlag(false);
                }
                showExpandedDetails(holder);
                expandedLayout = holder.expandLayout;
                headerLayout = holder.headerLayout;
                expandedAccount = account;
                // Moves the list selection to this row so the expanded row is brought into view.
                tableActivity.setSelection(position);
                account.setExpandableFlag(true);
            } else {
                // Rows without the flag are shown collapsed with the header visible, which also
                // resets a reused view that was expanded.
                hideExpandedDetails(holder);
            }
            holder.position = position;
            // A single-account list forces the row open even when its flag was false and the
            // branch above collapsed it.
            if (accounts.size() == 1) {
                showExpandedDetails(holder);

            }
            // Only checking, savings, money_market and cd rows get the details control, while ira
            // and loan rows hide it. Any other type passes the outer check but not the inner one,
            // so its viewDetailsLayout keeps its previous visibility.
            if (!account.type.equalsIgnoreCase("ira") && !account.type.equalsIgnoreCase("loan")) {
                if (account.type.equalsIgnoreCase("checking") ||account.type.equalsIgnoreCase("savings") ||account.type.equalsIgnoreCase("money_market") ||account.type.equalsIgnoreCase("cd")) {
                    holder.viewDetailsLayout.setVisibility(View.VISIBLE);
                    if(account.nickname!=null){
                        currentNickname = account.nickname;
                    }else{
                        currentNickname = "";
                    }
                    holder.editAccountNumberView.setOnClickListener(editClickListener);
                    // Nickname and id are stored as tags on the edit view so the shared
                    // editClickListener reads this row's values at tap time; currentNickname is
                    // overwritten by the next row bound.
                    holder.editAccountNumberView.setTag(nicknameTagKey, currentNickname);
                    holder.editAccountNumberView.setTag(accountIdTagKey, account.id);
                    selectedHolder = holder;

                    final AccountItemHolder detailsHolder = holder;
                    holder.viewDetailsLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // Points selectedHolder back at this row before loading, since later
                            // binds may have moved it to another row.
                            selectedHolder = detailsHolder;
                            loadRoutingNumbers();
                        }
                    });
                }
            } else {
                holder.viewDetailsLayout.setVisibility(View.GONE);
            }

            return view;
	}

	/**
	 * Inflates the layout with a null parent and stores every lookup in the holder once, so
	 * getView fills rows without further findViewById calls.
	 */
	private View bindHolderViews(final AccountItemHolder holder) {
		final View view = LayoutInflater.from(getContext()).inflate(
				R.layout.bank_account_list_expand_group, null);

		holder.currentBalanceLabel = (TextView) view.findViewById(R.id.current_balance_label);
		holder.availableBalanceLabel = (TextView) view.findViewById(R.id.available_balance_label);
		holder.currentApyLabel = (TextView) view.findViewById(R.id.current_apy_label);
		holder.interestRateLabel = (TextView) view.findViewById(R.id.interest_rate_label);
		holder.interestStatementLabel = (TextView) view.findViewById(R.id.interest_statement_label);
		holder.interestYtdLabel = (TextView) view.findViewById(R.id.interest_ytd_label);
		holder.maturityDateLabel = (TextView) view.findViewById(R.id.Maturity_Date_label);
		holder.cashbackBonusLabel = (TextView) view.findViewById(R.id.cashback_bonus_label);
		holder.originalLoanBalanceLabel = (TextView) view.findViewById(R.id.Original_Loan_Balance_label);
		holder.lastPaymentLabel = (TextView) view.findViewById(R.id.Last_Payment_label);
		holder.paymentDueDateLabel = (TextView) view.findViewById(R.id.Payment_Due_Date_label);
		holder.totalAmountDueLabel = (TextView) view.findViewById(R.id.Total_Amount_Due_label);

		holder.viewAccountDetailsLabel = (TextView) view.findViewById(R.id.view_acc_details_label);
		holder.routingNumberLabel = (TextView) view.findViewById(R.id.routing_number_label);
		holder.accountNumberLabel = (TextView) view.findViewById(R.id.account_number_label);
		holder.plusButton = (TextView) view.findViewById(R.id.plus_btn);
		holder.minusButton = (TextView) view.findViewById(R.id.minus_btn);
		holder.childGroup1 = (LinearLayout) view.findViewById(R.id.childgroup1);
		holder.childGroup2 = (LinearLayout) view.findViewById(R.id.childgroup2);
		holder.viewDetailsLayout = (LinearLayout) view.findViewById(R.id.view_details_layout);
		holder.editAccountNumberView = (TextView) view.findViewById(R.id.view_edit_acc_number);
		holder.currentBalanceText = (TextView) view.findViewById(R.id.current_balance_text);
		holder.availableBalanceText = (TextView) view.findViewById(R.id.available_balance_text);
		holder.currentApyText = (TextView) view.findViewById(R.id.current_apy_text);
		holder.interestRateText = (TextView) view.findViewById(R.id.interest_rate_text);
		holder.interestStatementText = (TextView) view.findViewById(R.id.interest_statement_text);
		holder.interestYtdText = (TextView) view.findViewById(R.id.interest_ytd_text);
		holder.maturityDateText = (TextView) view.findViewById(R.id.Maturity_Date_text);
		holder.cashbackBonusText = (TextView) view.findViewById(R.id.cashback_bonus_text);
		holder.originalLoanBalanceText = (TextView) view.findViewById(R.id.Original_Loan_Balance_text);
		holder.lastPaymentText = (TextView) view.findViewById(R.id.Last_Payment_text);
		holder.paymentDueDateText = (TextView) view.findViewById(R.id.Payment_Due_Date_text);
		holder.totalAmountDueText = (TextView) view.findViewById(R.id.Total_Amount_Due_text);
		holder.expandLayout = (RelativeLayout) view.findViewById(R.id.bnkacctExpandlayout);
		holder.headerTitle = (TextView) view.findViewById(R.id.bnkacctHeader);
		holder.headerLayout = (RelativeLayout) view.findViewById(R.id.bnkacctHeaderlayout);
		holder.headerText = (TextView) view.findViewById(R.id.bnkacctHeaderText);
		holder.headerValue = (TextView) view.findViewById(R.id.bnkacctHeaderValue);
        holder.routingNumberValue = (TextView) view.findViewById(R.id.routing_number_value);
        holder.accountNumberValue = (TextView) view.findViewById(R.id.account_number_value);
		holder.childGroup4 = (RelativeLayout) view.findViewById(R.id.childgroup4);

		return view;

	}

    /**
     * activity must be a BankDrawerActivity or the cast throws. Nothing happens unless the current
     * content fragment is BankAccountActivityTableTablet. The list is not asked to rebind its
     * rows here.
     */
    public void showExpandedDetails(AccountItemHolder holder) {
        BankDrawerActivity drawerActivity = (BankDrawerActivity) activity;
        if (drawerActivity.getCurrentContentFragment() instanceof BankAccountActivityTableTablet) {
            // The slide-in animation is attached and started before the layout becomes visible,
            // and the header is hidden so that only one of the two shows.
            Animation animationSlideInLeft = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_account_summary);
            holder.expandLayout.setAnimation(animationSlideInLeft);
            animationSlideInLeft.start();
            holder.expandLayout.setVisibility(View.VISIBLE);
            holder.headerLayout.setVisibility(View.GONE);
            ((BankAccountActivityTableTablet) drawerActivity.getCurrentContentFragment()).updateGroupVisibility();
        }
    }

    /**
     * The reverse of showExpandedDetails, with no animation and no fragment check, so it works
     * under any content fragment.
     */
    public void hideExpandedDetails(AccountItemHolder holder) {
        holder.expandLayout.setVisibility(View.GONE);
        holder.headerLayout.setVisibility(View.VISIBLE);
    }

	/**
	 * Shows the pair with money.formatted, or hides both when the money or its text is null or
	 * empty. Returns whether the row was shown; callers here ignore the result.
	 */
	private boolean bindMoneyRow(TextView label, TextView value, Money money) {
		final boolean hasValue;
		if (money == null || CommonUtils.isNullOrEmpty(money.formatted)) {
			hasValue = false;
			label.setVisibility(View.GONE);
			value.setVisibility(View.GONE);
		}
		else {
			label.setVisibility(View.VISIBLE);
			value.setVisibility(View.VISIBLE);
			value.setText(money.formatted);
			hasValue = true;
		}
		return hasValue;

	}
	
	/**
	 * Returns money.formatted, or an empty string when the money is null or its text is null or
	 * empty, so a header value never shows null.
	 */
	private String formatMoney(final Money money) {
		final String hasValue;
		if (money == null || CommonUtils.isNullOrEmpty(money.formatted)) {
			hasValue = "";
		}
		else {
			hasValue = money.formatted;
		}
		return hasValue;

	}	

	private void hideRow(final TextView label, final TextView value) {
		value.setVisibility(View.GONE);
		label.setVisibility(View.GONE);
	}

	/**
	 * Shows the pair first, then hides both when the percentage or its text is missing, so the end
	 * state matches bindMoneyRow.
	 */
	private boolean bindPercentageRow(final TextView label, final TextView value,
			final Percentage percentage) {
		final boolean hasValue;
		label.setVisibility(View.VISIBLE);
		value.setVisibility(View.VISIBLE);
		if (percentage == null || CommonUtils.isNullOrEmpty(percentage.formatted)) {
			hasValue = false;
			label.setVisibility(View.GONE);
			value.setVisibility(View.GONE);
		}
		else {
			value.setText(percentage.formatted);
			hasValue = true;
		}
		return hasValue;
	}

	/**
	 * The text is passed through BankStringFormatter.formatDate before it is shown. A null or
	 * empty value hides the row and returns false.
	 */
	private boolean bindTextRow(TextView label, TextView value, final String text) {
		final boolean textPresent;
		if (!CommonUtils.isNullOrEmpty(text)) {
			value.setText(BankStringFormatter.formatDate(text));
			label.setVisibility(View.VISIBLE);
			value.setVisibility(View.VISIBLE);
			textPresent = true;
		}
		else {
			label.setVisibility(View.GONE);
			value.setVisibility(View.GONE);
			textPresent = false;
		}
		return textPresent;
	}

    /**
     * Makes the tapped account the only expanded one and the current account on BankUser, then
     * brings up its activity. Activity already loaded is shown at once. A missing list resets the
     * table and submits the matching call, except for ira accounts, which get an empty message
     * instead. The footer shows the cashback part only for checking accounts.
     */
    public void selectAccount(final Account account,final AccountItemHolder holder) {

        // The account touched is the one expanded when the rows are bound again, the others collapse.
        for (final Account each : accounts) {
            each.setExpandableFlag(each == account);
        }
        //show update details view
        showExpandedDetails(holder);
        // The rebind runs getView for every row, and the flags set above make that pass collapse
        // the previously expanded row.
        notifyDataSetChanged();
        // Recorded after notifyDataSetChanged. The rebind runs later, so these are the values
        // getView compares against.
        expandedLayout = holder.expandLayout;
        headerLayout = holder.headerLayout;
        expandedAccount = account;
        // Keeps the id that was expanded before this tap; expandedAccountId itself changes only
        // when getView binds a flagged row.
        previousAccountId = expandedAccountId;

        // Used below for the footer; replaced by the user's current copy when the account is present
        Account refreshedAccount = account;
        // Cleared first, then set true only on the paths below where the activity list is still
        // missing.
        BankConductor.activityRequested =false;
		if (account != null) {
            // Clears the table's banner, empty message, list and paging before the new account's
            // activity is shown.
            if (activity instanceof BankDrawerActivity) {
                if(((BankDrawerActivity) activity).getCurrentContentFragment() instanceof BankAccountActivityTableTablet) {
                    Fragment fragmentInFrament = ((BankDrawerActivity) activity).getCurrentContentFragment();
                    ((BankAccountActivityTableTablet) fragmentInFrament).getBannerView().setVisibility(View.GONE);
                    ((BankAccountActivityTableTablet) fragmentInFrament).hideEmptyMessage();
                    ((BankAccountActivityTableTablet) fragmentInFrament).clearActivityList();
                    ((BankAccountActivityTableTablet) fragmentInFrament).resetLoadMore();
                }
            }
            // Looks up BankUser's own copy by id. That copy, not the tapped object, becomes
            // current and drives the activity and footer steps below.
            refreshedAccount = BankUser.instance().getAccount(account.id);
			BankUser.instance().setCurrentAccount(refreshedAccount);
			// The header buttons decide which list is needed: posted when that button is selected,
			// scheduled otherwise.
			if (BankAccountActivityTableTablet.headerButtons.isPostedButtonSelected()) {
				// A null list means nothing has been loaded yet. The table is reset with null, and
				// a call to the account's postedActivity link is submitted unless the type is ira,
				// which gets the empty message instead.
				if (refreshedAccount.posted == null) {
                    BankDrawerActivity drawerActivity = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();
					((BankAccountActivityTableTablet)drawerActivity.getCurrentContentFragment()).resetAccountActivity(refreshedAccount, refreshedAccount.posted);
                    BankConductor.activityRequested =true;
                    if(refreshedAccount.type.equalsIgnoreCase("ira"))
                    {
                        ((BankAccountActivityTableTablet)drawerActivity.getCurrentContentFragment()).showEmptyMessage(context.getResources().getString(R.string.activity_ira_noaccount_details));

                    }
                    if (!refreshedAccount.type.equalsIgnoreCase("ira"))
					{
					BankServiceCallFactory.getActivityCall(refreshedAccount.getLink("postedActivity"), ActivityDetailType.Posted).submit();
					}

                    // The table saves its state once the reset and the request are in place.
                    if (activity instanceof BankDrawerActivity) {
                        if(((BankDrawerActivity) activity).getCurrentContentFragment() instanceof BankAccountActivityTableTablet) {
                            ((BankAccountActivityTableTablet) ((BankDrawerActivity) activity).getCurrentContentFragment()).saveState();
                        }
                    }
				}else {
                    // Activity that is already loaded is shown straight away, with no network
                    // call.
                    BankDrawerActivity drawerActivity = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();
                    if   (drawerActivity.getCurrentContentFragment() instanceof BankAccountActivityTableTablet){
                        ((BankAccountActivityTableTablet)drawerActivity.getCurrentContentFragment()).showAccountActivity(refreshedAccount, refreshedAccount.posted);
                    }
				}
			} else {
				// Same steps as the posted branch, using the scheduled list, the scheduledActivity
				// link and the Scheduled detail type.
				if (refreshedAccount.scheduled == null) {
                    BankDrawerActivity drawerActivity = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();
					((BankAccountActivityTableTablet)drawerActivity.getCurrentContentFragment()).resetAccountActivity(refreshedAccount, refreshedAccount.scheduled);
                    BankConductor.activityRequested =true;
                    if(refreshedAccount.type.equalsIgnoreCase("ira"))
                    {
                        ((BankAccountActivityTableTablet)drawerActivity.getCurrentContentFragment()).showEmptyMessage(context.getResources().getString(R.string.activity_ira_noaccount_details));
                    }
					if (!refreshedAccount.type.equalsIgnoreCase("ira"))
					{
					BankServiceCallFactory.getActivityCall(refreshedAccount.getLink("scheduledActivity"), ActivityDetailType.Scheduled).submit();
					}

                    if (activity instanceof BankDrawerActivity) {
                        if(((BankDrawerActivity) activity).getCurrentContentFragment() instanceof BankAccountActivityTableTablet) {
                            ((BankAccountActivityTableTablet) ((BankDrawerActivity) activity).getCurrentContentFragment()).saveState();
                        }
                    }
				} else {
                    BankDrawerActivity drawerActivity = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();
                    if   (drawerActivity.getCurrentContentFragment() instanceof BankAccountActivityTableTablet){
                        ((BankAccountActivityTableTablet)drawerActivity.getCurrentContentFragment()).showAccountActivity(refreshedAccount, refreshedAccount.scheduled);
                    }
				}
			}
		}
		else {
			//Account is null so the account information is refreshed
			BankUser.instance().refreshBankAccounts(false);
		}

        // Landscape orientation picks the footer with the OTIS id, and portrait picks the plain
        // footer. In both, a checking account opens its cashback bonus, while any other type
        // clears the earnings and hides the footer or its graph.
        boolean isTablet = DiscoverActivityManager.getActiveActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		if(isTablet){
            AccountActivityFooterOTIS accountActivityFooter = (AccountActivityFooterOTIS) rootView.findViewById(R.id.account_activity_footer_otis);
            if (refreshedAccount.type.equalsIgnoreCase("checking")) {

                // Set false here, while openAccountActivity sets it true before the same
                // openCashbackBonus call.
                BankConductor.isCashbackFlow = false;
                BankConductor.openCashbackBonus(refreshedAccount.id);
                accountActivityFooter.show();
                if(activity instanceof BankDrawerActivity){
                    if(((BankDrawerActivity) activity).getCurrentContentFragment() instanceof BankAccountActivityTableTablet) {

                    }
                }

            } else {
                // Clears the earnings list and stores that null under itemCredit, so no earlier
                // account's credits remain in the shared bundle.
                BankAccountActivityTableTablet.earningsList = null;
                BankAccountActivityTableTablet.creditBundle.putSerializable("itemCredit", BankAccountActivityTableTablet.earningsList);
                accountActivityFooter.hide();
            }

        }else {

            AccountActivityFooter accountActivityFooter = (AccountActivityFooter) rootView.findViewById(R.id.account_activity_footer);
            if (refreshedAccount.type.equalsIgnoreCase("checking")) {

                BankConductor.isCashbackFlow = false;
                BankConductor.openCashbackBonus(refreshedAccount.id);
                accountActivityFooter.showGraph();
            } else {
                BankAccountActivityTableTablet.earningsList = null;
                BankAccountActivityTableTablet.creditBundle.putSerializable("itemCredit", BankAccountActivityTableTablet.earningsList);
                accountActivityFooter.hideGraph();
            }
        }
	}

	/**
	 * Tracks the link click and hands the current account over to the conductor.
	 */
	public void openAccountActivity(){
		// Records a page view carrying only the link name, then sets isCashbackFlow true and
		// selects the cbb menu key. It then opens cashback for BankUser's current account, which
		// selectAccount sets.
		HashMap<String, Object> pageData = new HashMap<String, Object>();

		pageData.put(AnalyticsPage.LINK_NAME, getContext().getResources().getString(R.string.cbb_accountactivity_link));

		TrackingHelper.trackPageView(null, pageData);
		BankConductor.isCashbackFlow = true;
        BankDrawerLHNHelper.selectedKey = "cbb";
		BankConductor.openCashbackBonus(BankUser.instance().getCurrentAccount().id);
	}

    /**
     * Reruns loadRoutingNumbers, which takes the cached-list branch if BankUser now holds the
     * list, and then toggles selectedHolder.
     */
    @Override
    public void notifySuccess(final GetRoutingNumberServerCallRetro request,
                          final NetworkServiceCall<?> response) {
        loadRoutingNumbers();
        toggleDetails(selectedHolder);
    }

    @Override
    public void notifyFailure(final Throwable th) {
    }

    /**
     * Returns false for every error and does nothing else.
     */
    @Override
    public boolean notifyError(final ErrorResponse<?> errorData) {
        return false;
    }

	/**
	 * Reads the nickname and account id tags set in getView; a nickname tag that is not a String
	 * becomes empty. The dialog is shown before its window is set to match parent. Its root layout
	 * is then narrowed to a third of the longer screen side, for example 1920 / 3 = 640 pixels.
	 */
	private void showEditNicknameDialog(View v){
		String nickname = v.getTag(nicknameTagKey) instanceof String ? (String) v.getTag(nicknameTagKey):"";

        EditNickNameDialog dialog = new EditNickNameDialog(activity, nickname);
        // getView sets the id tag in the same branch as the nickname tag and the listener, so any
        // edit view this listener is attached to carries both tags.
        dialog.setRoutingId(v.getTag(accountIdTagKey).toString());

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.show();
        window.setAttributes(lp);

        LinearLayout rootLayout = (LinearLayout) dialog.findViewById(R.id.root_layout);
        rootLayout.getLayoutParams().width = getScreenWidth(context)/3;
	}
	
	/**
	 * Returns the larger of the two screen dimensions, so the result does not change with
	 * orientation: a 1200 by 1920 display gives 1920 either way. Above HONEYCOMB_MR1 it reads
	 * getSize into a Point; older versions use getWidth and getHeight.
	 */
	private int getScreenWidth(Context c) {
		WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width = 0;
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
			android.graphics.Point size = new android.graphics.Point();
			display.getSize(size);
			if (size.x > size.y) {
				width = size.x;
			} else {
				width = size.y;
			}
		} else {
			if (display.getWidth() > display.getHeight()) {
				width = display.getWidth();
			} else {
				width = display.getHeight();
			}
		}
		return width;
	}

	/** The views of one row, looked up once. */
	static class AccountItemHolder {
		/**
		 * Rewritten on every bind, while the view fields below are filled once by bindHolderViews.
		 */
		String accountId;
		TextView accountNumberLabel;
		TextView accountNumberValue;
		TextView availableBalanceLabel;
		TextView availableBalanceText;
		TextView cashbackBonusLabel;
		TextView cashbackBonusText;
		LinearLayout childGroup1;
		LinearLayout childGroup2;
		RelativeLayout childGroup4;
		TextView currentApyLabel;
		TextView currentApyText;
		TextView currentBalanceLabel;
		TextView currentBalanceText;
		TextView editAccountNumberView;
		RelativeLayout expandLayout;
		RelativeLayout headerLayout;
		TextView headerText;
		TextView headerTitle;
		TextView headerValue;
		TextView interestRateLabel;
		TextView interestRateText;
		TextView interestStatementLabel;
		TextView interestStatementText;
		TextView interestYtdLabel;
		TextView interestYtdText;
		TextView lastPaymentLabel;
		TextView lastPaymentText;
		TextView maturityDateLabel;
		TextView maturityDateText;
		TextView minusButton;
		TextView originalLoanBalanceLabel;
		TextView originalLoanBalanceText;
		TextView paymentDueDateLabel;
		TextView paymentDueDateText;
		TextView plusButton;
		/**
		 * Adapter position from the last bind, which toggleDetails uses to scroll the table.
		 */
		int position;
		TextView routingNumberLabel;
		TextView routingNumberValue;
		TextView totalAmountDueLabel;
		TextView totalAmountDueText;
		TextView viewAccountDetailsLabel;
		LinearLayout viewDetailsLayout;
	}
}
