package com.talrolio.mobile.bank.ui.widgets;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.design.widget.TextInputLayout;
import android.util.Log;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.deposit.helper.AccountLimits;
import com.talrolio.mobile.bank.deposit.ui.BankDepositCheckLandingFragment;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.json.Limit;
import com.talrolio.mobile.bank.util.BankStringFormatter;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.uiwidget.CmnEditText;
import com.talrolio.mobile.common.uiwidget.CmnTextInputLayout;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * this class is a common class for amount limit validation for deposit check. 
 *
 */

public class DepositAmountLimitValidation {
	/**
	 * Both stay null until set. validateAmount reports an unknown-limit error while limits is null
	 * or incomplete.
	 */
	private AccountLimits limits = null;				
	 Account account = null;
	private Context context;
	
	/**
     * initialize context to current activity
     * @param context represents current Activity
     */
	public DepositAmountLimitValidation(Context context){
		// validateAmount takes its resources from the active activity, not from this context.
		this.context = context;
	}
	
	/**
	 * @return account Info of a user.
	 */
	public Account getAccount() {
		return account;
	}


	/**
     * Sets the account used for the deposit.
     * @param account for DepositCheck.
     */
	public void setAccount(Account account) {
		this.account = account;
	}


	/**
	 * Sets the AccountLimits used for validation
	 * @param limits represents AccountLimits.
	 */
	public void setLimits(AccountLimits limits){
		this.limits = limits;
	}	
	
