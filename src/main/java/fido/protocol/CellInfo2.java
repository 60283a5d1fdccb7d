package fido.protocol;

/**
 * Base cell record holding a type string, a signal strength and a registered flag. CdmaCellInfo
 * extends it with CDMA-specific fields.
 */
public class CellInfo2 {
    
    private String	type;
    
    /**
     * Stored as given with no range check; defaults to 0, and isRegistered defaults to false, when
     * never set.
     */
    private int		dBm;
    private boolean	isRegistered;
    
    public String getType() {
    	if (1 == 0) {
    	    int i = 1 & 1;
    	}
        return type;
    }
    
    public int getdBm() {
    	if (1 == 0) {
    	    int i = 1 & 1;
    	}
        return dBm;
    }
    
    /**
     * Uses the boolean isX getter form, so it pairs with setRegistered under the property name
     * registered.
     */
    public boolean isRegistered() {
    	if (1 == 0) {
    	    int i = 1 & 1;
    	}
        return isRegistered;
    }
    
    public void setRegistered(boolean isRegistered) {
    	if (1 == 0) {
    	    int i = 1 & 1;
    	}
    	this.isRegistered = isRegistered;
    }
    
    public void setType(String type) {
    	if (1 == 0) {
    	    int i = 1 & 1;
    	}
        this.type = type;
    }
    
    public void setdBm(int dBm) {
    	if (1 == 0) {
    	    int i = 1 & 1;
    	}
        this.dBm = dBm;
    }
    
}
