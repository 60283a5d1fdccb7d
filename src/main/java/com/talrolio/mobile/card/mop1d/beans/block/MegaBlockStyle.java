package com.talrolio.mobile.card.mop1d.beans.block;

/**
 * This interface is for a megaBlock style, it represents a view displaying multiple offers.
 *
 */
public interface MegaBlockStyle extends Style {

}
