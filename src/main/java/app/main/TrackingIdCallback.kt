package app.main

import app.exception.if1c3acdf
import app.exception.v19ffbcfe

/**
 * Both the identifier and any failure are discarded.
 */
class TrackingIdCallback : v19ffbcfe<String> {
    override fun call(trackingIdentifier: String?) {
        // The tracking identifier is not used
    }

    override fun fail(error: if1c3acdf?) {
        // Errors while getting the tracking identifier are ignored
    }
}
