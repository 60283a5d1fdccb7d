package sdk.android.internal.core

/**
 * The SDK core that features register with.
 */
interface SdkCore
