package com.talrolio.mobile.common.facade;

import android.content.Context;
import com.talrolio.mobile.common.portalpage.utils.PortalAccountType;
/**
 * How the portal page (the accounts of both apps) opens the bank app's screens for one of its accounts.
 */
public interface PortalPageBankFacade {

	public void navToBankHome(Context context, String position);
	public void navToDepositCheck(Context context, String position);
	public void navToPayBills(Context context, String position);
	public void navToTransferMoney(Context context, String position);
	public void navToViewActivity(Context context, String position, PortalAccountType type);
	public void navToMakeAPayment(Context context, String position);
	public void navToPayLoans(Context context, String position);
	public void finishBankNavigationRootActivity();
}
