/*
 * Converts a FrontId to and from a JSON object whose single key, header, holds a Label. Both
 * directions hand the Label itself to an adapter obtained from Moshi. Reading matches each key
 * against a prebuilt options table and skips any other key with its value.
 */
package app.upload.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FrontIdJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FrontId>() {
  /**
   * selectName returns index 0 for header and -1 for any unmatched name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("header")

  private val labelAdapter: JsonAdapter<Label> = moshi.adapter<Label>(Label::class.java,
      emptySet(), "header")

  override fun toJson(
    writer: JsonWriter,
    value_: FrontId?
  ) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("header")
    labelAdapter.toJson(writer, value_.header)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): FrontId {
    var header: Label? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for header fails here at once, while an absent header only fails
        // when the FrontId is built after endObject.
        0 -> header = labelAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "header_", "header", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FrontId(
        header = header ?: throw Util.missingProperty("header_", "header", reader)
    )
  }

  public override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("FrontId").append(')')
  }
}
