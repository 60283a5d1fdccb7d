/*
 * Lets a user move cashback rewards from a rewards account to a credit card, with a separate form
 * build chosen by BankDrawerActivity.isTablet. Tablets bind views in bindViews, fill spinners in
 * setupAccounts and check input in validateInput. Phones merge the card list, bind their own
 * views, check with validateRedeem and send the request through submitTransfer. Both forms add an
 * other-card entry so a typed card number can be used, and both cap the amount by rewardsValue.
 * Static fields such as sharedArgs and initialValues outlive the instance, so a phone rotation can
 * rebuild the form, and the notify callbacks re-enable the submit button.
 */
package com.talrolio.mobile.bank.cashbackbonus.uni;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.cashbackbonus.CreditCardCashbackAccountAdapter;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.error.BankErrorHandlerDelegate;
import com.talrolio.mobile.bank.error.BankHttpStatusCodes;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.ShowModalInterface;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.cashbackbonus.AccountNumber;
import com.talrolio.mobile.bank.services.cashbackbonus.CreditAccountList;
import com.talrolio.mobile.bank.services.cashbackbonus.CreditCardsResponse;
import com.talrolio.mobile.bank.services.cashbackbonus.FromRewardsAccount;
import com.talrolio.mobile.bank.services.cashbackbonus.ToCreditCardAccount;
import com.talrolio.mobile.bank.services.cashbackbonus.TransferRewardsRequest;
import com.talrolio.mobile.bank.services.cashbackbonus.TransferRewardsResponse;
import com.talrolio.mobile.bank.services.cashbackbonus.TransferRewardsServiceCall;
import com.talrolio.mobile.bank.services.cashbackbonus.TransferRewardsServiceCallResponseHandler;
import com.talrolio.mobile.bank.services.error.BankError;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;
import com.talrolio.mobile.bank.services.json.Money;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.bank.ui.widgets.AmountValidatedEditField;
import com.talrolio.mobile.bank.ui.widgets.CbbFullEditText;
import com.talrolio.mobile.bank.ui.widgets.CustomSeekBar;
import com.talrolio.mobile.bank.util.BankAmountTextWatcher;
import com.talrolio.mobile.bank.util.BankStringFormatter;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

/**
 * Acts as its own error delegate, modal check and response observer. submitTransfer hands this
 * fragment to the response handler, and isModalShowing reports whether the form was edited.
 */
