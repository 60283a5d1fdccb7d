/*
 * Declares no fields or methods.
 */
package com.talrolio.mobile.common.nav.utils;

public class MenuConstants {
}
