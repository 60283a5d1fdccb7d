package fido.uaf.protocol;

/**
 * Tags and status codes of the FIDO UAF authenticator commands (TLV encoding), with the numbers
 * the UAF specification gives them. id and value are the same number.
 */
public enum TlvTag2 {
	UAF_CMD_STATUS_ERR_UNKNOWN(0x01),
	TAG_UAFV1_REG_ASSERTION(0x3E01),
	TAG_UAFV1_AUTH_ASSERTION(0x3E02),
	TAG_UAFV1_KRD(0x3E03),
	TAG_UAFV1_SIGNED_DATA(0x3E04),
	TAG_ATTESTATION_CERT(0x2E05),
	TAG_SIGNATURE(0x2E06),
	TAG_ATTESTATION_BASIC_FULL(0x3E07),
	TAG_ATTESTATION_BASIC_SURROGATE(0x3E08),
	TAG_ATTESTATION_ECDAA(0x3E09),
	TAG_KEYID(0x2E09),
	TAG_FINAL_CHALLENGE_HASH(0x2E0A),
	TAG_AAID(0x2E0B),
	TAG_PUB_KEY(0x2E0C),
	TAG_COUNTERS(0x2E0D),
	TAG_ASSERTION_INFO(0x2E0E),
	TAG_AUTHENTICATOR_NONCE(0x2E0F),
	TAG_TRANSACTION_CONTENT_HASH(0x2E10),
	TAG_EXTENSION_NON_CRITICAL(0x3E12),
	TAG_EXTENSION_ID(0x2E13),
	TAG_EXTENSION_DATA(0x2E14);

	public final int id;
	public final int value;

	TlvTag2(int id) {
		this.id = id;
		this.value = id;
	}

	public static String nameOf(int id) {
		for (TlvTag2 tag : values()) {
			if (tag.id == id && tag != UAF_CMD_STATUS_ERR_UNKNOWN) {
				return tag.name();
			}
		}
		return "UNKNOWN";
	}
}
