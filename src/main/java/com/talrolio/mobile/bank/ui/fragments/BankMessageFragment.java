/*
 * Shows a fixed message screen whose title, body and optional action button text come from a
 * subclass through three abstract getters, read once while the view is inflated. The fragment
 * registers itself as the button's click listener, so subclasses handle the tap in onClick.
 * showIcon toggles an icon in the view that is already built.
 */
package com.talrolio.mobile.bank.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

/**
 * Creates a Fragment to display a message header, text etc... to user
 */
public abstract class BankMessageFragment extends BaseFragment implements View.OnClickListener {

    private Button actionButton;
    private TextView pageTitle;
    private TextView bodyText;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, 
            final Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.bank_message_fragment_layout, null);

        actionButton = (Button)view.findViewById(R.id.action_button);
        // A null or empty button text hides the button and leaves it with no listener, so onClick
        // is never reached from it.
        if(CommonUtils.isNullOrEmpty(getActionButtonText())) {
            actionButton.setVisibility(View.GONE);
        } else {
            actionButton.setText(getActionButtonText());
            actionButton.setOnClickListener(this);
        }
        
        pageTitle = (TextView)view.findViewById(R.id.page_title);
        pageTitle.setText(getPageTitle());
        
        bodyText = (TextView)view.findViewById(R.id.body_text);
        bodyText.setText(getBodyText());
        
        return view;
    }
      
    /**
     * Works only after onCreateView has returned, because it finds the icon through getView();
     * GONE also takes away the icon's space in the layout.
     */
    public void showIcon(boolean show) {
        final ImageView iconView = (ImageView) getView().findViewById(R.id.icon);
        if(show) {
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }
    }
    
    abstract public String getActionButtonText();
    abstract public String getBodyText();
    abstract public String getPageTitle();
    
    protected Button getActionButton() {
        return actionButton;
    }
}
