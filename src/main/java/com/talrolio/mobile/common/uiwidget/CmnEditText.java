/*
 * A text field that picks a formatting and validation strategy from its style name, sets the
 * keyboard type and length cap to match, and reformats its text as it changes. The two-argument
 * constructor reads the style from the editTextType XML attribute and calls initialStyle right
 * away. The other constructors, and setTextStyle, leave the strategy unset until initialStyle is
 * called. onTextChanged reformats the text and records in a shared flag whether the result is
 * non-empty. check applies amount formatting and then asks the strategy whether the text is valid.
 */
package com.talrolio.mobile.common.uiwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;

import com.talrolio.mobile.common.AmountTypeEditText;
import com.talrolio.mobile.common.CmnEditTextType;
import com.talrolio.mobile.common.NormalTypeEditText;
import com.talrolio.mobile.common.PhoneTypeEditText;
import com.talrolio.mobile.common.R;
import com.talrolio.mobile.common.Text_Input_Flag;
import com.talrolio.mobile.common.ZipTypeEditText;

public class CmnEditText extends AppCompatEditText implements TextWatcher {

    private static final String NORMAL = "normal";
    private static final String PHONE = "phone";
    public static final String AMOUNT = "amount";
    private static final int PHONE_MAX_LENGTH = 12;
    private static final int AMOUNT_MAX_LENGTH = 10;
    private static final int ZIP_MAX_LENGTH = 10;
    public static final String ZIP = "zip";
    Context c;
    CmnEditTextType cmnEditText;
    /**
     * Holds whether the last onTextChanged left non-empty formatted text; getFlagCurrentState
     * reads it.
     */
    Text_Input_Flag flag = new Text_Input_Flag();
    Boolean periodChecker = true;
    public String textStyle;
    /**
     * One-slot array reused by setMaxCharacterLength, so each call replaces every filter on the
     * field with a single length filter.
     */
    InputFilter[] filterArray = new InputFilter[1];

    public CmnEditText(Context context) {
        super(context);
        c = context;
    }

    public CmnEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        c = context;
        try {
            TypedArray arr = context.obtainStyledAttributes(attrs,
                    R.styleable.CmnEditText);
            textStyle = arr.getString(R.styleable.CmnEditText_editTextType);
            arr.recycle();
            initialStyle();
        } catch (Exception e) {
            Log.i("CmnEditText", "Can not fetch CmnEditText attribute");
        }
    }

    public CmnEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        // Unlike the two-argument constructor, this one sets neither the context field nor a
        // style, so cmnEditText stays null.
        super(context, attrs, defStyleAttr);
    }

    /**
     * Filters also run on setText, so a cap shorter than the text cuts it; check widens the cap
     * before writing formatted text.
     */
    public void setMaxCharacterLength(int value) {
        filterArray[0] = new InputFilter.LengthFilter(value);
        setFilters(filterArray);
    }

    public void setTextStyle(String style) {
        // Only stores the name; the strategy, input type and cap change on the next initialStyle
        // call.
        textStyle = style;
    }

    public void initialStyle() {
        // Numeric is only the starting point; every branch below sets the input type again.
        setInputType(InputType.TYPE_CLASS_NUMBER);

        if (textStyle != null) {
            if (textStyle.equals(ZIP)) {
                setInputType(InputType.TYPE_CLASS_NUMBER);
                cmnEditText = new CmnEditTextType(new ZipTypeEditText());
                setMaxCharacterLength(ZIP_MAX_LENGTH);
            } else if (textStyle.equals(PHONE)) {
                setInputType(InputType.TYPE_CLASS_NUMBER);
                cmnEditText = new CmnEditTextType(new PhoneTypeEditText());
                setMaxCharacterLength(PHONE_MAX_LENGTH);
            } else if (textStyle.equals(AMOUNT)) {
                cmnEditText = new CmnEditTextType(new AmountTypeEditText());
                // Commas are stripped before the ten-character cap is installed, so "1,234"
                // becomes "1234" and the cap counts only digits and the point.
                String amountTemp = getText().toString().replaceAll("[,]", "");
                setText(amountTemp);
                setMaxCharacterLength(AMOUNT_MAX_LENGTH);
                setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            } else {
                cmnEditText = new CmnEditTextType(new NormalTypeEditText());
                setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                // Unknown names fall back to normal and are overwritten with NORMAL, so later
                // equals checks always see a known name.
                textStyle = NORMAL;
            }

        } else {
            cmnEditText = new CmnEditTextType(new NormalTypeEditText());
            setInputType(InputType.TYPE_CLASS_TEXT);
            textStyle = NORMAL;
        }

    }

    public boolean check() {
        String s = getText().toString();

        boolean flagCurrentState = false;

        // In amount mode the text is formatted first, so validation sees the display form, not the
        // raw input.
        if (cmnEditText != null && textStyle.equals(AMOUNT)) {
            try {
                s = cmnEditText.formatAmount(s);
            } catch (Exception e) {
                // keep the text as entered
            }
            // The cap is raised to the formatted length so setText does not cut added separators,
            // then restored to ten.
            setMaxCharacterLength(s.length());
            setText(s);
            setMaxCharacterLength(AMOUNT_MAX_LENGTH);
            setSelection(s.length());
            flagCurrentState = cmnEditText.isValidAmount(s.length(), s);

        } else
            flagCurrentState = cmnEditText.isValidAmount(s.length(), s);

        return flagCurrentState;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (cmnEditText != null) {
            String str = s.toString();
            String tempStr = cmnEditText.formatAmount(str);

            // The text is only rewritten when formatting changed it, which keeps an already
            // formatted string from being set again.
            if (!str.equals(tempStr)) {
                setText(tempStr);
                // The cursor goes to the end, since a rewrite can change the length and leave the
                // old position invalid.
                setSelection(tempStr.length());
            }

            if (tempStr.length() > 0) {
                flag.setState(true);
            } else {
                flag.setState(false);
            }

        }

    }

    public Boolean getFlagCurrentState() {
        return flag.getState();
    }

}
