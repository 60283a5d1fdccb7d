/*
 * A serialisable struct with four public string fields, carried as the data payload of
 * CardViewManageCardsErrorDetails.
 */
package com.talrolio.mobile.card.managecards.beans;

import com.talrolio.mobile.common.shared.Struct;

import java.io.Serializable;

@Struct
public  class CardViewManageCardsErrorDetails$Data
  implements Serializable
{
  private static final long serialVersionUID = 2892504726702613380L;

  public String authBuyerId;

  public String customerName;

  public String customerTypeCode;

  public String uri;
}
