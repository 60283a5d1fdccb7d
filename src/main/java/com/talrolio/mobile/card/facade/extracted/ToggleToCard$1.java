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
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.common.nav.NavigationItemAdapter;
import com.talrolio.mobile.common.shared.AccountType;
import com.talrolio.mobile.common.shared.Globals;

class ToggleToCard$1
  implements CardEventListener
{
  final ToggleToCard card;
  final Context context;
  
  ToggleToCard$1(ToggleToCard card, Context context)
  {
    this.card = card;
    this.context = context;
  }
  
  @Override
  public void OnError(Object error)
  {
    // error must be a CardErrorBean for this cast.
    new CardErrorResponseHandler(this.card).handleCardError((CardErrorBean)error);
  }
  
  @Override
  public void onSuccess(Object result)
  {
    // The card and bank flags are set as opposites, so only one session counts as logged in.
    Globals.setCardLoggedIn(true);
    Globals.setBankLoggedIn(false);
    this.card.updateUiInWear(this.context, true);
    CardShareDataStore store = CardShareDataStore.getInstance(this.context);
    // Refresh is turned off because fresh details are set on the next line.
    CardSessionContext.getInstance().setShouldRefreshAccount(false);
    CardSessionContext.getInstance().setAccountDetails((AccountDetails)result);
    // The same details also go into the share data store, keeping both holders in step.
    store.putValue(this.context.getString(R.string.account_details), result);
    Intent intent = new Intent(this.context, CardDrawerActivity.class);
    Globals.setCurrentAccount(AccountType.CARD_ACCOUNT);
    // Tells the drawer activity to show the toggle.
    intent.putExtra("showToggleFlag", true);
    this.context.startActivity(intent);
    NavigationItemAdapter.reset();
    // Only an Activity context is finished; a plain Context leaves the caller open.
    if ((this.context instanceof Activity)) {
      ((Activity)this.context).finish();
    }
  }
}
