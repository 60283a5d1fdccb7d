package com.talrolio.mobile.bank.help;

import java.io.Serializable;

/**
 *  Types of privacy and terms pages
 */
public enum PrivacyTermsType implements Serializable {

    /**
     * Enum constants serialize by name, so renaming one breaks previously saved values.
     */
    LandingPage,
    
    //privacy statement and terms of use
    MobilePrivacyStatement, 
    MobileTermsOfUse,
    
    //Bill pay terms 
    BillPayTermsOfUse, 
    
    //Deposit terms 
    DepositTermsOfUse, 
    
    //Google terms
    GoogleTermsOfUse

}
