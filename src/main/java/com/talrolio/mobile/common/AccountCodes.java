/*
 * A final class with no members whose private constructor throws, so no instance can exist.
 */
package com.talrolio.mobile.common;

public final class AccountCodes {

    /** Default private constructor */
    private AccountCodes(){
        throw new UnsupportedOperationException();
    }

}
