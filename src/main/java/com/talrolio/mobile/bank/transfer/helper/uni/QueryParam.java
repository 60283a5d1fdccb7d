package com.talrolio.mobile.bank.transfer.helper.uni;

/**
 * A empty generic interface which allows us to post Java Enums as query
 * parameters for http posts. This interface SHOULD ONLY be used for Enums as
 * the Enums should be formatted before they are posted.
 * 
 */
public interface QueryParam {

}
