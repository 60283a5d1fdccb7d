/*
 * Converts ConsentPostResponse to and from JSON with Moshi. It hands the data field to a
 * ConsentData adapter and the status field to a String adapter. Reading gathers both fields from
 * one object in any key order, then builds the response. Writing always emits data first, then
 * status.
 */
package app.upload.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ConsentPostResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ConsentPostResponse>() {
  /**
   * The position of each name here is the case number that selectName returns; -1 means the key
   * matched neither name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data", "status")

  private val consentDataAdapter: JsonAdapter<ConsentData> = moshi.adapter(ConsentData::class.java,
      emptySet(), "data")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "status")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ConsentPostResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): ConsentPostResponse {
    var data: ConsentData? = null
    var status: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for either known key fails at once, rather than leaving the
        // variable unset.
        0 -> data = consentDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data",
            reader)
        1 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key missing from the object throws here. If a key appears twice, the last value read wins.
    return ConsentPostResponse(
        data = data ?: throw Util.missingProperty("data_", "data", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ConsentPostResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    consentDataAdapter.toJson(writer, value.data)
    writer.name("status")
    stringAdapter.toJson(writer, value.status)
    writer.endObject()
  }
}
