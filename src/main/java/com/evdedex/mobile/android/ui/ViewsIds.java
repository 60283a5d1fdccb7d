/*
 * Empty class that declares no fields, methods or constants.
 */
package com.evdedex.mobile.android.ui;

public class ViewsIds {
}
