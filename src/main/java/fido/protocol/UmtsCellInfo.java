/*
 * Bean adding four int fields for a UMTS cell to CellInfo2, each with a plain getter and setter;
 * unset fields read as 0, since Java zero-initializes int fields.
 */
package fido.protocol;

public class UmtsCellInfo extends CellInfo2 {
	private int CID;
	private int LAC;
	private int PSC;
	private int UARFCN;

	public int getCID() {
		return this.CID;
	}

	public int getLAC() {
		return this.LAC;
	}

	public int getPSC() {
		return this.PSC;
	}

	public int getUARFCN() {
		return this.UARFCN;
	}

	public void setCID(final int cID) {
		this.CID = cID;
	}

	public void setLAC(final int lAC) {
		this.LAC = lAC;
	}

	public void setPSC(final int pSC) {
		this.PSC = pSC;
	}

	public void setUARFCN(final int uARFCN) {
		this.UARFCN = uARFCN;
	}

}
