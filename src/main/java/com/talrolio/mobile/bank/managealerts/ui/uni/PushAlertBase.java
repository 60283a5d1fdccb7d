package com.talrolio.mobile.bank.managealerts.ui.uni;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.managealerts.helper.uni.AlertDetails;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * The view class of the alert item. It contains the header part and child part.
 * Shows the layouts depending upon the values present in the response set.
 */

public class PushAlertBase extends LinearLayout {

  private Context context;
  public TextView titleText;
  public TextView alertName;
  public CheckBox checkBox;
  public LinearLayout parentLayout;
  public RelativeLayout editLayout;
  public RelativeLayout displayLayout;
  public TextView overText;

  // for inline edit amount - calling the amount field
  public ThresholdAmountEditField amountField;
  // for national currency holding
  public TextView dollarAmountText;
  // for inline error text
  public TextView errorText;
  // for image view
  public ImageView imageView;
  // for display view
  public TextView displayText;
  public boolean editable = false;
  public boolean expanded = false;
  public LinearLayout chevronLayout;
  private LinearLayout headerLayout;
  LinearLayout emailProfileLayout;
  public TextView profileUpdateText;
  public TextView autoEnrolledText;
  public TextView alertNameView;
  private AlertDetails alertDetails;
  /**
   * The method that helps in formating the amount to the Product format
   */
  public static String formatAmount(String threshold) {
    // Null or empty input, and any exception while parsing, yields "0".
    String result = Integer.toString(0);
    try {
      if ((threshold != null) && (!threshold.equals(""))) {
        final NumberFormat numberFormatter = NumberFormat.getNumberInstance();
        // There are at least two decimals, and the default maximum of three applies. In a US
        // locale "1,234.5" gives "1234.50" and "12.3456" gives "12.346".
        numberFormatter.setMinimumFractionDigits(2);
        final NumberFormat formatter = NumberFormat.getInstance();
        Number number = formatter.parse(threshold);
        // Only commas are removed. A locale that groups digits with another character keeps that
        // character.
        result = numberFormatter.format(number).replace(",", "");
      }
    } catch (final Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Constructor to inflate the layout items and initialize the different item
   */
  public PushAlertBase(Context context, int position, AlertDetails alertDetails) {

    super(context);
    this.context = context;
    this.alertDetails = alertDetails;
    final LayoutInflater inflator = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    // Inflated without attaching; the view is added to this layout only at the end of the
    // constructor.
    final View view = inflator.inflate(
        R.layout.bank_push_alert_item_dynamic_view, this, false);
    headerLayout = (LinearLayout) view.findViewById(R.id.header_alert);

    titleText = (TextView) view.findViewById(R.id.text1);

    alertName = (TextView) view.findViewById(R.id.alert_name);

    checkBox = (CheckBox) view.findViewById(R.id.Check_box);

    // the chevron layout
    chevronLayout = (LinearLayout) view.findViewById(R.id.blue_chevron_layout);

    emailProfileLayout = (LinearLayout) view
        .findViewById(R.id.email_profile_update);

    profileUpdateText = (TextView) view.findViewById(R.id.profile_update);

    autoEnrolledText = (TextView) view.findViewById(R.id.auto_enrolled);

    final int id = Resources.getSystem().getIdentifier("btn_check_holo_light", "drawable", "android");
    checkBox.setButtonDrawable(id);

    // display layout
    displayLayout = (RelativeLayout) view
        .findViewById(R.id.alert_display_layout);

    // edit layout
    editLayout = (RelativeLayout) view.findViewById(R.id.alert_edit_layout);
    // for image view
    imageView = (ImageView) view.findViewById(R.id.image_view);
    // for amount fields
    amountField = (ThresholdAmountEditField) view.findViewById(R.id.amount_value);
    // for over text
    overText = (TextView) view.findViewById(R.id.over);

    // for display view
    displayText = (TextView) view.findViewById(R.id.display_view);
    // for error text
    errorText = (TextView) view.findViewById(R.id.error_text);
    // for $ symbol text
    dollarAmountText = (TextView) view.findViewById(R.id.dollar_amount);

    parentLayout = (LinearLayout) view.findViewById(R.id.parent_layout);
    //set the error text and the dollar amount
    amountField.setErrorView(errorText);
    amountField.setTitleView(dollarAmountText);

    //The alert name text view
    alertNameView = (TextView) view.findViewById(R.id.alert_name);

    amountField.setTag(position);

    this.addView(view);
  }

  /**
   * Set values to the header part of the UI class.
   *
   * @param showMessage
   *          boolean indicating the visibility of the header layout.
   * @param showChevron
   *          boolean indicating the visibility of the chevron.
   * @param headerName
   *         name displayed on the header
   * @param alertStatus
   *          "true" if the alert checkbox is checked.
   * @param alertNameValue
   *          name displayed next to the checkbox.
   * @param amount
   *          amount string in the edittext.
   */
  public void setValues(boolean showMessage, boolean showChevron, String headerName, String alertStatus, String alertNameValue, String amount) {
    //display the header if the data exists
    if (showMessage) {
      // When showMessage is false the header's visibility is left unchanged rather than hidden.
      headerLayout.setVisibility(View.VISIBLE);
      titleText.setText(headerName);
    }

    if (showChevron) {
      chevronLayout.setVisibility(View.VISIBLE);
    } else {
      chevronLayout.setVisibility(View.GONE);
    }

    // "true" in any case checks the box, and any other string unchecks it. A null status throws.
    if(alertStatus.equalsIgnoreCase("true")) { 
      checkBox.setChecked(true);
    } else {
      checkBox.setChecked(false);
    }

    alertName.setText(alertNameValue);
    // A null amount leaves the field's current value as it is.
    if(amount!= null){
      amount = formatCurrency(amount);
      amountField.setAmount(amount);
    }
  }

  /**
   * Funtion to get the default threshold amount field
   */
  public ThresholdAmountEditField getAmtField() {
    return amountField;
  }

  /**
   * Only alerts with inputType "currency" are reformatted; every other amount is returned
   * unchanged. Input without a "." is read as cents, so "12345" gives "123.45". Input with a "."
   * is read as dollars, so "1,234.5" gives "1,234.50". Non-numeric input throws
   * NumberFormatException from this method.
   */
  public String formatCurrency(String amount){
    if(alertDetails.inputType != null && alertDetails.inputType.equalsIgnoreCase("currency")){
      StringBuilder currencyBuilder = new StringBuilder();  
      String inputAmount = amount;
      inputAmount = inputAmount.replace(",", "");
      // Blank or whitespace-only input becomes an empty string rather than being parsed.
      if (inputAmount == null || inputAmount.trim().equals("")) {
        amount = "";
      } else {
        double value;
        if(!amount.contains(".")){
          value = Double.parseDouble(inputAmount) / 100;
        }else{
          value = Double.parseDouble(inputAmount);
        }
        String currency = (currencyBuilder.append(NumberFormat.getCurrencyInstance(Locale.US).format(value))).toString();
        // Only the dollar sign is stripped, so grouping commas from the US format remain in the
        // result.
        amount = currency.replace("$", "");
      }
    }
    return amount;
  }
}
