package app.di

import android.app.Application
import app.flow.ModelConfig
import app.scan.CardDetectionConfig
import com.example.capture.androidCore.common.inference.data.ModelOutput
import com.example.capture.androidCore.common.storage.settings.Settings
import com.example.capture.androidCore.feature.processing.Processor
import com.example.capture.androidCore.ml.tflite.threshold.ThresholdFactory
import com.quanenix.product.sdk.feature.selfie.model.SelfieRange
import org.tensorflow.lite.support.model.Model
import ui.constraint.guidingbox.GuidingViewDimension
import java.util.function.Supplier

/**
 * Everything the capture SDK's screens and processors share: settings, models and the guiding box.
 */
interface DependencyGraph {
    val application: Application
    val settings: Settings
    val processor: Processor
    val glareModel: ThresholdFactory<ModelOutput>
    val blurModel: ThresholdFactory<ModelOutput>
    val lightIntensityModel: ThresholdFactory<ModelOutput>
    var selfieRangeValues: List<SelfieRange>
    var pipelineConfig: GuidingViewDimension

    /**
     * The document-corner model.
     */
    fun createThreshold(): ThresholdFactory<ModelOutput>

    /**
     * The corner model's configuration: a rotation is tried when its horizontal confidence falls
     * below the card detection threshold.
     */
    fun modelConfigStore(): Supplier<Any> = Supplier {
        ModelConfig(Model.createModel(application, "idd_model.tflite"), CardDetectionConfig.THRESHOLD.toFloat(), 1)
    }

    /**
     * The running capture, with the guiding box of the current pipeline configuration.
     */
    fun captureSession(): CaptureSession = CaptureSession(pipelineConfig.guidingBox)
}
