/*
 * Empty class for redemption history constants; it declares no members.
 */
package com.talrolio.mobile.card.rewards.redemptionhistory.utils;

public class RedemptionHistoryConstants {
}
