/*
 * Finds a document's four corners in a camera bitmap with a corner-detection model, maps them back
 * into the original bitmap's pixel space and decides whether the frame can be used. processCapture
 * is the only path. It optionally crops to the guiding box for passports, pads to a square, scales
 * to 256x256 and runs the detector, then takes either the passport branch or the other-document
 * branch. In the other-document branch it may re-detect on a 90 degree rotated image and then on a
 * square crop around the first corners. The working bitmaps and model output live in
 * processCapture's local variables, which updateFields overwrites through lambdas. The owned
 * detector must be freed with release().
 */
package scan.document.processor

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import app.flow.ModelConfig
import com.quanenix.sdk.capture.core.logging.Logger
import app.scan.AngleUtils
import app.scan.CornerUtils
import app.scan.DocumentImageUtils
import app.scan.GuidingBoxUtils
import app.di.DependencyGraph
import com.quanenix.product.sdk.feature.selfie.model.CaptureType
import com.quanenix.product.sdk.feature.selfie.model.ScanType
import com.quanenix.sdk.capture.scan.detection.ml.corner.ModelDetector
import com.quanenix.sdk.capture.scan.document.api.Detector
import com.quanenix.sdk.capture.scan.document.api.ScanProcessor
import app.capture.geometry.CoordinateContext
import app.capture.geometry.DetectionMethod
import com.quanenix.sdk.capture.scan.document.model.DetectionResult
import com.quanenix.sdk.capture.scan.document.model.DocumentScanResult
import app.capture.geometry.LicenseProcessedData
import app.capture.geometry.ModelProcessResult
import com.quanenix.sdk.capture.scan.document.model.ScanResult
import app.capture.geometry.SquareCropResult
import com.quanenix.sdk.capture.ui.constraint.analysis.listener.AnalysisListener
import ui.constraint.guidingbox.BitmapResolution
import ui.constraint.guidingbox.Container
import ui.constraint.guidingbox.DocumentFailureReason
import ui.constraint.guidingbox.GuidingBox
import ui.constraint.guidingbox.GuidingViewDimension

