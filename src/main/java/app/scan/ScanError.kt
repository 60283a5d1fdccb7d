package app.scan

import com.quanenix.product.sdk.feature.selfie.model.ScanType
import ui.constraint.guidingbox.DocumentFailureReason

/**
 * A frame refused for a screen, with the reason shown to the user.
 */
data class ScanError(val scanType: ScanType, val reason: DocumentFailureReason)
