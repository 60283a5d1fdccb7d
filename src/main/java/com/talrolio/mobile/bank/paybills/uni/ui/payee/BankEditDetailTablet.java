/*
 * Shows one payee detail row that swaps between a read-only label and a validated input field in
 * the same place. Row taps, focus changes on the field, the keyboard's Done and Next actions and
 * validation errors all lead into the setEditMode variants. These copy the text across, change
 * which of the two views is visible, and open or close the soft keyboard. Rows can be chained
 * through nextDetail, so that Next closes this row and, after a delay, opens the next one.
 */
package com.talrolio.mobile.bank.paybills.uni.ui.payee;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.ui.widgets.ValidatedInputFieldListenerBank;

public class BankEditDetailTablet extends RelativeLayout implements
        OnClickListener, OnFocusChangeListener, OnEditorActionListener,
        ValidatedInputFieldListenerBank {
    private TextView topLabel;
    private TextView middleLabel;

    private View listItemView;

    private View dividerLine;

    private TextView errorLabel;

    /* Next bank edit detail used to enable editing to jump to next line */
    BankEditDetailTablet nextDetail;

    /**
     * Tracks which of the label and the field is meant to be shown; setEditMode and
     * setEditModeAfterClicked return early when asked for the state it already holds.
     */
    private boolean editMode = false;

    private PayeeValidatedEditFieldTablet editableField;

    public BankEditDetailTablet(final Context context) {
        super(context);
        init();
    }

    public BankEditDetailTablet(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BankEditDetailTablet(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The inflated layout must be attached before bindViews runs, because findViewById searches
     * only this view's children.
     */
    private void init() {
        final LinearLayout inflated = getInflatedLayout();
        addView(inflated);
        bindViews();
    }

    private LinearLayout getInflatedLayout() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        final LinearLayout inflated = (LinearLayout) inflater.inflate(
                R.layout.bank_edit_detail_view_tab, null);
        return inflated;
    }

    /**
     * Points the field's error label, focus, editor-action and validation callbacks, and the row's
     * click, back at this object, so all of them drive the edit-mode methods below.
     */
    protected void bindViews() {
        listItemView =      findViewById(R.id.list_item);
        topLabel =          (TextView) findViewById(R.id.top_label);
        middleLabel =       (TextView) findViewById(R.id.middle_label);
        errorLabel =        (TextView) findViewById(R.id.error_label);
        editableField =     (PayeeValidatedEditFieldTablet) findViewById(R.id.editable_field);
        editableField.setErrorLabel(errorLabel);
        editableField.setOnFocusChangeListener(this);
        editableField.setOnEditorActionListener(this);
        editableField.setListener(this);
        listItemView.setOnClickListener(this);
        dividerLine =       findViewById(R.id.divider_line);
        
        // editMode is already false at this point, so this call returns at the equality check and
        // leaves the visibilities as inflated.
        setEditMode(false);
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
     * Reads the label, so text typed while editing is returned only after edit mode is left and
     * the field's text has been copied back.
     */
    public String getText() {
        return middleLabel.getText().toString();
    }

    public void setText(final String value) {
        middleLabel.setText(value);
        editableField.setText(value);
    }

    public View getView() {
        return listItemView;
    }

    public BankEditDetailTablet getNextDetail() {
        return nextDetail;
    }

    public PayeeValidatedEditFieldTablet getEditableField() {
        return editableField;
    }

    public void setEditMode(final boolean editMode) {
        
        if (this.editMode == editMode) {
            this.editMode = editMode;
            return;
        }
        // The flag is set before requestFocus below, so the onFocusChange(true) that the request
        // triggers reaches setEditMode with an equal state and returns at once.
        this.editMode = editMode;
        final InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        editableField.resetToDefault();
        
        if (editMode) {

            // editMode == true

            if (!editableField.hasFocus()) {
                // When the field already holds focus, for example when this call came from
                // onFocusChange, only the flag changes and the text and visibility are left alone.
                editableField.setText(middleLabel.getText());
                editableField.setVisibility(View.VISIBLE);
                middleLabel.setVisibility(View.INVISIBLE);
                editableField.setFocusable(true);
                editableField.requestFocus();
                editableField.setSelection(editableField.getText().length());            
            }

        } else {

            // editMode == false
            middleLabel.setText(editableField.getText());
            editableField.setVisibility(View.INVISIBLE);
            middleLabel.setVisibility(View.VISIBLE);
            imm.hideSoftInputFromWindow(editableField.getWindowToken(), 0);
        }
    }

    /**
     * Follows the same steps as setEditMode, but when entering edit mode it also forces the soft
     * keyboard open, since the row tap that calls it does not come from the field itself.
     */
    public void setEditModeAfterClicked(final boolean editMode) {
        
        if (this.editMode == editMode) {
            this.editMode = editMode;
            return;
        }
        this.editMode = editMode;
        final InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        editableField.resetToDefault();
        
        if (editMode) {

            // editMode == true

            if (!editableField.hasFocus()) {
                editableField.setText(middleLabel.getText());
                editableField.setVisibility(View.VISIBLE);
                middleLabel.setVisibility(View.INVISIBLE);
                editableField.setFocusable(true);
                editableField.requestFocus();
                editableField.setSelection(editableField.getText().length());    
                imm.showSoftInput(editableField, InputMethodManager.SHOW_FORCED);
            }

        } else {

            // editMode == false
            middleLabel.setText(editableField.getText());
            editableField.setVisibility(View.INVISIBLE);
            middleLabel.setVisibility(View.VISIBLE);
            imm.hideSoftInputFromWindow(editableField.getWindowToken(), 0);
        }
    }
    
    /**
     * Swaps the views and copies the text with no equality check, resetToDefault, focus request or
     * keyboard change, and always stores the new flag.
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
    public void onClick(final View view) {
        if (view.equals(listItemView)) {
            if (isEditableFieldEnabled()) {
                // Toggles from the field's visibility rather than editMode: a visible field closes
                // editing and a hidden one opens it, and a disabled field ignores the tap.
                setEditModeAfterClicked(editableField.getVisibility() != View.VISIBLE);
            }
        }
    }

    @Override
    public void onFocusChange(final View view, final boolean hasFocus) {
        setEditMode(hasFocus);
    }

    @Override
    public boolean onEditorAction(final TextView v, final int actionId,
            final KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            setEditMode(false);
        } else if (actionId == EditorInfo.IME_ACTION_NEXT) {
            // The focus listener is detached while switching back to the label, so that any focus
            // change during the switch does not call setEditMode; it is reattached straight after.
            editableField.setOnFocusChangeListener(null);
            setEditModeNoFocus(false);
            editableField.setOnFocusChangeListener(this);

            if (nextDetail != null) {
                // The Handler is created on the calling thread; after 500 ms the next row enters
                // edit mode through setEditMode, which takes focus only if its field lacks it.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        nextDetail.setEditMode(true);
                    }
                }, 500); // Give focus to the next detail after a delay
            }
        }
        // Returning false leaves the action unconsumed, so the framework's default handling for
        // Done and Next still runs.
        return false;
    }

    @Override
    public void onError() {
        // On a validation error the field is shown again without taking focus or opening the
        // keyboard.
        setEditModeNoFocus(true);
    }

    public void setNextBankEditDetail(
            final BankEditDetailTablet nextBankEditDetail) {
        nextDetail = nextBankEditDetail;
    }

    public TextView getErrorLabel() {
        return errorLabel;
    }

    public boolean isEditableFieldEnabled() {
        return getEditableField().isEnabled();
    }
}
