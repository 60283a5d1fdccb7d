package com.talrolio.mobile.card.balancetransfer.beans;

/**
 * An empty class with no fields or methods.
 */
public class BtEstimatedSavingsData {
	
}
