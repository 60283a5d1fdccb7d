/*
 * Wrapper that GetCreditCardsServiceCall fills with the card entries parsed from the server's
 * unnamed JSON list.
 */
package com.talrolio.mobile.bank.services.cashbackbonus;

import java.io.Serializable;
import java.util.List;

public class CreditAccountList implements Serializable{

    private static final long serialVersionUID = 4356333125128085209L;

    public List<CreditCardsResponse> creditCardsResponse;   
}
