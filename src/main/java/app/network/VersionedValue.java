/*
 * Holds a string value together with its format version. Gson maps them from the JSON keys "value"
 * and "formatVer", and the class can also be stored through Java serialization.
 */
package app.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VersionedValue implements Serializable {

    /**
     * A fixed serialVersionUID keeps data already stored by Java serialization readable after the
     * class is recompiled, as long as its fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("value")
    private String value;

    @SerializedName("formatVer")
    private String formatVer;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getFormatVer() {
        return formatVer;
    }

    public void setFormatVer(String formatVer) {
        this.formatVer = formatVer;
    }

}
