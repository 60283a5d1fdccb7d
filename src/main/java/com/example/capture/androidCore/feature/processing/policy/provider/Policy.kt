package com.example.capture.androidCore.feature.processing.policy.provider

import com.example.capture.androidCore.common.inference.data.ModelOutput
import ui.constraint.guidingbox.DocumentFailureReason

/**
 * One check on a frame and the reason given when it fails. Light must rise above its threshold;
 * blur and glare must stay at or below theirs.
 */
enum class Policy(val failureReason: DocumentFailureReason) {
    LIGHT(DocumentFailureReason.LOW_LIGHT) {
        override fun passes(output: ModelOutput) = output.score > output.threshold
    },
    BLUR(DocumentFailureReason.BLUR) {
        override fun passes(output: ModelOutput) = output.score <= output.threshold
    },
    GLARE(DocumentFailureReason.GLARE) {
        override fun passes(output: ModelOutput) = output.score <= output.threshold
    };

    abstract fun passes(output: ModelOutput): Boolean
}
