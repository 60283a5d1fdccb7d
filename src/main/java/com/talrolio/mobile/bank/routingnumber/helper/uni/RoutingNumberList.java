package com.talrolio.mobile.bank.routingnumber.helper.uni;

import java.io.Serializable;
import java.util.List;

/**
 * The type Routing number list.
 */
public class RoutingNumberList implements Serializable {
  /**
   * The constant serialVersionUID.
   */
  private static final long serialVersionUID = 4356333125128085209L;

  /**
   * The Routing number response list.
   */
  public List<RoutingNumberResponse> routingNumberResponseList;
}
