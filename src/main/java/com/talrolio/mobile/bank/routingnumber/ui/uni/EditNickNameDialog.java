/*
 * Modal dialog for renaming an account. It opens prefilled with the current nickname cut to 30
 * characters. Cancel closes it. OK sends a tracking action when analytics is enabled, then
 * validates through AccountNickNameEditText. Only valid text goes to the server, as a PUT-override
 * request to the account's "self" link. The dialog closes right after the request is started.
 * setRoutingId must be called before OK is pressed, since the routing id is used to look up the
 * account.
 */
package com.talrolio.mobile.bank.routingnumber.ui.uni;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.routingnumber.helper.uni.UpdateRoutingNumber;
import com.talrolio.mobile.bank.routingnumber.services.uni.UpdateRoutingNumbersServiceCallRetro;
import com.talrolio.mobile.bank.services.XHttpMethodOverrideValues;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.shared.Globals;

import java.util.HashMap;
import java.util.Map;

public class EditNickNameDialog extends Dialog{
    AccountNickNameEditText nickNameEdit;
    private Button cancelButton;
    private Button okButton;
    private TextView errorLabel;
    /**
     * Inflated during field initialisation, after the Dialog constructor has run. The view exists
     * before onCreate sets it as content.
     */
    private View dialogLayout = getLayoutInflater().inflate(R.layout.edit_nickname_modal, null);
    Context context;
    private String nickNameArg;
    private String currentNickName;
    String routingId;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Views are told apart by id because one listener serves both buttons.
            if(v.getId() == R.id.modal_alert_cancel) {
                dismiss();
            } else if(v.getId() == R.id.modal_ok_button) {
                if(Globals.isAnalyticsEnabled()) {
                    final Map<String, Object> contextData = new HashMap<String,Object>();
                    contextData.put(AnalyticsPage.LINK_NAME,context.getResources()
                            .getString(R.string.bank_analytics_update_btn));
                    contextData.put("pe", "lnk_o");
                    TrackingHelper.trackAction(null, contextData);
                }

                // Invalid text leaves the dialog open, with the field showing its own error.
                if(nickNameEdit.isValid()) {
                    Map<String, Object> params = new HashMap<String, Object>();
                    Map<String,String> headers= new HashMap<String,String>();
                    // The request is marked as a PUT through the override header rather than by
                    // its HTTP method.
                    headers.put("X-HTTP-Method-Override", XHttpMethodOverrideValues.PUT.toString());
                    // The routing id must match an account known to BankUser. Its "self" link is
                    // the update target.
                    String link=BankUser.instance().getAccount(routingId).getLink("self");
                    UpdateRoutingNumber updateRoutingNumber = new UpdateRoutingNumber();
                    // Sends the text as typed, including any leading or trailing spaces that
                    // isValid ignored.
                    updateRoutingNumber.updateNickName=nickNameEdit.getText().toString();
                    UpdateRoutingNumbersServiceCallRetro updateOCRSettings = new UpdateRoutingNumbersServiceCallRetro(context, headers, link, updateRoutingNumber);
                    // Links starting with "http" are flagged as full URLs. Others are passed
                    // through without that flag.
                    if (link.startsWith("http")) {
                        updateOCRSettings.setFullUrl(true);
                    }
                    updateOCRSettings.makeRequest();
                    // Dismisses as soon as the request is started, without waiting for a result.
                    dismiss();
                }
            }
        }
    };

    public EditNickNameDialog(Context context, String nickNameArg) {
        super(context);
        // Requested in the constructor, ahead of setContentView in onCreate, which window features
        // need.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.nickNameArg=nickNameArg;
        // Relies on nickNameArg assigned just above. currentNickName fixes the starting text once,
        // at construction.
        this.currentNickName = truncateNickName();
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(dialogLayout);
        nickNameEdit = (AccountNickNameEditText) dialogLayout.findViewById(R.id.edit_name);
        nickNameEdit.setText(currentNickName);
        // Puts the cursor after the last character of the prefilled name.
        nickNameEdit.setSelection(nickNameEdit.getText().length());
        cancelButton = (Button) dialogLayout.findViewById(R.id.modal_alert_cancel);
        okButton = (Button) dialogLayout.findViewById(R.id.modal_ok_button);
        errorLabel = (TextView) dialogLayout.findViewById(R.id.nick_name_error_label);
        errorLabel.setVisibility(View.GONE);
        // The error label starts hidden and is handed to the field for its error display.
        nickNameEdit.setErrorLabel(errorLabel);
        okButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        if (Globals.isAnalyticsEnabled()) {
            // add tracking
            FacadeFactory.getBankLoginFacade().forceTrackPage(
                    R.string.bank_analytics_edit_modal);
        }
    }
    /**
     * Null or empty gives "". Over 30 characters keeps the first 30 characters.
     */
    private String truncateNickName() {
        String truncatedNickName = "";
        if (nickNameArg != null && (!nickNameArg.equalsIgnoreCase(""))) {
            int nickNameArgLength = nickNameArg.length();
            if (nickNameArgLength > 30) {
                truncatedNickName = nickNameArg.substring(0, 30);
            } else {
                truncatedNickName = nickNameArg;
            }
        }
        return truncatedNickName;
    }
    public void setRoutingId(String id){
        routingId = id;
    }
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detach, the listener, layout and context are cleared, so the dialog is not meant
        // to be shown again.
        clickListener = null;
        dialogLayout = null;
        context = null;
    }
}
