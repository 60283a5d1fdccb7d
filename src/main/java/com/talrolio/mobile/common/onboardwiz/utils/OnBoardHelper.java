package com.talrolio.mobile.common.onboardwiz.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.talrolio.mobile.common.R;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.fingerprint.utils.FingerPrintUtils;
import com.talrolio.mobile.common.onboardwiz.activity.OnBoardActivity;
import com.talrolio.mobile.common.onboardwiz.fragment.OnBoardPagerFragment;
import com.talrolio.mobile.common.onboardwiz.fragment.fingerprint.OnBoardFingerprintFragment;
import com.talrolio.mobile.common.onboardwiz.fragment.paperless.OnBoardPaperlessFragment;
import com.talrolio.mobile.common.onboardwiz.fragment.passcode.OnBoardPasscodeContainerFragment;
import com.talrolio.mobile.common.onboardwiz.fragment.quickview.OnBoardEnableQuickViewFragment;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.Globals;
import com.talrolio.mobile.common.shared.utils.TokenUtil;
import com.talrolio.mobile.network.error.bean.ErrorBean;
import com.talrolio.mobile.network.error.bean.ErrorResponseDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Helper utility functions that are
 * used throughout the onboarding process
 *
 */
public class OnBoardHelper {

    public static boolean fingerprintEnabled;
    public static boolean quickViewEnabled;
    public static boolean paperlessEnabled;
    public static boolean paperlessSkipped = false;

    static List<Fragment> fragments = null;

    private static BankOnBoardingInfo bankOnBoardingInfo = null;

    /**
     * The list is built once a wizard and kept in a static field until the wizard finishes, so
     * later calls of the same wizard return the same fragments. Pages whose screen is gone (a
     * wizard left unfinished) are built anew from the argument and the current paperless state.
     * Page order is
     * passcode, optional fingerprint, quick view, optional paperless. For example, with no
     * fingerprint and all accounts paperless, there are two pages.
     */
    public static List<Fragment> buildFragments(final boolean fingerprintAvailable) {
        if(fragments == null || fragments.get(0).getActivity() == null) {
            fragments = new ArrayList<Fragment>();

            fragments.add(new OnBoardPasscodeContainerFragment());

            if(fingerprintAvailable){
                fragments.add(new OnBoardFingerprintFragment());
            }

            fragments.add(new OnBoardEnableQuickViewFragment());

            if(!allAccountsPaperless()){
                fragments.add(new OnBoardPaperlessFragment());
            }

        }

        return fragments;
    }

    /**
     * Converts the specified string into a title case format. that is,
     * the first letter of every word becomes uppercase.
     */
    public static String toTitleCase(final String input){
        // Only space characters start a new word, so "o'neil-smith" becomes "O'neil-smith".
        // Letters after the first are not lowered. A null input throws NullPointerException.
        final StringBuilder titleCase = new StringBuilder();
        boolean nextTitleCase = true;

        for (char c : input.toCharArray()) {
            if (Character.isSpaceChar(c)) {
                nextTitleCase = true;
            } else if (nextTitleCase) {
                c = Character.toTitleCase(c);
                nextTitleCase = false;
            }

            titleCase.append(c);
        }

        return titleCase.toString();
    }

