/*
 * A second widget provider that inherits all broadcast handling from the base class.
 */
package com.talrolio.mobile.card.fastcheck;

public class SmallQuickViewWidgetProvider extends QuickViewWidgetProvider {
}
