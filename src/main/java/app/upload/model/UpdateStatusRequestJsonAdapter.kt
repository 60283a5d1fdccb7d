/*
 * Converts UpdateStatusRequest to and from JSON, with a required "eventType" string and an
 * optional, nullable "data" object. fromJson records in a bit mask whether the "data" key
 * appeared. If it did, the normal constructor is called. If not, the Kotlin defaults constructor
 * is found by reflection, cached, and called so that data gets its default value. toJson always
 * writes both names.
 */
package app.upload.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class UpdateStatusRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<UpdateStatusRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("eventType", "data")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "eventType")

    private val nullableExtractedStepUpDataAdapter: JsonAdapter<ExtractedStepUpData?> =
        moshi.adapter(ExtractedStepUpData::class.java, emptySet(), "data")

    /**
     * This field caches the reflective lookup. Volatile makes the cached value visible across
     * threads, and a race only repeats the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<UpdateStatusRequest>? = null

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(")
        append("UpdateStatusRequest")
        append(')')
    }

    override fun fromJson(reader: JsonReader): UpdateStatusRequest {
        var eventType: String? = null
        var data: ExtractedStepUpData? = null
        // All bits start set; bit 1 (value 2) stays set while data, the parameter at index 1,
        // should take its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> eventType = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("eventType", "eventType", reader)
                1 -> {
                    // An explicit JSON null is accepted here. The key was present, so the bit is
                    // still cleared.
                    data = nullableExtractedStepUpDataAdapter.fromJson(reader)
                    // inv() of 2 clears bit 1, turning -1 into 0xfffffffd.
                    mask0 = mask0 and 0x00000002.inv()
                }
            }
        }
        reader.endObject()
        // This value means "data" was seen, so its read value, even null, goes straight to the
        // constructor.
        if (mask0 == 0xfffffffd.toInt()) {
            return UpdateStatusRequest(
                eventType = eventType ?: throw Util.missingProperty("eventType", "eventType",
                    reader),
                data = data,
            )
        } else {
            // The defaults constructor takes the two fields, an int mask and a marker; Kotlin
            // fills in each parameter whose mask bit is set.
            val localConstructor = this.constructorRef ?:
                    UpdateStatusRequest::class.java.getDeclaredConstructor(String::class.java,
                        ExtractedStepUpData::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }
            // With mask0 still -1, the null passed for data is replaced by its default; the final
            // null fills the marker slot.
            return localConstructor.newInstance(
                eventType ?: throw Util.missingProperty("eventType", "eventType", reader),
                data,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: UpdateStatusRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("eventType")
        stringAdapter.toJson(writer, value_.eventType)
        writer.name("data")
        // "data" is written even when the value is null, so an absent field is not reproduced on
        // output.
        nullableExtractedStepUpDataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
