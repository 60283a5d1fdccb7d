/*
 * Converts FlowResponse objects to and from a JSON object holding a "data" member, handled by the
 * FlowData adapter that Moshi supplies, and a "status" string. Reading stores each member in a
 * local variable while scanning keys. It builds the response only after the object closes, so a
 * missing member or a null one fails with a Moshi exception. Writing emits both members in a fixed
 * order and rejects a null response.
 */
package app.upload.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class FlowResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FlowResponse>() {
    /**
     * The order matters: selectName returns 0 for "data" and 1 for "status", which matches the
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "status")

    private val flowDataAdapter: JsonAdapter<FlowData> = moshi.adapter(
        FlowData::class.java,
        emptySet(),
        "data",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "status",
    )

    public override fun fromJson(reader: JsonReader): FlowResponse {
        var data_: FlowData? = null
        var status: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If a key repeats, the later value overwrites the earlier one, while an explicit
                // JSON null throws at once.
                0 -> data_ = flowDataAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("data_", "data", reader)
                1 -> status = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("status", "status", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FlowResponse(
            data = data_ ?: throw Util.missingProperty("data_", "data", reader),
            status = status ?: throw Util.missingProperty("status", "status", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: FlowResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        flowDataAdapter.toJson(writer, value_.data)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.endObject()
    }

    /**
     * The capacity of 34 equals the 21 + 12 + 1 characters appended, so the builder never has to
     * grow.
     */
    public override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("FlowResponse").append(')')
    }
}
