package com.talrolio.mobile.card.fraudverification_new.interfaces;

/**
 * Marker interface for differentiating items in the list
 */
public interface FraudListitemType {

}
