/*
 * Converts StartUploadResponse to and from a JSON object with a "status" string and a "data"
 * object, handing each value to its own Moshi adapter. fromJson walks the object's keys, matches
 * them through the options table, skips keys it does not know, and throws if either field is
 * explicitly null or absent. toJson writes both fields in a fixed order and rejects a null
 * response.
 */
package app.upload.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class StartUploadResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<StartUploadResponse>() {
    /**
     * selectName returns positions in this list: 0 for "status", 1 for "data", and -1 for any
     * other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "data")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "status")

    private val startUploadDataAdapter: JsonAdapter<StartUploadData> =
        moshi.adapter(StartUploadData::class.java, emptySet(), "data")

    /**
     * The capacity of 41 is the exact length of the result: 21 + 19 + 1 characters.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(")
        append("StartUploadResponse")
        append(')')
    }

    override fun fromJson(reader: JsonReader): StartUploadResponse {
        var status: String? = null
        var data: StartUploadData? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Skipping both the name and the value leaves the reader on the next key, so
                    // unknown keys are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null is an error here, not a stored null; if a key repeats, the
                // later value wins.
                0 -> status = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("status", "status", reader)
                1 -> data = startUploadDataAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("data_", "data", reader)
            }
        }
        reader.endObject()
        // A key missing from the input leaves its local variable null, so missingProperty throws
        // at this point.
        return StartUploadResponse(
            status = status ?: throw Util.missingProperty("status", "status", reader),
            data = data ?: throw Util.missingProperty("data_", "data", reader),
        )
    }

    /**
     * Only non-null values are accepted; callers needing null support must wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: StartUploadResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("data")
        startUploadDataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
