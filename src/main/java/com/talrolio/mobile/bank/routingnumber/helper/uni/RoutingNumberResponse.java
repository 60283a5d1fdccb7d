package com.talrolio.mobile.bank.routingnumber.helper.uni;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The type Routing number response.
 */
public class RoutingNumberResponse implements Serializable {
  /**
   * The constant serialVersionUID.
   */
  private static final long serialVersionUID = 8405655218449719018L;

  /**
   * The Id.
   */
  @SerializedName("id")
  public String id;

  /**
   * The Account number.
   */
  @SerializedName("accountNumber")
  public FullAndFormatted accountNumber;

  /**
   * The Routing number.
   */
  @SerializedName("routingNumber")
  public String routingNumber;

  /**
   * The Nick name.
   */
  @SerializedName("nickName")
  public String nickName;

}
