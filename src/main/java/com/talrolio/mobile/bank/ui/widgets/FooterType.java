/*
 * Final class with no members, so it holds no state.
 */
package com.talrolio.mobile.bank.ui.widgets;

public final class FooterType {
}
