package com.talrolio.mobile.card.facade.extracted;

import android.content.Context;

import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.common.androidwear.AndroidWearConnectivity;
import com.talrolio.mobile.common.androidwear.BankAndroidWearUtils;

public class ToggleToCard
  extends CardErrorHandlerUiImpl
{
  public ToggleToCard(Context context)
  {
    super(context);
  }
  
  public void toggleToCard(Context context)
  {
    // Account details are fetched first; the switch to the card session happens only in the
    // success callback.
    Utils.fetchAccountDetails(context, new ToggleToCard$1(this, context), "Discover", "Loading...");
  }
  
  public boolean shouldShowSSOToggle(Object accountDetails)
  {
    boolean isSSOUser = ((AccountDetails)accountDetails).isSSOUser;
    String payLoadSSOText = ((AccountDetails)accountDetails).payLoadSSOText;
    // Needs both the SSO flag and non-null payload text. accountDetails must be an AccountDetails,
    // or the cast throws.
    return (isSSOUser) && (payLoadSSOText != null);
  }
  
  public void updateUiInWear(Context context, boolean isCardActive)
  {
    // The bank is set active as the inverse of the card, so the watch sees only one side as
    // active.
    BankAndroidWearUtils.setBankActive(context, !isCardActive);
    AndroidWearConnectivity.getInstance(context).sendMessage("{\"errorCode\":\"1212\"}", "", "/qvuiupdate", 0, true, isCardActive);
  }
}
