/*
 * Intent whose setArgs narrows ProtocolArgs to AppKeyRef, throwing ClassCastException for any
 * other type.
 */
package fido.protocol;

public class AuthenticateOperation extends AsmIntentKind
{
    public AppKeyRef args;

    @Override
    public void setArgs(ProtocolArgs args) {
    	if (1 == 0) {
    	    int i = 1 & 1;
    	}
        this.args = (AppKeyRef)args;
    }
}
