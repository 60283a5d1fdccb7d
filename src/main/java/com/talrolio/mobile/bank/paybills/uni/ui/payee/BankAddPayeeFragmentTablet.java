/*
 * Abstract tablet form that adds a new payee or edits an existing one, with subclasses supplying
 * the field values, the payee objects and form-level validation. Screen state survives view
 * recreation through the static savedArguments bundle, which every instance shares. onCreateView
 * reads that bundle when it is non-empty, or else the fragment arguments. onSaveInstanceState and
 * onConfigurationChanged refill it with field focus, errors and the payee, and onResume replays
 * it. onPrimaryAction first checks each PayeeEditDetailTablet item, then copies the input into
 * BankConductor.payeeFieldValues and runs isFormValid, and only then submits either the modify or
 * the add payee call, depending on updateResult.
 */
package com.talrolio.mobile.bank.paybills.uni.ui.payee;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.error.BankErrorHandlerDelegate;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.AddPayeeDetail;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.PayeeDetail;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.SearchPayeeResult;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;
import com.talrolio.mobile.bank.ui.fragments.uni.BankOneButtonAddPayeeFragment;
import com.talrolio.mobile.bank.ui.modals.AreYouSureGoBackModal;
import com.talrolio.mobile.bank.ui.table.ViewPagerListItem;
import com.talrolio.mobile.bank.util.FragmentOnBackPressed;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Abstract fragment to add a new payee. This fragment is for tablet UI only.
 */
abstract class BankAddPayeeFragmentTablet extends BankOneButtonAddPayeeFragment implements BankErrorHandlerDelegate, FragmentOnBackPressed {

    /**
     * Stores arguments for the current fragment
     */
    public static Bundle savedArguments = new Bundle();
    /**
     * Storage Map
     */
    public static HashMap<String, String> savedValues = new HashMap<String, String>();
    private static boolean editFlag = false;
    protected AddPayeeDetail newPayee = new AddPayeeDetail();
    protected Bundle currentArguments = null;
    protected SearchPayeeResult searchResult;
    RelativeLayout.LayoutParams layoutParams = null;
    /**
     * Static, so hideErrorView can reach it without an instance; it holds the error label of
     * whichever view recycleView bound most recently.
     */
    private static TextView editErrorView;
    /**
     * Captured once when the instance is constructed; the cast on the next line requires the
     * active activity to be a BankDrawerActivity, or construction throws ClassCastException.
     */
    Activity currentActivity = DiscoverActivityManager.getActiveActivity();
    BankDrawerActivity drawerActivity = ((BankDrawerActivity) currentActivity);
    /**
     * True means the form edits an existing payee; it stays false unless recycleView finds
     * "update-result" in savedArguments or a subclass sets it.
     */
    protected boolean updateResult;

    /**
     * @param editFlag
     *            the editFlag to set
     */
    public static final void setEditFlag(final boolean editFlag) {
        // The flag is static, so setting it affects every instance of every subclass.
        BankAddPayeeFragmentTablet.editFlag = editFlag;
    }

    /**
     * Hides the error view.
     */
    public static void hideErrorView() {
        // Requires recycleView to have run at least once, since editErrorView is null until then.
        BankAddPayeeFragmentTablet.editErrorView.setVisibility(View.GONE);
    }

