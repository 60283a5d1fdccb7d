/*
 * Pairs a raw value string with its formatted display string, both mapped by Gson. BankAccount
 * keeps its balances in this form and parses value into an integer.
 */
package com.mellenix.mobile.core.quickview;

import app.network.Logger;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ValueAndFormatted implements Serializable {

    public static final long serialVersionUID = 6272602903832868864L;

    @SerializedName("value")
    public String value;

    @SerializedName("formatted")
    public String formatted ;

    public String TAG = ValueAndFormatted.class.getSimpleName().toString();

    public String getFormatted() {
        return formatted;
    }

    public String getValue() {
        return value;
    }

    public void setFormatted(String formatted) {
        this.formatted = formatted;
    }

    public void setValue(String value) {
        this.value = value;
        // Every call logs the new value at debug level under TAG; Gson sets the field reflectively
        // without calling this setter, so parsing does not produce this log.
        Logger.d(TAG, "VALU FOR MONEY :" + this.value);
    }
}
