/*
 * Holds a money amount as two strings from JSON: the raw value, which Account.convertFromString
 * parses as a number, and a display-ready formatted text.
 */
package app.main.mobile.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import app.network.Logger;

public class MoneyAmount implements Serializable {

    private static final long serialVersionUID = 6272602903832868864L;
    @SerializedName("formatted")
    public String formatted;

    @SerializedName("value")
    public String value;

    private String TAG = "ValueAndFormatted";


    public String getValue() {
        return value;
    }

    public void setValue(String value) {

        this.value = value;
        // Only values set through this setter are logged; Gson fills fields directly and bypasses
        // it.
        Logger.d(TAG, "VALU FOR MONEY :" + this.value);
    }

    public String getFormatted() {
        return formatted;
    }

    public void setFormatted(String formatted) {
        this.formatted = formatted;
    }

}
