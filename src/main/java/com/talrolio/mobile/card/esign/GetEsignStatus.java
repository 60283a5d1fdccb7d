/*
 * Declares an empty class with no fields or methods.
 */
package com.talrolio.mobile.card.esign;

public class GetEsignStatus {
}
