package com.talrolio.mobile.bank.ui.modals;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.paperless.ui.uni.PaperlessLandingFragment;
import com.talrolio.mobile.bank.paperless.ui.uni.PaperlessMasterFragment;
import com.talrolio.mobile.bank.profileandsettings.BankProfileAndSettingsFragment;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

/**
 * Confirmation modal built with a BankSimpleContentModal. Its button runs the
 * optional click listener and then navigates back.
 */
public class AreYouSureGoBackModal implements BaseFragmentModal {
    
    /**
     * Base fragment
     */
    private BaseFragment fragment = null;
    
    /**
     * Optional listener run when the modal button is clicked.
     */
    View.OnClickListener clickListener = null;
    
    /**
     * Fragment class to pop back to instead of a plain back stack pop
     */
    private Class<?> targetClass = null;
    /**
     * With no target class set, true skips the back stack call in navigateBack. A set target class
     * is popped back to either way.
     */
    private boolean suppressBack = false;
    
    /**
     * Creates a modal that confirms whether navigating back should take place.
     * 
     * @param fragment
     */
    public AreYouSureGoBackModal(final BaseFragment fragment){
        this.fragment = fragment;
    }
    
    /**
     * The listener may be null. When set, it runs before the paperless cleanup and navigation.
     */
    public AreYouSureGoBackModal(final BaseFragment fragment, final View.OnClickListener clickListener){
        this.fragment = fragment;
        this.clickListener = clickListener;
    }
    
    public final void setSuppressBack(final boolean suppressBack) {
        this.suppressBack = suppressBack;
    }

    /**
     * Only the body text can be changed; the title and button text stay fixed.
     */
    private int bodyTextId = R.string.are_you_sure_cancel_body;
    private int titleTextId = R.string.are_you_sure_title;
    private int buttonTextId = R.string.continue_text;
    
    public final void setBodyTextId(final int bodyTextId) {
        this.bodyTextId = bodyTextId;
    }
    
    /**
     * Logic to build Dialog and display, using BankSimpleContentModal.
     */
    public final void showDialog(){
        final Activity activity = DiscoverActivityManager.getActiveActivity();
        // The cast comes before the null check. A null activity passes it, but any activity other
        // than a BankDrawerActivity fails here.
        final BankDrawerActivity bankActivity = (BankDrawerActivity) activity;
        if (activity != null){
            
            final String title = activity.getResources().getString(this.titleTextId);
            final String body = activity.getResources().getString(this.bodyTextId);
            // A question mark is added only when missing: "Leave" becomes "Leave?", while "Leave?"
            // stays as is.
            String questionMarkTitle = title;
            if(!title.endsWith("?")){
                questionMarkTitle = title + "?";
            }
            
            final BankSimpleContentModal modal = new BankSimpleContentModal(activity, questionMarkTitle, body, buttonTextId);
            modal.hideNeedHelp();
            modal.getButton().setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(final View v) {
                    if(clickListener != null){
                        clickListener.onClick(v);
                    }
                    
                    // Paperless states are cleared only when leaving a PaperlessMasterFragment,
                    // and before navigating.
                    if (bankActivity.getCurrentFragment() instanceof PaperlessMasterFragment) {
                        PaperlessLandingFragment.currentStates.clear();
                        PaperlessLandingFragment.originalStates.clear();
                    }

                    // The modal is dismissed before navigateBack runs.
                    modal.dismiss();
                    
                    navigateBack();
                }
            });
            // Returning true consumes every key event. Back closes the active modal and resyncs
            // the title without navigating back.
            modal.setOnKeyListener(new DialogInterface.OnKeyListener(){
                @Override
                public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
                    if(keyCode == KeyEvent.KEYCODE_BACK){
                        DiscoverModalManager.getActiveModal().dismiss();
                        final Activity activity = DiscoverActivityManager.getActiveActivity();
                        if(activity instanceof BankDrawerActivity){
                            ((BankDrawerActivity)activity).syncActionBarTitle();
                        }
                    }
                    return true;
                }

            });
            // The fragment must be non-null, since the modal is shown through it.
            fragment.showCustomAlertDialog(modal);
        }
    }
    
    /**
     * If a Class was set for target... then pop the stack back to target.
     * Else, unless back navigation is suppressed, do a back stack pop; which
     * pops the current view off the stack. After the pop, a tablet restores the
     * LHN selection unless profile and settings is showing, and a phone syncs
     * the action bar title.
     */
    public void navigateBack(){
        final Activity activity = DiscoverActivityManager.getActiveActivity();
        if(activity instanceof BankDrawerActivity){
            final BankDrawerActivity bankActivity = (BankDrawerActivity)activity;
            
            if(targetClass != null){
                bankActivity.popBackToFragment(targetClass);                
            }else {          
                if(!suppressBack){
                   bankActivity.getSupportFragmentManager().popBackStack();
                    // These steps follow only the plain back stack call, never popBackToFragment.
                    if(BankDrawerActivity.isTablet){
                        if(!(bankActivity.getCurrentContentFragment() instanceof BankProfileAndSettingsFragment)){
                            bankActivity.restoreLhnSelection();
                        }
                    }else{
                        bankActivity.syncActionBarTitle();
                    }
                }            
            }
        }
    }
}