    /**
     * Recreation callback. Initializes the UI.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Because savedArguments is static it outlives the fragment, so a non-empty bundle means a
        // previous save or configuration change filled it and it takes priority over getArguments;
        // for example, after a rotation the recreated view reads the state written by
        // onConfigurationChanged.
        currentArguments = BankAddPayeeFragmentTablet.savedArguments.isEmpty() ? getArguments() : BankAddPayeeFragmentTablet.savedArguments;
        // Called only for its side effect of setting BankConductor.currentScreenName; the returned
        // title is discarded.
        getPageTitleText();
        if (!BankAddPayeeFragmentTablet.savedArguments.isEmpty()) {
            try {
                // A missing key yields null here; an entry of another type throws in the cast, and
                // the catch below then falls back to populateFromBundle.
                newPayee = (AddPayeeDetail) currentArguments.getSerializable("new-payee");
                searchResult = (SearchPayeeResult) currentArguments.getSerializable("search-result");
                // An "item" entry is written by onSaveInstanceState only in update mode, so only
                // an edit restores the stored payee detail.
                if (currentArguments.getSerializable("item") != null)
                    loadItemFromBundle(currentArguments);
            } catch (Exception e) {
                // Any failure while reading the saved entries falls back to treating the bundle as
                // ordinary arguments.
                populateFromBundle(currentArguments);
            }
        } else
            populateFromBundle(currentArguments);

        // The base class inflates the view; recycleView then adjusts it, so it must run after this
        // call.
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        recycleView(view);

        return view;
    }

    /**
     * @param view View to recycle.
     */
    protected void recycleView(final View view) {
        final TextView noteTextView = (TextView) view.findViewById(R.id.top_note_text);
        editErrorView = (TextView) view.findViewById(R.id.edit_error);
        noteTextView.setVisibility(View.GONE);
        // setupLayout hides the delete link first; the update-mode branch below is the only place
        // it is made visible again.
        setupLayout();
        // Portrait uses the same dimension for the left and right margins, while landscape reads
        // separate left and right dimensions; the params are kept in the layoutParams field.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams
                    .setMargins(
                            (int) getResources()
                                    .getDimension(R.dimen.deposit_progress_indicator_padding_portriat),
                            0,
                            (int) getResources()
                                    .getDimension(R.dimen.deposit_progress_indicator_padding_portriat),
                            0);
        } else {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams
                    .setMargins(
                            (int) getResources()
                                    .getDimension(R.dimen.deposit_progress_indicator_padding_landscape_left),
                            0,
                            (int) getResources()
                                    .getDimension(R.dimen.deposit_progress_indicator_padding_landscape_right),
                            0);
        }

