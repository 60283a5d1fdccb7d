/*
 * Reads and writes UploadEndEnvironment as a JSON object with a string name and an int id.
 * fromJson collects the keys into nullable locals and builds the object only after the JSON object
 * closes. toJson always writes both fields, name first. Both directions hand the value conversion
 * to adapters taken from the supplied Moshi.
 */
package app.upload.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class UploadEndEnvironmentJsonAdapter(moshi: Moshi) : JsonAdapter<UploadEndEnvironment>() {
  /**
   * The order of these names sets the selectName results: 0 is name, 1 is id.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  override fun fromJson(reader: JsonReader): UploadEndEnvironment {
    var name: String? = null
    var id: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, and a JSON null for either field throws
      // instead of being stored.
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        1 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appears leaves its local null, so construction throws a missing-property
    // error.
    return UploadEndEnvironment(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        id = id ?: throw Util.missingProperty("id", "id", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: UploadEndEnvironment?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.endObject()
  }

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("UploadEndEnvironment").append(')')
  }
}
