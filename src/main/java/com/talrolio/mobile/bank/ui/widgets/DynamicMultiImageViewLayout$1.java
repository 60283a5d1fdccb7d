/*
 * Empty package-private class with no fields or methods.
 */
package com.talrolio.mobile.bank.ui.widgets;

class DynamicMultiImageViewLayout$1 {
}
