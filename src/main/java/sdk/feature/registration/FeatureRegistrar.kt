package sdk.feature.registration

import android.content.Context
import sdk.android.internal.core.SdkCore

/**
 * A feature's hooks into the SDK core.
 */
interface FeatureRegistrar {
    fun register(sdkCore: SdkCore, context: Context)
    fun unregister(context: Context?)
}
