/*
 * A custom layout that shows a cheque image in either an expanded or a collapsed form, with two
 * tap areas that highlight the routing number or the account number. Every constructor calls
 * initViews, which inflates the layout, attaches all four images to this click handler and
 * schedules a collapse after two seconds. Each tap either toggles the form or picks an item, then
 * swaps both drawables to match the highlighted item and reports it to the listener if one is set.
 * chequeVisible and highlightedItem keep this state between taps.
 */
package com.talrolio.mobile.card.payment.bankaccounts.components;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.payment.bankaccounts.interfaces.ChequeListener;
import com.talrolio.mobile.card.payment.bankaccounts.interfaces.ChequeListener.ChequeItems;

public class ChequeComponent extends RelativeLayout implements View.OnClickListener {
        
    public ChequeComponent(Context context) {
        super(context);
        
        // initViews uses this field to get the inflater, so it has to be set first. Field
        // initializers such as chequeVisible run after super() and before this line.
        this.context = context;
        initViews();
    }
    
    public ChequeComponent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        this.context = context;
        initViews();
    }
    
    public ChequeComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        this.context = context;
        initViews();
    }
    
    private ImageView expandedImage;
    private ImageView collapsedImage;
    private ImageView rightItemImage;
    private ImageView leftItemImage;
    private ChequeListener clickListener;
    private Context context;
    private ChequeItems highlightedItem = ChequeItems.NONE;
    /**
     * It starts as true, so the expanded image shows first until the delayed collapse runs.
     */
    private boolean chequeVisible = true;
    
    private void initViews() {
        ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.cheque_layout, this);
        
        expandedImage = (ImageView)this.findViewById(R.id.cheque_expanded);
        collapsedImage = (ImageView)this.findViewById(R.id.cheque_collapsed);
        
        expandedImage.setOnClickListener(this);
        collapsedImage.setOnClickListener(this);
        
        leftItemImage = (ImageView)this.findViewById(R.id.leftItem);
        rightItemImage = (ImageView)this.findViewById(R.id.rightItem);
        
        leftItemImage.setOnClickListener(this);
        rightItemImage.setOnClickListener(this);
        
        expandedImage.setContentDescription(getResources().getString(R.string.image_cheque_ada));
        collapsedImage.setContentDescription(getResources().getString(R.string.image_cheque_ada));
        rightItemImage.setContentDescription(getResources().getString(R.string.image_cheque_ada));
        leftItemImage.setContentDescription(getResources().getString(R.string.image_cheque_ada));
        
        this.setChequeVisible(this.chequeVisible);
        
        // The handler posts to the looper of the thread that constructs the view. The collapse
        // runs after 2000 ms regardless of any taps made in the meantime.
        Handler h = new Handler();
        
        // collapse the cheque after a short delay
        h.postDelayed(new Runnable() {
            @Override public void run() {
                ChequeComponent.this.setChequeVisible(false);
            }
        }, 2000);
        
    }
    
    public void setClickListener(ChequeListener clickListener) {
        this.clickListener = clickListener;
    }
    
    /**
     * ROUTING_NUMBER selects the _1 drawables, ACCOUNT_NUMBER selects _2, and any other value such
     * as NONE keeps _0. A null item throws NullPointerException in the switch.
     */
    public void setHighligthItem(ChequeItems item) {
        int expandedImageId = R.drawable.cheque_expanded_0, collapsedImageId = R.drawable.cheque_collapsed_0;
        
        this.highlightedItem = item;
        
        switch(item){
            case ACCOUNT_NUMBER:
                expandedImageId = R.drawable.cheque_expanded_2;
                collapsedImageId = R.drawable.cheque_collapsed_2;
                break;
            case ROUTING_NUMBER:
                expandedImageId = R.drawable.cheque_expanded_1;
                collapsedImageId = R.drawable.cheque_collapsed_1;
                break;
            default:
                break;
        }
        
        expandedImage.setImageResource(expandedImageId);
        collapsedImage.setImageResource(collapsedImageId);
    }
    
    @Override
    public void onClick(View view) {
        this.handleItemClick(view);
    }
    
    private void handleItemClick(View view) {
        
        // Tapping either cheque image toggles the form and leaves the highlighted item unchanged.
        if(view.getId() == R.id.cheque_expanded || view.getId() == R.id.cheque_collapsed) {
            this.setChequeVisible(!this.chequeVisible);
        }
        else if(view.getId() == R.id.leftItem) {
            // A left tap, for example, highlights the routing number and forces the collapsed
            // form, no matter which form was showing.
            this.highlightedItem = ChequeItems.ROUTING_NUMBER;
            this.setChequeVisible(false);
        }
        else if(view.getId() == R.id.rightItem) {
            this.highlightedItem = ChequeItems.ACCOUNT_NUMBER;
            this.setChequeVisible(false);
        }
        
        // This runs for every tap, including toggles, so the listener is also told about an
        // unchanged item, which may still be NONE.
        this.setHighligthItem(this.highlightedItem);
        
        if(this.clickListener != null) {
            this.clickListener.onChequeItemSelected(this.highlightedItem);
        }
    }

    /**
     * Exactly one of the two images is visible at any time. The hidden one is GONE, so it takes no
     * space in the layout.
     */
    final void setChequeVisible(boolean visible) {
        this.chequeVisible = visible;

        this.expandedImage.setVisibility(this.chequeVisible ? View.VISIBLE : View.GONE);
        this.collapsedImage.setVisibility(this.chequeVisible ? View.GONE : View.VISIBLE);
    }
}
