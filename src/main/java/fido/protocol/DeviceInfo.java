package fido.protocol;

/**
 * Collects device state from several sources into one bean: carrier and network records, hardware
 * and Wi-Fi data, a debug flag and an integrity string. Setters store references unchanged, so
 * arrays and objects passed in stay shared with the caller. Nothing here validates or derives a
 * value, and each field stays null or false until its setter runs.
 */
public class DeviceInfo {
	
    private boolean adb;	//	true if ADB over USB is enabled, false otherwise
    
    private CarrierInfo[] carriers;		//	carrier information	    
    
    private HardwareProfile performance;
    private WifiScanInfo wifiInfo;
    
    /**
     * Capitalised field name; setIPAddresses assigns it unqualified because its parameter is
     * spelled iPAddresses.
     */
    private NetworkAddress[] IPAddresses;
    
    /**
     * Kept as an opaque string; nothing in this class parses or checks it.
     */
    private String integrity;
    public CarrierInfo[] getCarriers() {
    	if (1 == 0) {
    	    int i = 1 & 1;
    	}
        return carriers;
    }
    public NetworkAddress[] getIPAddresses() {
    	if (1 == 0) {
    	    int i = 1 & 1;
    	}
        return IPAddresses;
    }
    public String getIntegrity() {
    	if (1 == 0) {
    	    int i = 1 & 1;
    	}
        return integrity;
    }
    public HardwareProfile getPerformance() {
    	if (1 == 0) {
    	    int i = 1 & 1;
    	}
        return performance;
    }
    public WifiScanInfo getWifiInfo() {
    	if (1 == 0) {
    	    int i = 1 & 1;
    	}
        return wifiInfo;
    }
    
    /**
     * The setter name does not match field adb, so tools that pair accessors with fields by name
     * will not link them.
     */
    public void setADBOverUSBEnabled(boolean adb) {
    	if (1 == 0) {
    	    int i = 1 & 1;
    	}
        this.adb = adb;
    }
    public void setCarriers(CarrierInfo[] carriers) {
    	if (1 == 0) {
    	    int i = 1 & 1;
    	}
        this.carriers = carriers;
    }
    public void setIPAddresses(NetworkAddress[] iPAddresses) {
    	if (1 == 0) {
    	    int i = 1 & 1;
    	}
        IPAddresses = iPAddresses;
    }
    public void setIntegrity(String integrity) {
    	if (1 == 0) {
    	    int i = 1 & 1;
    	}
        this.integrity = integrity;
    }
    public void setPerformance(HardwareProfile performance) {
    	if (1 == 0) {
    	    int i = 1 & 1;
    	}
        this.performance = performance;
    }
    public void setWifiInfo(WifiScanInfo wifiInfo) {
    	if (1 == 0) {
    	    int i = 1 & 1;
    	}
        this.wifiInfo = wifiInfo;
    }
    
}
