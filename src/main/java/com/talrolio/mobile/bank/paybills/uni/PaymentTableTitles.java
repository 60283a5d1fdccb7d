/*
 * Builds a three-label title row as a RelativeLayout. It inflates the payment_table_titles layout
 * and adds it as its one child. Setters change the labels; setMessage switches the row into a grey
 * message mode that hides the labels and the top line.
 */
package com.talrolio.mobile.bank.paybills.uni;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;

/**
 * View for the generic table titles. Subclass of a RelativeLayout and can be
 * included in the resource XMLs.
 */
@SuppressLint("ResourceAsColor")
public class PaymentTableTitles extends RelativeLayout {
    
    /**
     * Pointer to the filter popup message type for the message row
     */
    private TextView         popupMessageOwner   = null;
    
    private final TextView   label1View;
    private final TextView   label2View;
    private final TextView   label3View;
    private final TextView   messageView;
    private final View       topLine;
    /**
     * Read once when the view is created; this class never reassigns it.
     */
    private int              orientation         = getResources().getConfiguration().orientation;
    
    public PaymentTableTitles(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        
        // create the table title view for the filter
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null parent ignores the root element's layout attributes. addView then
        // attaches the inflated tree with default layout params.
        final View returnView = inflater.inflate(R.layout.payment_table_titles, null);
        
        label1View = (TextView) returnView.findViewById(R.id.payment_filter_text_1);
        label2View = (TextView) returnView.findViewById(R.id.payment_filter_text_2);
        label3View = (TextView) returnView.findViewById(R.id.payment_filter_text_3);
        messageView = (TextView) returnView.findViewById(R.id.message);
        topLine = returnView.findViewById(R.id.top_line);
        addView(returnView);
    }
    
    public void setLabel1(final String text) {
        label1View.setText(text);
    }
    
    public void setLabel2(final String text) {
        label2View.setText(text);
    }

    public void setLabel3(final String text) {
        label3View.setText(text);
    }

    /**
     * Nothing in this class shows the labels or the top line again after this call.
     */
    public void setMessage(final String message) {
        messageView.setText(message);
        messageView.setTextColor(getResources().getColor(R.color.gray));
        messageView.setVisibility(View.VISIBLE);
        
        label1View.setVisibility(View.GONE);
        label2View.setVisibility(View.GONE);
        label3View.setVisibility(View.GONE);
        
        // hide the popup tab if set
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && null != popupMessageOwner) {
            popupMessageOwner.setVisibility(View.GONE);
        }
        
        topLine.setVisibility(View.GONE);
    }

}
