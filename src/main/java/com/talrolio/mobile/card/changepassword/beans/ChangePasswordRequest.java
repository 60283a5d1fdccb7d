package com.talrolio.mobile.card.changepassword.beans;

/**
 * The card member's change of password: the current one, the new one and the new one again.
 */
public class ChangePasswordRequest {

	private final String currentPassword;
	private final String password;
	private final String confirmPassword;

	public ChangePasswordRequest(final String currentPassword, final String password, final String confirmPassword) {
		this.currentPassword = currentPassword;
		this.password = password;
		this.confirmPassword = confirmPassword;
	}

	public String getCurrentPassword() {
		return currentPassword;
	}

	public String getPassword() {
		return password;
	}

	public String getConfirmPassword() {
		return confirmPassword;
	}
}
