package com.talrolio.mobile.common.uiwidget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.common.R;

import java.lang.reflect.Field;

/**
 * Extended implementation of TextInputLayout
 * Contains a CmnEditText and implement additional logic for handling of error labels
 *
 */


public class CmnTextInputLayout extends TextInputLayout {

    //We are required to know our child EditText If we customize our happenings
    public CmnEditText mEditText;
    //If this field is input with optional flag
    public Boolean optionalField=false;

    public CmnTextInputLayout(Context context) {
        super(context);
    }

    public CmnTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Hint animation is disabled
        setHintAnimationEnabled(false);

        // Any exception in this block is swallowed, so the layout is still built when these calls
        // fail.
        try {
            //Setting color of edittext underline
            if(mEditText != null) {
                mEditText.getBackground().setColorFilter(getResources().getColor(R.color.cmn_primary_blue), PorterDuff.Mode.SRC_ATOP);
            }
            // Use reflection to access and set the private fields to change the default error text
            // appearance from the Widget.Design.TextInputLayout style
            final Field fErrorView =
                    TextInputLayout.class.getDeclaredField("mErrorView");
            fErrorView.setAccessible(true);

            final TextView mErrorView = (TextView) fErrorView.get(this);
            if(mErrorView != null) {
                mErrorView.setTextColor(getResources().getColor(R.color.cmn_primary_blue));
            }
        } catch(Exception e) {
            // Intentional No-Op to prevent crashes if Android changes the underlying
            // implementation to the above references
        }
    }

    /**
     * This method is used to attach the View with CmnTextInputLayout
     * @param mEditText CmnEditText view that lies as child of CmnTextInputLayout
     */
    public void setMyEditText(final CmnEditText mEditText, final String helper, final String error) {
        // Replaces any OnFocusChangeListener already set on the edit text. Focus lost runs
        // errorCheck(error); focus gained shows the helper text.
        this.mEditText = mEditText;
        this.mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //When focus lost
                if(!hasFocus) {
                    errorCheck(error);
                } else {
                    // Clears the error state first. The helper text is then shown through setError
                    // below, in the same area the error text uses.
                    setErrorEnabled(false);
                    CmnTextInputLayout.this.mEditText.initialStyle();
                    try {
                        //Setting color of edittext underline
                        CmnTextInputLayout.this.mEditText.getBackground().setColorFilter(getResources().getColor(R.color.cmn_primary_blue), PorterDuff.Mode.SRC_ATOP);
                        // Use reflection to access and set the private fields to change the default error text
                        // appearance from the Widget.Design.TextInputLayout style
                        final Field fErrorView =
                                TextInputLayout.class.getDeclaredField("mErrorView");
                        fErrorView.setAccessible(true);

                        final TextView mErrorView = (TextView) fErrorView.get(CmnTextInputLayout.this);
                        if(mErrorView != null) {
                            mErrorView.setTextColor(getResources().getColor(R.color.cmn_primary_blue));
                        }
                    } catch(Exception e) {
                        // Intentional No-Op to prevent crashes if Android changes the underlying
                        // implementation to the above references
                    }
                    setError(helper);
                }
            }
        });
    }

    /**
     * Setter function. This function is to check if the current CmnTextInputLayout holds Optional EditText
     * by default the it is false
     * @param flag
     */
    public void setOptionalField(Boolean flag) {
        optionalField = flag;
    }

    /**
     * Precondition: setMyEditText must have been called, because mEditText is dereferenced
     * directly.
     */
    public Boolean textFlagState() {
        return mEditText.getFlagCurrentState();
    }

    /**
     * An optional field that is empty gets the neutral underline and no error. Any other field is
     * validated through mEditText.check(). Requires mEditText to be attached.
     */
    public void errorCheck(final String error) {
        //specific handling if this field is an optional field
        if(optionalField && mEditText.getText().toString().equals("")) {
            //Setting color of edittext underline
            mEditText.getBackground().setColorFilter(getResources().getColor(R.color.cmn_disable_12aplha_black), PorterDuff.Mode.SRC_ATOP);
            setErrorEnabled(false);
        } else {
            // Error display is enabled before check() so that setError below has a visible area to
            // write into.
            setErrorEnabled(true);
            if(!mEditText.check()) {
                setError(error);
                try {
                    //Setting color of edittext underline
                    mEditText.getBackground().setColorFilter(getResources().getColor(R.color.cmn_error_text), PorterDuff.Mode.SRC_ATOP);
                    // Use reflection to access and set the private fields to change the default error text
                    // appearance from the Widget.Design.TextInputLayout style
                    final Field fErrorView =
                            TextInputLayout.class.getDeclaredField("mErrorView");
                    fErrorView.setAccessible(true);

                    final TextView mErrorView = (TextView) fErrorView.get(this);
                    if(mErrorView != null) {
                        mErrorView.setTextColor(getResources().getColor(R.color.cmn_error_text));
                    }
                } catch(Exception e) {
                    // Intentional No-Op to prevent crashes if Android changes the underlying
                    // implementation to the above references
                }
                // Leaves the layout focusable in both modes. setFocusable(false) also clears
                // focus-in-touch-mode, so both "off" calls must come before the "on" calls.
                setFocusableInTouchMode(false);
                setFocusable(false);
                setFocusableInTouchMode(true);
                setFocusable(true);
            } else {
                //Setting color of edittext underline
                mEditText.getBackground().setColorFilter(getResources().getColor(R.color.cmn_disable_12aplha_black), PorterDuff.Mode.SRC_ATOP);
                setErrorEnabled(false);
            }
        }
    }
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The margin is set before super.onLayout so it is already in place for this pass. It is
        // reapplied on every layout.
        adjustTopMargin();
        super.onLayout(changed, left, top, right, bottom);
    }

    private void adjustTopMargin() {
        // Precondition: the parent must supply MarginLayoutParams, otherwise the cast throws
        // ClassCastException.
        final ViewGroup.MarginLayoutParams params = ViewGroup.MarginLayoutParams.class.cast(getLayoutParams());
        // Pulls the layout up by 14dp. For example, at density 2.0 the top margin is -28px.
        params.topMargin = -dpToPx(14);
        setLayoutParams(params);
    }

    private int dpToPx(final int dp) {
        // The float result is truncated by the cast. For example, 14dp at density 1.5 gives 21px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    //This is for remove extra space that bottom of Error text
    @Override
    public void setErrorEnabled(final boolean enabled) {
        // super runs first so the error text visibility is already updated before it is inspected
        // below.
        super.setErrorEnabled(enabled);
        // Child 1 is assumed to be a LinearLayout whose first child is the error text. A
        // non-LinearLayout child there would throw ClassCastException.
        if(getChildCount() > 1) {
            final View v = getChildAt(1);
            if(v != null) {
                if(((LinearLayout) v).getChildCount() > 0) {
                    final View tmpV = ((LinearLayout) v).getChildAt(0);
                    tmpV.setFocusable(false);
                    tmpV.setFocusableInTouchMode(false);
                    // When the error text is invisible, its container is collapsed to GONE so it
                    // leaves no space under the field.
                    if(tmpV.getVisibility() == View.INVISIBLE) {
                        v.setVisibility(View.GONE);
                    } else if(tmpV.getVisibility() == View.VISIBLE) {
                        v.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
