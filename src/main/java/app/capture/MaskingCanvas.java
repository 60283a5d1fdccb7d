package app.capture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.fonts.Font;
import android.graphics.text.MeasuredText;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import glassbox.sdk.ScreenEvent;
import glassbox.sdk.ValueListener;
import agent.config.SensitiveMaskManager;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import app.device.util.RepeatedChars;
import brinoria.g51743671.se3c65e91.view.ViewUtils;

/**
 * Canvas for screen capture that rewrites text before drawing it. Masked text becomes a run of '*'
 * or spaces of the same length, and hardware bitmaps are reported instead of drawn.
 */
public final class MaskingCanvas extends Canvas {

    public static final Logger logger = LoggerFactory.getLogger(MaskingCanvas.class);
    public final Map<Integer, ScreenEvent> maskRules = new HashMap<>();
    /**
     * Rules are keyed by ViewUtils.hashCode of the text chars. secureRules are read only while
     * secure is true.
     */
    public final Map<Integer, ScreenEvent> secureRules;
    public boolean secure;

    /**
     * Shared result for null or empty text.
     */
    public static final CharSequence EMPTY_TEXT = new StringBuffer();

    public ValueListener errorReporter;
    public MaskingCanvas(Map<Integer, ScreenEvent> maskingRules,@NonNull Bitmap bitmap, boolean secure) {
        super(bitmap);
        this.secure = secure;
        this.secureRules = new HashMap<>();
        if (maskingRules != null) {
            this.maskRules.putAll(maskingRules);
        }
    }

    public final void reportRenderingError() {
        // With no reporter set, the view is still skipped, only without a report.
        if (errorReporter != null) errorReporter.put("renderingError", "Encounter rendering issue due to hardware accelerated bitmap. associated view will be ignored");
    }

    /**
     *
     * @param chars array of chars
     * @return the original chars, or a run of '*' or ' ' of the same length when the text is masked
     */
    public CharSequence maskText(@Nullable char[] chars) {
        if (chars == null || chars.length == 0) {
            return EMPTY_TEXT;
        }
        // With no mask rules and secure off, text is drawn unchanged.
        if (shouldMask(chars)) {
            ScreenEvent maskingRule = findRule(chars);
            if (maskingRule != null) {
                // In maskText an unmasked rule keeps the text; an encrypt rule gives spaces; any
                // other rule gives '*'.
                if(maskingRule.isUnmasked()){
                    return new String(chars);
                }
                if(maskingRule.shouldEncrypt()) {
                    return new RepeatedChars(chars.length, ' ');
                }
                return new RepeatedChars(chars.length, '*');
            } else {
                // Without a matching rule, text is masked only when its first char is U+2022.
                if ('\u2022' == chars[0]) {
                    return new RepeatedChars(chars.length, '*');
                }
            }
        }
        return new String(chars);
    }

    @Nullable
    public final ScreenEvent findRule(char[] chars) {
        // In secure mode a rule is always returned, so every non-empty text is masked unless its
        // own secure rule unmasks it.
        return this.secure ? findSecureRule(chars) : this.maskRules.get(ViewUtils.hashCode(chars));
    }

    @NonNull
    public final ScreenEvent findSecureRule(char[] chars) {
        ScreenEvent rule = this.secureRules.get(ViewUtils.hashCode(chars));
        // A secure rule counts only if it unmasks or encrypts. Otherwise, or with no rule, the
        // default mask options apply.
        if (rule != null && (rule.isUnmasked() || rule.shouldEncrypt())) {
            return rule;
        }
        return SensitiveMaskManager.MASK_VIEW_OPTIONS;
    }

    @Override
    public void drawBitmap(@NonNull Bitmap bitmap, float left, float top, @Nullable Paint paint) {
        try {
            // A hardware bitmap is never drawn here; it is only reported.
            if (bitmap.getConfig() == Bitmap.Config.HARDWARE) {
                reportRenderingError();
            }else {
                super.drawBitmap(bitmap, left, top, paint);
            }
        }catch (IllegalArgumentException ie) {
            handleBitmapError(ie);
        }
    }

    @Override
    public void drawGlyphs(int[] glyphIds, int index, float[] positions, int positionFrom, int glyphCount, @NonNull Font font, @NonNull Paint paint) {
        // In secure mode every glyph id becomes zero, so count and positions are kept but the
        // content is not.
        int[] secureGlyphIds = this.secure ? new int[glyphIds.length] : glyphIds;
        super.drawGlyphs(secureGlyphIds, index, positions, positionFrom, glyphCount, font, paint);
    }

    @Override
    public void drawPosText(@NonNull String text, @NonNull float[] pos, @NonNull Paint paint) {
        super.drawPosText(maskString(text).toString(), pos, paint);
    }

    @Override
    public void drawText(@NonNull CharSequence text, int start, int end, float x, float y, @NonNull Paint paint) {
        super.drawText(maskSequence(text), start, end, x, y, paint);
    }

    @Override
    public void drawTextOnPath(@NonNull String text, @NonNull Path path, float hOffset, float vOffset, @NonNull Paint paint) {
        super.drawTextOnPath(maskString(text).toString(), path, hOffset, vOffset, paint);
    }



    @Override
    public void drawTextRun(@NonNull MeasuredText text, int start, int end, int contextStart, int contextEnd, float x, float y, boolean isRtl, @NonNull Paint paint) {
        // This overload always draws spaces, whatever the mode or rules. The whole text becomes
        // spaces of the same length, so the offsets stay valid.
        RepeatedChars chars = new RepeatedChars(text.getChars().length, ' ');
        String maskedStr = TextUtils.substring(((CharSequence)chars), 0, chars.repeatCount);
        char[] content = maskedStr.toCharArray();
        MeasuredText mText = new MeasuredText.Builder(content).appendStyleRun(paint, content.length, isRtl).build();

        super.drawTextRun(mText, start, end, contextStart, contextEnd, x, y, isRtl, paint);
    }

