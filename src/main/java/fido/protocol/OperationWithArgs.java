package fido.protocol;

public class OperationWithArgs extends AsmIntentKind {
	public IntentArgs args;

	@Override
	public void setArgs(final ProtocolArgs protcolArgs) {
		// Throws ClassCastException unless the argument is an IntentArgs; null is stored as is.
		this.args = (IntentArgs) protcolArgs;
	}

}
