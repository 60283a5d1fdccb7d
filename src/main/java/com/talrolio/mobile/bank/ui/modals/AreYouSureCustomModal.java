package com.talrolio.mobile.bank.ui.modals;

import android.app.Activity;
import android.view.View;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.ui.modals.DiscoverAlertDialog;

/**
 * Confirmation modal built with a DiscoverAlertDialog. The ok button runs the
 * optional click listener and then navigates back.
 */
public class AreYouSureCustomModal {

    /**
     * Base fragment
     */
    private BaseFragment fragment = null;

    /**
     * Optional listener run when the ok button is clicked.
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
    public AreYouSureCustomModal(final BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The listener may be null. When set, it runs on ok before navigation.
     */
    public AreYouSureCustomModal(final BaseFragment fragment, final View.OnClickListener clickListener) {
        this.fragment = fragment;
        this.clickListener = clickListener;
    }

    public final void setSuppressBack(final boolean suppressBack) {
        this.suppressBack = suppressBack;
    }

    /**
     * Default dialog texts. They are read only when showDialog runs, so the setters must be called
     * before it.
     */
    private int bodyTextId = R.string.are_you_sure_go_back_body;
    private int cancelTextId = R.string.are_you_sure_go_back_cancel_btn;
    private int okTextId = R.string.are_you_sure_go_back_yes_btn;
    private int headerTextId = R.string.are_you_sure_go_back_header;

    public final void setBodyTextId(final int bodyTextId) {
        this.bodyTextId = bodyTextId;
    }

    public final void setCancelTextId(final int cancelTextId) {
        this.cancelTextId = cancelTextId;
    }

    public final void setOkTextId(final int okTextId) {
        this.okTextId = okTextId;
    }

    public final void setHeaderTextId(final int headerTextId) {
        this.headerTextId = headerTextId;
    }

    /**
     * Abstracted logic to build the dialog and display
     */
    public final void showDialog() {
        // The active activity must be a BankDrawerActivity; any other type fails this cast.
        final BankDrawerActivity activity = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();

        final String header = activity.getResources().getString(this.headerTextId);
        final String body = activity.getResources().getString(this.bodyTextId);
        final String okText = activity.getResources().getString(this.okTextId);
        final String cancelText = activity.getResources().getString(this.cancelTextId);

        // Touches outside do not close the dialog, but it stays cancelable. Cancel has no
        // listener, so navigation runs only from ok.
        new DiscoverAlertDialog().setTitle(header).setMessage(body)
                .setCanceledOnTouchOutside2(false)
                .setPositiveButton(okText, new View.OnClickListener() {

                    @Override
                    public void onClick(final View view) {
                        // The listener runs before navigateBack, while the current fragment is
                        // still on the stack.
                        if (AreYouSureCustomModal.this.clickListener != null) {
                            AreYouSureCustomModal.this.clickListener.onClick(view);
                        }

                        navigateBack();
                    }
                }).setNegativeButton(cancelText, null).setCancelable2(true).showFrom(activity);
    }

    /**
     * If a Class was set for target... then pop the stack back to target.
     * Else, unless back navigation is suppressed, do a back stack pop; which
     * pops the current view off the stack.
     */
    public void navigateBack() {
        final Activity activity = DiscoverActivityManager.getActiveActivity();
        // Nothing happens when the active activity is not a BankDrawerActivity, including when it
        // is null.
        if (activity instanceof BankDrawerActivity) {
            final BankDrawerActivity bankActivity = (BankDrawerActivity) activity;

            if (targetClass != null) {
                bankActivity.popBackToFragment(targetClass);
            } else {
                if (!suppressBack) {

                    bankActivity.getSupportFragmentManager().popBackStack();
                }
            }
        }
    }
}
