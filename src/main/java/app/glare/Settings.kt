/*
 * Mutable holder for an optional frame rate, size, facing mode and device id, where unset fields
 * stay null and can be assigned later.
 */
package app.glare

data class Settings(
	var frameRate: Int? = null,
	var facingMode: String? = null,
	var width: Int? = null,
	var deviceId: String? = null,
	var height: Int? = null
)
