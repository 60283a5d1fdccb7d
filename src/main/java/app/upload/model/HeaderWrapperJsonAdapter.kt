/*
 * Converts between HeaderWrapper and a JSON object holding one "header" field, handing that
 * field's value to Moshi's adapter for Label. fromJson walks the object's names, keeps each header
 * it reads, skips any other field, and throws if header is null or absent. toJson rejects a null
 * wrapper and writes only the header field.
 */
package app.upload.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class HeaderWrapperJsonAdapter(moshi: Moshi) : JsonAdapter<HeaderWrapper>() {
    /**
     * Index 0 of these options is "header"; selectName returns -1 for any other name.
     */
    private val options: JsonReader.Options = 
        JsonReader.Options.of("header")

    /**
     * The "header" argument names the field in Moshi's error messages for this adapter.
     */
    private val labelAdapter: JsonAdapter<Label> = moshi.adapter(
        Label::class.java,
        emptySet(),
        "header"
    )

    override fun fromJson(reader: JsonReader): HeaderWrapper {
        var header: Label? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated "header" key overwrites the value read earlier.
            when (reader.selectName(options)) {
                0 -> header = labelAdapter.fromJson(reader) 
                    ?: throw Util.unexpectedNull("header_", "header", reader)
                -1 -> {
                    // Unknown property: skip it
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return HeaderWrapper(
            header = header ?: throw Util.missingProperty("header_", "header", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: HeaderWrapper?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("header")
        labelAdapter.toJson(writer, value.header)
        writer.endObject()
    }

    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(")
        append("BackId")
        append(')')
    }
}
