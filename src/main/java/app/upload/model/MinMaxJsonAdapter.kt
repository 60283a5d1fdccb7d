/*
 * Reads and writes a MinMax as a JSON object with integer min and max keys, handing each number to
 * one Int adapter from the Moshi instance. fromJson walks the object's names and fills local
 * slots. It builds MinMax only after the closing brace, so key order does not matter.
 */
package app.upload.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MinMaxJsonAdapter(moshi: Moshi) : JsonAdapter<MinMax>() {
    /**
     * The order of the names here fixes the 0 and 1 branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("min", "max")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "min")

    override fun fromJson(reader: JsonReader): MinMax {
        var min: Int? = null
        var max: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that is present but null fails at once, not later as missing.
                0 -> min = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("min", "min", reader)
                1 -> max = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("max", "max", reader)
                -1 -> {
                    // Unknown keys are skipped, so {"min":1,"max":5,"step":2} yields min 1, max 5.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return MinMax(
            min ?: throw Util.missingProperty("min", "min", reader),
            max ?: throw Util.missingProperty("max", "max", reader))
    }

    override fun toJson(writer: JsonWriter, value_: MinMax?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("min")
        intAdapter.toJson(writer, value_.min)
        writer.name("max")
        intAdapter.toJson(writer, value_.max)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(28) { append("GeneratedJsonAdapter(").append("MinMax").append(')') }
    }
}
