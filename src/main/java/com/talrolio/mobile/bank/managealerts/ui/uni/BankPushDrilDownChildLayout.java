package com.talrolio.mobile.bank.managealerts.ui.uni;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;

import java.text.NumberFormat;
import java.text.ParseException;

/**
 * One alert row with a display variant and an entry variant. Toggling either checkbox restyles the
 * whole row and marks changes as pending.
 */
public class BankPushDrilDownChildLayout extends LinearLayout {
  public CheckBox pushalertCheckbox;
  public TextView pushalertNickName;
  public RelativeLayout displayLayout;
  public RelativeLayout entryLayout;
  public TextView dollarAmount;
  public CheckBox entryCheckbox;
  public TextView entryNickName;
  public TextView entryOver;
  public TextView inlineErrorText;
  public ThresholdAmountEditField entryAlertEditbox;
  View divider;
  TextView globalErrorText;

  /**
   * Get the dollar sign text view
   */
  public TextView getDollarAmount() {
    return dollarAmount;
  }

  /**
   * Set the dollar sign text view
   */
  public void setDollarAmount(final TextView d) {
    this.dollarAmount = d;
  }

  /**
   * Get the threshold amount
   */
  public ThresholdAmountEditField getEntryAlertEditbox() {
    return entryAlertEditbox;
  }

  /**
   * Set the dollar amount entry
   */
  public void setEntryAlertEditbox(final ThresholdAmountEditField g) {
    this.entryAlertEditbox = g;
  }

  /**
   * Get the dollar amount error text
   */
  public TextView getInlineErrorText() {
    return inlineErrorText;
  }

  /**
   * Set the dollar amount error text
   */
  public void setInlineErrorText(final TextView j) {
    this.inlineErrorText = j;
  }

  /**
   * Get the global Error text
   */
  public TextView getGlobalErrorText() {
    return globalErrorText;
  }

  /**
   * Set the global error text
   */
  public void setGlobalErrorText(final TextView l) {
    this.globalErrorText = l;
  }

  /**
   * Get the over text view
   */
  public TextView getEntryover() {
    return entryOver;
  }

  /**
   * Set the over text view
   */
  public void setEntryover(final TextView c) {
    this.entryOver = c;
  }

  /**
   * Get the entry nick name
   */
  public TextView getEntryNickName() {
    return entryNickName;
  }

  /**
   * Set the entry nick name
   */
  public void setEntryNickName(final TextView b) {
    this.entryNickName = b;
  }

  /**
   * Get the entry check box
   */
  public CheckBox getEntryCheckbox() {
    return entryCheckbox;
  }

  /**
   * Set the entry check box
   */
  public void setEntryCheckbox(final CheckBox f) {
    this.entryCheckbox = f;
  }

  /**
   * Get the push nick name
   */
  public TextView getPushalertNickName() {
    return pushalertNickName;
  }

  /**
   * Set the push nick name
   */
  public void setPushalertNickName(final TextView a) {
    this.pushalertNickName = a;
  }

  /**
   * Get the push check box
   */
  public CheckBox getPushalertCheckbox() {
    return pushalertCheckbox;
  }

  /**
   * Set the push check box
   */
  public void setPushalertCheckbox(final CheckBox e) {
    this.pushalertCheckbox = e;
  }

  /**
   * Get the display layout
   */
  public RelativeLayout getDisplay1() {
    return displayLayout;
  }

  /**
   * Set the display layout
   */
  public void setDisplay(final RelativeLayout h) {
    this.displayLayout = h;
  }

  /**
   * Get the entry layout
   */
  public RelativeLayout getEntry() {
    return entryLayout;
  }

  /**
   * Set the entry layout
   */
  public void setEntry(final RelativeLayout i) {
    this.entryLayout = i;
  }

  /**
   * Get the child checkbox
   */
  public CheckBox getCheckBox() {
    return pushalertCheckbox;
  }

  /**
   * Get the dollar value
   */
  public TextView getDollarvalue() {
    return dollarAmount;
  }

  /**
   * Get the divider view that goes below the child layout
   */
  public View getBelow() {
    return divider;
  }

