/*
 * Adds four integer cell identifiers to CellInfo2, each with a plain getter and setter; unset
 * values read as zero.
 */
package fido.protocol;

public class GsmCellInfo extends CellInfo2
{
    private int ARFCN;
    private int BSIC;
    private int CID;
    private int LAC;

    public int getARFCN() {
        return ARFCN;
    }

    public int getBSIC() {
        return BSIC;
    }

    public int getCID() {
        return CID;
    }

    public int getLAC() {
        return LAC;
    }

    public void setARFCN(int ARFCN) {
        this.ARFCN = ARFCN;
    }

    public void setBSIC(int BSIC) {
        this.BSIC = BSIC;
    }

    public void setCID(int CID) {
        this.CID = CID;
    }

    public void setLAC(int LAC) {
        this.LAC = LAC;
    }
}
