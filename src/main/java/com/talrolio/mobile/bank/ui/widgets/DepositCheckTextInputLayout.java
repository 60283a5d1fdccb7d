/*
 * Extends the shared input layout so that each layout pass first forces a fixed top margin on this
 * view. Enabling or disabling the error also keeps the error container's visibility in step with
 * the error view inside it, and keeps that view out of focus navigation.
 */
package com.talrolio.mobile.bank.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talrolio.mobile.common.uiwidget.CmnTextInputLayout;

/**
 * Text input layout that applies a 16dp top margin on layout and hides
 * the error container while its error view is invisible.
 *
 */

public class DepositCheckTextInputLayout extends CmnTextInputLayout{

    public DepositCheckTextInputLayout(Context context) {
        super(context);
    }

    public DepositCheckTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected void onLayout(final boolean changed, final int left, final int top,
            final int right, final int bottom) {
        
        // The margin is set before super.onLayout runs, so the parent positions this view with it.
        adjustTopMargin2();
        super.onLayout(changed, left, top, right, bottom);
    }
    
    private void adjustTopMargin2(){

        /**
         * The layout params of this view within its parent
         */
        
        final MarginLayoutParams params = ViewGroup.MarginLayoutParams.class.cast(getLayoutParams());
        
        // The parent must supply MarginLayoutParams or the cast above throws. At density 2.0, 16dp
        // becomes 32 pixels.
        params.topMargin = dpToPx3(16);
        setLayoutParams(params);
    }
    
    private int dpToPx3(final int dp){
        // applyDimension returns a float that the cast truncates, so 16dp at density 1.5 gives 24.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }
    
    @Override
    public void setErrorEnabled (boolean enabled)
    {
        super.setErrorEnabled(enabled);
        // Child index 1 is taken to be the error container. With one child or none, nothing else
        // happens.
        if(this.getChildCount() > 1){
            final View containerLayout = this.getChildAt(1);
            
            if(containerLayout != null){
                if(((LinearLayout)containerLayout).getChildCount() > 0){
                    final View errorMsgView = ((LinearLayout)containerLayout).getChildAt(0);
                    errorMsgView.setFocusable(false);
                    errorMsgView.setFocusableInTouchMode(false);
                    
                    // The error view's visibility is read after super.setErrorEnabled, so the
                    // container follows the state just set. GONE frees the container's space,
                    // where INVISIBLE would not.
                    if(errorMsgView.getVisibility() == View.INVISIBLE){
                        containerLayout.setVisibility(View.GONE);
                    }
                    else if(errorMsgView.getVisibility() == View.VISIBLE){
                        containerLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
