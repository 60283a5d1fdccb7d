/*
 * One row of the eBill amount choice: a RelativeLayout whose content is inflated only when
 * setConfiguration runs. A NORMAL row shows a read-only amount text, and an OTHER row shows an
 * amount edit field. The view fields stay null until setConfiguration is called, so the other
 * methods expect it to have run first. setSelected keeps the radio button, title colour and edit
 * field in step, and fieldKey lets the enclosing field find the row.
 */
package com.talrolio.mobile.bank.paybills.uni.ui.ebills;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.ui.widgets.AmountValidatedEditField;

public class BankEBillsAmountListItemTablet extends RelativeLayout implements Parcelable{
    public  final Context context;

	public TextView titleTextView;
    public RadioButton selectedButton;

    public TextView amountTextView;
    public View dividerLine;

    public RelativeLayout otherGroup;
    public AmountValidatedEditField otherValueEditText;

    /**
     * Null until setConfiguration runs; decides whether amount reads and writes go to
     * amountTextView or to otherValueEditText.
     */
    public ListItemConfiguration configuration;
    /**
     * Set by setConfiguration after inflation; the enclosing field compares it with string keys.
     */
    public String fieldKey;

    private final Resources resources;

    public static enum ListItemConfiguration { NORMAL, OTHER }

    public BankEBillsAmountListItemTablet(final Context context) {
        super(context);
        resources = context.getResources();

        this.context = context;
    }

    public BankEBillsAmountListItemTablet(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        resources = context.getResources();

        this.context = context;
    }

    /**
     * Each call inflates and adds a new child layout, and the view fields then point at the newest
     * one. The key is stored after the configuration is applied.
     */
    public void setConfiguration(final ListItemConfiguration configuration, final String identifier) {
        switch(configuration) {
            case NORMAL:
                setNormalConfiguration();
                break;
            case OTHER:
                setOtherConfiguration();
                break;
            default:
                break;
        }
        fieldKey = identifier;
    }

    public void setNormalConfiguration() {
        inflateViews();
        amountTextView.setVisibility(View.VISIBLE);
        configuration = ListItemConfiguration.NORMAL;
        setItemsUnclickable();
    }

    public void hideDivider() {
        dividerLine.setVisibility(View.GONE);
    }

    public void setOtherConfiguration() {
        inflateViews();
        otherGroup.setVisibility(View.VISIBLE);
        configuration = ListItemConfiguration.OTHER;
        setItemsUnclickable();
    }

    public void inflateViews() {
        // The layout is inflated with no parent and then added with default params, so both kinds
        // of row hold every child view; the configuration methods only make one group visible.
        final View view = LayoutInflater.from(context).inflate(R.layout.bank_ebills_amount_list_item_tab, null);

        selectedButton = (RadioButton)view.findViewById(R.id.is_selected_button);
        titleTextView = (TextView)view.findViewById(R.id.title_text_view);
        amountTextView = (TextView)view.findViewById(R.id.amount_text_view);
        otherGroup = (RelativeLayout)view.findViewById(R.id.ebills_other_group);
        otherValueEditText = (AmountValidatedEditField) view.findViewById(R.id.other_amount_edit_text);

        otherValueEditText.setTextAppearance(getContext(), R.style.amount_paybill_edit_text);
        // Gives a numeric keyboard with decimals, no full-screen extract editor, and Next as the
        // action; the field's maximum is 999999.99.
        otherValueEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        otherValueEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_NEXT);
        otherValueEditText.setMaximumValue(999999.99);
        dividerLine = view.findViewById(R.id.divider_line4);
        addView(view);
    }

    /**
     * The radio button and edit field take no clicks, so taps reach the row's own click listener;
     * the field stays disabled until the row is selected.
     */
    public void setItemsUnclickable() {
        selectedButton.setClickable(false);
        otherValueEditText.setClickable(false);
        otherValueEditText.setEnabled(false);
    }

    /**
     * A NORMAL row returns its label text; any other configuration reads the edit field.
     */
    public String getAmountText() {
        return (configuration == ListItemConfiguration.NORMAL) ? amountTextView.getText().toString() : otherValueEditText.getText().toString();
    }

    public void setAmountText(final String setString) {
        if (configuration == ListItemConfiguration.NORMAL) amountTextView.setText(setString);
        else otherValueEditText.setText(setString);
    }

    public TextView getAmountTextView() { return amountTextView; }
    public boolean getIsSelected() { return selectedButton.isChecked(); }
    public AmountValidatedEditField getOtherValueEditText() { return otherValueEditText; }
    public TextView getTitleTextView() { return titleTextView; }
    public ListItemConfiguration getConfiguration() { return configuration; }
    public String getFieldKey() { return fieldKey; }

    /**
     * Overrides View.setSelected without calling super, so the view's own selected state does not
     * change; only the radio button, title colour and edit field react. Selecting an OTHER row
     * enables its field and makes it clickable; deselecting any row only makes the field
     * unclickable, and callers disable it themselves.
     */
    @Override
    public void setSelected(final boolean isSelected) {
        selectedButton.setChecked(isSelected);
        if ((configuration == ListItemConfiguration.OTHER) && isSelected) {

        	titleTextView.setTextColor(resources.getColor(R.color.body_copy));
            otherValueEditText.setEnabled(true);
            otherValueEditText.setClickable(true);
            otherValueEditText.setSelected(true);
            otherValueEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(final View view, final boolean hasFocus) {}
            });
        }
        else {
        	if(isSelected){
        		titleTextView.setTextColor(resources.getColor(R.color.body_copy));
        	}else{ //Unselected values
        		titleTextView.setTextColor(resources.getColor(R.color.field_copy));
        	}
            otherValueEditText.setClickable(false);
        }
    }

    public void setText(final String title, final String amount){
        titleTextView.setText(title);
        amountTextView.setText(amount);
    }

    public void setTitleText(final String title){
        titleTextView.setText(title);
    }

    /**
     * Zero means the flattened form holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
