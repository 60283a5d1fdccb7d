/*
 * Converts a Selfie to and from a JSON object with a single "header" field, whose content the
 * Label adapter from Moshi reads and writes. Reading fails if the header is null or absent, and
 * writing rejects a null Selfie.
 */
package app.upload.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SelfieJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Selfie>() {
  private val options: JsonReader.Options = JsonReader.Options.of("header")

  private val labelAdapter: JsonAdapter<Label> = moshi.adapter(Label::class.java, emptySet(),
      "header")

  override fun fromJson(reader: JsonReader): Selfie {
    // If "header" appears more than once, each read overwrites the last, so the final value wins.
    var header: Label? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 for "header" and -1 for any other name.
      when (reader.selectName(options)) {
        0 -> header = labelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("header_",
            "header", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If no "header" name appeared, missingProperty throws instead of building a Selfie.
    return Selfie(
      header = header ?: throw Util.missingProperty("header_", "header", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Selfie?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("header")
    labelAdapter.toJson(writer, value.header)
    writer.endObject()
  }

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Selfie").append(')') }
}