  /**
   * Constructor for BankPushDrilDownChildLayout
   */
  public BankPushDrilDownChildLayout(final Context context) {
    super(context);
    final LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    // Inflated without attaching; the view is added only at the end, after every field and
    // listener is wired.
    final View view = inflator.inflate(R.layout.bank_push_alert_drill_down_child, this, false);

    // initialize the all views
    divider = view.findViewById(R.id.push_divider1);

    pushalertCheckbox = (CheckBox) view.findViewById(R.id.pushalert_checkbox);

    // Resolves the platform checkbox drawable by name at runtime. getIdentifier returns 0 when no
    // drawable has that name.
    final int resourceInt = Resources.getSystem().getIdentifier("btn_check_holo_light", "drawable", "android");
    pushalertCheckbox.setButtonDrawable(resourceInt);

    pushalertNickName = (TextView) view.findViewById(R.id.pushalert_nick_name);

    displayLayout = (RelativeLayout) view.findViewById(R.id.display_layout);

    entryLayout = (RelativeLayout) view.findViewById(R.id.entery_layout);

    dollarAmount = (TextView) view.findViewById(R.id.dollar_sign);

    entryCheckbox = (CheckBox) view.findViewById(R.id.pushalert_checkbox_entry);

    entryNickName = (TextView) view.findViewById(R.id.pushalert_nick_name_entry);

    entryOver = (TextView) view.findViewById(R.id.pushalert_over);

    entryAlertEditbox = (ThresholdAmountEditField) view.findViewById(R.id.pushalert_editbox);

    inlineErrorText = (TextView) view.findViewById(R.id.inline_error_text);

    // The entry checkbox reuses the same drawable so both variants look alike.
    entryCheckbox.setButtonDrawable(resourceInt);

    // Field initializers run before this constructor body, so checkedChangeListener is already set
    // here. Both checkboxes share it, so either one enables or disables the same amount field.
    entryCheckbox.setOnCheckedChangeListener(checkedChangeListener);
    pushalertCheckbox.setOnCheckedChangeListener(checkedChangeListener);

    // this is for threshold amount edittext. Set the title and the error view
    // in the threshold amount edittext
    entryAlertEditbox.setTitleView(this.dollarAmount);
    entryAlertEditbox.setErrorView(this.inlineErrorText);

    // Added last, so the row is attached only after it is fully configured.
    this.addView(view);
  }

  /**
   * This checked change Listener is responsible for showing the particular
   * viewson check change.
   */
  public CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
      // Set on every change, including setChecked calls made from code. The flag is static and
      // therefore shared by every row.
      BankPushAlertDrillDownFragment.hasPendingChanges=true;

      final int iconId = Resources.getSystem().getIdentifier("btn_check_holo_light", "drawable", "android");

      // On phones the push checkbox drawable is applied again on each toggle. On tablets it keeps
      // the one set in the constructor.
      if (!BankDrawerActivity.isTablet) {
        pushalertCheckbox.setButtonDrawable(iconId);
      }
      // Checked: title colour, full opacity and an editable amount field. Unchecked: field_copy
      // colour, half opacity, and the field can be neither focused, clicked nor edited.
      if (isChecked) {
        pushalertNickName.setTextColor(getResources().getColor(R.color.title));
        entryNickName.setTextColor(getResources().getColor(R.color.title));
        entryOver.setTextColor(getResources().getColor(R.color.title));
        dollarAmount.setAlpha((float) 1.0);
        entryAlertEditbox.setAlpha((float) 1.0);
        entryAlertEditbox.setFocusable(true);
        entryAlertEditbox.setClickable(true);
        entryAlertEditbox.setEnabled(true);
        entryAlertEditbox.setFocusableInTouchMode(true);
      } else {
        pushalertNickName.setTextColor(getResources().getColor(R.color.field_copy));
        entryNickName.setTextColor(getResources().getColor(R.color.field_copy));
        entryOver.setTextColor(getResources().getColor(R.color.field_copy));
        dollarAmount.setAlpha((float) .5);
        entryAlertEditbox.setAlpha((float) .5);
        entryAlertEditbox.setFocusable(false);
        entryAlertEditbox.setClickable(false);
        entryAlertEditbox.setEnabled(false);
        entryAlertEditbox.setFocusableInTouchMode(false);
      }
    }
  };

    /**
     * Method that formats the amount string to eliminate commas and return a numeric string
     * @param threshold The amount string to be cleansed
     * @return String - numeric, cleansed threshold value
     */
    protected String normalizeAmount(String threshold) {
        // "0" is returned when parsing fails. A null threshold is not caught and throws.
        String result = Integer.toString(0);

        try {
            /*
             * Did user choose digit grouping symbol (configured via locale) then remove it.
             */
            if(threshold.contains(".00") == true) {
                result = threshold.replaceAll(",","");
            } else {
                final NumberFormat _formatter = NumberFormat.getInstance();
                result = _formatter.parse(threshold).toString();
            }
        } catch (final ParseException exc) {
            exc.printStackTrace();
        }
        return result;
    }

}
