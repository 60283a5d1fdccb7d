/*
 * Groups shared constants: H_CD and W_CD of 256, and a 0.5 THRESHOLD.
 */
package app.scan

object CardDetectionConfig {
    const val H_CD = 256
    const val W_CD = 256

    const val THRESHOLD = 0.5
}
