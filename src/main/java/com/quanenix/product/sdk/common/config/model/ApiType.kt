package com.quanenix.product.sdk.common.config.model

/**
 * The server call an ApiResponse answers.
 */
enum class ApiType {
    START_SESSION,
    IMAGE_UPLOAD,
    UPLOAD_STATUS
}
