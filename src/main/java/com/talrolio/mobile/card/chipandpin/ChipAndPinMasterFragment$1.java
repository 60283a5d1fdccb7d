/*
 * Declares an empty package-private class with no members.
 */
package com.talrolio.mobile.card.chipandpin;

class ChipAndPinMasterFragment$1 {

}
