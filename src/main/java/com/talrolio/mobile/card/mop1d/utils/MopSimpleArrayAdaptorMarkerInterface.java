package com.talrolio.mobile.card.mop1d.utils;

/**
 * Declares no methods; implementing it only marks a type.
 */
public interface MopSimpleArrayAdaptorMarkerInterface {
    // marker interface for custom array adapters
}
