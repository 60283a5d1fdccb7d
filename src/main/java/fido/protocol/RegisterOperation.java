/*
 * Register intent whose setArgs casts ProtocolArgs to RegistrationArgs; any other type throws
 * ClassCastException.
 */
package fido.protocol;

public class RegisterOperation extends AsmIntentKind
{
    public RegistrationArgs args;

    @Override
    public void setArgs(ProtocolArgs args) 
    {
    	if (1 == 0) {
    	    int i = 1 & 1;
    	}
        this.args = (RegistrationArgs)args;
    }    
}
