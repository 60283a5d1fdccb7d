/*
 * Shows an alert panel inflated into this RelativeLayout, with a title, a description, a close
 * button and an action button. Every constructor calls initViews, which attaches the layout and
 * keeps references to the four children, so the other methods can be used right after
 * construction. setUpAlertModal picks the texts by an alert code, and the two button setters bind
 * caller-supplied Runnables through MyClickListener.
 */
package com.talrolio.mobile.card.mop1d.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;

public class MopContextualAlertBlock extends RelativeLayout {

    private ImageButton closeButton;
    private TextView titleText;
    private TextView descriptionText;
    private Button actionButton;
    private Context context;

    public MopContextualAlertBlock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    public MopContextualAlertBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public MopContextualAlertBlock(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public void initViews(){
        // Inflating with this view as root attaches the layout's children here, which is why the
        // findViewById calls after it find them.
        inflate(context, R.layout.mop_contextual_alert_block, this);

        closeButton = (ImageButton) findViewById(R.id.mop_alert_close_button);
        titleText = (TextView) findViewById(R.id.mopAlertTitle_TextVId);
        descriptionText = (TextView) findViewById(R.id.mopAlertDescription_TextVId);
        actionButton = (Button) findViewById(R.id.mop_alert_action_button);
    }

    public void setUpAlertModal(int alertType){
        // Only codes 200 and 201 change the text; any other value leaves the title and description
        // as the layout defines them.
        switch(alertType){
        case 200: // new deals alert
            titleText.setText(context.getResources().getString(R.string.mop_new_deal_alert_modal_title));
            descriptionText.setText(context.getResources().getString(R.string.mop_new_deal_alert_modal_description));
            break;
        case 201: // expiring soon alert
            titleText.setText(context.getResources().getString(R.string.mop_expiring_soon_alert_modal_title));
            descriptionText.setText(context.getResources().getString(R.string.mop_expiring_soon_alert_modal_description));
            break;
        default:
            break;
        }
    }

    /**
     * A view keeps one click listener, so a later call replaces the Runnable bound by an earlier
     * one.
     */
    public void setCloseAlertBtn(final Runnable runnable){
        closeButton.setOnClickListener(new MyClickListener(runnable));
    }

    public void setTurnOnAlertBtn(final Runnable runnable){
        actionButton.setOnClickListener(new MyClickListener(runnable));
    }

    /**
     * Adapts a Runnable to a click listener for both buttons; a null Runnable makes clicks do
     * nothing.
     */
    class MyClickListener implements View.OnClickListener {

        private Runnable action;

        public MyClickListener(Runnable action) {
            this.action = action;
        }

        public Runnable getAction(){
            return action;
        }

        @Override
        public void onClick(View v) {
            if(this.getAction() != null){
                this.getAction().run();
            }
        }
    }
}
