/*
 * Header view for the payments review. It inflates its own layout and holds a three-button group
 * for the scheduled, completed and canceled categories, a message line and a status view. The
 * current category is kept as a number, and setting it selects the matching button. Click
 * observers are attached to and removed from the button group through this class.
 */
package com.talrolio.mobile.bank.paybills.uni;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.ui.widgets.StatusMessageView;
import com.talrolio.mobile.common.uiwidget.CmnTableButtonGroup;
import com.talrolio.mobile.common.uiwidget.CmnTableHeaderButton;
import com.talrolio.mobile.common.uiwidget.CmnTextView;

public class ReviewPaymentsHeader extends RelativeLayout{
    final CmnTableButtonGroup buttonGroup;
    private final CmnTextView messageView;
    private final StatusMessageView statusView;
    private int currentCategory;

    public ReviewPaymentsHeader(final Context context, final AttributeSet attribute) {
        super(context, attribute);
        // Wrap-content parameters for the button group. The right margin is 10 in portrait and 20
        // in any other orientation, all in raw pixels.
        LayoutParams layoutParamsGroup = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int orientation = this.getResources().getConfiguration().orientation;
        
        // Inflated without a parent and then added as a child, so the layout root's own layout
        // parameters are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.review_payments_header, null);
        messageView = (CmnTextView)view.findViewById(R.id.message);

        // The message stays hidden until setMessage is called.
        messageView.setVisibility(View.GONE);
        statusView = (StatusMessageView)view.findViewById(R.id.status);
        buttonGroup = (CmnTableButtonGroup)view.findViewById(R.id.buttons);
        if(orientation == Configuration.ORIENTATION_PORTRAIT)
            layoutParamsGroup.setMargins(5, 12, 10, 5);
        else
            layoutParamsGroup.setMargins(5, 12, 20, 5);

        buttonGroup.setLayoutParams(layoutParamsGroup);
        this.addView(view);
    }
 
    
    public void selectScheduled() {
        buttonGroup.setButtonSelected(0);
    }

    public void selectCompleted() {
        buttonGroup.setButtonSelected(1);
    }

    public void selectCanceled() {
        buttonGroup.setButtonSelected(2);
    }
    
    public int getCurrentCategory() {
        return currentCategory;
    }
    
    /**
     * 0 selects scheduled, 1 selects completed, and any other value, including a negative one,
     * selects canceled. The stored value is kept exactly as given.
     */
    public void setCurrentCategory(int category) {
        this.currentCategory = category;
        if (currentCategory == 0) {
            selectScheduled();
            
        } else if (currentCategory == 1) {
            selectCompleted();
   
        } else {
            selectCanceled();
        }
    }
    
    
    /**
     * Button indices 0, 1 and 2 match the category numbers used by setCurrentCategory.
     */
    public CmnTableHeaderButton getScheduled() {
        return buttonGroup.getButton(0);
    }

    public CmnTableHeaderButton getCompleted() {
        return buttonGroup.getButton(1);
    }

    public CmnTableHeaderButton getCanceled() {
        return buttonGroup.getButton(2);
    }
    

    /**
     * Makes the message visible as well as setting its text. Nothing in this class hides it again.
     */
    public void setMessage(String message) {
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);
    }
    
   public void setGroupObserver(OnClickListener clickListener){
       buttonGroup.addObserver(clickListener);
   }
   
   /**
    * Removes the group's observer. Unlike setGroupObserver, it takes no argument.
    */
   public void removeGroupObserver(){
       buttonGroup.removeObserver();
   }
   
   
}
