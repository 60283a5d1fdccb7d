/*
 * Holds a fixed array of nine merchant names and a shared, mutable static merchant name field.
 */
package com.talrolio.mobile.card.dynamicplacement;

public class DynamicPlacementConstant {

    public static final String[] merchants = { "Apple", "Walmart", "Groupon",
            "Homedepot.com", "Kohl's", "TurboTax", "papajohns.com",
            "Sam's Club", "BestBuy.com" };

    public static String merchantName = "";
}
