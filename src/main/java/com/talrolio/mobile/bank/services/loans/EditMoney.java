package com.talrolio.mobile.bank.services.loans;

import java.io.Serializable;

/**
 * This class represents edit loans details response.
 */
public class EditMoney implements Serializable {


    /**
     * value is an int here, unlike the long in json.Money.
     */
    private static final long serialVersionUID = -4760489756918568654L;
    /**
     * The amount
     */
    public int value;
    
    /**
     * The formatted amount
     */
    public String formatted;
}
