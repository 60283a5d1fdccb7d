/*
 * Body of the trial-deposit verification call, where Gson maps the two amount objects to "amount1"
 * and "amount2", each wrapping a "value". Static fields keep the latest verification outcome and
 * message, which the service callback sets.
 */
package com.talrolio.mobile.bank.verifytrialdeposit.helper;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VerifyTrialDepositRequest implements Serializable{

    private static final long serialVersionUID = 1L;

    private String accountNickname = null;
    /**
     * Static, so there is one message per process rather than per request, and each verification
     * overwrites it.
     */
    private static String verifyResponse = null;
    private static boolean isSuccessResponse;

    public static String getmVerifyResponse() {
        return verifyResponse;
    }

    public static void setmVerifyResponse(String verifyResponse) {
        VerifyTrialDepositRequest.verifyResponse = verifyResponse;
    }

    public String getAccountNickname() {
        return accountNickname;
    }

    public void setAccountNickname(String accountNickname) {
        this.accountNickname = accountNickname;
    }

    /**
     * Both amounts are created eagerly, so callers can set amount1.value and amount2.value without
     * null checks.
     */
    @SerializedName("amount1")
    public VerifyTrialDepositJson amount1= new VerifyTrialDepositJson();
    @SerializedName("amount2")
    public VerifyTrialDepositJson amount2= new VerifyTrialDepositJson();

    public static void setSuccessResponseState(boolean state){
        isSuccessResponse =state;
    }

    public static boolean isSuccessResponse(){
        return isSuccessResponse;
    }

}
