/*
 * Reads and writes a Common as a JSON object with one key, "labels", whose value goes through a
 * Labels adapter from Moshi; other keys are skipped, and a null or missing labels raises an error.
 */
package app.upload.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CommonJsonAdapter(moshi: Moshi) : JsonAdapter<Common>() {

    /**
     * selectName returns 0 for "labels" and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("labels")
    private val labelsAdapter: JsonAdapter<Labels> =
        moshi.adapter<Labels>(
            Labels::class.java, emptySet(),
            "labels"
        )

    override fun fromJson(reader: JsonReader): Common {
        var labels: Labels? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    labels = labelsAdapter.fromJson(reader)
                    // A JSON null for labels fails here, so Common never holds null.
                    if (labels == null) {
                        throw Util.unexpectedNull(
                            "labels", "labels", reader
                        )
                    }
                }
                -1 -> {
                    // Unknown keys and their values are consumed whole, so nested data under them
                    // is skipped too.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the object leaves labels null and ends in a missing-property error.
        return Common(
            labels = labels ?: throw Util.missingProperty("labels", "labels", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Common?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("labels")
        labelsAdapter.toJson(writer, value_.labels)
        writer.endObject()
    }

    override fun toString(): String = buildString(28) {
            append("GeneratedJsonAdapter(").append("Common").append(')')
        }
}