    /**
     * Shows a modal dialog that provides the user with guidelines
     * for choosing a strong passcode. Please ensure the returned
     * dialog is not leaked by dismissing via "dismissDialog"
     *
     * @param context owner of this context to show passcode lockdown rules
     * @return the dialog created within this method
     */
    public static AlertDialog showPasscodeGuidelines(Context context){
        final View ruleView = LayoutInflater.from(context).inflate(R.layout.onboard_passcode_guidelines,null);
        final CustomModal ruleDialog = new CustomModal(context, ruleView);

        if (Globals.isBankLogin()) {
            FacadeFactory.getBankLoginFacade().forceTrackPage(R.string.bank_analytics_onboard_passcode_guide_modal);
        }
        if(Globals.isBankLogin()){
           ruleView.findViewById(R.id.bank_additional_row).setVisibility(View.VISIBLE);
            final String dot = context.getString(R.string.onboard_passcode_guideline_bank_debit);
            final String anot = context.getString(R.string.onboard_bank_passcode_guidelines);

            TextView passcodeRule1 = ((TextView)ruleView.findViewById(R.id.tvCleaningFifth));
            TextView passcodeRule2 = ((TextView)ruleView.findViewById(R.id.tvCleaningSeventh));

            passcodeRule1.setText(dot);
            passcodeRule2.setText(anot);

        }
        if(Globals.isCardLogin()) {
            TrackingHelper.trackPageView("Passcode_Guidelines_Modal-pg", (Map) null);
        }
        
        // The dialog is shown before the close listener is attached. The caller keeps the returned
        // dialog so it can dismiss it later.
        ruleDialog.setCancelable(true);
        ruleDialog.setCanceledOnTouchOutside(true);
        ruleDialog.show();

        ((Button)ruleView.findViewById(R.id.btn_close)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog(ruleDialog);
                    }
                }
            );

        return ruleDialog;
    }

    public static void dismissDialog(AlertDialog d) {
        // A null dialog or one that is not showing is ignored, so repeated calls do nothing.
        if(d != null && d.isShowing()){
            d.dismiss();
        }
    }

    /**
     * Focuses and clicks on the specified view.
     */
    public static void focusAndClick(final View v){
        // The 250 ms delay gives the view time to be laid out and attached before it takes focus
        // and opens the keyboard.
        v.postDelayed(new Runnable(){
            @Override
            public void run() {
                v.requestFocus();
                v.performClick();
                showKeyboard(v.getContext(), v);
            }
        },250);
    }

    /**
     * Shows the keyboard.
     */
    public static void showKeyboard(Context context, View v){
        // A null context makes this a no-op.
        if(context != null) {
            final InputMethodManager imm =
                    (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(v, 0);
        }
    }

    /**
     * Hides the keyboard.
     */
    public static void hideKeyboard(Context context, final View v){
        if(context != null) {
            final InputMethodManager imm =
                    (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Checks that the provided string is not a sequential pin.
     *
     * A pin is sequential when it is:
     * -increasing sequentially
     * -decreasing sequentially
     * -has no deviation
     *
     * The pin "6011" is rejected as well.
     *
     * @param pinToCheck The pin to check for a sequence
     * @return true if the pin is acceptable
     */
    public static boolean isNotSequentialPin(final String pinToCheck){
        // A pin is rejected when it steps up by one, steps down by one or repeats one digit
        // throughout, or when it equals "6011". For example, "1234", "4321" and "7777" are
        // rejected, and "1357" is accepted. An empty or one-character pin counts as a sequence, so
        // it is rejected.
        return isSequence(0,pinToCheck,1) ||
                isSequence(0,pinToCheck,-1) ||
                isSequence(0,pinToCheck,0) ||
                "6011".equals(pinToCheck)==true ?
                false : true ;
    }

    /**
     * Checks the current character and next character in string
     * for being sequential. Deviation should be 1 to check for
     * increasing incremental and -1 to check for decrementing
     * sequential.
     */
    private static boolean isSequence(int index, String input, int deviation){
        // Reaching the last character without a mismatch means every adjacent pair matched the
        // deviation.
        if(index >= input.length()-1){
            return true;
        } else {
            // Character.getNumericValue maps letters to 10 through 35 and returns -1 for other
            // symbols, so "abc" also counts as increasing.
            int currentChar = Character.getNumericValue(input.charAt(index));
            int nextChar = Character.getNumericValue(input.charAt(index+1));
            return currentChar + deviation != nextChar ? false : isSequence(index+1, input, deviation);
        }
    }
    
    /**
     * Returns an appropriate message from the specified errorBean.
     *
     * @param errorBean the error bean with details to add to the message
     * @return the message from the ErrorBean
     */
    public static String getErrorMessage(final ErrorBean errorBean){
        String message = "";
        final StringBuilder builder = new StringBuilder();

        if(errorBean!=null){
            // The two statuses are joined with no separator. For example, "400" and "X1" give
            // "400X1". A null bean gives an empty string.
            builder.append(errorBean.getStatus());
            // The details object is cast to ErrorResponseDetails, so details of any other type
            // throw ClassCastException.
            if(errorBean.getDetails()!=null && ((ErrorResponseDetails) errorBean.getDetails()).status!=null) {
                builder.append(((ErrorResponseDetails) errorBean.getDetails()).status);
            }
            message = builder.toString();
        }

        return message;
    }

    /**
     * Converts device-independent pixel to their
     * pixel values for the device running the application.
     *
     * @param context a context
     * @param dp the value to convert
     *
     * @return returns the converted value
     */
    public static int dpToPx(Context context, float dp) {
        // For example, 16 dp at density 2.0 gives 32 px, and 10.3 dp at 1.5 gives 15.45, which
        // rounds to 15.
        float px = dp * context.getResources().getDisplayMetrics().density;
        px = Math.round(px);
        return (int)px;
    }

    /**
     * Sets the onboard page view pager enabled or disabled.
     * @param enabled if the pager is able to move to a separate page or not
     */
    public static void setPagerEnabled(FragmentActivity mActivity,boolean enabled){
        final FragmentManager fm = mActivity.getSupportFragmentManager();
        final Fragment parent = fm.findFragmentById(R.id.contentView);
        // Nothing happens when the content fragment or its pager child is absent.
        if(findPagerFragment(parent) instanceof OnBoardPagerFragment) {
            ((OnBoardPagerFragment) findPagerFragment(parent)).setPagingEnabled(enabled);
        }
    }

    /**
     * Advances to the next page in the view pager.
     */
    public static void advancePager(FragmentActivity mActivity) {
        final FragmentManager fm = mActivity.getSupportFragmentManager();
        final Fragment parent = fm.findFragmentById(R.id.contentView);
        if(findPagerFragment(parent) instanceof OnBoardPagerFragment) {
            ((OnBoardPagerFragment) findPagerFragment(parent)).moveToNextPage();
        }
    }

    /**
     * Finds the pager fragment in the specified fragment.
     */
	public static Fragment findPagerFragment(final Fragment parent) {
		Fragment pager = null;
		// This returns null when the parent is null or when the child in left_frame is not an
		// OnBoardPagerFragment.
		if (parent != null) {
			final Fragment child = parent.getChildFragmentManager().findFragmentById(R.id.left_frame);
			if (child instanceof OnBoardPagerFragment) {
				pager = child;
			}
		}
		return pager;
	}

    public static String getToken () {
        return TokenUtil.generateRandomToken();
    }


     /**
     * Returns the BankOnBoardingInfo
     *
     * @return BankOnBoardingInfo
     */
    public static BankOnBoardingInfo getBankOnBoardingInfo() {
        return bankOnBoardingInfo;
    }

    /**
     * Sets the BankOnBoardingInfo
     *
     * @param bankOnBoardingInfo
     */
    public static void setBankOnBoardingInfo(
            BankOnBoardingInfo bankOnBoardingInfo) {
        OnBoardHelper.bankOnBoardingInfo = bankOnBoardingInfo;
    }


    /** Determine if all of the user accounts are paperless
     * 
     * @return True is all accounts have a paperless setting of true
     */
    public static boolean allAccountsPaperless() {
        // This defaults to true. Card logins, a missing BankOnBoardingInfo and a null or empty
        // account list all count as all paperless, which keeps the paperless page out of
        // buildFragments. It is false only when a bank account reports paperless as false.
        boolean result = true;
        boolean tempresult = false;
        if (Globals.isBankLogin()) {
            BankOnBoardingInfo bankObj = OnBoardHelper.getBankOnBoardingInfo();
            if (bankObj != null && bankObj.mPaperlessAccountlist != null) {
                int maxSize = bankObj.mPaperlessAccountlist.size();
                if(maxSize != 0)
                    for (int i = 0; i < maxSize; i++) {
                        tempresult = bankObj.mPaperlessAccountlist.get(i).paperless;
                        if (!tempresult) {
                            result = false;
                        }
                    }
            }
        }
        return result;
    }

    public static void finishOnBoarding() {
        // This must be called while an OnBoardActivity is the active activity. Otherwise the cast
        // throws ClassCastException.
        OnBoardActivity actvityObj = (OnBoardActivity) DiscoverActivityManager.getActiveActivity();
        // the wizard's pages end with it: a later wizard builds its own
        fragments = null;
        actvityObj.completeOnBoarding();
    }

    /**
     * Returns true if fingerprint functionality is available for this device,
     * false otherwise
     *
     * @param mContext the app context
     */
    public static boolean isFingerprintAvailable(Context mContext) {
        // A null context returns false without consulting the facade, thanks to short-circuit
        // evaluation.
        return mContext != null
                && FacadeFactory.getCardFacade()
                .isKillSwitchDisabled(mContext.getString(R.string.fingerprint_kill_switch_constant))
                && FingerPrintUtils.isFingerprintSupported(mContext);
    }

}
