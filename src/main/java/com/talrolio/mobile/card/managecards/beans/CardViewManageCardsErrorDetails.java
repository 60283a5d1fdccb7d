/*
 * Adds a data field of the $Data struct type to the fields inherited from ErrorResponseDetails.
 */
package com.talrolio.mobile.card.managecards.beans;

import com.talrolio.mobile.network.error.bean.ErrorResponseDetails;

public class CardViewManageCardsErrorDetails extends ErrorResponseDetails
{
  public CardViewManageCardsErrorDetails$Data data;
}
