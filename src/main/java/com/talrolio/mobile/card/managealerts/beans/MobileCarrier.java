/*
 * An empty type used as the element type of the server's carrier list.
 */
package com.talrolio.mobile.card.managealerts.beans;

public class MobileCarrier {}
