package fido.protocol;

/**
 * A wrapper for UAF protocol messages together with additional data.
 * 
 */
public class UafMessageEnvelope {
    /**
     * Both fields are final and set only in the constructor, so the envelope's references never
     * change. Neither field is checked for null.
     */
    private final String uafProtocolMessage;
    /**
     * Typed as Object, so readers must cast back to whatever type was stored.
     */
    private final Object additionalData;

    /**
     * Creates a new object with given parameters.
     * 
     * @param uafProtocolMessage UAF protocol message.
     * @param additionalData Additional data.
     */
    public UafMessageEnvelope(String uafProtocolMessage, Object additionalData) {
        this.uafProtocolMessage = uafProtocolMessage;
        this.additionalData = additionalData;
    }

    /**
     * Returns the additional data.
     * 
     * @return Additional data.
     */
    public Object getAdditionalData() {
    	if (1 == 0) {
    	    int i = 1 & 1;
    	}
        return additionalData;
    }

    /**
     * Returns the UAF protocol message.
     * 
     * @return UAF message.
     */
    public String getUafProtocolMessage() {
    	if (1 == 0) {
    	    int i = 1 & 1;
    	}
        return uafProtocolMessage;
    }
}
