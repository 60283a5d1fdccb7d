/*
 * Builds a one-button modal that lists the alerts of one category. The constructor titles the view
 * with the category and adds a BankAlertModelSubList row, with heading and body text, for each
 * AlertDetails whose categoryName matches it regardless of case. It then records one analytics
 * page view. onCreate installs the prebuilt content view as the dialog's content.
 */
package com.talrolio.mobile.bank.managealerts.ui.uni;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.managealerts.helper.uni.AlertDetails;
import com.talrolio.mobile.bank.managealerts.helper.uni.BankAlertModelSubList;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.ui.modals.ModalAlertWithOneButton;
import com.talrolio.mobile.common.ui.modals.ModalBottomOneButtonView;

import java.util.ArrayList;

public class BankSimpleManageAlertContentModal extends ModalAlertWithOneButton implements
    ModalBottomOneButtonView {

   TextView categoryTitle;
   LinearLayout childLayout;
   private String analyticsText;
   /**
    * Field initializers run after super(context) returns, so the dialog's layout inflater is
    * available here before the constructor body uses contentView.
    */
   protected final View contentView = getLayoutInflater().inflate(
    R.layout.bank_simple_push_alert_content_modal, null);
  
  public BankSimpleManageAlertContentModal(Context context,ArrayList<AlertDetails> listOfAlerts,String category) {
    super(context);
    categoryTitle=(TextView) contentView.findViewById(R.id.modal_alert_category_title);
    categoryTitle.setText(category);
    childLayout=(LinearLayout) contentView.findViewById(R.id.push_base_layout_for_child);
    
    for(int i=0;i<listOfAlerts.size();i++){
      if(listOfAlerts.get(i).categoryName.equalsIgnoreCase(category)){
        BankAlertModelSubList modelSubChild=new BankAlertModelSubList(DiscoverActivityManager.getActiveActivity());
        modelSubChild.getModelAlertSubChild().setText(listOfAlerts.get(i).headingText);
        modelSubChild.getModelAlertContentChild().setText(listOfAlerts.get(i).bodyText);
        childLayout.addView(modelSubChild);
        // Recomputed for each match from the same category, so it holds a single value; with no
        // match it stays null, and that null is what trackPageView receives.
        analyticsText=String.format(DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.bank_analytics_push_alerts_content_modal), category);
      }
    }
    TrackingHelper.trackPageView(analyticsText);
    Log.d("tag", "tooltip onCreate"+analyticsText);
  }
  

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(contentView);
    
  }
  protected void inflateLayout() {      
  }

  public void layoutViews() {
  }

  public OrientationEventListener startOrientationListener() {
  return null;
  }
  @Override
  public Button getButton() {
    // Looks the button up in contentView on each call; setButtonText repeats the same lookup.
    return (Button) contentView.findViewById(R.id.alert_button);
  }

  @Override
  public void setButtonText(int stringId) {
    ((Button)contentView.findViewById(R.id.alert_button)).setText(stringId);
  }

  @Override
  public ModalBottomOneButtonView getBottomView() {
    // The modal serves as its own bottom view through the ModalBottomOneButtonView methods above.
    return this;
  }
}
