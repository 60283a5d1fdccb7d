/*
 * Declares only a static logger for this class and no behavior.
 */
package com.dalmetro.api;

class AutoID {
    private static RFLog log = new RFLog(AutoID.class);

}