internal class DocumentScanProcessor(
    private val dependencyGraph: DependencyGraph,
    private val scanType: ScanType
) : ScanProcessor {
    /**
     * Owned by this processor and freed in release(); one processCapture call can run detect up to
     * three times: the first pass, the rotated pass and the square-crop pass.
     */
    private val detector: Detector = ModelDetector(dependencyGraph)
    /**
     * Read once at construction; isRotationRequired compares the first confidence value of a
     * detection against it.
     */
    private val confidenceThreshold: Float =
        (dependencyGraph.modelConfigStore().get() as ModelConfig).confidence
    /**
     * Only called for CaptureType.AUTO_ANALYSIS captures; when null, no debug bitmap is delivered.
     */
    var analysisListener: AnalysisListener? = null

    /**
     * Returns the DocumentScanResult from processCapture as the generic ScanResult.
     */
    override fun process(bitmap: Bitmap, captureType: CaptureType): ScanResult {
        return processCapture(bitmap, captureType)
    }

    /**
     * Frees the detector that every processing path calls through detectCorners.
     */
    override fun release() {
        detector.release()
    }

    /**
     * Returns either an early failure result with DOCUMENT_TOO_CLOSE or a full result whose
     * corners are in the original bitmap's coordinates. Every return recycles paddedSquaredBitmap,
     * so callers never get that bitmap back.
     */
    fun processCapture(bitmap: Bitmap, captureType: CaptureType): DocumentScanResult {
        val time = System.currentTimeMillis()
        Logger.debug(SDLT_CD, "process called")
        // Only passports are cropped to the guiding box area before detection; other scan types
        // use the whole frame.
        val croppedBitmap = if (scanType == ScanType.PASSPORT) {
            DocumentImageUtils.cropDoc(
                bitmap,
                getGuidingViewDimension(getGuidingBox()),
                captureType
            )
        } else {
            bitmap
        }

        var paddedSquaredBitmap = DocumentImageUtils.getSquaredBitmap(croppedBitmap)
        // The detector input is always 256x256, so raw model coordinates stay in that space until
        // scaleIddModelCoordinates maps them to a larger bitmap.
        var paddedScaledDownBitmap =
            Bitmap.createScaledBitmap(paddedSquaredBitmap, 256, 256, true)
        // A null detection leaves modelList empty, and isValidCoordinates then sends the flow to
        // the else branch.
        var modelOutput = detectCorners(paddedScaledDownBitmap)
        var modelList: MutableList<Float> = modelOutput?.second?.toMutableList() ?: mutableListOf()

        // Valid means the list is non-empty and CornerUtils.cornersFound accepts it.
        if (isValidCoordinates(modelList)) {
            if (scanType == ScanType.PASSPORT) {
                // The passport branch does no rotation and no re-crop. It goes straight to mapping
                // the corners into the original frame.
                modelList = getPassportCoordinates(
                    modelList,
                    CoordinateContext(
                        paddedSquaredBitmapRes = DocumentImageUtils.getDimens(
                            paddedSquaredBitmap
                        ),
                        paddedScaledDownBitmapRes = DocumentImageUtils.getDimens(
                            paddedScaledDownBitmap
                        ),
                        processedBitmapRes = DocumentImageUtils.getDimens(croppedBitmap),
                        originalBitmapRes = DocumentImageUtils.getDimens(bitmap),
                        cropViewDimension = getGuidingViewDimension(getGuidingBox())
                    )
                )
            } else {
                // The decision uses the first confidence value of the initial detection. Anything
                // below confidenceThreshold triggers a rotated re-detection.
                val isRotated = isRotationRequired(modelOutput)
                if (isRotated) {
                    // All four working values are replaced by the rotated pass, even if that pass
                    // finds nothing; modelList is then empty and fails the check below.
                    val rotatedLicenseProcessResult = rotatedLicenseProcess(paddedSquaredBitmap)
                    updateFields(
                        ref1 = { paddedSquaredBitmap = it },
                        ref2 = { paddedScaledDownBitmap = it },
                        ref3 = { modelOutput = it },
                        ref4 = { modelList = it },
                        modelProcessResult = rotatedLicenseProcessResult
                    )
                }

                // modelList still holds raw 256x256 model coordinates here. It is checked with
                // expansion enabled and a limit of 12 before the more costly square-crop pass
                // runs.
                if (!CornerDetectionUtils.isCoordinateValid(
                        modelList,
                        DocumentImageUtils.getDimens(bitmap),
                        true,
                        12f
                    )
                ) {
                    // The listener gets a debug image built with the default warp of 7.5. If that
                    // image is null, it gets the model input instead.
                    notifyAnalysisListener(
                        captureType,
                        DocumentImageUtils.processForDebugImage(
                            modelOutput?.second,
                            paddedScaledDownBitmap,
                            7.5f
                        ),
                        paddedScaledDownBitmap
                    )
                    // Recycled because nothing after this early return reads it.
                    paddedSquaredBitmap.recycle()
                    // Failure result: not usable, with the current corners and angle but no
                    // cropped or debug bitmap.
                    return DocumentScanResult(
                        DetectionResult(
                            DetectionMethod.CORNER,
                            false,
                            AngleUtils.calculateAngle(modelOutput?.second),
                            null,
                            modelList,
                            documentFailureReason = DocumentFailureReason.DOCUMENT_TOO_CLOSE,
                            bitmapRes = DocumentImageUtils.getDimens(bitmap)
                        ),
                        null,
                        null
                    )
                }

                // The original bitmap travels with the working values because
                // getLicenseProcessedResult needs its width and height to remove the square
                // padding.
                val licenseProcessedData: LicenseProcessedData =
                    LicenseProcessedData(
                        paddedSquaredBitmap,
                        paddedScaledDownBitmap,
                        modelOutput,
                        modelList,
                        bitmap
                    )
                // Replaces all working values with the square-crop re-detection. The final list is
                // in original-frame coordinates only if that re-detection also found valid
                // corners.
                updateFields(
                    ref1 = { paddedSquaredBitmap = it },
                    ref2 = { paddedScaledDownBitmap = it },
                    ref3 = { modelOutput = it },
                    ref4 = { modelList = it },
                    modelProcessResult = getLicenseProcessedResult(licenseProcessedData, isRotated)
                )
            }
        } else {
            // Undetected passport corners are left as they are, so the validity check below will
            // reject them.
            if (scanType == ScanType.PASSPORT) {
                Logger.debug(SDLT_CD, "not expanding since we are not using non-corner detected value for passport")
            } else {
                // Scales the raw coordinates up to the padded square. The return value is not used
                // here; only changes it makes to modelList carry forward.
                DocumentImageUtils.scaleIddModelCoordinates(
                    modelList,
                    DocumentImageUtils.getDimens(paddedSquaredBitmap),
                    DocumentImageUtils.getDimens(paddedScaledDownBitmap)
                )
                // For a 1080-wide frame padded to a 1920-wide square, this is (1920 - 1080) / 2 =
                // 420.
                val horizontalPadding = (paddedSquaredBitmap.width - bitmap.width).toFloat() / 2
                modelList = CornerDetectionUtils.removePaddingOffset(modelList, horizontalPadding, true)
            }
        }

        // When the corners are not directly valid, the warp value decides whether they can still be used
        var warpValue = 7.5f
        // Uses the default warp limit of 7.5; whether corner expansion is allowed comes from
        // DocumentImageUtils.
        if (!CornerDetectionUtils.isCoordinateValid(
                modelList,
                DocumentImageUtils.getDimens(bitmap),
                DocumentImageUtils.isCornerExpansionEnabled(),
                7.5f
            )
        ) {
            warpValue = CornerDetectionUtils.getCoordinateWarpValue(
                modelList,
                DocumentImageUtils.getDimens(bitmap)
            )
            // Accepted only if warpValue < 7.5 and warpValue >= the guiding box's minimum. With a
            // minimum of 5, a warp of 6 passes while 7.5 or 4 fail. The negated comparisons also
            // reject NaN.
            if (!(warpValue < 7.5f) ||
                !(warpValue >= CornerDetectionUtils.getMinimumAcceptedThreshold(getGuidingBox()))
            ) {
                // Same debug delivery as the first early return, using the default warp rather
                // than the computed one.
                notifyAnalysisListener(
                    captureType,
                    DocumentImageUtils.processForDebugImage(
                        modelOutput?.second,
                        paddedScaledDownBitmap,
                        7.5f
                    ),
                    paddedScaledDownBitmap
                )
                paddedSquaredBitmap.recycle()

                // Same failure shape as the first early return, but the corners here may already
                // be in original-frame coordinates.
                return DocumentScanResult(
                    DetectionResult(
                        DetectionMethod.CORNER,
                        false,
                        AngleUtils.calculateAngle(modelOutput?.second),
                        null,
                        modelList,
                        documentFailureReason = DocumentFailureReason.DOCUMENT_TOO_CLOSE,
                        bitmapRes = DocumentImageUtils.getDimens(bitmap)
                    ),
                    null,
                    null
                )
            }
        }

        // Builds the output crop from both the raw model output and the final corners, using the
        // accepted warpValue. A null result makes the frame unusable below.
        val outputBitmap = CornerDetectionUtils.cropModelOutput(
            modelOutput?.second,
            modelList,
            DocumentImageUtils.getDimens(bitmap),
            paddedSquaredBitmap,
            paddedScaledDownBitmap,
            warpValue
        )
        // Built with the same warpValue as the crop. It is returned only when the frame is usable,
        // but it is always offered to the listener.
        val bitmapForDebugging =
            DocumentImageUtils.processForDebugImage(modelOutput?.second, paddedScaledDownBitmap, warpValue)

        notifyAnalysisListener(captureType, bitmapForDebugging, paddedScaledDownBitmap)
        // Must stay after cropModelOutput, which reads paddedSquaredBitmap.
        paddedSquaredBitmap.recycle()

        // Only AUTO captures get a copy of the model input, keeping its config and mutability. The
        // !! throws if the bitmap reports a null config.
        val inputBitmap =
            if (captureType == CaptureType.AUTO) paddedScaledDownBitmap.copy(paddedScaledDownBitmap.config!!, paddedScaledDownBitmap.isMutable) else null
        // Usable needs both a non-null crop and corners that cornersFound accepts in their final
        // coordinates.
        val isUsable = outputBitmap != null && modelList.toFloatArray()
            .let { CornerUtils.cornersFound(it) }
        Logger.debug(SDLT_CD, "TimeTaken >> " + (System.currentTimeMillis() - time))
        // The success result carries warpValue and the AUTO input copy, with the cropped bitmap as
        // the output.
        return DocumentScanResult(
            DetectionResult(
                DetectionMethod.CORNER,
                isUsable,
                AngleUtils.calculateAngle(modelOutput?.second),
                null,
                modelList,
                warpValue,
                inputBitmap,
                bitmapRes = DocumentImageUtils.getDimens(bitmap)
            ),
            outputBitmap,
            bitmapForDebugging.takeIf { isUsable }
        )
    }

    /**
     * The lambdas write back into processCapture's local vars, so the order matters. ref1 takes
     * the output bitmap, ref2 the 256x256 model input, ref3 the raw model output and ref4 the
     * corner list. Swapping them would swap bitmaps.
     */
    private fun updateFields(
        ref1: (Bitmap) -> Unit,
        ref2: (Bitmap) -> Unit,
        ref3: (Pair<FloatArray, FloatArray>?) -> Unit,
        ref4: (MutableList<Float>) -> Unit,
        modelProcessResult: ModelProcessResult
    ) {
        Logger.debug(SDLT_CD, "updateFields called")
        ref1(modelProcessResult.outputBitmap)
        ref2(modelProcessResult.modelProcessedBitmap)
        ref3(modelProcessResult.modelProcessedRawData)
        ref4(modelProcessResult.modelList)
    }

    /**
     * Maps passport corners in three steps. It scales 256x256 coordinates to the padded square,
     * then removes the vertical padding added to the guiding-box crop, then places them in the
     * original frame. A 1000x600 crop padded to a 1000 square has a vertical padding of (1000 -
     * 600) / 2 = 200.
     */
    private fun getPassportCoordinates(
        modelList: List<Float>,
        coordinateContext: CoordinateContext
    ): MutableList<Float> {
        Logger.debug(SDLT_CD, "getPassportCoordinates called")
        // Scales a copy, so the caller's list is not the one passed to scaleIddModelCoordinates.
        val scaledModelList = modelList.toMutableList()
        DocumentImageUtils.scaleIddModelCoordinates(
            scaledModelList,
            coordinateContext.paddedSquaredBitmapRes,
            coordinateContext.paddedScaledDownBitmapRes
        )
        val verticalPadding =
            (coordinateContext.paddedSquaredBitmapRes.h - coordinateContext.processedBitmapRes.h).toFloat() / 2
        val unpaddedModelList =
            CornerDetectionUtils.removePaddingOffset(scaledModelList, verticalPadding, false)
        return expandModelOutputCoordinates(
            unpaddedModelList,
            coordinateContext.processedBitmapRes,
            coordinateContext.cropViewDimension,
            coordinateContext.originalBitmapRes
        )
    }

    /**
     * Turns crop coordinates into original-frame coordinates. It treats the crop as covering the
     * guiding box's share of its container. The x values are 0, 3, 6 and 9 and the y values are 1,
     * 4, 7 and 10; entries 2, 5, 8 and 11 are copied unchanged. A container width of zero makes
     * the ratios infinite or NaN.
     */
    private fun expandModelOutputCoordinates(
        modelOutputList: List<Float>,
        croppedGuidingBoxBitmapRes: BitmapResolution,
        cropViewDimension: GuidingViewDimension,
        originalBitmapRes: BitmapResolution
    ): MutableList<Float> {
        Logger.debug(SDLT_CDU, "expandModelOutputCoordinates called")
        val expandedList = modelOutputList.toMutableList()
        val widthRatio = cropViewDimension.guidingBox.width.toFloat() / cropViewDimension.container.width
        val heightRatio = cropViewDimension.guidingBox.height.toFloat() / cropViewDimension.container.height
        val leftRatio = cropViewDimension.guidingBox.leftTopX.toFloat() / cropViewDimension.container.width
        val topRatio = cropViewDimension.guidingBox.leftTopY.toFloat() / cropViewDimension.container.height
        // Guiding box bounds relative to its container
        val guidingBoxRect = RectF(leftRatio, topRatio, widthRatio + leftRatio, heightRatio + topRatio)
        val normalisedList = getNormalisedModelList(expandedList, croppedGuidingBoxBitmapRes)
        // With container width 1000, box left 100 and box width 800, a corner at half the crop
        // width gives 0.8 * 0.5 + 0.1 = 0.5, which is 540 in a 1080-wide frame.
        for (index in arrayListOf(0, 3, 6, 9)) {
            normalisedList[index] = guidingBoxRect.width() * normalisedList[index] + guidingBoxRect.left
            expandedList[index] = normalisedList[index] * originalBitmapRes.w.toFloat()
        }
        for (index in arrayListOf(1, 4, 7, 10)) {
            normalisedList[index] = guidingBoxRect.height() * normalisedList[index] + guidingBoxRect.top
            expandedList[index] = normalisedList[index] * originalBitmapRes.h.toFloat()
        }
        return expandedList
    }

    // Divides x coordinates by the width and y coordinates by the height of the bitmap
    private fun getNormalisedModelList(
        modelOutputList: List<Float>,
        bitmapRes: BitmapResolution
    ): ArrayList<Float> {
        Logger.debug(SDLT_CDU, "getNormalisedModelList called")
        // Works on a copy and needs at least 11 entries, or the set calls throw
        // IndexOutOfBoundsException. The division is done in Double and then narrowed to Float.
        val normalisedList = ArrayList<Float>()
        normalisedList.addAll(modelOutputList)
        normalisedList[0] = (normalisedList[0].toDouble() / bitmapRes.w).toFloat()
        normalisedList[1] = (normalisedList[1].toDouble() / bitmapRes.h).toFloat()
        normalisedList[3] = (normalisedList[3].toDouble() / bitmapRes.w).toFloat()
        normalisedList[4] = (normalisedList[4].toDouble() / bitmapRes.h).toFloat()
        normalisedList[6] = (normalisedList[6].toDouble() / bitmapRes.w).toFloat()
        normalisedList[7] = (normalisedList[7].toDouble() / bitmapRes.h).toFloat()
        normalisedList[9] = (normalisedList[9].toDouble() / bitmapRes.w).toFloat()
        normalisedList[10] = (normalisedList[10].toDouble() / bitmapRes.h).toFloat()
        return normalisedList
    }

    /**
     * Rotates the padded square by 90 degrees, scales it to 256x256 and detects again. The
     * result's output bitmap is the rotated square, which later sets outputBitmapRes for
     * unrotating.
     */
    private fun rotatedLicenseProcess(paddedSquaredBitmap: Bitmap): ModelProcessResult {
        Logger.debug(SDLT_CD, "rotatedLicenseProcess called")
        val rotatedBitmap = DocumentImageUtils.rotateImage(paddedSquaredBitmap, 90f)
        val rotatedPaddedScaledBitmap = Bitmap.createScaledBitmap(rotatedBitmap, 256, 256, true)
        val rotatedModelOutput = detectCorners(rotatedPaddedScaledBitmap)
        val rotatedModelList: MutableList<Float> =
            rotatedModelOutput?.second?.toMutableList() ?: mutableListOf()
        return ModelProcessResult(
            rotatedBitmap,
            rotatedModelList,
            rotatedPaddedScaledBitmap,
            rotatedModelOutput
        )
    }

    /**
     * Re-detects on a square crop around the first corners, then brings the corners back to
     * original-frame coordinates. They are scaled up, shifted by the crop offset, unrotated if
     * needed and unpadded. If the corners are invalid at either check, the list is returned as the
     * detector gave it.
     */
    private fun getLicenseProcessedResult(
        licenseProcessedData: LicenseProcessedData,
        isRotated: Boolean
    ): ModelProcessResult {
        Logger.debug(SDLT_CD, "getLicenseProcessedResult called")
        // The destructuring takes the first four values in the order LicenseProcessedData was
        // built in processCapture.
        var (finalOutputBitmap, finalModelProcessedBitmap, finalModelProcessedRawData, finalModelList) =
            licenseProcessedData
        // Taken before the square crop replaces finalOutputBitmap, so unrotation uses the full
        // square's width, not the crop's.
        val outputBitmapRes = DocumentImageUtils.getDimens(finalOutputBitmap)
        var squareCroppedRegionRect: Rect? = null
        if (isValidCoordinates(finalModelList)) {
            val squareCropResult = getSquareCroppedProcessResult(
                finalOutputBitmap,
                DocumentImageUtils.getDimens(finalModelProcessedBitmap),
                finalModelList
            )
            squareCroppedRegionRect = squareCropResult.squareCropRect
            val processResult = squareCropResult.processResult
            finalOutputBitmap = processResult.outputBitmap
            finalModelProcessedBitmap = processResult.modelProcessedBitmap
            finalModelProcessedRawData = processResult.modelProcessedRawData
            finalModelList = processResult.modelList
        }

        // Checked again because the re-detection on the crop can fail and return an empty list.
        if (isValidCoordinates(finalModelList)) {
            DocumentImageUtils.scaleIddModelCoordinates(
                finalModelList,
                DocumentImageUtils.getDimens(finalOutputBitmap),
                DocumentImageUtils.getDimens(finalModelProcessedBitmap)
            )
            if (squareCroppedRegionRect != null) {
                // Moves the corners from crop space into the padded square's space.
                finalModelList = translateModelOutput(finalModelList, squareCroppedRegionRect)
            }
            if (isRotated) {
                finalModelList = rotateVerticalCoordinatesToHorizontal(finalModelList, outputBitmapRes)
            }
            // For a 1080x1920 original this is (1920 - 1080) / 2 = 420, the side padding of the
            // square.
            val padding = (licenseProcessedData.originalBitmap.height -
                    licenseProcessedData.originalBitmap.width).toFloat() / 2
            finalModelList = CornerDetectionUtils.removePaddingOffset(finalModelList, padding, true)
        }
        return ModelProcessResult(
            finalOutputBitmap,
            finalModelList,
            finalModelProcessedBitmap,
            finalModelProcessedRawData
        )
    }

    /**
     * Scales the corners to outputBitmap, builds a square rect around them and crops it out. The
     * crop is then scaled to 256x256 and detected again. Bitmap.createBitmap throws
     * IllegalArgumentException if the rect reaches outside outputBitmap.
     */
    private fun getSquareCroppedProcessResult(
        outputBitmap: Bitmap,
        modelInputRes: BitmapResolution,
        modelList: MutableList<Float>
    ): SquareCropResult {
        Logger.debug(SDLT_CD, "getSquareCroppedProcessResult called")
        val squareCropRect = DocumentImageUtils.calculateRectForSquareCrop(
            DocumentImageUtils.scaleIddModelCoordinates(
                modelList,
                DocumentImageUtils.getDimens(outputBitmap),
                modelInputRes
            )
        )
        val paddedSquaredBitmap = Bitmap.createBitmap(
            outputBitmap,
            squareCropRect.left,
            squareCropRect.top,
            squareCropRect.width(),
            squareCropRect.height()
        )
        val paddedScaledDownBitmap = Bitmap.createScaledBitmap(paddedSquaredBitmap, 256, 256, true)
        val modelOutput = detectCorners(paddedScaledDownBitmap)
        val croppedModelList: MutableList<Float> =
            modelOutput?.second?.toMutableList() ?: mutableListOf()
        return SquareCropResult(
            squareCropRect,
            ModelProcessResult(paddedSquaredBitmap, croppedModelList, paddedScaledDownBitmap, modelOutput)
        )
    }

    private fun translateModelOutput(
        modelOutputList: List<Float>,
        squareCropRect: Rect
    ): MutableList<Float> {
        Logger.debug(SDLT_CDU, "translateModelOutput called")
        // A rect with left 200 and top 150 moves a corner at (10, 20) to (210, 170); entries 2, 5,
        // 8 and 11 are unchanged.
        val translatedList = modelOutputList.toMutableList()
        val left = squareCropRect.left.toFloat()
        val top = squareCropRect.top.toFloat()
        for (index in arrayListOf(0, 3, 6, 9)) {
            translatedList[index] = translatedList[index] + left
        }
        for (index in arrayListOf(1, 4, 7, 10)) {
            translatedList[index] = translatedList[index] + top
        }
        return translatedList
    }

    // Maps the corners found on the 90 degree rotated bitmap back to the unrotated one
    private fun rotateVerticalCoordinatesToHorizontal(
        modelOutputList: List<Float>,
        bitmapResolution: BitmapResolution
    ): MutableList<Float> {
        Logger.debug(SDLT_CDU, "rotateVerticalCoordinatesToHorizontal called")
        // Each new corner is (old y, width - old x) with its third value carried over, and the
        // corner order shifts by one: old corner 1 becomes first and old corner 0 last. With width
        // 1000, (300, 200) becomes (200, 700). Only the width is used and all 12 entries must
        // exist.
        val rotatedList = ArrayList<Float>()
        rotatedList.add(modelOutputList[4])
        rotatedList.add(bitmapResolution.w.toFloat() - modelOutputList[3])
        rotatedList.add(modelOutputList[5])
        rotatedList.add(modelOutputList[7])
        rotatedList.add(bitmapResolution.w.toFloat() - modelOutputList[6])
        rotatedList.add(modelOutputList[8])
        rotatedList.add(modelOutputList[10])
        rotatedList.add(bitmapResolution.w.toFloat() - modelOutputList[9])
        rotatedList.add(modelOutputList[11])
        rotatedList.add(modelOutputList[1])
        rotatedList.add(bitmapResolution.w.toFloat() - modelOutputList[0])
        rotatedList.add(modelOutputList[2])
        return rotatedList
    }

    private fun detectCorners(paddedScaledDownBitmap: Bitmap): Pair<FloatArray, FloatArray>? {
        Logger.debug(SDLT_CD, "processBitmap called")
        val startTime = System.currentTimeMillis()
        val result = detector.detect(paddedScaledDownBitmap)
        // Returns null when the detector returns null. Otherwise the separated arrays become a
        // pair whose second array is the corner list used throughout.
        val modelOutput = result?.let { CornerUtils.separateHorizontalConfArray(it) }
            ?.let { Pair(it.first, it.second) }
        val endTime = System.currentTimeMillis()
        val timeTaken = endTime - startTime
        Logger.debug(SDLT_CD, "timeTaken: $timeTaken")
        return modelOutput
    }

    /**
     * The container uses the parent dimensions truncated to Int. The guiding box is passed through
     * GuidingBoxUtils.getScaledGuidingBoxArea with factor 0.04.
     */
    private fun getGuidingViewDimension(guidingBox: GuidingBox): GuidingViewDimension {
        Logger.debug(SDLT_CD, "getGuidingViewDimension called")
        return GuidingViewDimension(
            container = Container(
                guidingBox.parentDimension.w.toInt(),
                guidingBox.parentDimension.h.toInt()
            ),
            guidingBox = GuidingBoxUtils.getScaledGuidingBoxArea(
                guidingBox,
                0.04f
            )
        )
    }

    private fun notifyAnalysisListener(
        captureType: CaptureType,
        bitmapForDebugging: Bitmap?,
        paddedScaledDownBitmap: Bitmap
    ) {
        // Other capture types never reach the listener.
        if (captureType == CaptureType.AUTO_ANALYSIS) {
            analysisListener?.onBitmapAnalysed(bitmapForDebugging ?: paddedScaledDownBitmap)
        }
    }

    /**
     * The empty check runs before cornersFound, so an empty list is rejected without calling it.
     */
    fun isValidCoordinates(modelOutputList: List<Float>): Boolean {
        Logger.debug(SDLT_CD, "isValidCoordinates called")
        return modelOutputList.isNotEmpty() && modelOutputList.toFloatArray().let {
            CornerUtils.cornersFound(
                it
            )
        }
    }

    private fun isRotationRequired(modelOutput: Pair<FloatArray, FloatArray>?): Boolean {
        Logger.debug(SDLT_CD, "isRotationRequired called")
        // A null output never triggers rotation. With a threshold of 0.5, a first confidence of
        // 0.3 triggers it. An empty confidence array throws ArrayIndexOutOfBoundsException.
        return modelOutput != null && modelOutput.first[0] < confidenceThreshold
    }

    /**
     * Read from the capture session on every call, so each frame uses the session's current
     * guiding box.
     */
    private fun getGuidingBox(): GuidingBox = dependencyGraph.captureSession().guidingBox

    /**
     * Log tags for this processor's Logger.debug calls.
     */
    private companion object {
        const val SDLT_CD = "SDLT_CD"
        const val SDLT_CDU = "SDLT_CDU"
    }
}
