/*
 * Bean adding four int fields for an LTE cell to CellInfo2, each with a plain getter and setter;
 * unset fields read as 0, since Java zero-initializes int fields.
 */
package fido.protocol;

public class LteCellInfo extends CellInfo2 {
	private int CI;
	private int EARFCN;
	private int PCI;
	private int TAC;

	public int getCI() {
		return this.CI;
	}

	public int getEARFCN() {
		return this.EARFCN;
	}

	public int getPCI() {
		return this.PCI;
	}

	public int getTAC() {
		return this.TAC;
	}

	public void setCI(final int cI) {
		this.CI = cI;
	}

	public void setEARFCN(final int eARFCN) {
		this.EARFCN = eARFCN;
	}

	public void setPCI(final int pCI) {
		this.PCI = pCI;
	}

	public void setTAC(final int tAC) {
		this.TAC = tAC;
	}

}
