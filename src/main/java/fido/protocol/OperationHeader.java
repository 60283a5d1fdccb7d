package fido.protocol;

public class OperationHeader {
	// Represent the protocol version information of the sender of the message (e.g. FIDO Client (FC), Authenticator)
	public UafVersion upv;
	// Represent the purpose of the message sender (e.g. FIDO Client (FC), Authenticator)
	public AsmOperation op;
	// The application identifier
	public String appID;
	// Optional server data
	public String serverData;
	// A list of extensions for this header.
	public Extension[] exts;

	public OperationHeader() {
	}

	/**
	 * Copy constructor
	 *
	 * @param other other header to copy
	 *
	 */
	public OperationHeader(final OperationHeader other) {
		// A null source leaves every field null instead of throwing.
		if (other != null) {
			this.upv = other.upv;
			this.op = other.op;
			this.appID = other.appID;
			this.serverData = other.serverData;
			if (other.exts != null) {
				// Each Extension is rebuilt as a new object, so editing one header's extension
				// entries leaves the other header's untouched. upv and op are still shared
				// references.
				this.exts = new Extension[other.exts.length];
				for (int i = 0; i < other.exts.length; i++) {
					this.exts[i] = new Extension();
					this.exts[i].data = other.exts[i].data;
					this.exts[i].id = other.exts[i].id;
					this.exts[i].fail_if_unknown = other.exts[i].fail_if_unknown;
				}
			}
		}
	}
}
