/*
 * Declares an empty public class with no fields or methods.
 */
package com.talrolio.mobile.card.mop1d.services;

public class ProcessOfferUpdateRequest {
}
