/*
 * Declares an empty bean type with no fields or methods.
 */
package com.talrolio.mobile.common.productpage.beans;

public class ProductItem {
}
