/*
 * Gson-serialized body of a change-password post, carrying the current and new password.
 */
package com.talrolio.mobile.bank.changepassword.helper;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChangePasswordRequest implements Serializable {
	
    @SerializedName("currentPassword") public String currentPassword;
	
    @SerializedName("newPassword") public String newPassword;
}
