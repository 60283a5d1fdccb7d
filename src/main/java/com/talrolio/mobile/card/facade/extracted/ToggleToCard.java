/*
 * Switches the app to the card account. toggleToCard fetches account details with a loading
 * message. On success the nested listener marks card logged in and bank logged out, updates the
 * wearable UI and stores the details in the session and shared store. It then opens the card
 * drawer screen with the toggle flag and finishes the caller if it is an Activity. Errors go to
 * the card error handler, with this instance as its UI.
 */
package com.talrolio.mobile.card.facade.extracted;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talrolio.mobile.card.CardSessionContext;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorBean;
import com.talrolio.mobile.card.common.net.error.CardErrorResponseHandler;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.common.androidwear.AndroidWearConnectivity;
import com.talrolio.mobile.common.androidwear.BankAndroidWearUtils;
import com.talrolio.mobile.common.nav.NavigationItemAdapter;
import com.talrolio.mobile.common.shared.AccountType;
import com.talrolio.mobile.common.shared.Globals;

public class ToggleToCard
  extends CardErrorHandlerUiImpl
{
  public ToggleToCard(Context context)
  {
    super(context);
  }
  
  public void toggleToCard(Context context)
  {
    Utils.fetchAccountDetails(context, new AccountDetailsListener(this, context), "Discover", "Loading...");
  }
  
  /**
   * True only when the details mark an SSO user and carry non-null payload text. The argument must
   * be an AccountDetails, or the cast throws.
   */
  public boolean shouldShowSSOToggle(Object accountDetails)
  {
    boolean isSSOUser = ((AccountDetails)accountDetails).isSSOUser;
    String payLoadSSOText = ((AccountDetails)accountDetails).payLoadSSOText;
    return (isSSOUser) && (payLoadSSOText != null);
  }
  
  public void updateUiInWear(Context context, boolean isCardActive)
  {
    // The bank flag is set to the opposite of the card flag, so only one of the two is marked
    // active.
    BankAndroidWearUtils.setBankActive(context, !isCardActive);
    // The message payload and path are fixed strings; only isCardActive varies with the call, as
    // the last argument.
    AndroidWearConnectivity.getInstance(context).sendMessage("{\"errorCode\":\"1212\"}", "", "/qvuiupdate", 0, true, isCardActive);
  }

  static class AccountDetailsListener
    implements CardEventListener
  {
    final ToggleToCard card;
    final Context context;

    AccountDetailsListener(ToggleToCard card, Context context)
    {
      this.card = card;
      this.context = context;
    }

    @Override
    public void OnError(Object error)
    {
      // The error must be a CardErrorBean. The enclosing ToggleToCard serves as the error UI.
      new CardErrorResponseHandler(this.card).handleCardError((CardErrorBean)error);
    }

    @Override
    public void onSuccess(Object result)
    {
      // Login flags are set before the wearable update and navigation, so anything they start sees
      // card as the current login.
      Globals.setCardLoggedIn(true);
      Globals.setBankLoggedIn(false);
      this.card.updateUiInWear(this.context, true);
      CardShareDataStore store = CardShareDataStore.getInstance(this.context);
      CardSessionContext.getInstance().setShouldRefreshAccount(false);
      CardSessionContext.getInstance().setAccountDetails((AccountDetails)result);
      store.putValue(this.context.getString(R.string.account_details), result);
      Intent intent = new Intent(this.context, CardDrawerActivity.class);
      // The current account is switched to card before the drawer activity starts.
      Globals.setCurrentAccount(AccountType.CARD_ACCOUNT);
      intent.putExtra("showToggleFlag", true);
      this.context.startActivity(intent);
      // Resetting the adapter and finishing run after startActivity. Finishing an Activity caller
      // takes it off the back stack, so back does not return to it.
      NavigationItemAdapter.reset();
      if ((this.context instanceof Activity)) {
        ((Activity)this.context).finish();
      }
    }
  }
}
