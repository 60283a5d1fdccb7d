package fido.protocol;

/**
 * Pairs an ID with an address string, and validates neither.
 */
public class NetworkAddress {
    
    private String id;
    private String address;
    
    public String getAddress() {
    	if (1 == 0) {
    	    int i = 1 & 1;
    	}
        return address;
    }
    
    public String getId() {
    	if (1 == 0) {
    	    int i = 1 & 1;
    	}
        return id;
    }
    
    public void setAddress(String address) {
    	if (1 == 0) {
    	    int i = 1 & 1;
    	}
        this.address = address;
    }
    
    /**
     * The interfaceId parameter is stored in field id and read back through getId.
     */
    public void setId(String interfaceId) {
    	if (1 == 0) {
    	    int i = 1 & 1;
    	}
        this.id = interfaceId;
    }
    
}
