/*
 * Shows one payee detail as a read-only label that swaps to an inline edit field, and passes
 * editing on down a chain of such rows. A tap on the row, focus entering or leaving the field, and
 * the keyboard's Done and Next actions all route to setEditMode or setEditModeNoFocus, which copy
 * text between the label and the field and flip their visibility. The editMode flag is the state
 * these paths share: setEditMode does its full work only when the mode changes, while
 * setEditModeNoFocus sets the flag without touching focus, keyboard or error state. Next closes
 * this row and, after a short delay, opens the row given to setNextPayeeEditDetail.
 */
package com.talrolio.mobile.bank.paybills.uni.ui.payee;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.ui.widgets.ValidatedInputFieldListenerBank;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

public class PayeeEditDetailTablet extends RelativeLayout implements View.OnClickListener, View.OnFocusChangeListener,
        TextView.OnEditorActionListener, ValidatedInputFieldListenerBank {

    /***
     * Top label TextView
     */
    private TextView topLabel;

    /***
     * Middle label TextView
     */
    protected TextView middleLabel;

    /***
     * Field that can be used for editing the value represented by the middle label
     */
    protected PayeeValidatedEditFieldTablet editableField;

    /***
     * PayeeEditDetailView to send edit mode changes to
     */
    PayeeEditDetailTablet nextDetail;

    /***
     * Status/error label TextView
     */
    private TextView errorLabel;

    /***
     * Divider between this EditDetailView and the next
     */
    private View dividerLine;

    /***
     * Root view
     */
    private View listItem;

    /***
     * Whether this detail view is currently in edit mode
     */
    private boolean editMode = false;

    private boolean editModeAfterClick = false;

    public PayeeEditDetailTablet(final Context context) {
        super(context);
        init();
    }

    public PayeeEditDetailTablet(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PayeeEditDetailTablet(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Inflation must come before bindViews, whose findViewById calls search the children that
     * addView has just attached.
     */
    private void init() {
        this.addView(getInflatedLayout());
        bindViews();
    }

    private RelativeLayout getInflatedLayout() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without a parent, so the layout root's layout_ attributes are dropped and
        // addView gives it RelativeLayout's default wrap-content params.
        final RelativeLayout root = (RelativeLayout) inflater.inflate(
                R.layout.payee_edit_detail_view_tab, null);
        return root;
    }

    protected void bindViews() {
        listItem = findViewById(R.id.list_item);
        topLabel = (TextView) findViewById(R.id.top_label);
        middleLabel = (TextView) findViewById(R.id.middle_label);
        errorLabel = (TextView) findViewById(R.id.error_label);
        editableField = (PayeeValidatedEditFieldTablet) findViewById(R.id.editable_field);
        // The field writes its messages into this row's error label and reports focus changes,
        // editor actions and onError callbacks back to this row.
        editableField.setErrorLabel(errorLabel);
        editableField.setOnFocusChangeListener(this);
        editableField.setOnEditorActionListener(this);
        editableField.setListener(this);

        listItem.setOnClickListener(this);

        dividerLine = findViewById(R.id.divider_line);

        // Because editMode starts false, this call takes the unchanged-mode branch and returns
        // without swapping views, so the starting visibility of label and field comes from the
        // layout.
        this.setEditMode(false);
    }

    public View getDividerLine() {
        return dividerLine;
    }

    public TextView getTopLabel() {
        return topLabel;
    }

    public TextView getMiddleLabel() {
        return middleLabel;
    }

    /**
     * Reads the label, not the field, so text typed in edit mode shows up here only after
     * setEditMode(false) or setEditModeNoFocus(false) copies it back.
     */
    public String getText() {
        return middleLabel.getText().toString();
    }

    /**
     * Writes both views so the value matches whichever one is visible.
     */
    public void setText(final String text) {
        middleLabel.setText(text);
        editableField.setText(text);
    }

    public View getView() {
        return listItem;
    }

    public PayeeEditDetailTablet getNextDetail() {
        return nextDetail;
    }

    public PayeeValidatedEditFieldTablet getEditableField() {
        return editableField;
    }

    public void setFieldEnabled(final boolean enabled) {
        editableField.setEnabled(enabled);
        // A resource id of 0 removes the background, so only an enabled field shows the grey
        // underline.
        middleLabel.setBackgroundResource(enabled ? R.drawable.common_edit_text_grey_line : 0);
    }

    public void showError(final int messageId) {
        editableField.showError(messageId);
    }

    /**
     * If the mode is unchanged, this only forces the keyboard open for the currently focused view,
     * and only in edit mode: out of it the keyboard stays hidden.
     * Otherwise it notifies the fragment, resets the field's error state and swaps the label and
     * field.
     */
    public void setEditMode(final boolean editMode) {

        if (this.editMode == editMode) {
            this.editMode = editMode;
            if (editMode) {
                // The keyboard goes to whatever view the active activity has focused, which need
                // not be this row's field.
                View v = DiscoverActivityManager.getActiveActivity().getCurrentFocus();
                InputMethodManager manager = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
            }
            return;
        }

        // Failures from the fragment are ignored so the mode switch still happens
        try {
            BankAddPayeeFragmentTablet.hideErrorView();
        } catch (final Exception e) {
        }

        this.editMode = editMode;
        final InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Runs on every real mode change in both directions, so an error forced onto the field is
        // cleared whenever the row opens or closes.
        editableField.resetToDefault();
        if (editMode) {
            // Skipped when the field already holds focus, as when onFocusChange made this call;
            // the label text is then not copied over what the field holds, and no keyboard request
            // is made here.
            if (!editableField.hasFocus()) {
                editableField.setText(middleLabel.getText());
                editableField.setVisibility(View.VISIBLE);
                middleLabel.setVisibility(View.INVISIBLE);
                editableField.setFocusable(true);
                editableField.requestFocus();
                // Puts the caret after the last character, e.g. at index 5 for "12345", so typing
                // appends.
                editableField.setSelection(editableField.getText().length());
                imm.showSoftInput(editableField, InputMethodManager.SHOW_FORCED);
            }
        } else {

            // Copied back before the views swap, so getText returns the edited value once the row
            // closes.
            middleLabel.setText(editableField.getText());

            editableField.setVisibility(View.INVISIBLE);
            middleLabel.setVisibility(View.VISIBLE);
            imm.hideSoftInputFromWindow(editableField.getWindowToken(), 0);
        }
    }

    public void setEditModeAfterClicked(final boolean editMode) {
        editModeAfterClick = true;
        setEditMode(editMode);
    }

    /**
     * Swaps label and field like setEditMode but leaves focus, keyboard, the fragment's error view
     * and the field's error state alone; because it sets editMode even when unchanged, a later
     * setEditMode with the same value takes the no-op branch.
     */
    public void setEditModeNoFocus(final boolean editMode) {
        if (editMode) {
            editableField.setText(middleLabel.getText());
            editableField.setVisibility(View.VISIBLE);
            middleLabel.setVisibility(View.INVISIBLE);
        } else {
            middleLabel.setText(editableField.getText());
            editableField.setVisibility(View.INVISIBLE);
            middleLabel.setVisibility(View.VISIBLE);
        }
        this.editMode = editMode;
    }

    @Override
    public void onClick(final View v) {
        // Only clicks on the row's root view count, and the toggle keys off the field's visibility
        // rather than editMode, so it follows what the user sees.
        if (v.equals(listItem)) {
            if (isEditableEnabled()) {
                setEditModeAfterClicked(editableField.getVisibility() != View.VISIBLE);
            }
        }
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        // Gaining focus opens the row and losing it closes it, which also hides the keyboard and
        // copies the text to the label.
        setEditMode(hasFocus);
    }

    @Override
    public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            setEditMode(false);

        } else if (actionId == EditorInfo.IME_ACTION_NEXT) {
            // Detached while the field is hidden so the focus loss that hiding can cause does not
            // re-enter setEditMode; it is reattached straight after.
            editableField.setOnFocusChangeListener(null);

            setEditModeNoFocus(false);
            editableField.setOnFocusChangeListener(this);

            if (nextDetail != null) {
                // The next row opens after 500 ms on the UI thread's Handler rather than
                // immediately.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        nextDetail.setEditMode(true);

                    }
                }, 500);
            }
        }
        // Returning false lets TextView's own handling of the action run as well.
        return false;
    }

    @Override
    public void onError() {
        // Shows the field again without requesting focus or the keyboard, so the user sees the
        // text under the error.
        setEditModeNoFocus(true);
    }

    /**
     * Builds the chain the Next action follows; with null, Next on this row only closes it.
     */
    public void setNextPayeeEditDetail(final PayeeEditDetailTablet pedv) {
        this.nextDetail = pedv;
    }

    public TextView getErrorLabel() {
        return errorLabel;
    }

    public void setValidationEnabled(final boolean enabled) {
        editableField.setValidationEnabled(enabled);
    }

    /**
     * Tapping the row only enters edit mode while the field is enabled; see onClick.
     */
    public boolean isEditableEnabled() {
        return this.getEditableField().isEnabled();
    }

}
