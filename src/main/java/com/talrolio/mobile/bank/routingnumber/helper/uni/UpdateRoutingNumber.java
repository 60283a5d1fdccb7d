package com.talrolio.mobile.bank.routingnumber.helper.uni;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The type Update routing number.
 */
public class UpdateRoutingNumber implements Serializable {

  /**
   * The Update nick name.
   */
  @SerializedName("nickName")
  public String updateNickName;
}
