package fido.protocol;

public class OperationWithArgs extends AsmIntentKind {
	public TransactionArgs args;

	@Override
	public void setArgs(final ProtocolArgs protcolArgs) {
		// Throws ClassCastException unless the argument is an TransactionArgs; null is stored as is.
		this.args = (TransactionArgs) protcolArgs;
	}

}
