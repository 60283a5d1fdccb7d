/*
 * One-button alert whose title, message, button and need-help footer sit in a layout inflated in
 * the constructor, with one layout for tablets and another for phones. Constructors chain to the
 * Context one and then fill text through setters that write straight into that layout, and
 * onCreate installs it as the content view. The modal is its own bottom view, and
 * setupButtonListeners attaches nothing. Callers such as AreYouSureGoBackModal attach their own
 * handler through getButton and can hide the footer.
 */
package com.talrolio.mobile.bank.ui.modals;

import android.content.Context;
import android.os.Bundle;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.common.ui.help.NeedHelpFooter;
import com.talrolio.mobile.common.ui.modals.ModalAlertWithOneButton;
import com.talrolio.mobile.common.ui.modals.ModalBottomOneButtonView;
import com.talrolio.mobile.common.ui.modals.ModalTopView;

public class BankSimpleContentModal extends ModalAlertWithOneButton implements ModalBottomOneButtonView, ModalTopView{

	protected View contentView = null;
	/**
	 * Final and assigned only in the Context constructor; every other constructor chains there
	 * first, so the footer exists before they use it.
	 */
	protected final NeedHelpFooter needHelpFooter;

	public BankSimpleContentModal(final Context context) {
		super(context);
		// The tablet flag is read once here, so the layout choice is fixed for the life of this
		// modal.
		if(BankDrawerActivity.isTablet){
            contentView = getLayoutInflater().inflate(R.layout.bank_simple_content_modal, null);
        }else{
            contentView = getLayoutInflater().inflate(R.layout.bank_simple_content_modal_tb, null);
        }
        needHelpFooter = new NeedHelpFooter((ViewGroup) contentView);
	}
	
	public BankSimpleContentModal(final Context context, final int titleTextId, final int contentTextId, final int btnTextId) {
		this(context);
		setTitle(titleTextId);
		setContent(contentTextId);
		setButtonText(btnTextId);		
	}

	public BankSimpleContentModal(final Context context, final int btnTextId, final String content, final int titleTextId) {
		this(context);
		setTitle(btnTextId);
		setContentText(content);
		setButtonText(titleTextId);
	}
	
	
	
	/**
	 * The form AreYouSureGoBackModal uses: a ready-made title and body string plus a button label
	 * resource.
	 */
	public BankSimpleContentModal(Context context, String title, String content,
            int btnTextId) {
	    this(context);
        setTitleText(title);
        setContentText(content);
        setButtonText(btnTextId);
    }

    /**
     * Chains through the three-int constructor, then sets the footer's help number from
     * needHelpTextId.
     */
    public BankSimpleContentModal(Context context, int titleTextId, int btnTextId,
	        boolean contentBelow, int needHelpTextId, int contentTextid) {
	    this(context, titleTextId, btnTextId, contentTextid);
	    needHelpFooter.setHelpNumberRes(needHelpTextId);
    }

    /**
     * Chains through the String title-and-content constructor, then sets the footer's help number.
     */
    public BankSimpleContentModal(Context context, String title, String content,
            boolean contentBelow, int needHelpTextId, int contentTextid) {
        this(context, title, content, contentTextid);
        needHelpFooter.setHelpNumberRes(needHelpTextId);
	}

    @Override
    public void onCreate(final Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       // Installs the layout already filled by the constructors, so text set before showing is
       // kept.
       setContentView(contentView);

    }
     
	public void setTitleText(final String title) {
	    TextView modalTitle = (TextView)contentView.findViewById(R.id.modal_alert_title);
        modalTitle.setText(title);
    }
	
	public void setContentText(final String content) {
        TextView modalText = (TextView)contentView.findViewById(R.id.modal_alert_text);
        modalText.setText(content);
    }
	
	@Override
	 public void setContent(final int contentTextId) {
        TextView modalText = (TextView)contentView.findViewById(R.id.modal_alert_text);
        modalText.setText(contentTextId);
    }

	/**
	 * Gets the content text view
	 * @return {@link TextView} content text view
	 */
	public TextView getContentTextView() {
		return (TextView) contentView.findViewById(R.id.modal_alert_text);
	}

	/**
	 * Hides the "need help"
	 */
	public void hideNeedHelp() {
		needHelpFooter.setVisible(false);
	}

	/**
	 * Gets the "needhelp" footer
	 * @return {@link NeedHelpFooter}
	 */
	public NeedHelpFooter getNeedHelpFooter() {
		return needHelpFooter;
	}

	/**
	 * Gets the button
	 * @return {@link Button}
	 */
	@Override
	public Button getButton() {
		// Looked up on every call; this also works before onCreate, because the layout exists from
		// construction.
		return (Button) contentView.findViewById(R.id.button);
	}


	@Override
	public void setTitle(final int titleTextId) {
		 TextView modalTitle = (TextView)contentView.findViewById(R.id.modal_alert_title);
	        modalTitle.setText(titleTextId);
	}
	

	@Override
	public void setButtonText(final int buttonTextId) {
		Button okButton = (Button)contentView.findViewById(R.id.button);
        okButton.setText(buttonTextId);
	}

	/**
	 * Gets the Bottom View
	 * @return {@link ModalBottomOneButtonView}
	 */
	@Override
	public ModalBottomOneButtonView getBottomView() {
		return this;
	}

	/**
	 * Default implementation does nothing.
	 */
	@Override
	protected void setupButtonListeners() {

	}

	public OrientationEventListener createOrientationListener() {
		return null;
	}

	/**
	 * Default implementation does nothing.
	 */
	@Override
	public void initialize() {
		
	}

	/**
	 * The String setters from ModalTopView delegate to the text setters, so both paths write the
	 * same views.
	 */
	@Override
	public void setTitle(final String title) {
		setTitleText(title);
	}

	@Override
	public void setContent(final String content) {
		setContentText(content);
	}
}
