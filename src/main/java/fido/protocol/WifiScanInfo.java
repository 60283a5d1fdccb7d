/*
 * Bean holding one Wi-Fi scan entry: MAC address, SSID and RSSI, each with a getter and setter;
 * the strings default to null, RSSI to 0.
 */
package fido.protocol;

public class WifiScanInfo {
	private String macAddress;
	private int RSSI;
	private String SSID;

	public String getMacAddress() {
		return this.macAddress;
	}

	public int getRSSI() {
		return this.RSSI;
	}

	public String getSSID() {
		return this.SSID;
	}

	public void setMacAddress(final String macAddress) {
		this.macAddress = macAddress;
	}

	public void setRSSI(final int rSSI) {
		this.RSSI = rSSI;
	}

	public void setSSID(final String sSID) {
		this.SSID = sSID;
	}

}