    /**
     * Masking runs only when a mask rule is loaded or secure mode is on. An empty array never
     * qualifies.
     */
    public final boolean shouldMask(char[] chars){
        return chars.length > 0 && (!maskRules.isEmpty() || secure);
    }

    /**
     * Only the software-rendering hardware-bitmap failure is logged, reported and swallowed. Any
     * other IllegalArgumentException is logged and rethrown, which ends the capture.
     */
    public final void handleBitmapError(IllegalArgumentException ie) {
        String message = ie.getMessage();
        if(message != null && message.contains("Software rendering doesn't support hardware bitmaps")){
            logger.log('e', "Encounter rendering issue due to hardware accelerated bitmap. associated view will be ignored", ie);
            reportRenderingError();
        }else{
            logger.log('e', "Encountered exception during screen capture processing, aborting", ie);
            throw ie;
        }
    }

    /**
     * Empties both rule sets and leaves secure mode, so the canvas can be reused.
     */
    public void clearRules() {
        secureRules.clear();
        maskRules.clear();
        secure = false;
    }

    @Override
    public void drawBitmap(@NonNull Bitmap bitmap, @Nullable Rect src, @NonNull Rect dst, @Nullable Paint paint) {
        try {
            if (bitmap.getConfig() == Bitmap.Config.HARDWARE) {
                reportRenderingError();
            } else {
                super.drawBitmap(bitmap, src, dst, paint);
            }
        }catch (IllegalArgumentException ie) {
            handleBitmapError(ie);
        }
    }

    @Override
    public void drawPosText(@NonNull char[] text, int index, int count, @NonNull float[] pos, @NonNull Paint paint) {
        text = maskChars(text);
        super.drawPosText(text, index, count, pos, paint);
    }

    @Override
    public void drawText(@NonNull String text, float x, float y, @NonNull Paint paint) {
        super.drawText(maskString(text).toString(), x, y, paint);
    }

    @Override
    public void drawTextOnPath(@NonNull char[] text, int index, int count, @NonNull Path path, float hOffset, float vOffset, @NonNull Paint paint) {
        text = maskChars(text);
        super.drawTextOnPath(text, index, count, path, hOffset, vOffset, paint);
    }

    /**
     * Array form of maskText. Null gives null. With a rule, the result is a new array of spaces
     * for an encrypt rule and '*' for any other rule.
     */
    public char[] maskChars(@Nullable char[] chars) {
        if (chars == null) {
            return null;
        }
        if(shouldMask(chars)) {
            ScreenEvent maskingRule = findRule(chars);
            if (maskingRule != null) {
                char[] res = new char[chars.length];
                if(maskingRule.shouldEncrypt()){
                    Arrays.fill(res, ' ');
                }else {
                    Arrays.fill(res, '*');
                }
                return res;
            }else{
                if ('\u2022' == chars[0]) {
                    char[] res = new char[chars.length];
                    Arrays.fill(res, '*');
                    return res;
                }
            }
        }
        return chars;
    }

    /**
     * Adds to the current rules rather than replacing them, keeps secureRules, and turns secure
     * mode off.
     */
    public void setMaskRules(Map<Integer, ScreenEvent> newMaskingRules) {
        if (newMaskingRules != null) {
            this.maskRules.putAll(newMaskingRules);
        }
        this.secure = false;
    }

    @Override
    public void drawBitmap(@NonNull Bitmap bitmap, @Nullable Rect src, @NonNull RectF dst, @Nullable Paint paint) {
        try{
            if (bitmap.getConfig() == Bitmap.Config.HARDWARE) {
                reportRenderingError();
            } else {
                super.drawBitmap(bitmap, src, dst, paint);
            }
        }catch(IllegalArgumentException ie) {
            handleBitmapError(ie);
        }
    }

    @Override
    public void drawText(@NonNull String text, int start, int end, float x, float y, @NonNull Paint paint) {
        super.drawText(maskString(text).toString(), start, end, x, y, paint);
    }



    @Override
    public void drawTextRun(@NonNull CharSequence text, int start, int end, int contextStart, int contextEnd, float x, float y, boolean isRtl, @NonNull Paint paint) {
        super.drawTextRun(maskSequence(text), start, end, contextStart, contextEnd, x, y, isRtl, paint);
    }



    public final CharSequence maskSequence(CharSequence text){
        // The whole sequence is masked. The result has the same length, so start and end stay
        // valid.
        return TextUtils.isEmpty(text) ? EMPTY_TEXT : maskText(text.toString().toCharArray());
    }



    @Override
    public void drawText(@NonNull char[] text, int index, int count, float x, float y, @NonNull Paint paint) {
        text = maskChars(text);
        super.drawText(text, index, count, x, y, paint);
    }



    @Override
    public void drawTextRun(@NonNull char[] text, int index, int count, int contextIndex, int contextCount, float x, float y, boolean isRtl, @NonNull Paint paint) {
        text = maskChars(text);
        super.drawTextRun(text, index, count, contextIndex, contextCount, x, y, isRtl, paint);
    }

    public final CharSequence maskString(String text) {
        return TextUtils.isEmpty(text)? EMPTY_TEXT : maskText(text.toCharArray());
    }



    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    public void setErrorReporter(ValueListener listener){
        errorReporter = listener;
    }

    /**
     * Turns secure mode on even when the map is null.
     */
    public void addSecureRules(Map<Integer, ScreenEvent> sensitiveViews) {
        if (sensitiveViews != null) {
            this.secureRules.putAll(sensitiveViews);
        }
        this.secure = true;
    }

}
