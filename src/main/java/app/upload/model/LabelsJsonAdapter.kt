/*
 * Converts between Labels and a JSON object holding one "poweredBy" field, and hands that field's
 * value to Moshi's Label adapter. Reading skips unknown keys and throws if poweredBy is null or
 * never appears; writing throws on a null Labels.
 */
package app.upload.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class LabelsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Labels>() {
  private val options: JsonReader.Options = JsonReader.Options.of("poweredBy")

  private val labelAdapter: JsonAdapter<Label> = moshi.adapter(Label::class.java, emptySet(),
      "poweredBy")

  public override fun fromJson(reader: JsonReader): Labels {
    var poweredBy: Label? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives 0 for "poweredBy" and -1 for any other key, which is then skipped along
      // with its value.
      when (reader.selectName(options)) {
        0 -> poweredBy = labelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("poweredBy",
            "poweredBy", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Labels(
        poweredBy ?: throw Util.missingProperty("poweredBy", "poweredBy", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: Labels?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("poweredBy")
    labelAdapter.toJson(writer, value.poweredBy)
    writer.endObject()
  }

  /**
   * Capacity 28 fits "GeneratedJsonAdapter(Labels)" exactly: 21 + 6 + 1 characters.
   */
  public override fun toString(): String = buildString(28) {
    append("GeneratedJsonAdapter(").append("Labels").append(')')
  }
}