	/**
	 * Gets AccountLimits
	 * @return limits that represent AccountLimits.
	 */	
	public AccountLimits getLimits(){
		return this.limits;
	}
	
	
	/**
	 * This method is to validate if the amount is valid.
	 * @param amount the entered deposit amount in dollars.
	 * @param layout CmnTextInputLayout for the listener
	 * @param editText CmnEditText for the listener
	 * @return true if the amount breaks a limit and an error is shown
	 */
	public boolean validateAmount(Double amount, CmnTextInputLayout layout, CmnEditText editText) {
		/**
		 * the currently active activity
		 */
		final Context currentActivity = DiscoverActivityManager.getActiveActivity();

		boolean hasErrors=false;
		// The checks run only on complete limits, and the first failing one wins. The order is
		// monthly amount, monthly count, daily amount, per-deposit amount, daily count, then
		// minimum.
		if((limits==null || limits.isMissingValues())==false){
			final HashMap<String,String> analyticsData = new HashMap<String, String>();
			// currentActivity is dereferenced here, so an activity must be active when this runs.
			final String AnalyticsCaptureKey=currentActivity.getResources().getString(R.string.bank_capture_send_result);
			final String AnalyticsValidationKey=currentActivity.getResources().getString(R.string.bank_login);
			final String AnalyticsCaptureValue = currentActivity.getResources().getString(R.string.bank_capture_send_result);
			if(!limits.monthlyDepositAmount.isValidAmount(amount))
			{
				analyticsData.put(AnalyticsPage.ERROR_KEY, AnalyticsCaptureKey+" "+formatAmountLimitMessage(limits.monthlyDepositAmount));
				TrackingHelper.trackPageView(null, analyticsData);
				Log.i("my.prop10",AnalyticsValidationKey+" "+formatAmountLimitMessage(limits.monthlyDepositAmount));
				layout.setError(formatAmountLimitMessage(limits.monthlyDepositAmount));
				// Every branch writes the same "amounterror" key in the shared bundle, so only the
				// latest error is kept.
				BankDepositCheckLandingFragment.savedBundle.putString("amounterror", formatAmountLimitMessage(limits.monthlyDepositAmount));
				hasErrors=true;
			}else if(limits.monthlyDepositCount.remaining<=0)
			{
				analyticsData.put(AnalyticsPage.ERROR_KEY, AnalyticsCaptureValue+" "+formatCountLimitMessage(limits.monthlyDepositCount));
				TrackingHelper.trackPageView(null, analyticsData);
				Log.i("my.prop10",AnalyticsCaptureValue+" "+formatCountLimitMessage(limits.monthlyDepositCount));
				layout.setError(formatCountLimitMessage(limits.monthlyDepositCount));
				BankDepositCheckLandingFragment.savedBundle.putString("amounterror", formatCountLimitMessage(limits.monthlyDepositCount));
				hasErrors=true;
			}
			else if(!limits.dailyDepositAmount.isValidAmount(amount))
			{
				analyticsData.put(AnalyticsPage.ERROR_KEY, AnalyticsCaptureValue+" "+formatAmountLimitMessage(limits.dailyDepositAmount));
				TrackingHelper.trackPageView(null, analyticsData);
				Log.i("my.prop10",AnalyticsCaptureValue+" "+formatAmountLimitMessage(limits.dailyDepositAmount));
				layout.setError(formatAmountLimitMessage(limits.dailyDepositAmount));
				BankDepositCheckLandingFragment.savedBundle.putString("amounterror", formatAmountLimitMessage(limits.dailyDepositAmount));
				hasErrors=true;
			}	
			else if(!limits.depositAmount.isValidAmount(amount))
			{
				analyticsData.put(AnalyticsPage.ERROR_KEY, AnalyticsCaptureValue+" "+formatAmountLimitMessage(limits.depositAmount));
				TrackingHelper.trackPageView(null, analyticsData);
				Log.i("my.prop10",AnalyticsCaptureValue+" "+formatAmountLimitMessage(limits.depositAmount));
				layout.setError(formatAmountLimitMessage(limits.depositAmount));	
				BankDepositCheckLandingFragment.savedBundle.putString("amounterror", formatAmountLimitMessage(limits.depositAmount));
				hasErrors=true;
			}
			else if(limits.dailyDepositCount.remaining<=0)
			{
				analyticsData.put(AnalyticsPage.ERROR_KEY, AnalyticsCaptureValue+" "+formatCountLimitMessage(limits.dailyDepositCount));
				TrackingHelper.trackPageView(null, analyticsData);
				Log.i("my.prop10",AnalyticsCaptureValue+" "+formatCountLimitMessage(limits.dailyDepositCount));
				layout.setError(formatCountLimitMessage(limits.dailyDepositCount));
				BankDepositCheckLandingFragment.savedBundle.putString("amounterror", formatCountLimitMessage(limits.dailyDepositCount));
				hasErrors=true;
			}else if(limits!=null&&limits.minimumDepositAmount!=null&&limits.minimumDepositAmount.limit!=0&&(amount<centsToDollars(limits.minimumDepositAmount.limit)))
			{
				analyticsData.put(AnalyticsPage.ERROR_KEY, AnalyticsCaptureValue+" "+formatAmountLimitMessage(limits.minimumDepositAmount));
				TrackingHelper.trackPageView(null, analyticsData);
				Log.i("my.prop10",AnalyticsCaptureValue+" "+formatAmountLimitMessage(limits.minimumDepositAmount));
				layout.setError(formatAmountLimitMessage(limits.minimumDepositAmount));
				BankDepositCheckLandingFragment.savedBundle.putString("amounterror", formatAmountLimitMessage(limits.minimumDepositAmount));
				hasErrors=true;
			}else if(limits!=null&&limits.minimumDepositAmount!=null&&limits.minimumDepositAmount.limit==0)
			{
				layout.setError("We're sorry. This deposit is below the minimum amount of $0.00 per deposit.");
				BankDepositCheckLandingFragment.savedBundle.putString("amounterror", "We're sorry. This deposit is below the minimum amount of $0.00 per deposit.");
				hasErrors=true;
			}
		}else if((limits==null || limits.isMissingValues())==true){
			layout.setError(currentActivity.getResources().getString(R.string.bank_deposit_unknown_limit));
			BankDepositCheckLandingFragment.savedBundle.putString("amounterror", currentActivity.getResources().getString(R.string.bank_deposit_unknown_limit));
			hasErrors=true;
		}
		
		if(hasErrors)
		{
	        layout.setErrorEnabled(true);
	        // The background tint is applied before the reflective lookup of "mErrorView". If the
	        // lookup fails, the exception is swallowed, and the tint stays while the error text
	        // keeps its default colour.
	        try{
	            editText.getBackground().setColorFilter(currentActivity.getResources().getColor(R.color.cmn_warning_color), PorterDuff.Mode.SRC_ATOP);
	            final Field securecode_error = TextInputLayout.class.getDeclaredField("mErrorView");
	            securecode_error.setAccessible(true);
	            final TextView element =(TextView)securecode_error.get(layout);
	            element.setTextColor(currentActivity.getResources().getColor(R.color.cmn_warning_color));
	        }catch(final Exception e)
	        {

	        }
	
		}
		else
		{
			// With no error, the accent tint is restored and the error area is turned off.
			editText.getBackground().setColorFilter(currentActivity.getResources().getColor(R.color.app_accent_color), PorterDuff.Mode.SRC_ATOP);
	        layout.setErrorEnabled(false);
		}
		return hasErrors;
	
	}
		
	/**
	 * this method will format the amount Limit error message
	 * @param limit object that provides access to amount limit messages 
	 * @return String of formed error message
	 */
	private String formatAmountLimitMessage(Limit limit) {
		final String amount = BankStringFormatter.convertCentsToDollars(limit.limit);
        // The formatted amount replaces "{0}" without its "$" sign.
        return limit.error.message.replace("{0}", amount.replace("$", ""));
}
	
	/**
	 * this method will format the number of deposits error message
	 * @param limit object that provides access to count limit messages
	 * @return String of formed error message
	 */
private String formatCountLimitMessage(Limit limit) {
    // The count goes in as a plain integer, so a limit of 3 gives "3".
    return limit.error.message.replace("{0}", Integer.toString(limit.limit));
}

/**
 * 
 * @param value representing the number in cents.
 * @return method returns the number in dollars as double
 */

public double centsToDollars (int value)
{
    // Converts cents to dollars, so 1250 gives 12.5.
    if (value==0)
    	return 0.00;
    else
    	return ((double)value)/100;
}
}
