/*
 * Runs the tablet screen for adding a payee that is entered by hand (name, nickname, phone,
 * address and memo), with one form row per UnmanagedPayeeFields constant. populateFromBundle seeds
 * newPayee from a "search" string or a saved PayeeDetail and sets updateResult, restoreSavedState
 * writes newPayee or an earlier "unmanaged-result" snapshot into the rows, and buildNewPayee reads
 * the rows back into newPayee. onPause stores that snapshot in currentArguments when updateResult
 * is false. loadValues fills a map with the current field text, and isFormValid compares
 * BankConductor.currentPayeeValues with originalPayeeValues by the same keys to report a change.
 * handleError routes server errors to rows by field name.
 */
package com.talrolio.mobile.bank.paybills.uni.ui.payee;

import com.talrolio.mobile.bank.paybills.payees.PayeeDetailListGenerator;
import android.content.Context;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.AddPayeeDetail;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.AddUnmanagedPayee;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.PayeeDetail;
import com.talrolio.mobile.bank.services.error.BankError;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Implementation for the Add UnTagged Add Payee screen for a tablet device.
 */
public class BankAddUnmanagedPayeeFragmentTablet extends BankAddPayeeFragmentTablet {
    
    /**
     * Serializable "item" from the arguments; buildPayeeDetail hands it back only when it is a
     * PayeeDetail, and populateFromBundle copies its values into newPayee.
     */
    Object savedItem;
    /**
     * Set by restoreSavedState to the same values it writes into the form rows.
     */
    String payeeName;
    String payeeNickName;
    String phoneFormatted;
    String streetAddress;
    String extendedAddress;
    String locality;
    String region;
    String postalCode;
    String memo;
    /**
     * View returned by super.onCreateView, kept so onDestroyView can unbind its tree and then drop
     * the reference.
     */
    private View rootView4 = null;


    /**
     * Each ordinal is the row index passed to getFieldAt, getFieldText and setFieldText, so the
     * constant order must stay in step with the row order; for example PhoneNumber has ordinal 2
     * and addresses the third row.
     */
    enum UnmanagedPayeeFields {
        PayeeName,
        PayeeNickName,
        PhoneNumber,
        AddressLine1,
        AddressLine2,
        City,
        State,
        ZipCode,
        Memo,
        Last
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass builds the layout and rows first, so getFieldAt below can find the
        // nickname row.
        rootView4 = super.onCreateView(layoutInflater, container, savedInstanceState);
        // Called for its side effect of setting BankConductor.navigationSource; the returned title
        // is discarded here.
        getPageTitleText();

        // Only on first creation; when the fragment is recreated from saved state this flag is not
        // written again.
        if (savedInstanceState == null) {
            final PayeeEditDetailTablet fieldAt = getFieldAt(UnmanagedPayeeFields.PayeeNickName.ordinal());
            if (fieldAt != null) {
                final TextView topLbl = fieldAt.getTopLabel();

                // The nickname row's label text becomes a Boolean key set to true in the
                // arguments; with null arguments nothing is stored.
                final String label = topLbl.getText().toString();

                if (null != currentArguments) {
                    currentArguments.putBoolean(label, true);
                }
            }
        }

        return rootView4;
    }

