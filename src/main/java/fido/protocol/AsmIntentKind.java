package fido.protocol;

/**
 * A request to a UAF authenticator-specific module (ASM). A GetInfo request carries no arguments;
 * the subclasses hold the arguments of the other operations.
 */
public class AsmIntentKind {

	public enum AsmOperationType {
		GetInfo,
		Register,
		Authenticate,
		Deregister,
		GetRegistrations,
		OpenSettings
	}

	public String requestType;
	public UafVersion asmVersion;
	public Integer authenticatorIndex;
	public Extension[] exts;

	public void setArgs(ProtocolArgs args) {
	}
}
