/*
 * Holds one string that Gson reads and writes under the JSON key "value".
 */
package com.talrolio.mobile.bank.verifytrialdeposit.helper;

import com.google.gson.annotations.SerializedName;

public class VerifyTrialDepositJson  {

    @SerializedName("value")
    public String value;
}
