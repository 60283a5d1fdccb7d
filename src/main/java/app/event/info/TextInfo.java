package app.event.info;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

import app.event3.JsonSupplier;
import app.device.util.JsonUtils;
import app.device.util.TrackedJsonObject;

/**
 * Text captured from a view. equals and hashCode include the mutable encryptedText, transformation
 * and render fields. Changing these while the object sits in a hash collection breaks lookups.
 */
public class TextInfo implements JsonSupplier {

    public static final String ALIGN_CENTER = "center";
    public static final String ALIGN_RIGHT = "right";
    public static final String ALIGN_LEFT = "left";

    public final Integer size;
    public final Rect location;
    public final String alignment;
    public final String text;
    public String encryptedText;
    public String transformation;
    public boolean render;
    public final Integer numberOfLines;
    public final Integer color;

    /**
     * Only text is set here; color stays null, so getColor must not be called.
     */
    public TextInfo(String text) {
        this(text,
                null,
                null,
                null,
                null,
                null, false);
    }

    /**
     * Returns null for a null view. Text size is rounded to whole pixels; for example, 14.6
     * becomes 15.
     */
    public static TextInfo fromTextView(TextView textView, String text, Rect rect) {
        if (textView != null) {
            return new TextInfo(
                    text,
                    textView.getCurrentTextColor(),
                    textView.getLineCount(),
                    Math.round(textView.getTextSize()),
                    rect, alignmentOf(textView), false);
        }
        return null;
    }

    /**
     * The boolean parameter sets render. The transformation string always starts null and is set
     * only through withTransformation.
     */
    public TextInfo(String text,
             Integer color,
             Integer numberOfLines,
             Integer size,
             Rect location,
             String anAlignment,
             boolean transformation) {
        this.color = color;
        this.numberOfLines = numberOfLines;
        this.size = size;
        this.location = location;
        this.alignment = anAlignment;
        this.text = text;
        this.render = transformation;
    }

    public static String alignmentOf(TextView textView) {
        switch (textView.getTextAlignment()) {
            // Only gravity-based alignment falls through to the gravity check below.
            case View.TEXT_ALIGNMENT_GRAVITY:
                break;

            case View.TEXT_ALIGNMENT_TEXT_END:
            case View.TEXT_ALIGNMENT_VIEW_END:
                return ALIGN_RIGHT;

            case View.TEXT_ALIGNMENT_CENTER:
                return ALIGN_CENTER;

            // Start, view-start and inherited alignment all map to left.
            default:
                return ALIGN_LEFT;
        }

        // Alignment follows the gravity
        int gravity = textView.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK;
        // Only the horizontal part of the gravity is compared. For example,
        // CENTER_VERTICAL|RIGHT (16|5 = 21) is reduced to RIGHT and yields right.
        switch (gravity) {
            case Gravity.CENTER_HORIZONTAL:
            case Gravity.CENTER:
                return ALIGN_CENTER;

            case Gravity.RIGHT:
            case Gravity.END:
                return ALIGN_RIGHT;

            default:
                break;
        }

        return ALIGN_LEFT;
    }

    public String getAlignment() {
        return alignment;
    }

    /**
     * Unboxes color, so this throws when color is null.
     */
    public int getColor() {
        return this.color;
    }

    public Rect getLocation() {return location;}

    public Integer getNumberOfLines() {
        return this.numberOfLines;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TextInfo textInfo = (TextInfo) o;

        if (render != textInfo.render) return false;
        // text must be non-null for equals and hashCode.
        if (!text.equals(textInfo.text)) return false;
        if (encryptedText != null ? !encryptedText.equals(textInfo.encryptedText) : textInfo.encryptedText != null)
            return false;
        if (color != null ? !color.equals(textInfo.color) : textInfo.color != null) return false;
        if (numberOfLines != null ? !numberOfLines.equals(textInfo.numberOfLines) : textInfo.numberOfLines != null)
            return false;
        if (size != null ? !size.equals(textInfo.size) : textInfo.size != null) return false;
        if (location != null ? !location.equals(textInfo.location) : textInfo.location != null) return false;
        if (alignment != null ? !alignment.equals(textInfo.alignment) : textInfo.alignment != null) return false;
        return transformation != null ? transformation.equals(textInfo.transformation) : textInfo.transformation == null;
    }

    @Override
    public int hashCode() {
        int result = text.hashCode();
        result = 31 * result + (encryptedText != null ? encryptedText.hashCode() : 0);
        result = 31 * result + (color != null ? color.hashCode() : 0);
        result = 31 * result + (numberOfLines != null ? numberOfLines.hashCode() : 0);
        result = 31 * result + (size != null ? size.hashCode() : 0);
        result = 31 * result + (location != null ? location.hashCode() : 0);
        result = 31 * result + (alignment != null ? alignment.hashCode() : 0);
        result = 31 * result + (transformation != null ? transformation.hashCode() : 0);
        result = 31 * result + (render ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "TextInfo{" +
                "text='" + text + '\'' +
                ", encryptedText='" + JsonUtils.nullToString((Object) encryptedText) + '\'' +
                ", color=" + JsonUtils.nullToString((Object) color) +
                ", numberOfLines=" + JsonUtils.nullToString((Object) numberOfLines) +
                ", size=" + JsonUtils.nullToString((Object) size) +
                ", loc=" + JsonUtils.nullToString((Object) location) +
                ", alignment='" + JsonUtils.nullToString((Object) alignment) + '\'' +
                ", transformation='" + JsonUtils.nullToString((Object) transformation) + '\'' +
                '}';
    }

    public Integer getSize() {
        return size;
    }

    public String getText() {
        return text;
    }

    public String getTransformation() {
        return transformation;
    }

    public boolean isRender() {
        return render;
    }

    public void setEncryptedText(String encryptedText) {
        this.encryptedText = encryptedText;
    }

    /**
     * Mutates and returns this instance. A non-null string turns render on; null clears both
     * fields.
     */
    public TextInfo withTransformation(String newText) {
        render = newText != null;
        this.transformation = newText;
        return this;
    }

    @Override
    public JSONObject toJson() {

        TrackedJsonObject jsonObject = new TrackedJsonObject();

        JsonUtils.safePut(jsonObject, "color", JsonUtils.colorToJson(color));
        JsonUtils.safePut(jsonObject, "numberOfLines", numberOfLines);
        JsonUtils.safePut(jsonObject, "size", size);
        // When encryptedText is set, it replaces the plain text in the JSON output.
        JsonUtils.safePut(jsonObject, "text", encryptedText != null ? encryptedText : text);
        JsonUtils.safePut(jsonObject, "loc", JsonUtils.rectToJson(location));
        JsonUtils.safePut((JSONObject) jsonObject, "alignment", (Object) alignment);
        JsonUtils.safePut((JSONObject) jsonObject, "transformation", (Object) transformation);
        JsonUtils.safePut(jsonObject, "isRender", render);

        return jsonObject;
    }
}
