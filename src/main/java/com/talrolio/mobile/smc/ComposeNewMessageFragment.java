/*
 * Drives the compose screen for a new secure message: account, category and subject dropdowns
 * cascade, each choice loading the next list, and a subject choice enables the message field.
 * Lists come from data SmcValueParser stores on BankUser or, when no display names return, from
 * SMCDropdownFactory. Send validates all four inputs before posting through a service call.
 * Selections and error flags are saved into the fragment's arguments in onPause and reapplied by
 * onResume and the listeners. A form snapshot taken at creation decides whether back defers to the
 * base class or returns to the SMC home screen.
 */
package com.talrolio.mobile.smc;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.LightingColorFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.ShowModalInterface;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.smc.SMCMessageAccount;
import com.talrolio.mobile.bank.services.smc.SmcValueParser;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.smc.uni.SMCMasterFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ComposeNewMessageFragment extends SMCSendMessageBaseClass implements ShowModalInterface {

    Spinner accountSpinner;

    Spinner categorySpinner;

    Spinner subjectSpinner;

    SMCComposeEditText composeEditText;

    /**
     * True when categories and subjects come from the display-name lists on BankUser, false when
     * they come from SMCDropdownFactory; set by the account listener and read by the category and
     * subject listeners, so it always reflects the most recent account choice that loaded
     * categories.
     */
    boolean usesDropdownCategories = true;

    /**
     * Created lazily on the first real account selection; the category listener, the subject
     * listener and the FAQ link call it without a null check, so they rely on an account having
     * been chosen first.
     */
    SmcValueParser smcValueParser;

    //keeps track of which account index was last selected
    int currentAccountIndex;
    /**
     * Position of the last account callback that was acted on; onResume resets it to 0 so a
     * restored selection is processed even when it matches the old value.
     */
    int lastAccountPosition = 0;
    //keeps track of which category index was last selected
    int currentCategoryIndex;
    /**
     * Same role as lastAccountPosition for the category spinner, also reset to 0 in onResume.
     */
    int lastCategoryPosition = 0;
    /**
     * Subject position minus one, used as an index into the category id list on BankUser; set by
     * the subject listener and read again by the FAQ link.
     */
    int subjectIndex;

    //error labels that display messages for invalid/incomplete fields
    private TextView accountErrorLabel;
    private TextView categoryErrorLabel;
    private TextView subjectErrorLabel;
    private TextView generalErrorText;

    //scrollview for scrolling to the general error
    private ScrollView scrollView;

    //button for sending successfully entered message
    private Button sendButton;

    //Text that launches the smc FAQ
    TextView smcFaqText;

    /**
     * Snapshot taken once in onCreateView; isModalShowing compares it with a fresh snapshot to
     * detect edits.
     */
    private HashMap<String, String> initialFormState = new HashMap<String, String>();
    private HashMap<String, String> currentFormState = new HashMap<String, String>();

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.bank_smc_compose_new, null);

        scrollView = (ScrollView) view.findViewById(R.id.scroll_view);
        generalErrorText = (TextView) view.findViewById(R.id.general_error);

        // Cache reference to all views requiring dynamic behavior
        accountSpinner = (Spinner) view.findViewById(R.id.account_spinner);
        categorySpinner = (Spinner) view.findViewById(R.id.category_spinner);
        subjectSpinner = (Spinner) view.findViewById(R.id.subject_spinner);
        composeEditText = (SMCComposeEditText) view.findViewById(R.id.compose_smc_edit_text);

        sendButton = (Button) view.findViewById(R.id.send_button);

        // The window mode, the icon typeface and every adapter below use the globally active
        // activity rather than getActivity().
        Activity activity = DiscoverActivityManager.getActiveActivity();

        // Adjusts the window so that the soft-screen keyboard doesn't block the compose-edittext
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Populate Spinner entries
        populateAccountSpinner();

        accountErrorLabel = (TextView) view.findViewById(R.id.account_error_label);
        categoryErrorLabel = (TextView) view.findViewById(R.id.category_error_label);
        subjectErrorLabel = (TextView) view.findViewById(R.id.subject_error_label);

        // Link to SMC FAQ
        smcFaqText = (TextView) view.findViewById(R.id.smcfaq_text);

        // Set clear error messages on selected
        accountSpinner.setOnItemSelectedListener(createAccountSelectedListener());
        categorySpinner.setOnItemSelectedListener(createCategorySelectedListener());
        subjectSpinner.setOnItemSelectedListener(createSubjectSelectedListener());

        sendButton.setOnClickListener(getSendClickListener());

        // Disable the category/subject spinners by default
        categorySpinner.setEnabled(false);
        subjectSpinner.setEnabled(false);
        // The text field stays disabled until a subject other than the prompt is chosen.
        composeEditText.setEnabled(false);

        smcFaqText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View view) {
                // Reloads the FAQ titles for the last chosen subject before reading them, so the
                // bundle matches the current subject rather than an earlier one.
                smcValueParser.saveTitles(BankUser.instance().getCat_id().get(subjectIndex));
                final Bundle smcFaqBundle = new Bundle();
                final ArrayList<String> title = BankUser.instance().getTitle();
                // With titles the FAQ screen receives both the title and content lists; otherwise
                // it is only told that no SMC FAQ applies.
                if (title != null && title.size() > 0) {
                    final ArrayList<String> content = BankUser.instance().getContent();
                    smcFaqBundle.putStringArrayList("faq_title", title);
                    smcFaqBundle.putStringArrayList("faq_content", content);
                    smcFaqBundle.putBoolean("issmcfaq", true);
                } else {
                    smcFaqBundle.putBoolean("issmcfaq", false);
                }

                final Activity activity = DiscoverActivityManager.getActiveActivity();

                // Navigation happens only when the active activity is a drawer activity; otherwise
                // the tap does nothing beyond loading titles.
                if (activity instanceof BankDrawerActivity) {
                    final SMCFaqLandingFragment faqLandingFrag = new SMCFaqLandingFragment();
                    faqLandingFrag.setArguments(smcFaqBundle);
                    ((BankDrawerActivity) activity).makeFragmentVisible(faqLandingFrag);
                }

            }
        });

        // Runs the resume logic now so the saved account selection is applied before the baseline
        // snapshot; the framework calls onResume again later, which repeats the restore.
        onResume();
        // Baseline for isModalShowing; any later change to a spinner position or to the text makes
        // the two snapshots differ.
        initialFormState = buildFormState(accountSpinner.getSelectedItemPosition(),
                categorySpinner.getSelectedItemPosition(), subjectSpinner.getSelectedItemPosition(),
                composeEditText.getText().toString());
        // Change typeface of the caution and error icons
        final Typeface icons = Typeface.createFromAsset(activity.getAssets(),
                "fontawesome.ttf");
        generalErrorText.setTypeface(icons);
        generalErrorText.setTextSize(18f);

        composeEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // getArguments must be non-null here; onPause writes into this same bundle, so values
        // survive leaving and returning to the screen.
        final Bundle currentBundle = getArguments();
        // Initialize account spinner
        lastAccountPosition = 0;
        lastCategoryPosition = 0;
        // Defaults to 0, the prompt entry, when nothing was saved; the account listener then
        // returns early without loading categories.
        currentAccountIndex = currentBundle.getInt("current_account", 0);
        accountSpinner.setSelection(currentAccountIndex);
        // Delayed by 250 ms so restored errors are applied after the account listener has had a
        // chance to run, since that listener clears the whole error chain when a real account is
        // chosen.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                restoreErrorState(currentBundle);

            }
        }, 250);

    }

    /**
     * Re-applies each saved error flag independently and shows the general error when at least one
     * was set; every flag defaults to false, so a bundle without saved flags shows nothing.
     */
    private void restoreErrorState(final Bundle currentBundle) {
        final boolean hasCurrentAccountError = currentBundle.getBoolean(
                "current_account_error", false);
        final boolean hasCurrentCategoryError = currentBundle.getBoolean(
                "current_category_error", false);
        final boolean hasCurrentSubjectError = currentBundle.getBoolean(
                "current_subject_error", false);
        final boolean hasCurrentComposeError = currentBundle.getBoolean(
                "current_compose_error", false);
        if (hasCurrentAccountError) {
            showAccountError();
        }
        if (hasCurrentCategoryError) {
            showCategoryError();
        }
        if (hasCurrentSubjectError) {
            showSubjectError();
        }
        if (hasCurrentComposeError) {
            composeEditText.setError();
        }
        if (hasCurrentAccountError || hasCurrentCategoryError || hasCurrentSubjectError
                || hasCurrentComposeError) {
            System.out.println("resume error states");
            generalErrorText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each show helper tints its spinner and reveals its label; the label's visibility is what
     * onPause saves and what hasDraftChanges and focusComposeIfValid check.
     */
    private void showAccountError() {
        highlightError(accountSpinner);
        accountErrorLabel.setVisibility(View.VISIBLE);
    }

    private void showCategoryError() {
        highlightError(categorySpinner);
        categoryErrorLabel.setVisibility(View.VISIBLE);
    }

    private void showSubjectError() {
        highlightError(subjectSpinner);
        subjectErrorLabel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        // current_category and current_subject are consumed once by the account and category
        // listeners to reselect the saved entries after their lists reload.
        final Bundle currentBundle = new Bundle();
        currentBundle.putInt("current_account", accountSpinner.getSelectedItemPosition());
        currentBundle.putInt("current_category", categorySpinner.getSelectedItemPosition());
        currentBundle.putInt("current_subject", subjectSpinner.getSelectedItemPosition());
        currentBundle.putBoolean("current_account_error",
                accountErrorLabel.getVisibility() == View.VISIBLE);
        currentBundle.putBoolean("current_category_error",
                categoryErrorLabel.getVisibility() == View.VISIBLE);
        currentBundle.putBoolean("current_subject_error",
                subjectErrorLabel.getVisibility() == View.VISIBLE);
        currentBundle.putBoolean("current_compose_error", composeEditText.hasError());
        // putAll overwrites keys already present, so the latest values replace those saved on an
        // earlier pause.
        getArguments().putAll(currentBundle);


        // Adapters and listeners are detached only when the activity is finishing; an ordinary
        // pause keeps them so the form survives.
        if (getActivity().isFinishing()) {
            // Set to null to prevent potential leak issues
            accountSpinner.setAdapter(null);
            categorySpinner.setAdapter(null);
            subjectSpinner.setAdapter(null);

            accountSpinner.setOnItemSelectedListener(null);
            categorySpinner.setOnItemSelectedListener(null);
            subjectSpinner.setOnItemSelectedListener(null);
        }

        super.onPause();
    }

    /**
     * Helper function to initialize the Account dropdown.
     */
    private void populateAccountSpinner() {
        final Activity parent = DiscoverActivityManager.getActiveActivity();

        // The account list is laid out as the prompt at 0, user accounts at 1..n and the
        // non-account-specific entry at n+1; other methods subtract one from a position to index
        // the user accounts. With three accounts, position 4 maps to index 3, which is out of
        // range and so treated as non-account-specific.
        final Account mNonAccountSpecific = new Account();
        mNonAccountSpecific.nickname = "Non-Account Specific";

        final Account mPleaseSelectAccount = new Account();
        mPleaseSelectAccount.nickname = "Please Select an Account/Plan";

        final ArrayList<Account> mAccountList = new ArrayList<Account>();
        mAccountList.add(mPleaseSelectAccount);
        // the user account list
        mAccountList.addAll(BankUser.instance().getAccounts().accounts);
        mAccountList.add(mNonAccountSpecific);

        final BankSMCAccountAdapter accountAdapter = new BankSMCAccountAdapter(parent,
                R.layout.common_dropdown_selection_view, mAccountList);
        accountSpinner.setAdapter(accountAdapter);
    }

    /**
     * Helper function to initialize the Category dropdown.
     */
    private void populateCategorySpinner(final List<String> cats) {
        final Activity parent = DiscoverActivityManager.getActiveActivity();

        final ArrayAdapter<String> categoriesAdapter = new ArrayAdapter<String>(parent,
                R.layout.bank_smc_spinner_item, cats);
        // The same row layout is used for the closed spinner and its drop-down entries.
        categoriesAdapter.setDropDownViewResource(R.layout.bank_smc_spinner_item);

        categorySpinner.setAdapter(categoriesAdapter);
        // Enabled only once entries exist; the account listener disables it again when the account
        // changes or the prompt is chosen.
        categorySpinner.setEnabled(true);
    }

    /**
     * Helper function to initialize the Subject dropdown.
     */
    private void populateSubjectSpinner(final List<String> subjects) {
        final Activity parent = DiscoverActivityManager.getActiveActivity();

        final ArrayAdapter<String> subjectsAdapter = new ArrayAdapter<String>(parent,
                R.layout.bank_smc_spinner_item, subjects);
        subjectsAdapter.setDropDownViewResource(R.layout.bank_smc_spinner_item);

        subjectSpinner.setAdapter(subjectsAdapter);
        // Enabled only once entries exist; the category and account listeners disable it again
        // when their selection changes.
        subjectSpinner.setEnabled(true);
    }

    /**
     * Tints the background of a given view to mark the field as a necessary input
     */
    private void highlightError(final View obj) {
        final Resources rec = DiscoverActivityManager.getActiveActivity().getResources();
        final int start = rec.getColor(R.color.opaque);
        final int end = rec.getColor(R.color.red);
        // LightingColorFilter multiplies each channel by the first color and adds the second,
        // shifting the background toward red; clearErrorHighlight removes the filter again.
        obj.getBackground().setColorFilter(new LightingColorFilter(start, end));
    }

    /**
     * Clears error-state styling from view.
     */
    private void clearErrorHighlight(final View obj) {
        obj.getBackground().setColorFilter(null);
    }

    /**
     * Clears only the text field's error marker and the general error; the spinner errors are
     * untouched.
     */
    private void clearComposeError() {
        composeEditText.clearError();
        hideGeneralError();
    }

    final void clearSubjectError() {
        clearErrorHighlight(subjectSpinner);
        subjectErrorLabel.setVisibility(View.INVISIBLE);
        clearComposeError();
        hideGeneralError();
    }

    final void clearCategoryError() {
        clearErrorHighlight(categorySpinner);
        categoryErrorLabel.setVisibility(View.INVISIBLE);
        clearSubjectError();
        hideGeneralError();
    }

    /**
     * Clearing cascades downward: account clears category, category clears subject, subject clears
     * the text field, and each level also hides the general error, so choosing a new account wipes
     * every error below it.
     */
    final void clearAccountError() {
        clearErrorHighlight(accountSpinner);
        accountErrorLabel.setVisibility(View.INVISIBLE);
        clearCategoryError();
        hideGeneralError();
    }

    @Override
    protected boolean hasDraftChanges() {
        // Returns true only when all four inputs are filled: a spinner at position 0 is still on
        // its prompt and a negative position means it has no adapter. Each missing input shows its
        // own error and schedules a scroll to the general error.
        boolean valid = true;
        if (accountSpinner.getSelectedItemPosition() <= 0) {
            showAccountError();
            scrollToView(scrollView, generalErrorText);
            valid = false;
        }
        if (categorySpinner.getSelectedItemPosition() <= 0) {
            showCategoryError();
            scrollToView(scrollView, generalErrorText);
            valid = false;
        }
        if (subjectSpinner.getSelectedItemPosition() <= 0) {
            showSubjectError();
            scrollToView(scrollView, generalErrorText);
            valid = false;
        }
        if (composeEditText.getText().length() == 0) {
            composeEditText.setError();
            scrollToView(scrollView, generalErrorText);
            valid = false;
        }

        // The general error follows what is currently shown, so errors left from earlier attempts
        // also count; isShown additionally requires every ancestor of the label to be visible.
        if (accountErrorLabel.isShown() || categoryErrorLabel.isShown()
                || subjectErrorLabel.isShown() || composeEditText.hasError()) {
            generalErrorText.setVisibility(View.VISIBLE);
            scrollToView(scrollView, generalErrorText);
            System.out.println("onclick error states");

        }
        return valid;
    }

    @Override
    protected OnClickListener getSendClickListener() {
        return new OnClickListener() {

            @Override
            public void onClick(final View view) {
                // A false result means some input is missing; otherwise all errors are cleared,
                // the keyboard hidden and the message built and posted.
                if (!hasDraftChanges()) {
                    focusComposeIfValid();
                } else {
                    resetAllErrors();
                    composeEditText.clearFocus();
                    // Hide the soft keyboard
                    final InputMethodManager imm = (InputMethodManager) DiscoverActivityManager
                            .getActiveActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                    // Populate the MessageDetailSend object
                    final MessageDetailSend sendMsg = new MessageDetailSend();

                    // The fixed text below is appended directly after the body with no separator.
                    sendMsg.body = composeEditText.getText().toString();
                    sendMsg.body += "Send from Android Handset";

                    // Spinner items are Strings because both populate helpers use
                    // ArrayAdapter<String>.
                    sendMsg.subject = (String) subjectSpinner.getSelectedItem();

                    sendMsg.category = (String) categorySpinner.getSelectedItem();

                    // Shifts past the prompt entry; the range check leaves out the
                    // non-account-specific entry, so such messages carry no account. With two
                    // accounts, position 2 gives index 1 and attaches that account's id, while
                    // position 3 gives 2 and attaches none.
                    final int selectedAccountPosition = accountSpinner.getSelectedItemPosition() - 1;
                    // Add an account field if a user account is selected
                    if (selectedAccountPosition < BankUser.instance().getAccounts().accounts.size()
                            && selectedAccountPosition >= 0) {
                        final SMCMessageAccount acct = new SMCMessageAccount();

                        acct.id = BankUser.instance().getAccounts().accounts
                                .get(selectedAccountPosition).id;
                        sendMsg.account = acct;
                    }
                    // Post the message
                    BankServiceCallFactory.postNewMessageCall(sendMsg, "").submit();
                }
            }
        };
    }

    /**
     * Clears every input's error and then removes the general error from layout with GONE, unlike
     * the INVISIBLE used by the clear helpers; the repeated calls overlap through the clearing
     * cascade and are harmless.
     */
    final void resetAllErrors() {
        clearAccountError();
        clearCategoryError();
        clearSubjectError();
        clearComposeError();
        hideGeneralError();
        generalErrorText.setVisibility(View.GONE);
    }

    @Override
    protected void onDraftDismissed() {
        // Returning the account spinner to its prompt lets the account listener clear and disable
        // the dependent lists, provided position 0 differs from the last position it handled.
        accountSpinner.setSelection(0);
        composeEditText.setText("");
        categorySpinner.setEnabled(false);
        subjectSpinner.setEnabled(false);
        composeEditText.setEnabled(false);
    }

    /**
     * Creates the listener for the account dropdown.
     */
    private OnItemSelectedListener createAccountSelectedListener() {
        return new OnItemSelectedListener() {

            @Override
            public void onItemSelected(final AdapterView<?> arg0, final View arg1,
                    final int position, final long arg3) {

                // The accessibility description is refreshed on every callback, even when the
                // position is unchanged.
                accountSpinner.setContentDescription("Drop Down List "
                        + accountSpinner.getSelectedItem());

                // Repeated callbacks for the position already handled are ignored, so categories
                // are not reloaded for the same choice.
                if (lastAccountPosition != position) {
                    lastAccountPosition = position;
                    // Dependent lists and their saved positions are discarded when the account
                    // changes or the prompt is chosen; when the position equals
                    // currentAccountIndex they are kept so the saved category can be reselected.
                    // With current_account 2 saved, onResume sets currentAccountIndex to 2 and
                    // lastAccountPosition to 0, so the callback for 2 skips this reset and loads
                    // categories.
                    if (currentAccountIndex != position || position == 0) {
                        categorySpinner.setAdapter(null);
                        categorySpinner.setEnabled(false);
                        subjectSpinner.setAdapter(null);
                        subjectSpinner.setEnabled(false);
                        composeEditText.setEnabled(false);
                        smcFaqText.setVisibility(View.GONE);
                        getArguments().remove("current_category");
                        getArguments().remove("current_subject");
                        if (position == 0) {
                            // Position 0 is the prompt, so no categories are loaded and the
                            // dependent fields stay disabled.
                            return;
                        }
                    }
                    currentAccountIndex = position;
                    // on account change reset error states
                    clearAccountError();
                    final Bundle currentBundle = getArguments();
                    // Reads -1 when absent; only a value above 0 triggers reselection below.
                    final int currentCategory = currentBundle.getInt("current_category", -1);

                    try {
                        List<String> cats = new ArrayList<String>();
                        if (null == smcValueParser) {
                            smcValueParser = new SmcValueParser();
                        }
                        // The readable label, not the account object, is what the parser looks up.
                        final String acctName = getAccountLabel(position);
                        // Parse SMC call for dropdown content
                        smcValueParser.saveParentLists(acctName, "account");

                        // Parse SMC return for the appropriate display string
                        final List<String> displayNames = BankUser.instance().getAcc_displayname();
                        // Non-empty display names mean server-provided categories, placed after a
                        // prompt at index 0; otherwise the factory list for this account position
                        // is used as it is.
                        if (displayNames != null && displayNames.size() > 0) {
                            usesDropdownCategories = true;
                            cats.add(getResources().getString(R.string.select_category_prompt));
                            cats.addAll(displayNames);
                        } else {
                            usesDropdownCategories = false;
                            cats = Arrays.asList(SMCDropdownFactory.getAccountCategories(position));
                        }

                        populateCategorySpinner(cats);
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                    // The saved category is applied once and removed, so a later account change
                    // does not reuse it.
                    if (currentCategory > 0) {
                        categorySpinner.setSelection(currentCategory);

                        currentBundle.remove("current_category");
                    }
                }

            }

            @Override
            public void onNothingSelected(final AdapterView<?> arg0) {
            }

        };
    }

    /**
     * Parses and returns a human readable label denoting the selected account.
     * 
     * @param selectedAccount users selected account from spinner
     */
    protected String getAccountLabel(final int selectedAccount) {
        // Shifts past the prompt entry; position 0 and the final non-account-specific entry both
        // fall outside the user accounts and yield the non-account-specific label.
        final int selectedAccountPosition = selectedAccount - 1;

        String acctName = "";
        final List<Account> userAccountList = BankUser.instance().getAccounts().accounts;

        // If the user didn't select a valid account
        if (selectedAccountPosition < 0 || selectedAccountPosition >= userAccountList.size()) {
            acctName = this.getResources().getString(R.string.non_acc_specific);
        } else {
            // User selected a valid account
            final Account acct = userAccountList.get(selectedAccountPosition);
            final String typeString = userAccountList.get(selectedAccountPosition).type;
            // IRA and loan accounts get their own type followed by a suffix string; every other
            // type shares one deposit label. The type must be non-null here.
            if (typeString.equalsIgnoreCase("ira") || typeString.equalsIgnoreCase("loan")) {
                acctName = acct.type + this.getResources().getString(R.string.acc);
            } else {
                acctName = this.getResources().getString(R.string.deposit_acc);
            }
        }
        return acctName;
    }

    private OnItemSelectedListener createCategorySelectedListener() {
        return new OnItemSelectedListener() {

            @Override
            public void onItemSelected(final AdapterView<?> arg0, final View arg1,
                    final int position, final long arg3) {

                categorySpinner.setContentDescription("Drop Down List "
                        + categorySpinner.getSelectedItem());
                // Disable all other selections as they each will set/reset error states
                if (lastCategoryPosition != position) {
                    lastCategoryPosition = position;
                    if (currentCategoryIndex != position) {
                        // Set the subject unselectable
                        subjectSpinner.setAdapter(null);
                        composeEditText.setEnabled(false);
                    }
                    // Choosing the category prompt empties and disables the subject list, disables
                    // the text field and hides the FAQ link.
                    if (position == 0) {
                        // Set the subject unselectable
                        subjectSpinner.setEnabled(false);
                        composeEditText.setEnabled(false);
                        subjectSpinner.setAdapter(null);
                        subjectSpinner.setEnabled(false);
                        composeEditText.setEnabled(false);
                        smcFaqText.setVisibility(View.GONE);

                    } else {

                        clearCategoryError();
                        final Bundle currentBundle = getArguments();
                        final int currentSubject = currentBundle.getInt("current_subject", -1);
                        try {

                            List<String> subjects = new ArrayList<String>();
                            if (usesDropdownCategories) {
                                // Server-driven subjects start with a prompt; the account-level id
                                // at position - 1, skipping the category prompt, is parsed to fill
                                // the category display names and ids on BankUser.
                                subjects.add(getResources()
                                        .getString(R.string.select_subject_prompt));
                                // Parse smc call for category options and save to BankUser
                                smcValueParser.saveParentLists(
                                        BankUser.instance().getAcc_id().get(position - 1),
                                        "category");
                                // Parse the id's into readable formats
                                subjects.addAll(BankUser.instance().getCat_displayname());

                                usesDropdownCategories = true;

                            } else {
                                // Factory subjects are chosen by category position alone.
                                subjects = Arrays.asList(SMCDropdownFactory
                                        .getSubjects(position));
                            }

                            populateSubjectSpinner(subjects);
                        } catch (final Exception e) {
                            e.printStackTrace();
                        }

                        // Like the saved category, the saved subject is applied once and then
                        // removed.
                        if (currentSubject > 0) {
                            subjectSpinner.setSelection(currentSubject);
                            currentBundle.remove("current_subject");
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(final AdapterView<?> arg0) {
            }
        };
    }

    private OnItemSelectedListener createSubjectSelectedListener() {
        return new OnItemSelectedListener() {

            @Override
            public void onItemSelected(final AdapterView<?> arg0, final View arg1,
                    final int position, final long arg3) {

                subjectSpinner.setContentDescription("Drop Down List "
                        + subjectSpinner.getSelectedItem());

                // Position 0 yields -1; it is used as a list index here only when position is
                // above 0, and later by the FAQ link.
                subjectIndex = position - 1;
                if (position > 0) {
                    // Enable the compose message EditText
                    composeEditText.setEnabled(true);
                    // Server-driven subjects load FAQ titles and show the link only when titles
                    // exist; factory subjects have no FAQ and instead move focus and the soft
                    // keyboard into the text field.
                    if (usesDropdownCategories) {
                        smcValueParser.saveTitles(BankUser.instance().getCat_id()
                                .get(subjectIndex));
                        final ArrayList<String> title = BankUser.instance().getTitle();
                        if (title != null && title.size() > 0) {
                            smcFaqText.setVisibility(View.VISIBLE);
                        } else {
                            smcFaqText.setVisibility(View.GONE);
                        }
                    } else {
                        final InputMethodManager imm = (InputMethodManager) DiscoverActivityManager
                                .getActiveActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        composeEditText.getEditText().requestFocus();
                        imm.showSoftInput(composeEditText.getEditText(), 0);
                    }
                    if (position > 0) {
                        clearSubjectError();
                    }
                } else {
                    // Disable the compose message EditText
                    composeEditText.setEnabled(false);
                    smcFaqText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(final AdapterView<?> arg0) {
            }
        };
    }

    @Override
    public void onBackPressed() {
        // When the form differs from its baseline the base class handles back; otherwise every SMC
        // sub-screen is popped back to the master fragment.
        if (isModalShowing()) {
            super.onBackPressed();
        } else {
            returnToMaster();
        }
    }

    /**
     * Helper function to pop all the SMC sub-fragments off the back stack and transition back to
     * the SMC home screen.
     */
    private void returnToMaster() {
        ((BankDrawerActivity) DiscoverActivityManager.getActiveActivity())
                .popBackToFragment(SMCMasterFragment.class);
    }

    /**
     * Function used for creating HashMap of states to compare.
     * 
     * @param account current account index
     * @param category current category index
     * @param subject current subject index
     * @param messageText current message text
     */
    public HashMap<String, String> buildFormState(final int account, final int category,
            final int subject, final String messageText) {
        // All values are strings, so two snapshots are equal exactly when all four entries match.
        final HashMap<String, String> returnedMap = new HashMap<String, String>();
        returnedMap.put("account", String.valueOf(account));
        returnedMap.put("category", String.valueOf(category));
        returnedMap.put("subject", String.valueOf(subject));
        returnedMap.put("msg", messageText);
        return returnedMap;
    }

    @Override
    public boolean isModalShowing() {
        // Builds a fresh snapshot on each call; the result decides whether onBackPressed defers to
        // the base class.
        currentFormState = buildFormState(accountSpinner.getSelectedItemPosition(),
                categorySpinner.getSelectedItemPosition(), subjectSpinner.getSelectedItemPosition(),
                composeEditText.getText().toString());

        // Only show modal if differences are identified
        return !initialFormState.equals(currentFormState);
    }

    private void hideGeneralError() {
        generalErrorText.setVisibility(View.INVISIBLE);
    }

    /**
     * Scroll view to errorView.
     * 
     * @param scrollView
     * @param errorView
     */
    public void scrollToView(final ScrollView scrollView, final TextView errorView) {
        // Posted to run after the current message, so the visibility changes made just before have
        // a chance to be laid out and the error view's top is current.
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                scrollView.smoothScrollTo(0, errorView.getTop());
            }
        });

    }

    final void focusComposeIfValid() {
        // Requests focus on the text field only when no spinner error label is visible and the
        // text field itself is marked in error.
        if (accountErrorLabel.getVisibility() != View.VISIBLE
                && categoryErrorLabel.getVisibility() != View.VISIBLE
                && subjectErrorLabel.getVisibility() != View.VISIBLE && composeEditText.hasError()) {
            composeEditText.requestFocus();
        }
    }

    /**
     * Fixed group and section positions of this screen in the drawer menu.
     */
    @Override
    public int getGroupMenuLocation() {
        return BankMenuItemLocationIndex.menuLocationThirtyTwo;
    }

    @Override
    public int getSectionMenuLocation() {
        return BankMenuItemLocationIndex.menuLocationThirtyFive;
    }

}
