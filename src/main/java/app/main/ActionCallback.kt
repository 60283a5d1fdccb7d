package app.main

import app.exception.q2970bf7a

/**
 * The completion value of the extension registration is ignored.
 */
class ActionCallback() : q2970bf7a<kotlin.Any?> {
    override fun call(data: kotlin.Any?) {
        // Nothing to do when the call completes
    }
}
