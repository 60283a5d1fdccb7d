/*
 * Declares no fields or methods.
 */
package com.talrolio.mobile.common.nav.modals;

public class RemovedMenuData {
}
