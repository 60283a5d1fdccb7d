/*
 * Converts a Theme to and from a JSON object holding one "primary" field, handing that field's
 * value to a PrimaryButtonStyle adapter fetched from Moshi at construction. Reading skips other
 * names and fails when "primary" is null or absent; writing rejects a null Theme.
 */
package app.upload.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ThemeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Theme>() {
  /**
   * selectName returns 0 for "primary" and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("primary")

  private val primaryAdapter: JsonAdapter<PrimaryButtonStyle> =
      moshi.adapter(PrimaryButtonStyle::class.java, emptySet(), "primary")

  override fun fromJson(reader: JsonReader): Theme {
    var primary: PrimaryButtonStyle? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A repeated "primary" key overwrites the earlier value, so the last one wins.
          primary = primaryAdapter.fromJson(reader) ?: throw Util.unexpectedNull("primary",
              "primary", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The absence check runs only after the whole object is consumed.
    return Theme(
        primary = primary ?: throw Util.missingProperty("primary", "primary", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Theme?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("primary")
    primaryAdapter.toJson(writer, value_.primary)
    writer.endObject()
  }

  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Theme").append(')') }
}
