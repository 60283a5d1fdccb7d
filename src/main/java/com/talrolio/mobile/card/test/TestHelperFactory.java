/*
 * Maps a module name to its screen-setup helper. Matching is exact: an unknown name returns null,
 * and a null name throws NullPointerException.
 */
package com.talrolio.mobile.card.test;

public class TestHelperFactory {

    public static TestServiceHelper create(final String moduleName) {
        TestServiceHelper helper = null;
        switch (moduleName) {
            case "Balance_Transfer":
                helper = new BtTestHelper();
                break;
            case "Make_Payment":
                helper = new MakePaymentTestHelper();
                break;
        }

        return helper;
    }
}
