/*
 * Pairs a SelfieType with the MinMax bounds that apply to it.
 */
package com.quanenix.product.sdk.feature.selfie.model

import app.upload.model.MinMax

data class SelfieRange(
    val type: SelfieType,
    val minMax: MinMax
)
