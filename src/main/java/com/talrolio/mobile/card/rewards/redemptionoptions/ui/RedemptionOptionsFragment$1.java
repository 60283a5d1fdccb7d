/*
 * Declares an empty package-private class that has no members or behavior.
 */
package com.talrolio.mobile.card.rewards.redemptionoptions.ui;

class RedemptionOptionsFragment$1 {
}
