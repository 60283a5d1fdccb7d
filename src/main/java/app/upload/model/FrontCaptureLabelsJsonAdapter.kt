/*
 * Converts FrontCaptureLabels to and from a JSON object with five label fields, each read and
 * written through one shared Label adapter. Reading stores each field in a local variable and
 * skips unknown keys. The object is built only after the closing brace is consumed, so a JSON null
 * fails at its key and an absent key fails at the end. Writing always emits all five keys in a
 * fixed order.
 */
package app.upload.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class FrontCaptureLabelsJsonAdapter(moshi: Moshi) : JsonAdapter<FrontCaptureLabels>() {
  /**
   * The position of each name here is the index matched in fromJson, so reordering these names
   * means reordering the when branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("header", "keepSteadyText", "errorMessageSecondaryText",
      "manualCapturePrimaryText", "manualCaptureSecondaryText")

  /**
   * One adapter serves all five fields because every field has the Label type.
   */
  private val labelAdapter: JsonAdapter<Label> = moshi.adapter(Label::class.java, emptySet(),
      "header")

  public override fun fromJson(reader: JsonReader): FrontCaptureLabels {
    var header: Label? = null
    var keepSteadyText: Label? = null
    var errorMessageSecondaryText: Label? = null
    var manualCapturePrimaryText: Label? = null
    var manualCaptureSecondaryText: Label? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for any key not listed; a repeated
      // key simply overwrites the earlier value.
      when (reader.selectName(options)) {
      0 -> header = labelAdapter.fromJson(reader) ?: throw
          unexpectedNull("header_", "header", reader)
      1 -> keepSteadyText = labelAdapter.fromJson(reader) ?: throw
          unexpectedNull("keepSteadyText", "keepSteadyText", reader)
      2 -> errorMessageSecondaryText = labelAdapter.fromJson(reader) ?: throw
          unexpectedNull("errorMessageSecondaryText", "errorMessageSecondaryText", reader)
      3 -> manualCapturePrimaryText = labelAdapter.fromJson(reader) ?: throw
          unexpectedNull("manualCapturePrimaryText", "manualCapturePrimaryText", reader)
      4 -> manualCaptureSecondaryText = labelAdapter.fromJson(reader) ?: throw
          unexpectedNull("manualCaptureSecondaryText", "manualCaptureSecondaryText", reader)
      -1 -> {
        // Unknown name, skip it.
        reader.skipName()
        // Skipping both the name and the value leaves the reader at the next key.
        reader.skipValue()
      }
      }
    }
    reader.endObject()
    // Any key never seen leaves its local variable null, which throws here and names that field.
    return FrontCaptureLabels(
        header = header ?: throw missingProperty("header_", "header", reader),
        keepSteadyText = keepSteadyText ?: throw missingProperty("keepSteadyText", "keepSteadyText",
            reader),
        errorMessageSecondaryText = errorMessageSecondaryText ?: throw
            missingProperty("errorMessageSecondaryText", "errorMessageSecondaryText", reader),
        manualCapturePrimaryText = manualCapturePrimaryText ?: throw
            missingProperty("manualCapturePrimaryText", "manualCapturePrimaryText", reader),
        manualCaptureSecondaryText = manualCaptureSecondaryText ?: throw
            missingProperty("manualCaptureSecondaryText", "manualCaptureSecondaryText", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: FrontCaptureLabels?) {
    // A null value is rejected rather than written as JSON null; wrapping this adapter with
    // nullSafe allows null values.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("header")
    labelAdapter.toJson(writer, value_.header)
    writer.name("keepSteadyText")
    labelAdapter.toJson(writer, value_.keepSteadyText)
    writer.name("errorMessageSecondaryText")
    labelAdapter.toJson(writer, value_.errorMessageSecondaryText)
    writer.name("manualCapturePrimaryText")
    labelAdapter.toJson(writer, value_.manualCapturePrimaryText)
    writer.name("manualCaptureSecondaryText")
    labelAdapter.toJson(writer, value_.manualCaptureSecondaryText)
    writer.endObject()
  }

  /**
   * The capacity of 34 equals the length of GeneratedJsonAdapter(FrontCapture), which is 21 + 12 +
   * 1 characters.
   */
  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("FrontCapture").append(')') }
}
