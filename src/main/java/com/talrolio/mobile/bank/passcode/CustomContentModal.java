/*
 * Shows a dialog whose whole body is a layout chosen by the caller, in place of the base modal's
 * own title, content and button text. The layout is inflated once in the constructor and set as
 * the content view in onCreate. The title, content and button-text setters ignore their arguments,
 * so any text must already be in the layout.
 */
package com.talrolio.mobile.bank.passcode;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.common.ui.modals.ModalAlertWithOneButton;
import com.talrolio.mobile.common.ui.modals.ModalBottomOneButtonView;
import com.talrolio.mobile.common.ui.modals.ModalTopView;

public class CustomContentModal extends ModalAlertWithOneButton implements ModalBottomOneButtonView, ModalTopView {
    protected final View view;

    public CustomContentModal(final Context context, final int layout){
        super(context);
        view = getLayoutInflater().inflate(layout, null);

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(view);
    }

    @Override
    public void setTitle(final String text) {
    }

    @Override
    public void setContent(final int resouce) {
    }

    @Override
    public void setContent(final String content) {
    }

    @Override
    public Button getButton() {
        // Looks up the view with id button inside the inflated layout, and returns null if the
        // layout has none.
        return (Button) view.findViewById(R.id.button);
    }

    @Override
    public void setButtonText(final int resource) {
    }
}
