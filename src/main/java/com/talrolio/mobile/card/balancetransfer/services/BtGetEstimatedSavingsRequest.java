/*
 * Declares an empty public class with no fields or methods.
 */
package com.talrolio.mobile.card.balancetransfer.services;

public class BtGetEstimatedSavingsRequest {
}
