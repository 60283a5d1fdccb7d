package sdk.feature.registration

import android.content.Context
import sdk.android.internal.core.SdkCore

/**
 * FeatureRegistrar whose hooks do nothing; unregister also accepts a null context.
 */
class DefaultFeatureRegistrar : FeatureRegistrar {
    // Nothing to register by default.
    override fun register(
        sdkCore: SdkCore,
        context: Context,
        ) {

    }

    // Nothing to unregister by default.
    override fun unregister(
        context: Context?,
    ) {
    }
}
