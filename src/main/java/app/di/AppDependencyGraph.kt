/*
 * Builds and caches the capture app's shared services: a Processor wrapping a PolicyProvider, plus
 * four TfliteModel instances, each created from its asset file and a threshold taken from a
 * supplier object. Each lazy model reads its own lazy threshold first, so nothing is built until
 * it is accessed. Two mutable properties, selfieRangeValues and pipelineConfig, start from
 * defaults and can be reassigned by callers.
 */
package app.di

import android.app.Application
import com.example.capture.androidCore.common.inference.data.ModelOutput
import com.example.capture.androidCore.common.storage.settings.Settings
import app.scan.GuidingBoxUtils
import ui.constraint.guidingbox.BitmapResolution
import ui.constraint.guidingbox.Container
import ui.constraint.guidingbox.GuidingBox
import ui.constraint.guidingbox.GuidingViewDimension
import com.example.capture.androidCore.feature.processing.Processor
import com.example.capture.androidCore.feature.processing.policy.provider.PolicyProvider
import com.example.capture.androidCore.feature.processing.policy.provider.ProviderConfig
import com.quanenix.product.sdk.feature.selfie.model.SelfieRange
import com.example.capture.androidCore.ml.tflite.TfliteModel
import com.example.capture.androidCore.ml.tflite.threshold.ThresholdFactory

/**
 * Implementation of DependencyGraph that manages all application dependencies.
 * Dependencies are created lazily on first access.
 */
data class AppDependencyGraph(override val application: Application) : DependencyGraph {
    /**
     * Kotlin lazy accepts the supplier object as its initializer, so invoke runs once on first
     * read under lazy's default synchronized mode.
     */
    override val settings: Settings by lazy(DefaultSettingsSupplier)
    override val processor: Processor by lazy {
        Processor(
            PolicyProvider(
                ProviderConfig(application)
            )
        )
    }
    private val iddThreshold by lazy(IddThresholdSupplier)
    /**
     * Private, so it is reachable only through createThreshold; its first read also triggers
     * iddThreshold.
     */
    private val iddModel2 by lazy {
        TfliteModel(
            application,
            "idd_model.tflite",
            iddThreshold,
            numberOfFaces = 2
        )
    }
    private val glareThreshold by lazy(GlareThresholdSupplier)
    /**
     * Glare and IDD models pass numberOfFaces = 2, while the blur and light intensity models pass
     * 1.
     */
    override val glareModel: ThresholdFactory<ModelOutput> by lazy {
        TfliteModel(
            application,
            "glare_model.tflite",
            glareThreshold,
            numberOfFaces = 2
        )
    }
    private val blurThreshold by lazy(BlurThresholdSupplier)
    override val blurModel: ThresholdFactory<ModelOutput> by lazy {
        TfliteModel(
            application,
            "blur_model.tflite",
            blurThreshold,
            numberOfFaces = 1
        )
    }
    private val lightIntensityThreshold by lazy(LightIntensityThresholdSupplier)
    override val lightIntensityModel: ThresholdFactory<ModelOutput> by lazy {
        TfliteModel(
            application,
            "light_intensity_model.tflite",
            lightIntensityThreshold,
            numberOfFaces = 1
        )
    }

    /**
     * Every call returns the same cached iddModel2 instance rather than building a new one.
     */
    override fun createThreshold(): ThresholdFactory<ModelOutput> {
        return iddModel2;
    }
    override var selfieRangeValues: List<SelfieRange> =
        GuidingBoxUtils.getDefaultSelfieRangeValues()
        set(value) {
            field = value
        }
    /**
     * Defaults to a 1x1 container and a 1x1 box at offset 0,0 with a 1.0 x 1.0 bitmap resolution.
     */
    override var pipelineConfig: GuidingViewDimension = GuidingViewDimension(
        Container(1, 1),
        GuidingBox(
            1,
            1,
            0,
            0,
            BitmapResolution(1.0, 1.0),
        ),
        multiImageCapture = true
    )
        set(value) {
            field = value
        }
}