    @Override
    public boolean handleError(BankErrorResponse bankErrorResponse) {
        boolean bErrorFound = false;
        // The superclass result is ignored; the return value depends only on the loop below.
        super.handleError(bankErrorResponse);

        final BankDrawerActivity activity = (BankDrawerActivity) getActivity();

        // Each error sends one analytics page view whose property 10 is the payee details text, a
        // space, and the error message, and the same text is logged.
        for (final BankError bankError : bankErrorResponse.errors) {
            final HashMap<String, String> eventDataMap = new HashMap<String, String>();
            eventDataMap.put(AnalyticsPage.CONTEXT_PROPERTY_10, activity.getResources().getString(R.string.bank_analytics_payees_details) + " "
                    + bankError.message);
            TrackingHelper.trackPageView(null, eventDataMap);
            Log.i("my.prop10", activity.getResources().getString(R.string.bank_analytics_payees_details) + " "
                    + bankError.message);

            // Names are matched ignoring case; for example "address.postalCode" puts the message
            // into the ZipCode row without moving focus. A name that matches none of these still
            // counts as an error.
            if (!CommonUtils.isNullOrEmpty(bankError.name)) {
                if (bankError.name.equalsIgnoreCase("nickName")) {
                    setFieldTextNoFocus(UnmanagedPayeeFields.PayeeNickName.ordinal(), bankError.message);
                } else if (bankError.name.equalsIgnoreCase("phoneNumber.number")) {
                    setFieldTextNoFocus(UnmanagedPayeeFields.PhoneNumber.ordinal(), bankError.message);
                } else if (bankError.name.equalsIgnoreCase("address.streetAddress")) {
                    setFieldTextNoFocus(UnmanagedPayeeFields.AddressLine1.ordinal(), bankError.message);
                } else if (bankError.name.equalsIgnoreCase("address.extendedAddress")) {
                    setFieldTextNoFocus(UnmanagedPayeeFields.AddressLine2.ordinal(), bankError.message);
                } else if (bankError.name.equalsIgnoreCase("address.locality")) {
                    setFieldTextNoFocus(UnmanagedPayeeFields.City.ordinal(), bankError.message);
                } else if (bankError.name.equalsIgnoreCase("address.region")) {
                    setFieldTextNoFocus(UnmanagedPayeeFields.State.ordinal(), bankError.message);
                } else if (bankError.name.equalsIgnoreCase("address.postalCode")) {
                    setFieldTextNoFocus(UnmanagedPayeeFields.ZipCode.ordinal(), bankError.message);
                } else if (bankError.name.equalsIgnoreCase("memo")) {
                    setFieldTextNoFocus(UnmanagedPayeeFields.Memo.ordinal(), bankError.message);
                }

                // Display the generic error
                bErrorFound = true;
                // Any error with a name, or with only a message, sets the result to true and shows
                // the general error once per such error; an error with neither is tracked but
                // leaves the result unchanged.
                this.showError(getActivity().getResources().getText(R.string.general_error).toString());
            } else if (!CommonUtils.isNullOrEmpty(bankError.message)) {
                bErrorFound = true;
                this.showError(getActivity().getResources().getText(R.string.general_error).toString());
            }
        }

        return bErrorFound;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void loadItemFromBundle(final Bundle args) {
        // With null arguments the previous savedItem is kept.
        if (null != args) {
            savedItem = (Object) args.getSerializable("item");
        }
    }

    @Override
    protected void populateFromBundle(Bundle args) {
        // A fresh payee object is created on every call, even when args is null, so earlier edits
        // held in newPayee are discarded.
        newPayee = new AddUnmanagedPayee();

        if (null != args) {
            savedItem = (Object) args.getSerializable("item");
            // A "search" entry wins over a saved item: the search text becomes both name and
            // nickname, and updateResult false lets onPause save snapshots.
            if (args.containsKey("search")) {
                final AddUnmanagedPayee newPayee = (AddUnmanagedPayee) this.newPayee;

                newPayee.name = args.getString("search");
                newPayee.nickName = newPayee.name;
                updateResult = false;
            } else if (this.savedItem != null && this.savedItem instanceof PayeeDetail) {
                final AddUnmanagedPayee newPayee = (AddUnmanagedPayee) this.newPayee;

                newPayee.name = ((PayeeDetail) this.savedItem).name;
                newPayee.nickName = ((PayeeDetail) this.savedItem).nickName;
                newPayee.verified = false;
                newPayee.phone = ((PayeeDetail) this.savedItem).phone;
                newPayee.address = ((PayeeDetail) this.savedItem).address;
                newPayee.memo = ((PayeeDetail) this.savedItem).memo;

                // The display form is derived from the raw number only when a number is present;
                // otherwise formatted keeps whatever the saved phone held.
                if (null != newPayee.phone && !CommonUtils.isNullOrEmpty(newPayee.phone.number)) {
                    newPayee.phone.formatted = PhoneNumberUtils.formatNumber(newPayee.phone.number);
                }

                // Marks an edit of an existing payee, which stops onPause from storing an
                // "unmanaged-result" snapshot.
                updateResult = true;
            }
        }
    }

    @Override
    protected AddPayeeDetail buildNewPayee() {

        // Without rows nothing is read and newPayee is returned as it is.
        if (getItems() != null) {
            final AddUnmanagedPayee newPayee = (AddUnmanagedPayee) this.newPayee;

            newPayee.name = getFieldText(UnmanagedPayeeFields.PayeeName.ordinal());
            newPayee.nickName = getFieldText(UnmanagedPayeeFields.PayeeNickName.ordinal());
            // Expects phone and address to be non-null on newPayee, as they are written into
            // directly.
            newPayee.phone.number = getFieldText(UnmanagedPayeeFields.PhoneNumber.ordinal());
            newPayee.address.streetAddress = getFieldText(UnmanagedPayeeFields.AddressLine1.ordinal());
            newPayee.address.extendedAddress = getFieldText(UnmanagedPayeeFields.AddressLine2.ordinal());
            newPayee.address.locality = getFieldText(UnmanagedPayeeFields.City.ordinal());
            newPayee.address.region = getFieldText(UnmanagedPayeeFields.State.ordinal());
            newPayee.address.postalCode = getFieldText(UnmanagedPayeeFields.ZipCode.ordinal());
            newPayee.memo = getFieldText(UnmanagedPayeeFields.Memo.ordinal());

            // The typed text is kept as the formatted value and only hyphens are removed for the
            // number, e.g. "555-123-4567" gives number "5551234567"; spaces and parentheses stay.
            if (!CommonUtils.isNullOrEmpty(newPayee.phone.number)) {
                newPayee.phone.formatted = newPayee.phone.number;
                newPayee.phone.number = newPayee.phone.number.replace("-", "");
            }

            // Tracks the confirm page on every build, including the one triggered from onPause.
            BankTrackingHelper.trackPageById(R.string.paybills_unmanagedconfirm);
        }

        return this.newPayee;
    }

    @Override
    public void loadValues(HashMap<String, String> values) {
        // Emulate a lost focus on the field
        final List<RelativeLayout> rows = (List<RelativeLayout>) getItems();
        if (null != rows) {
            for (final Object row : rows) {
                if (row instanceof PayeeEditDetailTablet) {
                    final PayeeEditDetailTablet field = (PayeeEditDetailTablet) row;
                    final boolean hasFocus = field.getEditableField().hasFocus();
                    final String fieldLabel = field.getTopLabel().getText().toString();

                    // For the focused field the typed text is copied into the middle label and the
                    // soft keyboard is hidden, so the display matches what is read below.
                    if (hasFocus) {
                        final BankDrawerActivity activity = (BankDrawerActivity) getActivity();
                        field.getMiddleLabel().setText(field.getEditableField().getText());
                        final InputMethodManager imm = (InputMethodManager) activity
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(field.getEditableField().getWindowToken(),
                                0);
                    }
                }
            }
        }
        // Cleared first so the map holds only these nine keys, which are exactly the keys
        // isFormValid compares.
        values.clear();
        values.put("Name", getFieldText(UnmanagedPayeeFields.PayeeName.ordinal()));
        values.put("NickName", getFieldText(UnmanagedPayeeFields.PayeeNickName.ordinal()));
        values.put("phone", getFieldText(UnmanagedPayeeFields.PhoneNumber.ordinal()));
        values.put("streetAddress", getFieldText(UnmanagedPayeeFields.AddressLine1.ordinal()));
        values.put("extendedAddress", getFieldText(UnmanagedPayeeFields.AddressLine2.ordinal()));
        values.put("locality", getFieldText(UnmanagedPayeeFields.City.ordinal()));
        values.put("region", getFieldText(UnmanagedPayeeFields.State.ordinal()));
        values.put("postalCode", getFieldText(UnmanagedPayeeFields.ZipCode.ordinal()));
        values.put("memo", getFieldText(UnmanagedPayeeFields.Memo.ordinal()));
    }

    @Override
    public boolean isFormValid() {
        boolean isFormValid = false;
        // Returns false unless both maps have entries; then true if any of the nine values
        // differs, compared ignoring case, so "Rent" against "rent" counts as unchanged.
        if ((!BankConductor.currentPayeeValues.isEmpty()) && (!BankConductor.originalPayeeValues.isEmpty())) {
            if (!BankConductor.currentPayeeValues.get("Name").equalsIgnoreCase(
                    BankConductor.originalPayeeValues.get("Name"))) {
                isFormValid = true;
            }
            if (!BankConductor.currentPayeeValues.get("NickName").equalsIgnoreCase(
                    BankConductor.originalPayeeValues.get("NickName"))) {
                isFormValid = true;
            }
            if (!BankConductor.currentPayeeValues.get("phone").equalsIgnoreCase(
                    BankConductor.originalPayeeValues.get("phone"))) {
                isFormValid = true;
            }
            if (!BankConductor.currentPayeeValues.get("streetAddress").equalsIgnoreCase(
                    BankConductor.originalPayeeValues.get("streetAddress"))) {
                isFormValid = true;
            }
            if (!BankConductor.currentPayeeValues.get("extendedAddress").equalsIgnoreCase(
                    BankConductor.originalPayeeValues.get("extendedAddress"))) {
                isFormValid = true;
            }
            if (!BankConductor.currentPayeeValues.get("locality").equalsIgnoreCase(
                    BankConductor.originalPayeeValues.get("locality"))) {
                isFormValid = true;
            }
            if (!BankConductor.currentPayeeValues.get("region").equalsIgnoreCase(
                    BankConductor.originalPayeeValues.get("region"))) {
                isFormValid = true;
            }
            if (!BankConductor.currentPayeeValues.get("postalCode").equalsIgnoreCase(
                    BankConductor.originalPayeeValues.get("postalCode"))) {
                isFormValid = true;
            }
            if (!BankConductor.currentPayeeValues.get("memo").equalsIgnoreCase(
                    BankConductor.originalPayeeValues.get("memo"))) {
                isFormValid = true;
            }
        }
        return isFormValid;
    }

    @Override
    protected void restoreSavedState(final Bundle savedInstanceState) {
        // Does nothing when no payee has been built yet.
        if (newPayee != null) {
            final AddUnmanagedPayee uResult;

            // A snapshot saved by onPause takes precedence for phone, address and memo, while name
            // and nickname always come from newPayee.
            if (currentArguments.containsKey("unmanaged-result")) {
                uResult = (AddUnmanagedPayee) currentArguments
                        .getSerializable("unmanaged-result");
            } else {
                uResult = (AddUnmanagedPayee) newPayee;
            }

            setFieldText(UnmanagedPayeeFields.PayeeName.ordinal(), newPayee.name);
            setFieldText(UnmanagedPayeeFields.PayeeNickName.ordinal(), newPayee.nickName);
            // The phone row shows the formatted value, not the hyphen-free number.
            setFieldText(UnmanagedPayeeFields.PhoneNumber.ordinal(), uResult.phone.formatted);
            setFieldText(UnmanagedPayeeFields.AddressLine1.ordinal(), uResult.address.streetAddress);
            setFieldText(UnmanagedPayeeFields.AddressLine2.ordinal(), uResult.address.extendedAddress);
            setFieldText(UnmanagedPayeeFields.City.ordinal(), uResult.address.locality);
            setFieldText(UnmanagedPayeeFields.State.ordinal(), uResult.address.region);
            setFieldText(UnmanagedPayeeFields.ZipCode.ordinal(), uResult.address.postalCode);
            setFieldText(UnmanagedPayeeFields.Memo.ordinal(), uResult.memo);

            // Records the restored values alongside the rows.
            payeeName = newPayee.name;
            payeeNickName = newPayee.nickName;
            phoneFormatted = uResult.phone.formatted;
            streetAddress = uResult.address.streetAddress;
            extendedAddress = uResult.address.extendedAddress;
            locality = uResult.address.locality;
            region = uResult.address.region;
            postalCode = uResult.address.postalCode;
            memo = uResult.memo;
        }

    }

    @Override
    protected List<RelativeLayout> getRows() {
        // Rows are generated from the current newPayee, so they reflect what populateFromBundle
        // set.
        return PayeeDetailListGenerator.createUnmanagedPayeeRows(getActivity(), (AddUnmanagedPayee) newPayee);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Runs after the superclass pause so the snapshot reflects the form at that moment.
        saveUnmanagedResult();
    }

    private void saveUnmanagedResult() {
        // Only for new payees; the object returned by buildNewPayee is stored under the key
        // restoreSavedState reads.
        if (null != currentArguments && !updateResult) {
            currentArguments.putSerializable("unmanaged-result", buildNewPayee());
        }
    }

    @Override
    protected String getPageTitleText() {
        // Every call overwrites the shared navigation source; the returned title starts with a
        // space.
        BankConductor.navigationSource = "ManagePayee";
        return " Add New Payee";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinding runs after the superclass teardown, and the reference is then cleared.
        unbindViews(rootView4);
        rootView4 = null;
    }

    /**
     * Unbind the views and release their drawables and bitmaps.
     * 
     * @param v
     *            Reference to the view that is being unbound
     */
    private void unbindViews(View v) {

        // Unbind the current fragment views from the background drawables
        if (v.getBackground() != null) {
            // Clearing the callback stops the background drawable from holding a reference to this
            // view.
            v.getBackground().setCallback(null);
        }

        // Unbind the current fragment views from the image view bitmap
        if (v instanceof ImageView) {
            ((ImageView) v).setImageBitmap(null);
        }
        // Loop down the view hierarchy and make sure the children get unbound
        else if (v instanceof ViewGroup) {

            ViewGroup container = (ViewGroup) v;

            // Unbind all the child views
            for (int i = 0; i < container.getChildCount(); i++) {
                // Children are unbound depth-first before their parent is emptied.
                unbindViews(container.getChildAt(i));
            }

            // If this isn't a list type view then clear the views
            if (!(v instanceof AdapterView)) {
                // AdapterView subclasses throw UnsupportedOperationException from removeAllViews,
                // so their children are left attached.
                container.removeAllViews();
            }
        }
    }

    @Override
    protected PayeeDetail buildPayeeDetail() {
        PayeeDetail payeeDetail = null;

        // Returns null when no item was saved or the item is not a PayeeDetail, as in the search
        // case.
        if (this.savedItem instanceof PayeeDetail) {
            payeeDetail = (PayeeDetail) this.savedItem;
        }

        return payeeDetail;
    }

}
