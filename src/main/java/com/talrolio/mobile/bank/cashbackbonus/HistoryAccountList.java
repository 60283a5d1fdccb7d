/*
 * A serializable wrapper that holds the list of redemption history entries parsed by the history
 * call.
 */
package com.talrolio.mobile.bank.cashbackbonus;

import java.io.Serializable;
import java.util.List;

public class HistoryAccountList implements Serializable
{
    private static final long serialVersionUID = 4356333125128085209L;

    public List<HistoryResponse> historyResponse;

}