public class TransferRewardsFragment extends Fragment implements
        BankErrorHandlerDelegate, ShowModalInterface, BankServiceCallResponseObserver<TransferRewardsResponse>{

    /**
     * Static, so the chosen rewards account position outlives the instance and the static
     * returnToLanding can read it. setupView and both account spinner listeners overwrite it.
     */
    static int selectedIndex;
    CreditCardCashbackAccountAdapter creditAdapter;
    /**
     * Tablet list of rewards accounts taken from the arguments. It is static because
     * returnToLanding reads it without an instance.
     */
    static ArrayList<Account> cashbackAccounts;
    Spinner creditSpinner;
    Spinner cbbAccountSpinner;
    Spinner creditAccountSpinner;
    Button continueButton;
    private View rootView;
    private View redeemDivider;
    private View historyDivider;
    private View earningsDivider;
    private CBBLandingAdapter landingAdapter;
    TextView creditToErrorText;
    TextView transferAccountTitle;
    private TextView transferAccountEnd;
    private TextView schedulingErrorText;
    private TextView cardInvalidText;
    CbbFullEditText cardNumberEdit;
    private RelativeLayout transferAccountLayout;
    CreditCardCashbackAccountAdapter cardAdapter;
    private RelativeLayout cbbLayout;
    TextView customCreditText;
    private TextView redeemBalanceTitle;
    public static int activeCount;
    /**
     * Phone state bundle shared across instances. setupView reads the accounts from it,
     * mergeCreditCards writes the merged card list back, and onConfigurationChanged clears and
     * refills it before rebuilding the view.
     */
    public static Bundle sharedArgs = Utils.getPrimaryBundle();
    /**
     * Snapshot of the form text taken when the view is built. isModalShowing compares it with
     * editedValues to tell whether the user changed anything.
     */
    public static HashMap<String, String> initialValues = new HashMap<String, String>();
    public static HashMap<String, String> editedValues = new HashMap<String, String>();

    static List<Fragment> fragmentList = new ArrayList<Fragment>();
    /**
     * Reset to 0 on a successful phone transfer and in onDestroyView; hasPendingErrors returns
     * false whenever it is 0.
     */
    static int redeemState=0;
    private Button submitButton;
    public static CustomSeekBar seekBar;
    private Button cancelButton;
    AmountValidatedEditField amountEdit;
    public  TextView accountBalanceText,accountTitleText,creditAcctText;
    public TextView errorText;
    Spinner accountSpinner;
    TextView redeemAccountText,balanceEndText;
    RelativeLayout historyLayout,earningsLayout,redeemLayout;
    public TextView otherErrorText;
    private CreditAccountList creditAccounts;
    public TextView cardErrorText;
    ScrollView scrollView;
    public LinearLayout cardNumberLayout;
    public CbbFullEditText cardNumberField;
    RelativeLayout enterCardLayout;
    CreditCardsResponse selectedCard,chosenCard;

    public static int getActiveCount(){
        return activeCount;
    }

    /**
     * Pops the back stack to BankCashBonusMasterFragment. On tablets it first hands the account at
     * selectedIndex to CashBackBonusLandingFragment so the landing screen shows that account. The
     * active activity must be a BankDrawerActivity, as the cast is unchecked.
     */
    public static void returnToLanding(){

        BankDrawerActivity activity = ((BankDrawerActivity) DiscoverActivityManager
                .getActiveActivity());
        if(BankDrawerActivity.isTablet){
            CashBackBonusLandingFragment.selectedAccount=cashbackAccounts.get(selectedIndex);
        }

        activity.popBackToFragment(BankCashBonusMasterFragment.class);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {


        // While BankConductor.skipTransferRewardsSetup is set on a phone, only the bare layout is
        // inflated. onResume then clears the flag and returns before any focus or watcher work.
        if (!BankDrawerActivity.isTablet
                && BankConductor.skipTransferRewardsSetup) {
            rootView = inflater.inflate(R.layout.cbb_transfer_rewards, null);
        } else {
            // setupView assigns rootView itself, so the return below sees the fully built view.
            setupView();
        }




        return rootView;
    }
    /**
     * Keys under which onConfigurationChanged records whether the card error and the summary error
     * were showing. The restore methods read them back.
     */
    private final String otherAccTransferErrorKey="isotherAccTransferError";
    private final String generalTransferErrorKey="isGeneralTransferError";
    public TextView creditSpinnerErrorText=null;
    public TextView generalErrorText=null;
    public TextView singleAccountText=null;

    public Account selectedAccount=null;
    final Account firstAccount=new Account(), secondAccount=new Account();
    public List<Account> cashbackList=null;

    public TransferRewardsFragment selfFragment = this;

    protected int maxDigits = 120;

    /**
     * Builds rootView from scratch for either form and snapshots its values. It runs from
     * onCreateView and again from onConfigurationChanged, so it reads all state from arguments or
     * the static fields rather than from the previous views.
     */
    private void setupView() {


        // Inflates with no parent, so rootView stays detached until onCreateView returns it or the
        // re-parent step at the end attaches it.
        rootView = ((LayoutInflater) getActivity().getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.cbb_transfer_rewards, null);


        if(BankDrawerActivity.isTablet){

            Bundle data=getArguments();

            // The tablet arguments carry the selected index ("position"), the cashback accounts, and
            // the credit list. A "Select Credit Card" placeholder is put at position 0 once, also
            // when the view is built again on the same arguments, and validateInput rejects it.
            if(data!=null){
                selectedIndex = data.getInt("position");
                cashbackAccounts = (ArrayList<Account>) data
                        .getSerializable("cashback details");
                creditAccounts = (CreditAccountList) data
                        .getSerializable("item");
                CreditCardsResponse ccr = new CreditCardsResponse();
                ccr.nickname = "Select Credit Card";

                if(creditAccounts.creditCardsResponse.isEmpty()
                        || !ccr.nickname.equals(creditAccounts.creditCardsResponse.get(0).nickname)){
                    creditAccounts.creditCardsResponse.add(0,ccr);
                }
            }
            // Order matters: setupAccounts needs the views found by bindViews, and setupListeners
            // attaches to spinners after their adapters are set.
            bindViews(rootView);
            setupAccounts();
            setupListeners();

        }else {
            // sharedArgs is replaced by the fragment arguments unless a rotation restore is in
            // progress. After a rotation it holds the state saved in onConfigurationChanged, and
            // that state takes precedence over the arguments.
            if(sharedArgs.isEmpty()){
                sharedArgs.clear();
                sharedArgs = this.getArguments();
            } else if(!BankConductor.isRestoringTransferRewards){
                sharedArgs = this.getArguments();
            }
            // The keys item, itemcashback and itemCredit are the same ones onConfigurationChanged
            // writes, so a restore and a fresh start are read alike.
            selectedAccount = (Account)sharedArgs.getSerializable("item");
            cashbackList = (List<Account>)sharedArgs.getSerializable("itemcashback");
            creditAccountList = (CreditAccountList)sharedArgs.getSerializable("itemCredit");
            // The phone steps run in a fixed order. The card list is merged before
            // setupCreditSpinner builds its adapter, and views are bound before listeners. The
            // restore steps run last so they act on fully populated widgets.
            mergeCreditCards();
            bindDetailViews();
            setupButtonListeners();
            bindSectionViews();
            setupSectionListeners();
            setupCashbackList();
            setupCreditSpinner();
            restoreErrors();
            restoreCardErrors();
            restoreGeneralError();

        }

        BankTrackingHelper
        .trackPageById(R.string.cbb_transferreward_pgtracking_enterdetailscreen);


        if(BankDrawerActivity.isTablet){
            try
            {
                // A lone account at index 0 has no account spinner on tablets, so the account name
                // comes from the fixed title instead.
                if(cashbackAccounts.size()==1 && selectedIndex==0)
                {
                    initialValues=buildRedeemMap3(transferAccountTitle.getText().toString(),
                            creditAccountSpinner.getSelectedItem().toString(), amountEdit.getText().toString());
                }
                else{
                    initialValues = buildRedeemMap3(cbbAccountSpinner.getSelectedItem().toString(),creditAccountSpinner.getSelectedItem().toString(), amountEdit.getText().toString());
                }
            }catch(Exception e)
            {
                Log.e("intial Map Exception", e.toString());
            }
        }else{
            try {
                // After a rotation the snapshot from the first build is kept, so isModalShowing
                // still compares against the form as it was first shown.
                if (BankConductor.isRestoringTransferRewards==false) {
                   initialValues=buildRedeemMap5(redeemAccountText.getText().toString(),balanceEndText.getText().toString(),
                            creditSpinner.getSelectedItem().toString(),(cardNumberField != null) ?cardNumberField.getText().toString():"",
                                    amountEdit.getText().toString());
                }
            } catch (Exception e) {
                Log.e("intial Map Exception", e.toString());
            }

            // Cleared once the restored build is done, so the next fresh creation takes sharedArgs
            // from its arguments again.
            BankConductor.isRestoringTransferRewards = false;

        }

        // getView is null during the first call from onCreateView, so this acts only on a rebuild
        // from onConfigurationChanged. It then swaps the old view tree inside the existing
        // container for the new rootView.
        final ViewGroup parent = (ViewGroup) getView();
        if (parent != null) {
            // Remove all previously added views
            parent.removeAllViews();
            // Add the views that this fragment manipulated
            parent.addView(rootView);
        }

    }

    /**
     * Tablet account setup: shows either a fixed row for a lone account or a spinner of all
     * accounts. It loads rewardsValue and cashBalance from the chosen account, then fills the
     * credit card spinner.
     */
    private void setupAccounts() {

        selectedAccount = cashbackAccounts.get(selectedIndex);


        // Example: with one account and selectedIndex 0, the fixed row shows its dotted number and
        // formatted rewards balance and cbbLayout is hidden. With three accounts, the spinner is
        // shown and preset to the account at selectedIndex.
        if(cashbackAccounts.size()==1 && selectedIndex==0){
            transferAccountLayout.setVisibility(View.VISIBLE);
            cbbLayout.setVisibility(View.GONE);
            transferAccountTitle.setText(cashbackAccounts.get(selectedIndex).getDottedFormattedAccountNumber());
            transferAccountEnd.setText(cashbackAccounts.get(selectedIndex).rewardsBalance.formatted);
                rewardsValue = cashbackAccounts.get(selectedIndex).rewardsBalance.value;
                cashBalance = cashbackAccounts.get(selectedIndex).balance.value;
        }else {

            transferAccountEnd.setVisibility(View.GONE);
            cbbLayout.setVisibility(View.VISIBLE);
            transferAccountLayout.setVisibility(View.VISIBLE);
            redeemBalanceTitle.setVisibility(View.GONE);

            landingAdapter = new CBBLandingAdapter(getActivity(),
                    R.layout.common_dropdown_selection_view, cashbackAccounts);
            cbbAccountSpinner.setAdapter(landingAdapter);
            selectCbbAccount(selectedAccount);

            rewardsValue = cashbackAccounts.get(selectedIndex).rewardsBalance.value;
            cashBalance = cashbackAccounts.get(selectedIndex).balance.value;
        }


        // The other-card entry is appended only when it is not already last, so a rebuild on the
        // same list does not add it twice. The list needs at least one entry here, which the
        // placeholder inserted in setupView supplies when arguments are present.
        if(!creditAccounts.creditCardsResponse.get(creditAccounts.creditCardsResponse.size()-1).nickname.equals("Other Discover Credit Card")){
            creditAccounts.creditCardsResponse.add(createOtherCard());
        }
        cardAdapter = new CreditCardCashbackAccountAdapter(getActivity(),
                R.layout.common_dropdown_selection_view,
                creditAccounts.creditCardsResponse);
        creditAccountSpinner.setAdapter(cardAdapter);
        selectAccount(selectedAccount);
    }

    /**
     * @return CreditCardsResponse
     * returns an object of CreditCardsResponse class
     */
    private CreditCardsResponse createOtherCard() {
        CreditCardsResponse ccr = new CreditCardsResponse();
        ccr.nickname = "Other Discover Credit Card";
        return ccr;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On a phone the view is not set up while skipTransferRewardsSetup is set. Returning early
        // avoids focusing unbound fields and also skips re-enabling the amount watcher.
        if(!BankDrawerActivity.isTablet){
            if (BankConductor.skipTransferRewardsSetup) {
                BankConductor.skipTransferRewardsSetup = false;
                return;
            }
            focusFirstError();

        }
        // Null until a setup path has bound the field. The watcher is switched back on here
        // because onPause switches it off.
        if(amountEdit!=null){
            amountEdit.setWatcherEnabled(true,"redeem");

        }


    }

    @Override
    public void onPause() {
        super.onPause();
        // Disabling the watcher and dropping focus keeps the amount field from reacting while the
        // fragment is not in front.
        if(amountEdit!=null){
            amountEdit.setWatcherEnabled(false);
            amountEdit.clearFocus();

        }
    }

    /**
     * Builds the phone card list as select placeholder, the user's cards, then the other-card
     * entry. Example: cards A and B become placeholder, A, B, other. Running it again on that list
     * adds nothing, since the first entry is the placeholder and the last is the other-card entry.
     * An empty but non-null list becomes just the other-card entry. The result is stored under
     * itemCredit so a rotation restores the merged list.
     */
    private void mergeCreditCards() {

        if(creditAccountList!=null && creditAccountList.creditCardsResponse!=null && creditAccountList.creditCardsResponse.size()!=0){
        mergedCreditList = new CreditAccountList();
        mergedCreditList.creditCardsResponse = new ArrayList<CreditCardsResponse>();

        if(creditAccountList.creditCardsResponse!=null && creditAccountList.creditCardsResponse.size()!=0){
            // No placeholder is added when the list already starts with it or with the other-card
            // entry.
            if(!creditAccountList.creditCardsResponse.get(0).nickname.equals("Select Discover Credit Card")){
                if(!creditAccountList.creditCardsResponse.get(0).nickname.equals("Other Discover Credit Card")){
                    mergedCreditList.creditCardsResponse.add(createSelectCard());
                }
            }
        }

        // Copies the cards into the new list and then empties the old one, so afterwards only
        // mergedCreditList holds them.
        mergedCreditList.creditCardsResponse.addAll(creditAccountList.creditCardsResponse);
        creditAccountList.creditCardsResponse.clear();
        creditAccountList = null;
        creditAccountList = mergedCreditList;
        if(!creditAccountList.creditCardsResponse.get(creditAccountList.creditCardsResponse.size()-1).nickname.equals("Other Discover Credit Card")){
            creditAccountList.creditCardsResponse.add(createOtherCard());
        }
        }else if(creditAccountList!=null && creditAccountList.creditCardsResponse!=null){
            creditAccountList.creditCardsResponse.add(createOtherCard());
        }

        sharedArgs.putSerializable("itemCredit", creditAccountList);

    }

    /**
     * Restores the card chosen before a rotation, if one was saved, and wires the phone credit
     * spinner. On a fresh start selectedCard stays null, selectCreditCard finds no match, and the
     * spinner stays on its first entry.
     */
    private void setupCreditSpinner() {

        if(sharedArgs.containsKey("itemCreditSelected"))
            selectedCard = (CreditCardsResponse) sharedArgs.getSerializable("itemCreditSelected");

        creditSpinner.setVisibility(View.VISIBLE);
        creditAdapter = new CreditCardCashbackAccountAdapter(
                getActivity(), R.layout.bank_dropdown_selection_view_large, creditAccountList.creditCardsResponse);


        creditSpinner.setAdapter(creditAdapter);
        selectCreditCard(selectedCard);

        creditSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {

                creditAdapter.notifyDataSetChanged();

                // The last entry of the list is the "other card" option
                if(position == creditSpinner.getAdapter().getCount()-1) {
                    // Shows the card number row and moves focus into it; any other choice hides
                    // the row again. validateRedeem relies on this visibility to decide whether a
                    // typed number must be checked.
                    enterCardLayout.setVisibility(View.VISIBLE);
                    cardNumberField.requestFocus();
                }
                else {
                    enterCardLayout.setVisibility(View.GONE);
                    cardNumberField.clearFocus();
                }

                // selectedCard drives validateRedeem, submitTransfer and hasPendingErrors, and
                // onConfigurationChanged saves it.
                selectedCard =(CreditCardsResponse) parent.getItemAtPosition(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {


            }
        });

    }

    /**
     * @return CreditCardsResponse
     * returns an object of CreditcardsResponse class
     */
    private CreditCardsResponse createSelectCard() {
        CreditCardsResponse ccr = new CreditCardsResponse();
        ccr.nickname = "Select Discover Credit Card";
        return ccr;
    }

    /**
     * Selects the spinner entry that matches the given cashback account
     * @param cashbackAccount
     */
    private void selectAccount(Account cashbackAccount) {
        // Tablets search creditAccountSpinner and phones search accountSpinner. Entries are
        // matched with equals, and when nothing matches the selection is left unchanged.
        if(BankDrawerActivity.isTablet){
            for(int i = 0; i < creditAccountSpinner.getAdapter().getCount(); i++) {

                if(creditAccountSpinner.getItemAtPosition(i).equals(cashbackAccount)) {
                    creditAccountSpinner.setSelection(i);
                    break;
                }
            }
        }else{
            for(int i = 0; i < accountSpinner.getAdapter().getCount(); i++) {
                if(accountSpinner.getItemAtPosition(i).equals(cashbackAccount)) {
                    accountSpinner.setSelection(i);
                    break;
                }
            }

        }
    }

    /**
     * Presets the tablet rewards account spinner to the entry equal to the given account. Without
     * a match the spinner keeps its default first entry.
     */
    private void selectCbbAccount(Account cashbackAccount) {

        for(int i = 0; i < cbbAccountSpinner.getAdapter().getCount(); i++) {
            if(cbbAccountSpinner.getItemAtPosition(i).equals(cashbackAccount)) {
                cbbAccountSpinner.setSelection(i);
                break;
            }

        }
    }

    /**
     * Bind and associate elements that exist in the XML
     *
     * @param view
     *            - elements
     */
    private void bindViews(View view) {
        continueButton = (Button) view.findViewById(R.id.cbb_continue_button);
        transferAccountLayout = (RelativeLayout)view.findViewById(R.id.transfer_acct);
        transferAccountTitle = (TextView)view.findViewById(R.id.transfer_acct_title);
        customCreditText = (TextView)view.findViewById(R.id.custom_credit_acc_text);
        transferAccountEnd = (TextView)view.findViewById(R.id.transfer_acc_end);
        cbbLayout = (RelativeLayout)view.findViewById(R.id.transfer_layout_cbb);
        redeemBalanceTitle = (TextView)view.findViewById(R.id.redeem_balance_title);

        continueButton.setText(R.string.transfer_button_text);
        cancelButton = (Button) view.findViewById(R.id.cancel_button);
        creditAccountSpinner  = (Spinner) view.findViewById(R.id.credit_to_acct_spinner);
        cbbAccountSpinner = (Spinner)view.findViewById(R.id.cbb_acct_spinner);
        amountEdit = (AmountValidatedEditField)view.findViewById(R.id.transfer_amout_edit);
        scrollView = (ScrollView)view.findViewById(R.id.loans_scroll_view);
        generalErrorText = (TextView) view.findViewById(R.id.general_error_view);
        // The general error view draws with a typeface loaded from the app's assets; the phone
        // binding sets up the same typeface.
        Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome.ttf");
        generalErrorText.setTypeface(myTypeface);
        generalErrorText.setTextSize(18);
        schedulingErrorText = (TextView) view.findViewById(R.id.conflict_schedulingerror);
        errorText = (TextView)view.findViewById(R.id.error_text);
        creditToErrorText = (TextView) view.findViewById(R.id.credit_to_error_txt);
        cardErrorText = (TextView) view.findViewById(R.id.bank_card_no_error_txt);
        cardInvalidText = (TextView) view.findViewById(R.id.card_invalid_error);
        cardNumberEdit = (CbbFullEditText) view.findViewById(R.id.card_number);
        // Card numbers take digits only. Next moves on instead of opening full-screen extract
        // editing, and the editor action listener in setupListeners handles that Next.
        cardNumberEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        cardNumberEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        cardNumberEdit.setErrorLabel(cardErrorText);
        cardNumberLayout = (LinearLayout) view.findViewById(R.id.card_number_layout);
        amountEdit.setTextColor(getResources().getColor(R.color.title));
        amountEdit.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        amountEdit.setImeOptions(EditorInfo.IME_ACTION_DONE|EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        // The typed-card row starts hidden; the credit spinner listener shows it when the
        // other-card entry is picked.
        cardNumberLayout.setVisibility(View.GONE);
        // Reset for each tablet build; Continue overwrites it with the typed amount before
        // validating.
        amountText = "0";

    }

    /**
     * Bind and associate elements that exist in the XML
     *
     */
    private void bindDetailViews()
    {
        creditSpinner  = (Spinner) rootView.findViewById(R.id.credit_to_spinner);
        singleAccountText = (TextView) rootView.findViewById(R.id.single_acc_text);
        creditSpinnerErrorText = (TextView) rootView.findViewById(R.id.credit_spinner_error_text);
        accountBalanceText = (TextView) rootView.findViewById(R.id.transfer_account_bal);
        accountTitleText = (TextView) rootView.findViewById(R.id.transfer_account_title);
        creditAcctText = (TextView) rootView.findViewById(R.id.credit_to_acct_spinner);
        submitButton = (Button) rootView.findViewById(R.id.cbb_continue_button);
        otherErrorText = (TextView) rootView.findViewById(R.id.other_error_text);
        enterCardLayout = (RelativeLayout) rootView.findViewById(R.id.enter_card_layout);
        cancelButton= (Button) rootView.findViewById(R.id.cancel_button);
        cardNumberField = (CbbFullEditText) rootView.findViewById(R.id.card_number);
        // The phone form reuses the tablet ids for the continue button, cancel button, card field
        // and amount field. Its errors go to different views, such as transfer_error_text and
        // general_error_tf.
        amountEdit = (AmountValidatedEditField) rootView.findViewById(R.id.transfer_amout_edit);
        errorText = (TextView) rootView.findViewById(R.id.transfer_error_text);
        generalErrorText = (TextView) rootView.findViewById(R.id.general_error_tf);
        scrollView = (ScrollView) rootView.findViewById(R.id.main_layout);
        amountEdit.setTextColor(getResources().getColor(R.color.title));
        amountEdit.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Unlike the tablet form, the phone amount field uses Next as its keyboard action rather
        // than Done.
        amountEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT|EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        // errorText and otherErrorText become the error labels of the amount and card fields;
        // these are the same views validateRedeem and handleError fill.
        amountEdit.setErrorLabel(errorText);
        cardNumberField.setErrorLabel(otherErrorText);
        Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome.ttf");
        generalErrorText.setTypeface(myTypeface);
        generalErrorText.setTextSize(18);

    }
    /**
     * Setup listeners for the buttons on the page
     */
    private void setupButtonListeners() {

        // Phone submit: hides every error view and copies the typed amount. The request is sent
        // only if validateRedeem passes, so each press shows just the errors of that attempt.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                BankTrackingHelper
                .trackPageById(R.string.cbb_transfer_acdetailcont);

                otherErrorText.setVisibility(View.GONE);
                errorText.setVisibility(View.GONE);
                generalErrorText.setVisibility(View.GONE);
                creditSpinnerErrorText.setVisibility(View.GONE);

                // validateRedeem and submitTransfer read the amount typed, as the other form's Continue does
                amountText = amountEdit.getText().toString();
                if (!validateRedeem()) {
                    return;
                }

                submitTransfer();

                // Reached only after submitTransfer, so when a check fails the keyboard stays up
                // for corrections.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(cardNumberField.getWindowToken(), 0);
            }
        });

        // Cancel opens the confirmation modal instead of leaving at once; the screen is left only
        // from the modal's OK button.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                BankTrackingHelper
                .trackPageById(R.string.cbb_transfer_redeemcancel);

                showCancelDialog();

                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(cardNumberField.getWindowToken(), 0);
            }
        });

    }

    /**
     * Method to setup the listeners for Transfer Rewards
     */
    private void setupListeners(){

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus first runs the card field's focus listener while cardInvalidText
                // may still be showing. That wipes a number already marked invalid before
                // validation reads it.
                cardNumberEdit.clearFocus();
                clearErrors();
                amountText = amountEdit.getText().toString();
                // A failed validation stops here, with its error views already shown.
                if(!validateInput())
                    return;
                BankTrackingHelper
                .trackPageById(R.string.cbb_transfer_confirmpage);
                Bundle b = Utils.getPrimaryBundle();
                // A card number is read only while the typed-card row is visible; otherwise it
                // stays null.
                String cardNumber = null;
                if(cardNumberLayout.getVisibility()==View.VISIBLE) {
                    cardNumber = cardNumberEdit.getText().toString();
                }

                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(cardNumberEdit.getWindowToken(), 0);

                b.putCharSequence("amountext", amountText);
                b.putCharSequence("transactionType", "Transfer");
                b.putCharSequence("cbbAccountBal", cashbackAccounts.get(selectedIndex).getDottedFormattedAccountNumber());
                b.putCharSequence("cardNumber", cardNumber);
                b.putInt("CBB", selectedIndex);
                b.putBoolean("other", cardNumberLayout.getVisibility()==View.VISIBLE);
                b.putSerializable("cashback details", cashbackAccounts);
                b.putSerializable("item", chosenCard);
                new TransFragmentUni().cashbackAcUni();

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelDialog();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(cardNumberEdit.getWindowToken(), 0);

            }
        });

        cbbAccountSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {

                // The keyboard is hidden only when the user picks an account other than the one at
                // selectedIndex. The initial selection set by selectCbbAccount matches that index,
                // so it does not hide the keyboard.
                if (position != selectedIndex) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(cbbAccountSpinner.getWindowToken(), 0);
                }

                creditAccountSpinner.setVisibility(View.VISIBLE);
                selectedAccount = (Account) parent.getSelectedItem();
                selectedIndex = position;
                // The balance limits used by validateInput follow the newly chosen rewards
                // account.
                rewardsValue = selectedAccount.rewardsBalance.value;
                cashBalance = selectedAccount.balance.value;
                clearErrors();
                if(creditAccounts!=null && creditAccounts.creditCardsResponse!=null){
                    cardAdapter.notifyDataSetChanged();}


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {


            }
        });

        creditAccountSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {

                // Card and scheduling errors belong to the previous choice, so they are hidden
                // before the new card is examined.
                cardInvalidText.setVisibility(View.GONE);
                cardErrorText.setVisibility(View.GONE);
                schedulingErrorText.setVisibility(View.GONE);

                chosenCard =(CreditCardsResponse) parent.getItemAtPosition(position);

                // The other-card entry is recognised by nickname, ignoring case. The select
                // placeholder falls into the else branch and hides the card row.
                if(chosenCard !=null && chosenCard.nickname.equalsIgnoreCase("Other Discover Credit Card")){

                    cardNumberLayout.setVisibility(View.VISIBLE);
                    cardNumberEdit.requestFocus();

                }else{

                    cardNumberLayout.setVisibility(View.GONE);
                    cardNumberEdit.clearFocus();

                }
                // Recomputes the summary error now that the card errors have been hidden.
                updateGeneralError();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {


            }
        });

        cardNumberEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {


                // When the card field loses focus while marked invalid, the bad number is wiped
                // and the hint is put back.
                if(!hasFocus){
                    if(cardInvalidText.getVisibility()==View.VISIBLE){
                        cardNumberEdit.setText("");
                        cardNumberEdit.getEditText().setHint(R.string.card_number);
                    }
                }
            }
        });
        cardNumberEdit.setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Next from the card field closes the keyboard and moves focus to the amount.
                // Returning true marks the action as consumed.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {


                   InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                   imm.hideSoftInputFromWindow(cardNumberEdit.getWindowToken(), 0);

                    cardNumberEdit.clearFocus();
                    amountEdit.requestFocus();



                    return true;
                }
                return false;
            }
        });



        amountEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Scrolls only when the amount field gains focus while empty, bringing it into
                // view for entry.
                if(hasFocus && amountEdit.getText().toString().isEmpty()){
                    scrollToError(scrollView, amountEdit);
                }
            }
        });

        amountEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field is marked in error at once. Any typed text clears the mark and
                // errorText, and updateGeneralError then hides the summary if no other error is
                // left.
                if(s.toString().isEmpty())
                    amountEdit.setErrors();
                else{
                    amountEdit.clearErrors();
                    errorText.setVisibility(View.GONE);
                    updateGeneralError();
                }
            }
        });

    }

    /**
     * this method changes state of fragment to default
     */
    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // Only phones release the view tree and drop rootView; tablets release nothing here.
        // redeemState returns to 0, so the next phone screen starts with hasPendingErrors false.
        if(!BankDrawerActivity.isTablet){
            redeemState=0;
            releaseViews(rootView);
            rootView = null;

        }
    }

    /**
     * method to show the error
     * @param errorView
     * @param message
     */
    private void showError(final TextView errorView, final String message){
        // Sets the message and shows the view. On tablets it also refreshes the summary error and
        // scrolls to the top. On phones it marks the amount field in error, whichever view was
        // passed.
        errorView.setVisibility(View.VISIBLE);
        errorView.setText(message);

        if(BankDrawerActivity.isTablet){
            updateGeneralError();
            scrollView.scrollTo(0,0);
        }else{
            amountEdit.setErrors();
        }
    }



    /**
     * The summary error is shown while any of errorText, creditToErrorText, cardInvalidText or
     * cardErrorText is visible, and hidden when none is. Apart from errorText, these views are
     * bound only in bindViews.
     */
    public void updateGeneralError(){
        if(errorText.getVisibility()!=View.VISIBLE && creditToErrorText.getVisibility()!=View.VISIBLE
                && cardInvalidText.getVisibility()!=View.VISIBLE && cardErrorText.getVisibility()!=View.VISIBLE){
            generalErrorText.setVisibility(View.GONE);
        }else{
            generalErrorText.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Focuses the field behind the first visible error, checking the card error before the amount
     * error. On tablets it then scrolls to the summary error.
     */
    final void focusFirstError() {

        if (BankDrawerActivity.isTablet) {

            if (cardErrorText.getVisibility() == View.VISIBLE) {

                cardNumberEdit.requestFocus();
            } else if (errorText.getVisibility() == View.VISIBLE) {
                amountEdit.requestFocus();
            }

            scrollToError(scrollView, generalErrorText);
        } else {

            if (otherErrorText.getVisibility() == View.VISIBLE) {
                cardNumberField.requestFocus();
            } else if (errorText.getVisibility() == View.VISIBLE) {
                amountEdit.requestFocus();
            }
        }
    }

    /**
     * method to remove all the errors from top
     */
    final void clearErrors() {
        // Hides every tablet error view, including the summary, so a new validation starts clean.
        generalErrorText.setVisibility(View.GONE);
        errorText.setVisibility(View.GONE);
        creditToErrorText.setVisibility(View.GONE);
        cardInvalidText.setVisibility(View.GONE);
        cardErrorText.setVisibility(View.GONE);
        schedulingErrorText.setVisibility(View.GONE);
    }
    int maxAmountLength = 20;
    /**
     * Static copy of the typed amount that both validators and submitTransfer read. It must be set
     * from amountEdit before they run, as both submit handlers do.
     */
    public static String amountText;
    private boolean isInteger = false;
    CreditAccountList creditAccountList=null;
    CreditAccountList mergedCreditList = null;

    /**
     * Tablet check that runs every rule and shows all failing ones together. Example: an empty
     * amount with the select placeholder chosen shows both errorText and creditToErrorText and
     * returns false. The amount must pass BankAmountTextWatcher.isValidAmount, and its parsed
     * value must not exceed rewardsValue. chosenCard must already have been set by the credit
     * spinner listener.
     */
    final boolean validateInput() {
        boolean retVal = true;
        if(amountText.equalsIgnoreCase("")) {
            showError(errorText, getResources().getString(R.string.threshold_minerror));
                amountEdit.setErrors();
                retVal = false;
        } else {
            boolean enteredCorrectlyAmount=BankAmountTextWatcher.isValidAmount(amountText);
            int amountValue = CommonUtils.parseAmount(amountText);
            if(!enteredCorrectlyAmount){
                showError(errorText, getResources().getString(R.string.invalid_entry));

                BankTrackingHelper
                .trackPageById(R.string.transferrewards_invalidamountentry);
                amountEdit.setErrors();

                retVal=false;
            }else if(amountValue >rewardsValue ){
                showError(errorText, getResources().getString(R.string.cbb_maxerror));

                amountEdit.setErrors();
                retVal=false;
            }
        }
        if(chosenCard.nickname.equalsIgnoreCase("Select Credit Card")){
            showError(creditToErrorText, getResources().getString(R.string.credit_to_error));

            retVal=false;
        }

        // While the typed-card row is open, the card field's isPaymentScheduled must return true,
        // or a card error is shown.
        if(cardNumberLayout.getVisibility()==View.VISIBLE && cardNumberEdit.isPaymentScheduled()==false){
            cardNumberEdit.clearFocus();

            showError(cardErrorText, getResources().getString(R.string.card_no_error));
            cardNumberEdit.setErrors();
            retVal=false;
        }
        // Recomputed last so the summary matches every error set above.
        updateGeneralError();
        return retVal;
    }

    /**
     * method to show cancel dialog on screen.
     */
    final void showCancelDialog() {
        // Tablets and phones use different title and OK strings, and the title gets a question
        // mark appended. OK dismisses the modal and returns to the landing screen; the cancel
        // button only records a tracking event.
        final Activity activity = DiscoverActivityManager.getActiveActivity();

        final BankCustomTwoButtonModal modal = new BankCustomTwoButtonModal(
                activity);
        if (BankDrawerActivity.isTablet) {
            modal.setTitleText(
                getResources().getString(
                        R.string.cancel_this_action)
                + "?");
            modal.setOkButtonText(R.string.cancel_this_action);

        } else {
            modal.setTitleText(
                getResources().getString(
                        R.string.cancel_this_action_transaction)
                + "?");
            modal
                    .setOkButtonText(R.string.cancel_this_action_transaction);

        }

        modal.setContent(R.string.cancel_this_action_content);

        modal.hideNeedHelp();
        modal.setCancelButtonText(R.string.cancel_text);
        modal.getOkButton().setOnClickListener(new OnClickListener() {

            /**
             * {@inheritDoc}
             */
            @Override
            public void onClick(final View v) {
                modal.dismiss();

                returnToLanding();
            }
        });

        modal.getCancelButton().setOnClickListener(new OnClickListener() {

            /**
             * {@inheritDoc}
             */
            @Override
            public void onClick(final View v) {
                BankTrackingHelper
                .trackPageById(R.string.cbb_transfer_redeemmodalclose);
            }

        });

        // Shown through the current content fragment; if that fragment is not a BaseFragment, the
        // modal is built but never shown.
        final Fragment fragment = ((BankDrawerActivity) activity)
                .getCurrentContentFragment();
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).showCustomAlertDialog(modal);
        }
    }

    /**
     * De-reference all of the views and remove all of the callbacks in order to
     * facilitate the garbage collection process.
     *
     * @param view
     *            - view
     */
    private void releaseViews(final View view) {
        // Walks the tree depth first, dropping background drawable callbacks and image bitmaps so
        // the drawables no longer refer back to the views.
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }

        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(null);
        } else if (view instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                releaseViews(viewGroup.getChildAt(i));
            }
            if (!(view instanceof AdapterView)) {
            }
        }
    }

    @Override
    public void notifySuccess(final TransferRewardsResponse transferRewardsResponse, final NetworkServiceCall<?> serviceCall) {
        // Marks the user's accounts stale, clears the cached history and starts an account
        // refresh, then re-enables the submit button on either layout.
        BankUser.instance().setAccountOutDated(true);
        BankUser.instance().getHistoryListMap().clear();
        BankUser.instance().refreshBankAccounts(false);

        if(BankDrawerActivity.isTablet) {
            continueButton.setClickable(true);
            if (serviceCall instanceof TransferRewardsServiceCall) {

                // Subtracts the transferred amount from the cached rewards balance. Example: value
                // 5000 and amount 1500 leave 3500, reformatted by
                // BankStringFormatter.convertCentsToDollars.
                final Account account = BankUser.instance().getAccount(transferRewardsResponse.fromRewardsAccount.id);
                account.rewardsBalance.value = account.rewardsBalance.value - transferRewardsResponse.amount.value;
                account.rewardsBalance.formatted = BankStringFormatter.convertCentsToDollars(account.rewardsBalance.value);

                BankConductor.navigateToTransferRewardsConfirmation(transferRewardsResponse);
            }
        }else{
            submitButton.setClickable(true);
            if (serviceCall instanceof TransferRewardsServiceCall) {
                redeemState=0;

                final Account account = BankUser.instance().getAccount(transferRewardsResponse.fromRewardsAccount.id);
                account.rewardsBalance.value = account.rewardsBalance.value - transferRewardsResponse.amount.value;
                account.rewardsBalance.formatted = BankStringFormatter.convertCentsToDollars(account.rewardsBalance.value);

                BankConductor.navigateToTransferRewardsConfirmation(transferRewardsResponse);
            }

        }
    }

    @Override
    public void notifyFailure(Throwable t) {
        // On a transport failure only the button is re-enabled; no error text is shown here.
        if(BankDrawerActivity.isTablet){
            continueButton.setClickable(true);
        }else{
            submitButton.setClickable(true);
        }
    }

    @Override
    public boolean notifyError(ErrorResponse<?> errorResponse) {
            // On tablets, closes the active dialog and handles only the unprocessable entity
            // status (422). Each error is routed by its code, and the method returns true if the
            // list held any error. Phones, other statuses and an empty error list return false.
            if(BankDrawerActivity.isTablet){

                continueButton.setClickable(true);
                BankErrorResponse bankErrorResponse = (BankErrorResponse) errorResponse;
                BankDrawerActivity activity = (BankDrawerActivity)DiscoverActivityManager.getActiveActivity();
                activity.closeDialog();

                if(bankErrorResponse.getHttpStatusCode() == BankHttpStatusCodes.HTTP_UNPROCESSABLE_ENTITY.getValue()) {

                    boolean handled = false;
                    for(BankError err : bankErrorResponse.errors){
                        // Any code containing the RewardRedemption.ToCreditCardAccount prefix is
                        // treated as a card problem: the card field is marked, and cardErrorText
                        // shows the server message. Example: an AccountIneligible code lands here.
                        if(err.code.equals("RewardRedemption.ToCreditCardAccount.InvalidAccountNumber")||
                                err.code.equals("RewardRedemption.ToCreditCardAccount.AccountIneligible")||
                                err.code.contains("RewardRedemption.ToCreditCardAccount")){
                            generalErrorText.setVisibility(View.VISIBLE);
                            cardErrorText.setVisibility(View.VISIBLE);
                            cardNumberEdit.setErrors();
                            cardErrorText.setText(err.message);
                        }else if(bankErrorResponse.getErrorCode().equalsIgnoreCase("RewardRedemption.Amount.Invalid.Min")){
                            showError(errorText,err.message);
                            DiscoverModalManager.clearActiveModal();
                        }else{
                            showError(errorText,err.message);
                            errorText.setVisibility(View.VISIBLE);
                            generalErrorText.setVisibility(View.VISIBLE);
                        }
                        // Every entry counts as handled, so a non-empty error list makes the
                        // method return true.
                        handled = true;
                    }
                    return handled;
                }
            }else{
                submitButton.setClickable(true);
            }
        return false;
    }

    @Override
    public boolean handleError(BankErrorResponse bankErrorResponse) {
        // Phone error handling. The four listed card codes, compared ignoring case, put the
        // entry's message in otherErrorText. Anything else puts the response-level message in
        // errorText. Each entry overwrites the same views, so with several errors the last one
        // decides the text. Always returns true.
        for(BankError err : bankErrorResponse.errors){
            if("RewardRedemption.ToCreditCardAccount.NonDiscoverAccount".equalsIgnoreCase(err.code)
                        || "RewardRedemption.ToCreditCardAccount.InvalidAccountNumber".equalsIgnoreCase(err.code)
                        ||"RewardRedemption.ToCreditCardAccount.AccountIneligible".equalsIgnoreCase(err.code)
                        ||"RewardRedemption.ToCreditCardAccount.AccountNotFound".equalsIgnoreCase(err.code)){

                otherErrorText.setText(err.message);
                otherErrorText.setVisibility(View.VISIBLE);
                generalErrorText.setVisibility(View.VISIBLE);
                BankUser instance=BankUser.instance();
                BankUser.focusOnView(scrollView, generalErrorText);
            }else{
                errorText.setText(bankErrorResponse.getErrorMessage().toString());
                errorText.setVisibility(View.VISIBLE);
                generalErrorText.setVisibility(View.VISIBLE);
                BankUser instance=BankUser.instance();
                BankUser.focusOnView(scrollView, generalErrorText);
            }
        }
        return true;
    }

    /**
     * The three section rows act as tabs: a tap shows its own divider and hides the other two. The
     * earnings and history taps also log a tracking event.
     */
    private void setupSectionListeners() {
        earningsLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                earningsDivider.setVisibility(View.VISIBLE);
                BankTrackingHelper
                .trackPageById(R.string.cbb_transfer_earningstrans);
                redeemDivider.setVisibility(View.GONE);
                historyDivider.setVisibility(View.GONE);
            }
        });
        historyLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                historyDivider.setVisibility(View.VISIBLE);
                BankTrackingHelper
                .trackPageById(R.string.cbb_transfer_historytranse);
                redeemDivider.setVisibility(View.GONE);
                earningsDivider.setVisibility(View.GONE);
            }
        });
        redeemLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                redeemDivider.setVisibility(View.VISIBLE);
                historyDivider.setVisibility(View.GONE);
                earningsDivider.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Bind and associate elements that exist in the XML
     *
     */
    private void bindSectionViews() {
        accountSpinner = (Spinner) rootView.findViewById(R.id.cbb_acct_spinner);
        balanceEndText = (TextView)rootView.findViewById(R.id.balance_end_value);
        redeemAccountText = (TextView) rootView.findViewById(R.id.txt_redeem_account_selection);
        earningsLayout = (RelativeLayout)rootView.findViewById(R.id.relEarnings);
        historyLayout = (RelativeLayout)rootView.findViewById(R.id.relHistory);
        redeemLayout = (RelativeLayout)rootView.findViewById(R.id.relRedeem);
        redeemDivider = rootView.findViewById(R.id.divider_redeem);
        historyDivider = rootView.findViewById(R.id.divider_history);
        earningsDivider = rootView.findViewById(R.id.divider_earnings);
        // The screen starts with only the redeem divider showing.
        redeemDivider.setVisibility(View.VISIBLE);
        historyDivider.setVisibility(View.GONE);
        earningsDivider.setVisibility(View.GONE);
    }
    /**
     * rewardsValue is the limit the typed amount is checked against. It is set in setupAccounts,
     * setupCashbackList and both account spinner listeners, while cashBalance is set only on the
     * tablet path.
     */
    float rewardsValue, cashBalance;
    /**
     * @return true if validation is correct
     */
    final boolean validateRedeem() {
        // Phone check. An invalid amount returns false at once and skips the card checks.
        // Otherwise the amount, the card choice and any typed card number are all checked, so
        // several errors can show together. Example: amount 20 with rewardsValue 15 shows the
        // maximum error, and with the select placeholder also chosen creditSpinnerErrorText
        // appears as well.
        boolean retVal = true;
        if(amountText.equalsIgnoreCase(""))
        {
            errorText.setText(getResources().getString(R.string.threshold_minerror));
            errorText.setVisibility(View.VISIBLE);
            System.out.println("amounttext error ......not highlighted");
            showError(errorText, getResources().getString(R.string.threshold_minerror));
            generalErrorText.setVisibility(View.VISIBLE);
            amountEdit.setErrors();
            BankUser instance=BankUser.instance();
            BankUser.focusOnView(scrollView, generalErrorText);
            retVal=false;
        }
        else
        {
            boolean enteredCorrectlyAmount=BankAmountTextWatcher.isValidAmount(amountText);
            if(!enteredCorrectlyAmount){
                BankTrackingHelper
                .trackPageById(R.string.transfer_invalid_amount_entrty);
                showError(errorText, getResources().getString(R.string.invalid_entry));
                return false;
            }
            int amountValue = CommonUtils.parseAmount(amountText);
            // Only a strictly greater amount fails, so spending the full balance is allowed.
            if(amountValue>rewardsValue)
            {
                showError(errorText, getResources().getString(R.string.cbb_maxerror));
                generalErrorText.setVisibility(View.VISIBLE);
                BankUser instance=BankUser.instance();
                BankUser.focusOnView(scrollView, generalErrorText);
                retVal=false;
            }
        }
        // selectedCard comes from the credit spinner listener or from the rotation state.
        if(selectedCard.nickname.equals("Select Discover Credit Card"))
        {
            creditSpinnerErrorText.setVisibility(View.VISIBLE);
            generalErrorText.setVisibility(View.VISIBLE);
            BankUser instance=BankUser.instance();
            BankUser.focusOnView(scrollView, generalErrorText);
            retVal=false;
        }


        if(enterCardLayout.getVisibility() == View.VISIBLE)
        {
            // The typed number passes only if, after trimming, it starts with 6011 and is exactly
            // 16 characters long. Example: a 16-character number starting with 6011 clears
            // otherErrorText. A 15-character one, or one with another prefix, marks the field and
            // shows the card error.
            if(cardNumberField.getDebitCard()==null || cardNumberField.getDebitCard().toString().trim().startsWith("6011") ){
                if(cardNumberField.getDebitCard()!=null && cardNumberField.getDebitCard().toString().trim().length()==16){
                    otherErrorText.setVisibility(View.GONE);
                    // When hasPendingErrors holds, the summary is set INVISIBLE rather than GONE,
                    // so it keeps its space in the layout.
                    if(hasPendingErrors()){
                        generalErrorText.setVisibility(View.INVISIBLE);
                        BankUser instance=BankUser.instance();
                        BankUser.focusOnView(scrollView, generalErrorText);
                    }
                }else{
                    cardNumberField.setErrors();
                    otherErrorText.setText(getActivity().getString(R.string.card_no_error));
                    otherErrorText.setVisibility(View.VISIBLE);
                    generalErrorText.setVisibility(View.VISIBLE);
                    BankUser instance=BankUser.instance();
                    BankUser.focusOnView(scrollView, generalErrorText);
                    retVal=false;
                }
            }else{
                cardNumberField.setErrors();
                otherErrorText.setText(getActivity().getString(R.string.card_no_error));
                otherErrorText.setVisibility(View.VISIBLE);
                generalErrorText.setVisibility(View.VISIBLE);
                BankUser instance=BankUser.instance();
                BankUser.focusOnView(scrollView, generalErrorText);
                retVal=false;
            }
        }
    return retVal;
    }

    final void submitTransfer(){
                       // Builds the request from selectedAccount and the typed amount. With the
                       // other-card entry, the target is the trimmed typed number as an unmasked
                       // account number; otherwise it is the chosen card's id. Assumes
                       // validateRedeem has passed.
                       final TransferRewardsRequest refferalRequest = new TransferRewardsRequest();

                       if(selectedCard!=null && selectedCard.nickname!=null && selectedCard.nickname.equals("Other Discover Credit Card")){
                           refferalRequest.fromRewardsAccount = new FromRewardsAccount();
                           refferalRequest.toCreditCardAccount = new ToCreditCardAccount();
                           refferalRequest.toCreditCardAccount.accountNumber = new AccountNumber();
                           refferalRequest.fromRewardsAccount.id = selectedAccount.id;
                           refferalRequest.toCreditCardAccount.accountNumber.unmasked = cardNumberField.getDebitCard().toString().trim();
                           refferalRequest.amount = new Money();
                           refferalRequest.amount.value = CommonUtils.parseAmount(amountText);
                           refferalRequest.redemptionType = "transfer";
                       }else{

                           refferalRequest.fromRewardsAccount = new FromRewardsAccount();
                           refferalRequest.toCreditCardAccount = new ToCreditCardAccount();
                           refferalRequest.fromRewardsAccount.id = selectedAccount.id;
                           refferalRequest.toCreditCardAccount.id = selectedCard.id;
                           refferalRequest.amount = new Money();
                           refferalRequest.amount.value = CommonUtils.parseAmount(amountText);
                           refferalRequest.redemptionType = "transfer";
                       }
                       // The submit button stays unclickable until notifySuccess, notifyError or
                       // notifyFailure re-enables it, which blocks a second request while one is
                       // in flight.
                       submitButton.setClickable(false);

                       // The handler is given this fragment, so the results come back to the
                       // notify methods above.
                       BankServiceCallFactory.transferRewardsCall(refferalRequest, new TransferRewardsServiceCallResponseHandler(this)).submit();
    }

    /**
     * method to populate the list of cashback accounts
     */
    private void setupCashbackList()
    {
        // With exactly one account, the spinner is hidden and the account appears as fixed text.
        // Otherwise a spinner of all accounts is preset to selectedAccount and updates the balance
        // text when the choice changes.
        if(cashbackList!=null && cashbackList.size()==1){
            // rewardsValue is read from the account taken from the arguments, before
            // selectedAccount is replaced by the list's only entry.
            rewardsValue=selectedAccount.rewardsBalance.value;
            selectedAccount=cashbackList.get(0);
            landingAdapter = null;
            accountSpinner.setAdapter(landingAdapter);
            accountSpinner.setVisibility(View.INVISIBLE);
            redeemAccountText.setText(getAccountLabel());
            balanceEndText.setText(selectedAccount.rewardsBalance.formatted);
            updateBalanceText();

        }else{

            singleAccountText.setVisibility(View.INVISIBLE);
            accountSpinner.setVisibility(View.VISIBLE);
            landingAdapter = new CBBLandingAdapter(getActivity(), R.layout.bank_dropdown_selection_view_large, cashbackList);
            accountSpinner.setAdapter(landingAdapter);
            selectAccount(selectedAccount);

            accountSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                        int position, long id) {
                    // The limit is parsed from the chosen account's formatted balance string with
                    // CommonUtils.parseAmount.
                    rewardsValue = CommonUtils.parseAmount(cashbackList.get(position).rewardsBalance.formatted);
                    selectedAccount = (Account) parent.getItemAtPosition(position);
                    selectedIndex = position;
                    balanceEndText.setText(selectedAccount.rewardsBalance.formatted);
                    // amountText is refreshed so it matches the field when the account changes.
                    amountText = amountEdit.getText().toString();
                    balanceEndText.setVisibility(View.VISIBLE);
                    updateBalanceText();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
                });


        }
        // Works like the tablet card field: losing focus while otherErrorText is visible wipes the
        // typed number and restores the hint.
        cardNumberField.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {


                if(!hasFocus){
                    if(otherErrorText.getVisibility()==View.VISIBLE){
                        cardNumberField.setText("");
                        cardNumberField.getEditText().setHint(R.string.card_number);
                    }
                }
            }
        });

        amountEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if(hasFocus && amountEdit.getText().toString().isEmpty()){
                    scrollToError(scrollView, amountEdit);
                }
            }
        });
    }

    /**
     * Matching uses equals, so a null card, or one not in the list, leaves the spinner where it
     * is.
     */
    private void selectCreditCard(CreditCardsResponse card) {

        for(int i = 0; i < creditSpinner.getAdapter().getCount(); i++) {
            if(creditSpinner.getItemAtPosition(i).equals(card)) {
                creditSpinner.setSelection(i);
                break;
            }
        }
    }
    /**
     * method to update to balance text on screen for CBB
     */
    final void updateBalanceText() {

        // The first balance title string is wrapped in an italic tag and parsed with
        // Html.fromHtml. The second title string and the formatted rewards balance follow it.
        accountTitleText.setText(getAccountLabel());
        accountBalanceText.setText(Html.fromHtml( "<i>"+getResources().getString(R.string.cashaback_bonus_balance_title_text1)+"</i>"+" "+getResources().getString(R.string.cashaback_bonus_balance_title_text2)+" "
                +getRewardsBalanceText()));
    }

    /**
     * @return the nickname of the selected account followed by its ending digits
     */
    final String  getAccountLabel() {

        // Example: nickname Cashback with ending 1234 gives Cashback (...1234).
        String accountName = selectedAccount.nickname;
        String accountNumberEnding = "(..."+selectedAccount.accountNumber.ending+")";
        accountName+=" "+accountNumberEnding;
        return accountName;

    }

    private void restoreErrors() {

        // Puts back the amount error message and the typed amount saved by onConfigurationChanged;
        // on a fresh start neither key is present.
        if(sharedArgs.containsKey("TRANSFER_ERROR")) {
            showError(errorText, sharedArgs.getString("TRANSFER_ERROR"));
        }

        if(sharedArgs.containsKey("TRANSFER_AMOUNT"))
            amountEdit.setText(sharedArgs.getString("TRANSFER_AMOUNT"));
    }

    private void restoreGeneralError() {
        // The summary is shown only when the saved flag is true; a missing key leaves it as bound.
        if(sharedArgs.containsKey(generalTransferErrorKey) && sharedArgs.getBoolean(generalTransferErrorKey)==true){
            generalErrorText.setVisibility(View.VISIBLE);
            BankUser instance=BankUser.instance();
            BankUser.focusOnView(scrollView, generalErrorText);
        }
    }

    private void restoreCardErrors() {
        // The saved card number is restored only if the card row is visible at this point.
        if(enterCardLayout.getVisibility() == View.VISIBLE)
            cardNumberField.setText(sharedArgs.getString("otheramount_editfield"));
        // A saved credit spinner error wins. Otherwise the spinner error is hidden, and when
        // hasPendingErrors holds the summary is made invisible and brought into view.
        if(sharedArgs.containsKey("credit_spinner_selection") && sharedArgs.getBoolean("credit_spinner_selection")==true){
            creditSpinnerErrorText.setVisibility(View.VISIBLE);
        }else{
            creditSpinnerErrorText.setVisibility(View.GONE);
            if(hasPendingErrors()){
                generalErrorText.setVisibility(View.INVISIBLE);
                BankUser instance=BankUser.instance();
                BankUser.focusOnView(scrollView, generalErrorText);
            }
        }
        // A saved card error is rebuilt from the restored number. Example: a 16-digit number
        // starting with 1234 is non-empty and does not start with 6011, so the transfer error text
        // shows. An empty or 10-character number fails the length test and shows the card number
        // error. A null number, or a 16-character one starting with 6011, falls to the last
        // branch.
        if(sharedArgs.containsKey(otherAccTransferErrorKey) && sharedArgs.getBoolean(otherAccTransferErrorKey)==true){
            if(cardNumberField.getDebitCard() != null && !cardNumberField.getDebitCard().toString().trim().equals("")
                    && !cardNumberField.getDebitCard().toString().trim().startsWith("6011")){
                cardNumberField.setErrors();
                otherErrorText.setText(getActivity().getResources().getString(R.string.card_transfer_no_error));
                otherErrorText.setVisibility(View.VISIBLE);
                generalErrorText.setVisibility(View.VISIBLE);
                BankUser instance=BankUser.instance();
                BankUser.focusOnView(scrollView, generalErrorText);
            }else if(cardNumberField.getDebitCard()!=null && cardNumberField.getDebitCard().toString().trim().length()!=16){
                cardNumberField.setErrors();
                otherErrorText.setText(getActivity().getResources().getString(R.string.card_no_error));
                otherErrorText.setVisibility(View.VISIBLE);
                generalErrorText.setVisibility(View.VISIBLE);
                BankUser instance=BankUser.instance();
                BankUser.focusOnView(scrollView, generalErrorText);
            }else{
                cardNumberField.setErrors();
                otherErrorText.setText(getActivity().getResources().getString(R.string.card_transfer_no_error));
                otherErrorText.setVisibility(View.VISIBLE);
                generalErrorText.setVisibility(View.VISIBLE);
                BankUser instance=BankUser.instance();
                BankUser.focusOnView(scrollView, generalErrorText);
            }
        }else{
            otherErrorText.setVisibility(View.GONE);
            if(hasPendingErrors()){
                generalErrorText.setVisibility(View.INVISIBLE);
                BankUser instance=BankUser.instance();
                BankUser.focusOnView(scrollView, generalErrorText);
            }
        }
    }

    /**
     * @return String
     * returns state of rewards balance
     */
    private String getRewardsBalanceText()
    {
       // The leading space separates the balance from the title text it is appended to in
       // updateBalanceText.
       return  " "+selectedAccount.rewardsBalance.formatted;
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // Phones rebuild the form in place on rotation. The accounts, chosen card, card list,
        // typed values and visible errors are written to a cleared sharedArgs. The restore flag
        // makes setupView keep that bundle instead of the arguments, and setupView then rebuilds
        // the form from it. Tablets do nothing here.
        super.onConfigurationChanged(newConfig);

        if(!BankDrawerActivity.isTablet){
            BankConductor.isRestoringTransferRewards = true;
            BankConductor.isConfigChanged  = true;
            sharedArgs.clear();
            sharedArgs.putSerializable("item", selectedAccount);
            sharedArgs.putSerializable("itemCreditSelected", selectedCard);
            sharedArgs.putSerializable("itemcashback",(Serializable)cashbackList);
            sharedArgs.putSerializable("itemCredit", creditAccountList);

            // The typed card number is kept only while the field is visible and holds a value.
            if(cardNumberField.getVisibility() == View.VISIBLE && cardNumberField.getDebitCard() != null)
                sharedArgs.putString("otheramount_editfield", cardNumberField.getDebitCard());

            if(errorText.getVisibility() == View.VISIBLE)
                sharedArgs.putString("TRANSFER_ERROR", errorText.getText().toString());

            if(otherErrorText.getVisibility()== View.VISIBLE)
                sharedArgs.putBoolean(otherAccTransferErrorKey, true);
            else
                sharedArgs.putBoolean(otherAccTransferErrorKey, false);

            if(creditSpinnerErrorText.getVisibility()== View.VISIBLE)
                sharedArgs.putBoolean("credit_spinner_selection", true);
            else
                sharedArgs.putBoolean("credit_spinner_selection", false);

            if(generalErrorText.getVisibility()==View.VISIBLE)
                sharedArgs.putBoolean(generalTransferErrorKey, true);
            else
                sharedArgs.putBoolean(generalTransferErrorKey, false);

            // An empty amount is not saved, so restoreErrors leaves the rebuilt field empty.
            if(amountEdit.getText().toString().length()>0)
                sharedArgs.putString("TRANSFER_AMOUNT", amountEdit.getText().toString());

            setupView();
        }
    }

    /**
     * Checks whether the redeem section is active without a card selection or card number error
     * @return true/false
     */
    public boolean hasPendingErrors() {
        // True only when redeemState is non-zero and none of these hold: the select placeholder is
        // chosen, the card row is open without a 16-character number, or otherErrorText is
        // showing. Example: redeemState 0 always gives false.
        boolean retVal = redeemState==0 ? false : true;
        if(selectedCard!=null && selectedCard.nickname!=null && selectedCard.nickname.equals("Select Discover Credit Card")){
            retVal=false;
        }
        if((enterCardLayout.getVisibility() == View.VISIBLE)&&(cardNumberField.getDebitCard()==null || cardNumberField.getDebitCard().toString().trim().length()!=16)){
            retVal=false;
        }
        if(otherErrorText.getVisibility()==View.VISIBLE){
            retVal=false;
        }
        return retVal;
    }

    public HashMap<String, String> buildRedeemMap3(String accName,String credCard,String redeemAmt)
    {
        // Tablet snapshot of the account, card and amount text. setupView and isModalShowing build
        // it the same way, so the two maps can be compared key by key.
        HashMap<String, String> map = new HashMap<String, String>();

        map.put("accName", accName);
        map.put("credCard", credCard);
        map.put("redeemAmt", redeemAmt);

        return map;
    }
    public HashMap<String, String> buildRedeemMap5(String accName,
            String accValue, String credCard, String credText, String redeemAmt) {
        // Phone snapshot that adds the shown balance and the typed card number. When the card
        // field is missing, an empty string is stored for it.
        HashMap<String, String> map = new HashMap<String, String>();

        map.put("accName", accName);
        map.put("accValue", accValue);
        map.put("credCard", credCard);
        map.put("credText", credText);
        map.put("redeemAmt", redeemAmt);

        return map;
    }

    @Override
    public boolean isModalShowing() {
        // Rebuilds the current form snapshot and returns true when it differs from initialValues,
        // meaning the user has edited something. Example: typing 10 into an empty amount changes
        // redeemAmt, so the maps differ and true is returned. If building throws, editedValues
        // keeps its previous contents.
        if(BankDrawerActivity.isTablet){
            try
            {
                if(cashbackAccounts.size()==1 && selectedIndex==0)
                {
                    editedValues=buildRedeemMap3(transferAccountTitle.getText().toString(),
                            creditAccountSpinner.getSelectedItem().toString(), amountEdit.getText().toString());
                }
                else{
                    editedValues = buildRedeemMap3(cbbAccountSpinner.getSelectedItem().toString(),creditAccountSpinner.getSelectedItem().toString(), amountEdit.getText().toString());
                }
            }catch(Exception e)
            {
                Log.e("edited Map Exception", e.toString());
            }
        }else{

            try {

                editedValues=buildRedeemMap5(redeemAccountText.getText().toString(),balanceEndText.getText().toString(),
                    creditSpinner.getSelectedItem().toString(),(cardNumberField != null) ?cardNumberField.getText().toString():"",
                            amountEdit.getText().toString());
        } catch (Exception e) {
            Log.e("edited Map Exception", e.toString());
        }
        }
        if(TransferRewardsFragment.initialValues.equals(editedValues))
            return false;
        else
            return true;

    }

    public void scrollToError(final ScrollView viewPassedIn,
            final TextView messageToDisplay) {
        // Posting defers the measurement until the current message has finished, so a view just
        // shown or focused can be laid out first. The scroll then stops 300 pixels above the
        // view's window position.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                messageToDisplay.getLocationInWindow(location);
                viewPassedIn.scrollTo(location[0], location[1] - 300);
            }
        });
    }
}
