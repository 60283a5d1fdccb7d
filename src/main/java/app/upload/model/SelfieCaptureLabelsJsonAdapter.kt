/*
 * Reads and writes SelfieCaptureLabels as a JSON object of five Label fields, all decoded by one
 * shared Moshi Label adapter. fromJson walks the object once, dispatches each key by its index in
 * the options table and skips unknown keys. Only after endObject does it check that every field
 * was seen; an explicit null or a missing field throws. toJson writes the five fields in a fixed
 * order and refuses a null value.
 */
package app.upload.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class SelfieCaptureLabelsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SelfieCaptureLabels>() {
  private val options: JsonReader.Options = JsonReader.Options.of("header", "errorTextSecondary",
      "manualCapturePrimaryText", "manualCaptureSecondaryText", "photoAlignmentText")

  /**
   * One adapter serves all five fields, since each of them is a Label.
   */
  private val labelAdapter: JsonAdapter<Label> = moshi.adapter(Label::class.java, emptySet(),
      "header")

  public override fun fromJson(reader: JsonReader): SelfieCaptureLabels {
    // Each local stays null until its key is read; a key that appears twice keeps the last value.
    var header_: Label? = null
    var errorTextSecondary: Label? = null
    var manualCapturePrimaryText: Label? = null
    var manualCaptureSecondaryText: Label? = null
    var photoAlignmentText: Label? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // The returned index follows the order of names in options, so cases 0 to 4 must stay
      // aligned with that list.
      when (reader.selectName(options)) {
        // An explicit JSON null throws at once instead of leaving the field unset.
        0 -> header_ = labelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("header_", "header",
            reader)

        1 -> errorTextSecondary = labelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("errorTextSecondary",
            "errorTextSecondary", reader)

        2 -> manualCapturePrimaryText = labelAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("manualCapturePrimaryText", "manualCapturePrimaryText", reader)

        3 -> manualCaptureSecondaryText = labelAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("manualCaptureSecondaryText", "manualCaptureSecondaryText",
            reader)

        4 -> photoAlignmentText = labelAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("photoAlignmentText", "photoAlignmentText", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing fields are checked in constructor order, so if both header and photoAlignmentText
    // are absent, the error names header.
    return SelfieCaptureLabels(
        header_ ?: throw Util.missingProperty("header_", "header", reader),
        errorTextSecondary ?: throw Util.missingProperty("errorTextSecondary",
            "errorTextSecondary", reader),
        manualCapturePrimaryText ?: throw Util.missingProperty("manualCapturePrimaryText",
            "manualCapturePrimaryText", reader),
        manualCaptureSecondaryText ?: throw Util.missingProperty("manualCaptureSecondaryText",
            "manualCaptureSecondaryText", reader),
        photoAlignmentText ?: throw Util.missingProperty("photoAlignmentText",
            "photoAlignmentText", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: SelfieCaptureLabels?) {
    // Callers that need null written as JSON null must wrap this adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("header")
    labelAdapter.toJson(writer, value.header)
    writer.name("errorTextSecondary")
    labelAdapter.toJson(writer, value.errorTextSecondary)
    writer.name("manualCapturePrimaryText")
    labelAdapter.toJson(writer, value.manualCapturePrimaryText)
    writer.name("manualCaptureSecondaryText")
    labelAdapter.toJson(writer, value.manualCaptureSecondaryText)
    writer.name("photoAlignmentText")
    labelAdapter.toJson(writer, value.photoAlignmentText)
    writer.endObject()
  }

  /**
   * Capacity 35 fits "GeneratedJsonAdapter(SelfieCapture)" exactly: 21 + 13 + 1 characters.
   */
  public override fun toString(): String = buildString(35) {
    append("GeneratedJsonAdapter(").append("SelfieCapture").append(')')
  }
}
