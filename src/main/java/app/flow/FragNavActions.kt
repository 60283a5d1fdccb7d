/*
 * Pairs two integer navigation action ids, one for moving forward and one backward.
 */
package app.flow

data class FragNavActions(
        val forwardNavActionId: Int,
        val backwardNavActionId: Int,
) {
    override fun toString(): String {
        return "FragNavActions(forwardNavActionId=$forwardNavActionId, backwardNavActionId=$backwardNavActionId)"
    }
}
