package com.talrolio.mobile.card.account.searchtransaction.adapter;

import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.utils.Utils;

/**
 * Hides the progress dialog once the details request finishes, whether it failed or succeeded.
 */
class SearchTransactionResultAdapter$SearchResultErrorResponseHandler extends StrongAuthDefaultResponseHandler
{
  final SearchTransactionResultAdapter adapter;

  SearchTransactionResultAdapter$SearchResultErrorResponseHandler(SearchTransactionResultAdapter adapter)
  {
    super();
    this.adapter = adapter;
  }

  @Override
  public void onError(Object data)
  {
    Utils.hideSpinner();
    // The dialog is hidden before the base handler deals with the error.
    super.onError(data);
  }

  @Override
  public void onSuccess(Object data)
  {
    Utils.hideSpinner();
  }
}
