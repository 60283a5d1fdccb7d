/*
 * A single-method callback: RafCmnEditText fires it when the user finishes typing an entry, and
 * RafEmailShare turns the text into a chip.
 */
package com.talrolio.mobile.card.referAFriend.service;

public interface RafEditTextListener {
    void onEntryComplete();
}
