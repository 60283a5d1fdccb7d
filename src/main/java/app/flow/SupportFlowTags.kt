/*
 * Holds one private tag string constant, visible only inside this object.
 */
package app.flow

object SupportFlowTags {
    private const val TAG = "SDLT_SUP_F"
}
