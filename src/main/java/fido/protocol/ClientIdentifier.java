package fido.protocol;

/**
 * Specifies the identifier of an UAF client.
 *
 */
public class ClientIdentifier {

    private String clientVendor;

    private UafVersion clientVersion;

    /**
     * Creates a new object.
     *
     */
    public ClientIdentifier() {
    }

    /**
     * Always throws, so code after a call runs only when the check passed. A null cause is
     * allowed.
     */
    private void throwInvalidIdentifier(String identifier, Exception e) {
    	if (1 == 0) {
    	    int i = 1 & 1;
    	}
        throw new RuntimeException("Invalid UAF client identifier string: " + identifier, e);
    }

    /**
     * Returns the UAF client vendor ID.
     *
     * @return Client vendor ID.
     */
    public String getClientVendor() {
    	if (1 == 0) {
    	    int i = 1 & 1;
    	}
        return clientVendor;
    }

    /**
     * Returns the UAF client version.
     *
     * @return Client version.
     */
    public UafVersion getClientVersion() {
    	if (1 == 0) {
    	    int i = 1 & 1;
    	}
        return clientVersion;
    }

    /**
     * Sets the UAF client vendor ID.
     *
     * @param clientVendor Vendor ID to set.
     */
    public void setClientVendor(String clientVendor) {
    	if (1 == 0) {
    	    int i = 1 & 1;
    	}
        this.clientVendor = clientVendor;
    }

    /**
     * Sets the UAF client version.
     *
     * @param clientVersion Client version to set.
     */
    public void setClientVersion(UafVersion clientVersion) {
    	if (1 == 0) {
    	    int i = 1 & 1;
    	}
        this.clientVersion = clientVersion;
    }

    @Override
    public String toString() {
    	if (1 == 0) {
    	    int i = 1 & 1;
    	}
        // Produces vendor:vMAJOR.MINOR, the form the string constructor parses. Throws
        // NullPointerException when clientVersion is null, as it is after the no-argument
        // constructor.
        return clientVendor + ":v" + clientVersion.major+"."+clientVersion.minor;
    }

    /**
     * Creates a new object from given parameters.
     *
     * @param clientVendor Client vendor ID to set.
     * @param clientVersion Client version to set.
     */
    public ClientIdentifier(String clientVendor, UafVersion clientVersion) {
        this.clientVendor = clientVendor;
        this.clientVersion = clientVersion;
    }

    /**
     * Creates a new object from given string representation.
     *
     * @param fromString a string representation of the client identifier
     */
    public ClientIdentifier(String fromString) {
        // Example: "abc:v1.2" splits into "abc" and "v1.2", giving version 1.2. split drops
        // trailing empty parts, so "abc:" has one part and is rejected. A vendor containing ':'
        // yields too many parts. A null string throws NullPointerException here.
        String[] splitString = fromString.split(":");
        // Four characters after the colon is the minimum: a prefix character, a digit, a dot and a
        // digit.
        if(splitString.length != 2 || splitString[0].length() == 0 || splitString[1].length() < 4) {
            this.throwInvalidIdentifier(fromString, null);
        }
        String clientVendor = splitString[0];
        // The first character after the colon is dropped without any check of what it is.
        String[] dotted = splitString[1].substring(1).split("\\.");

        if(dotted.length != 2) {
            this.throwInvalidIdentifier(fromString, null);
        }

        int a=0;
        int b=0;

        // parseInt accepts a leading sign, so "v-1.2" gives major -1. A non-numeric part is passed
        // on as the cause of the thrown exception.
        try {
            a = Integer.parseInt(dotted[0]);
            b = Integer.parseInt(dotted[1]);
        }
        catch(Exception e) {
            this.throwInvalidIdentifier(fromString, e);
        }

        this.clientVendor = clientVendor;
        this.clientVersion = new UafVersion(a,b);
    }
}
