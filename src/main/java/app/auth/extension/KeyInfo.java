/*
 * Holds the data for one stored key: its AAID, key id, creation time, account name and a validity
 * flag. The flag is computed when the object is built and never changes.
 */
package app.auth.extension;

import java.util.Date;

public class KeyInfo {
	private String aaid;
	private String keyId;
	private boolean valid;
	private Date createdTime;
	private String account;

	/**
	 * Package-private, so only code in this package, such as KeyHandler, can create instances.
	 */
	KeyInfo(String aaid, String keyId, Date createdTime, boolean valid, String account) {
		this.aaid = aaid;
		this.keyId = keyId;
		this.valid = valid;
		this.createdTime = createdTime;
		this.account = account;
	}

	public String getAaid() {
		return aaid;
	}

	public String getAccount() {
		return account;
	}

	public Date getCreatedTime() {
		return createdTime;
	}

	public String getKeyId() {
		return keyId;
	}

	public boolean isValid() {
		return valid;
	}
	
	@Override
	public String toString() {
		return "AAID: " + aaid + ", Key ID: " + keyId + ", Created: " + createdTime +
				", Valid: " + valid + ", Account: " + account;
	}
}
