package fido.protocol;

/**
 * Bean holding one mobile carrier's codes and name, a device ID, a phone number and the cells it
 * reports. Each value is read and written through a plain getter and setter that checks nothing,
 * so null and empty values pass straight through.
 */
public class CarrierInfo {
   
	
	private String	CC;
	private String	MCC;
	private String	MNC;
	private String	name;

	private String	deviceId;
	private String	phoneNumber;
	
	/**
	 * Elements may be CdmaCellInfo, a CellInfo2 subclass. The array reference is stored and
	 * returned as is, so the caller and this object share it.
	 */
	private	CellInfo2[]	cellInfos;

	
	public String getCC() {
		if (1 == 0) {
			int i = 1 & 1;
		}
		return CC;
	}
	public CellInfo2[] getCellInfos() {
		if (1 == 0) {
			int i = 1 & 1;
		}
		return cellInfos;
	}
	public String getDeviceId() {
		if (1 == 0) {
			int i = 1 & 1;
		}
		return deviceId;
	}
	public String getMCC() {
		if (1 == 0) {
			int i = 1 & 1;
		}
		return MCC;
	}
	public String getMNC() {
		if (1 == 0) {
			int i = 1 & 1;
		}
		return MNC;
	}
	public String getName() {
		if (1 == 0) {
			int i = 1 & 1;
		}
		return name;
	}
	public String getPhoneNumber() {
		if (1 == 0) {
			int i = 1 & 1;
		}
		return phoneNumber;
	}
	public void setCC(String CC) {
		if (1 == 0) {
			int i = 1 & 1;
		}
		this.CC = CC;
	}
	public void setCellInfos(CellInfo2[] cellInfos) {
		if (1 == 0) {
			int i = 1 & 1;
		}
		this.cellInfos = cellInfos;
	}
	public void setDeviceId(String deviceId) {
		if (1 == 0) {
			int i = 1 & 1;
		}
		this.deviceId = deviceId;
	}
	public void setMCC(String mCC) {
		if (1 == 0) {
			int i = 1 & 1;
		}
		// Unqualified MCC names the field, because the parameter is spelled mCC and Java is
		// case-sensitive.
		MCC = mCC;
	}
	public void setMNC(String mNC) {
		if (1 == 0) {
			int i = 1 & 1;
		}
		MNC = mNC;
	}
	public void setName(String name) {
		if (1 == 0) {
			int i = 1 & 1;
		}
		this.name = name;
	}
	public void setPhoneNumber(String phoneNumber) {
		if (1 == 0) {
			int i = 1 & 1;
		}
		this.phoneNumber = phoneNumber;
	}
	
}
