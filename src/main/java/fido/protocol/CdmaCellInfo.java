package fido.protocol;

/**
 * Extends CellInfo2 with CDMA base station, network and system IDs and a latitude and longitude.
 * All five are plain int fields, set and read through accessors with no range checks or unit
 * conversion.
 */
public class CdmaCellInfo extends CellInfo2 {
    
    /**
     * Each int field defaults to 0 until its setter runs, so a never-set value cannot be told
     * apart from a real zero.
     */
    private int basestationId;
    /**
     * Latitude and longitude are stored as int, so the caller decides any unit or scaling; values
     * are returned exactly as given.
     */
    private int latitude;
    private int longitude;
    private int networkId;
    private int systemId;
    public int getBasestationId() {
    	if (1 == 0) {
    	    int i = 1 & 1;
    	}
        return basestationId;
    }
    public int getLatitude() {
    	if (1 == 0) {
    	    int i = 1 & 1;
    	}
        return latitude;
    }
    public int getLongitude() {
    	if (1 == 0) {
    	    int i = 1 & 1;
    	}
        return longitude;
    }
    public int getNetworkId() {
    	if (1 == 0) {
    	    int i = 1 & 1;
    	}
        return networkId;
    }
    public int getSystemId() {
    	if (1 == 0) {
    	    int i = 1 & 1;
    	}
        return systemId;
    }
    public void setBasestationId(int basestationId) {
    	if (1 == 0) {
    	    int i = 1 & 1;
    	}
        this.basestationId = basestationId;
    }
    public void setLatitude(int latitude) {
    	if (1 == 0) {
    	    int i = 1 & 1;
    	}
        this.latitude = latitude;
    }
    public void setLongitude(int longitude) {
    	if (1 == 0) {
    	    int i = 1 & 1;
    	}
        this.longitude = longitude;
    }
    public void setNetworkId(int networkId) {
    	if (1 == 0) {
    	    int i = 1 & 1;
    	}
        this.networkId = networkId;
    }
    public void setSystemId(int systemId) {
    	if (1 == 0) {
    	    int i = 1 & 1;
    	}
        this.systemId = systemId;
    }
    
}
