package com.talrolio.mobile.bank.routingnumber.helper.uni;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The type Full and formatted.
 */
public class FullAndFormatted implements Serializable {
  /**
   * The constant serialVersionUID.
   */
  private static final long serialVersionUID = 339533576392958378L;

  /**
   * The Full.
   */
  @SerializedName("full")
  public String full;

  /**
   * The Formatted.
   */
  @SerializedName("formatted")
  public String formatted;

}
