package com.talrolio.mobile.bank.managealerts.ui.uni;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.common.ui.table.TableButtonGroup;
import com.talrolio.mobile.common.ui.table.TableHeaderButton;

/**
 * the header for toggling between text alerts view and 
 * email alerts view 
 */
public class BankTextEmailAlertHeader extends RelativeLayout {

  private final View headerView;
  private final TableButtonGroup buttonGroup;
  
  private boolean textSelected;
  
  
  public BankTextEmailAlertHeader(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Inflated without a parent and then added, so the layout params of the XML root are not
    // applied.
    headerView = LayoutInflater.from(context).inflate(R.layout.bank_text_email_header, null);
    buttonGroup = (TableButtonGroup) headerView.findViewById(R.id.txt_email_header_buttons);
    addView(headerView);
    
  }
  /**
   * setting a group observer
   */
  public void  setGroupObserver(View.OnClickListener observer){
    // Observers are added, never replaced, so each call registers one more listener.
    buttonGroup.addObserver(observer);
  }
  /**
   * get text tab header
   */
  public TableHeaderButton getTextButton(){
    // Calling this getter also overwrites the group's content description.
    buttonGroup.setContentDescription("Text Alerts Tab");
    // Index 0 is the text tab and index 1 the email tab. This must match the button order in the
    // layout.
    return buttonGroup.getButton(0);
  }
  /**
   * get email tab header
   */
  public TableHeaderButton getEmailBoxButton(){
    buttonGroup.setContentDescription("Email Alerts Tab");
    return buttonGroup.getButton(1);
  }
  /**
   * set's the button content description and selection
   */
  public void setEmailSelected(){

    // The flag is set together with the visual selection so that getTextSelected matches the
    // selected tab.
    this.setIsTextSelected(false);
    buttonGroup.setContentDescription("Email Alerts Tab Selected");
    buttonGroup.setButtonSelected(1);
  }
  /**
   * set's the button content description and selection
   */
  public void setTextSelected(){

    this.setIsTextSelected(true);
    buttonGroup.setContentDescription("Text Alerts Tab Selected");
    buttonGroup.setButtonSelected(0);
  }
  /**
   * set's if text view is selected
   */
  public void setIsTextSelected(boolean isTextSelected){
    textSelected = isTextSelected;
  }
  /**
   * returns if text view is selected
   */
  public boolean getTextSelected(){
    // Reading this also sets the description to the wording of the currently selected tab.
    buttonGroup.setContentDescription(textSelected ? "Text Alerts Tab Selected" : "Email Alerts Tab Selected");
    return textSelected;
  }
  
}