        // Update mode is read only from the static bundle, not from the fragment arguments.
        if (BankAddPayeeFragmentTablet.savedArguments.containsKey("update-result")) {
            updateResult = BankAddPayeeFragmentTablet.savedArguments.getBoolean("update-result");
            System.out.println("isupdate**********"+updateResult);
        }
        // Update mode relabels the button as save, shows the delete link and replaces the page
        // title; add mode only relabels the button.
        if(updateResult) {
            getActionButton().setText(R.string.bank_save_payee_tab);
            getActionLinkView().setVisibility(View.VISIBLE);
            getPageTitleView().setText(R.string.bank_edit_payee);
        } else {
            getActionButton().setText(R.string.bank_add_payee);
        }
        getActionLinkView().setText(R.string.bank_payee_delete_button);
    }

    /**
     * Checks if all field values entered by the user are valid.
     * @return true if all fields are valid, false otherwise.
     */
    protected boolean areFieldsValid() {
        // Validation is switched on only around each isPaymentScheduled check and switched off
        // again. Items of other types are skipped, and the loop stops at the first failing field.
        // A null or empty list counts as valid.
        final List<?> items = getItems();
        if (items != null) {
            boolean valid = true;

            for (final Object item : items) {
                if (item instanceof PayeeEditDetailTablet) {
                    ((PayeeEditDetailTablet) item).setValidationEnabled(true);
                    valid = ((PayeeEditDetailTablet) item).getEditableField().isPaymentScheduled();
                    ((PayeeEditDetailTablet) item).setValidationEnabled(false);
                    if (!valid) {
                        break;
                    }
                }
            }

            return valid;
        }
        return true;
    }

    /**
     * Exits all fields from edit mode.
     */
    protected void exitEditMode() {
        // Each field leaves edit mode and resets to its default with validation briefly enabled,
        // mirroring the toggling in areFieldsValid.
        final List<?> items = getItems();
        if (items != null) {
            for (final Object item : items) {
                if (item instanceof PayeeEditDetailTablet) {
                    ((PayeeEditDetailTablet) item).setValidationEnabled(true);
                    ((PayeeEditDetailTablet) item).setEditMode(false);
                    ((PayeeEditDetailTablet) item).getEditableField().resetToDefault();
                    ((PayeeEditDetailTablet) item).setValidationEnabled(false);
                }
            }
        }
    }

    /**
     * Validates the fields and submits the add or update payee request when the action button is clicked.
     */
    @Override
    protected void onPrimaryAction() {
        // Per-field checks come first; only when they pass are values copied into the shared
        // BankConductor.payeeFieldValues map for the subclass's form-level isFormValid check.
        if (areFieldsValid()) {
            loadValues(BankConductor.payeeFieldValues);
            if (!isFormValid()) {
                // A form-level failure shows the inline edit error and hides the general error
                // view.
                editErrorView.setVisibility(View.VISIBLE);
                hideError();
            } else {
                editErrorView.setVisibility(View.GONE);
                // Error states and edit modes are cleared before the request is submitted.
                clearEditModes();
                // Update mode sends both the new payee and the payee detail to modify; the add
                // branch passes updateResult, which is always false there.
                if(updateResult)
                    BankServiceCallFactory.modifyPayeeCall(this.buildNewPayee(), this.buildPayeeDetail()).submit();
                else
                    BankServiceCallFactory.addPayeeCall(this.buildNewPayee(), this.updateResult).submit();
            }
        } else {
            // Fields are reset out of edit mode before the first invalid one is searched for and
            // the general error is shown.
            exitEditMode();
            final int index = findFirstInvalidIndex();

            showError(getActivity().getResources().getText(R.string.general_error).toString());

            // -1 means no field failed, so nothing is focused.
            if (index >= 0) {
                focusField(index);
            }
        }
    }

    /**
     * @return The first invalid field index.
     */
    protected int findFirstInvalidIndex() {
        // Unlike areFieldsValid, every item is cast, so the list must hold only
        // PayeeEditDetailTablet objects. For items [valid, invalid, valid] the result is 1.
        final List<?> items = getItems();

        if (items != null) {
            PayeeEditDetailTablet item;
            boolean invalid;

            for (int i = 0; i < items.size(); ++i) {
                item = (PayeeEditDetailTablet) items.get(i);
                item.setValidationEnabled(true);

                invalid = !item.getEditableField().isPaymentScheduled();

                item.setValidationEnabled(false);

                if (invalid) {
                    return i;
                }
            }
        }

        return -1;
    }

    @Override
    protected void onActionLinkClick() {
        // The delete screen receives the current payee detail under "item", the same key the saved
        // state uses.
        final Bundle arguments = new Bundle();
        arguments.putSerializable("item", buildPayeeDetail());
        BankConductor.navigateToDeletePayee(arguments);
    }

    /**
     * Abstract method. Build the new payee object from user entered data.
     * @return The payee object.
     */
    protected abstract AddPayeeDetail buildNewPayee();

    /**
     * @return Returns null.
     */
    @Override
    protected List<ViewPagerListItem> getListItems() {
        return null;
    }

    /**
     * Abstract method. Populates the UI with saved payee data.
     * @param arguments The saved data bundle.
     */
    protected abstract void populateFromBundle(final Bundle arguments);

    /**
     * Abstract method. Populates the UI with saved item data.
     * @param arguments The saved data bundle.
     */
    protected abstract void loadItemFromBundle(final Bundle arguments);

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes go into the fragment's own arguments bundle when one exists, not into outState.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }

        // The search result is kept only once currentArguments has been set.
        if ((currentArguments != null) && (searchResult != null)) {
            bundle.putSerializable("search-result", searchResult);
        }

        if (bundle != null) {
            final List<?> items = getItems();
            if (items != null) {
                for (final Object item : items) {
                    if (item instanceof PayeeEditDetailTablet) {
                        final PayeeEditDetailTablet editField = (PayeeEditDetailTablet) item;
                        final boolean hasFocus = editField.getEditableField().hasFocus();
                        // The key is the field's visible top label, so two fields with the same
                        // label text would share one focus entry and one error entry.
                        final String key = editField.getTopLabel().getText().toString();
                        bundle.putBoolean(key, hasFocus);
                        // For the focused field, its typed text is copied into the middle label
                        // and the soft keyboard is hidden.
                        if (hasFocus) {
                            final BankDrawerActivity activity = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();
                            editField.getMiddleLabel().setText(editField.getEditableField().getText());
                            final InputMethodManager manager = (InputMethodManager) activity
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            manager.hideSoftInputFromWindow(editField.getEditableField().getWindowToken(), 0);
                        }

                        // A field's own error message is stored under its label plus ".hasError",
                        // which restoreFieldState reads back per field.
                        if (editField.getEditableField().hasError) {
                            bundle.putString(key + ".hasError", editField.getEditableField().getErrorLabel().getText().toString());
                        }
                        // ".hasError" is one shared key written on every field iteration; when
                        // both views are visible, the edit error view's text, written second, is
                        // the one kept.
                        if (getErrorView().getVisibility() == View.VISIBLE) {
                            bundle.putString(".hasError", getErrorView().getText().toString());
                        }
                        if (BankAddPayeeFragmentTablet.editErrorView.getVisibility() == View.VISIBLE) {
                            bundle.putString(".hasError", BankAddPayeeFragmentTablet.editErrorView.getText().toString());
                        }
                    }
                }
            }
        }

        // Update mode stores the flag and the payee detail, which recycleView and
        // loadItemFromBundle read on the next onCreateView.
        if (updateResult) {
            bundle.putBoolean("update-result", updateResult);
            bundle.putSerializable("item", buildPayeeDetail());
        }
        final AddPayeeDetail payee = buildNewPayee();
        if (payee != null) {
            bundle.putSerializable("new-payee", payee);
        }

        // The static bundle is replaced wholesale with the collected state. When
        // onConfigurationChanged passes savedArguments as outState, this clear also drops whatever
        // super.onSaveInstanceState wrote into it.
        BankAddPayeeFragmentTablet.savedArguments.clear();
        BankAddPayeeFragmentTablet.savedArguments.putAll(bundle);
    }

    /**
     * Abstract method. Called to restore the saved current UI state.
     * @param savedState The saved UI state bundle.
     */
    protected abstract void restoreSavedState(final Bundle savedState);

    /**
     * Restores the state of all user entered fields.
     */
    protected void restoreFieldState() {
        // getItems must return a list here; unlike the other loops, this one has no null check.
        if (currentArguments != null) {
            final List<?> items = getItems();
            for (final Object item : items) {
                if (item instanceof PayeeEditDetailTablet) {
                    final PayeeEditDetailTablet editField = (PayeeEditDetailTablet) item;
                    final String key = editField.getTopLabel().getText().toString();
                    final boolean hasFocus = currentArguments.getBoolean(key, false);
                    final String hasError = currentArguments.getString(key + ".hasError");
                    final String hasErrorMessage = currentArguments.getString(".hasError");
                    if (hasFocus) {
                        // Puts the cursor at the end of the text; for "Acme" the selection is 4.
                        editField.getEditableField().setSelection(editField.getEditableField().getText().toString().length());
                    }

                    // Restoring focus, a field error or a visible general error is deferred by 500
                    // ms on the current thread's looper. Each matching field posts its own
                    // runnable, and each runnable calls showError.
                    if (hasFocus || !CommonUtils.isNullOrEmpty(hasError) || (!CommonUtils.isNullOrEmpty(hasErrorMessage) && getErrorView().getVisibility() == View.VISIBLE)) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (hasFocus) {
                                    editField.setEditMode(hasFocus);
                                }
                                if (!CommonUtils.isNullOrEmpty(hasError)) {
                                    editField.setEditModeNoFocus(true);
                                    editField.setValidationEnabled(true);
                                    editField.getEditableField().setErrorText(hasError);
                                    editField.setValidationEnabled(false);
                                }
                                showError(hasErrorMessage);
                            }
                        }, 500);
                    } else if (!CommonUtils.isNullOrEmpty(hasErrorMessage) && BankAddPayeeFragmentTablet.editErrorView.getVisibility() == View.VISIBLE) {
                        BankAddPayeeFragmentTablet.editErrorView.setText(hasErrorMessage);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        // Order matters: the subclass restores its own state first, then focus and errors are
        // replayed, then pending values are reloaded, and finally the first invalid field is
        // focused.
        super.onResume();
        restoreSavedState(BankAddPayeeFragmentTablet.savedArguments);
        restoreFieldState();
        // The reload happens once per request: the shared map is emptied, refilled by the
        // subclass, and the flag is cleared.
        if (BankConductor.reloadFieldValues) {
            BankConductor.restoredFieldValues.clear();
            loadValues(BankConductor.restoredFieldValues);
            BankConductor.reloadFieldValues = false;
        }

        final int index = findFirstInvalidIndex();
        if (index >= 0) {
            focusField(index);
        }
    }

    /**
     * Clears edit mode from all fields.
     */
    public void clearEditModes() {
        // Assumes getItems is non-null; each field's error state is cleared and edit mode is
        // turned off.
        hideError();
        final List<?> items = getItems();
        for (final Object item : items) {
            if (item instanceof PayeeEditDetailTablet) {
                final PayeeEditDetailTablet editField = (PayeeEditDetailTablet) item;
                editField.getEditableField().clearErrorState();
                editField.setEditMode(false);
            }
        }
    }

    /**
     * Puts a field in edit mode without focus and passes the value to its editable field.
     * @param index Index of the field.
     * @param value Text value.
     */
    public void setFieldTextNoFocus(final int index, final String value) {
        final List<?> items = getItems();
        // An index at or beyond the list size is ignored.
        if ((items != null) && (index < items.size())) {
            final PayeeEditDetailTablet editDetail = getFieldAt(index);
            if (editDetail != null) {
                editDetail.setEditModeNoFocus(true);
                // The value is shown as the field's error text, not written as its content.
                editDetail.getEditableField().setErrorText(value);
            }
        }
    }

    /**
     * @param index Index of the field.
     * @return The field at index. Null if not found, or if items are null.
     */
    public PayeeEditDetailTablet getFieldAt(final int index) {
        final List<?> items = getItems();
        if ((items != null) && (index < items.size())) {
            // The cast assumes the item at that index is a PayeeEditDetailTablet.
            return (PayeeEditDetailTablet) items.get(index);
        }
        return null;
    }

    /**
     * Sets the value of a field.
     * @param index Index of the field.
     * @param value Text value.
     */
    public void setFieldText(final int index, final String value) {
        final PayeeEditDetailTablet item = getFieldAt(index);

        if ((value != null) && (item != null)) {
            // A null value or a missing field leaves the form unchanged.
            item.setText(value);
        }
    }

    /**
     * Focuses on the field at index.
     * @param index Index of the field.
     */
    public void focusField(final int index) {
        // getFieldAt returns null past the end of the list, so callers must pass an index in
        // range; the callers in this class pass only indexes of at least zero taken from
        // findFirstInvalidIndex.
        getFieldAt(index).getEditableField().requestFocus();
    }

    /**
     * @param index Index of the field.
     * @return The text value of the field at index. Empty string if null.
     */
    public String getFieldText(final int index) {
        final PayeeEditDetailTablet item = getFieldAt(index);

        return (item != null) ? item.getText().toString() : "";
    }

    /**
     * The delete link belongs to update mode only: it starts hidden, and recycleView shows it for
     * an update.
     */
    protected void setupLayout() {
        getActionLinkView().setVisibility(View.GONE);
    }

    /**
     * Abstract method. Loads user entered values for all fields.
     * @param values The value map.
     */
    public abstract void loadValues(HashMap<String, String> values);

    @Override
    public boolean handleError(final BankErrorResponse error) {
        // On any service error the first invalid field is focused; the result is always false.
        final int index = findFirstInvalidIndex();

        if (index >= 0) {
            getFieldAt(index).getEditableField().requestFocus();
        }

        return false;
    }

    @Override
    protected String getPageTitleText() {
        // Sets the shared screen name as a side effect; the returned title is constant.
        BankConductor.currentScreenName = "ManageZipCode";
        return "Enter Information";
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The static bundle is emptied and then refilled by onSaveInstanceState itself, so the
        // view built after the configuration change restores from it.
        BankAddPayeeFragmentTablet.savedArguments.clear();
        onSaveInstanceState(BankAddPayeeFragmentTablet.savedArguments);
    }

    /**
     * Back leaves the form for the screen it was opened from (Manage Payments, the payee's payment form), and
     * nothing is sent. The modal's fragment serves only its dialog, which is not shown here.
     */
    @Override
    public void onBackPressed() {
        new AreYouSureGoBackModal(null).navigateBack();
    }

    @Override
    public boolean isBackPressDisabled() {
        return false;
    }

    /**
     * Abstract method. Checks if all fields are valid.
     * @return true if all fields are valid, false otherwise.
     */
    protected abstract boolean isFormValid();

    /**
     * Abstract method. Builds a new payee detail from user input.
     * @return payee detail object.
     */
    protected abstract PayeeDetail buildPayeeDetail();

}
