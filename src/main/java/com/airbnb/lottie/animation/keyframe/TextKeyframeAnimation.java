package com.airbnb.lottie.animation.keyframe;

import com.airbnb.lottie.model.DocumentData;
import com.airbnb.lottie.value.Keyframe;
import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.LottieValueCallback;

import java.util.List;

/**
 * Text keyframe animation whose values switch from one document to the next and are never blended.
 */
public class TextKeyframeAnimation extends KeyframeAnimation<DocumentData> {
  public TextKeyframeAnimation(List<Keyframe<DocumentData>> keyframes) {
    super(keyframes);
  }

  /**
   * The callback never sees a null end: a missing end frame becomes Float.MAX_VALUE and a missing
   * end value becomes the start value.
   */
  @Override DocumentData getValue(Keyframe<DocumentData> keyframe, float keyframeProgress) {
    // Text documents never interpolate
    if (valueCallback != null) {
      //noinspection ConstantConditions
      return valueCallback.getValueInternal(keyframe.startFrame, keyframe.endFrame == null ? Float.MAX_VALUE : keyframe.endFrame,
          keyframe.startValue, keyframe.endValue == null ? keyframe.startValue : keyframe.endValue, keyframeProgress,
          getInterpolatedCurrentKeyframeProgress(), getProgress());
    }
    // Once the keyframe has completed, the end value is shown instead of the start value.
    if (keyframeProgress == 1f && keyframe.endValue != null) {
      // The end document shows only at exactly progress 1f. Any lower progress keeps the start
      // document.
      return keyframe.endValue;
    }
    return keyframe.startValue;
  }

  /**
   * This is only here so that we can pass the string value from the callback through
   * to the rest of the text animation pipeline.
   * <p>
   * We do this by changing the return type of the callback to a {@link DocumentData} but then
   * we fill a reused document with the .text property replaced with the value from the callback
   * and pass that through to the rest of the pipeline.
   * @see #getValue(Keyframe, float)
   */
  public void setStringValueCallback(final LottieValueCallback<String> callback) {
    // Both objects are created once and reused on every frame. The returned DocumentData is
    // overwritten on the next call, so callers must not hold on to it.
    final LottieFrameInfo<String> stringFrameInfo = new LottieFrameInfo<>();
    final DocumentData documentData = new DocumentData();
    super.setValueCallback(new LottieValueCallback<DocumentData>() {
      @Override public DocumentData getValue(LottieFrameInfo<DocumentData> frameInfo) {
        // getEndValue() is never null here, because getValue passes the start value when a
        // keyframe has no end value.
        stringFrameInfo.set(frameInfo.getStartFrame(), frameInfo.getEndFrame(),
            frameInfo.getStartValue().text, frameInfo.getEndValue().text,
            frameInfo.getLinearKeyframeProgress(), frameInfo.getInterpolatedKeyframeProgress(),
            frameInfo.getOverallProgress());
        String value = callback.getValue(stringFrameInfo);
        // The callback supplies only the text. Styling comes from the end document at interpolated
        // progress 1f, otherwise from the start document.
        DocumentData docData = frameInfo.getInterpolatedKeyframeProgress() == 1f ?
            frameInfo.getEndValue() : frameInfo.getStartValue();
        documentData.set(value, docData.fontName, docData.size, docData.justification,
            docData.tracking, docData.lineHeight, docData.baselineShift, docData.color,
            docData.strokeColor, docData.strokeWidth, docData.strokeOverFill, docData.boxPosition,
            docData.boxSize);
        return documentData;
      }
    });
  }
}
