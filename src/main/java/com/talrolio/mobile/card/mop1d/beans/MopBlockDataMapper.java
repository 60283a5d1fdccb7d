package com.talrolio.mobile.card.mop1d.beans;

/**
 * Plain holder for grid placement: start and end rows and columns, spans and margins, all ints
 * that stay 0 until set. Values are stored exactly as given.
 */
public class MopBlockDataMapper {
	
	private int rowStart;
	private int rowEnd;
	private int colStart;
	private int colEnd;
	private int rowSpan;
	private int colSpan;
	private int marginTop;
	private int marginLeft;

	/**
	 * @return the rowStart
	 */
	public int getRowStart() {
		return rowStart;
	}
	/**
	 * @param rowStart the rowStart to set
	 */
	public void setRowStart(int rowStart) {
		this.rowStart = rowStart;
	}
	/**
	 * @return the rowEnd
	 */
	public int getRowEnd() {
		return rowEnd;
	}
	/**
	 * @param rowEnd the rowEnd to set
	 */
	public void setRowEnd(int rowEnd) {
		this.rowEnd = rowEnd;
	}
	/**
	 * @return the colStart
	 */
	public int getColStart() {
		return colStart;
	}
	/**
	 * @param colStart the colStart to set
	 */
	public void setColStart(int colStart) {
		this.colStart = colStart;
	}
	/**
	 * @return the colEnd
	 */
	public int getColEnd() {
		return colEnd;
	}
	/**
	 * @param colEnd the colEnd to set
	 */
	public void setColEnd(int colEnd) {
		this.colEnd = colEnd;
	}

	/**
	 * @param rowSpan the rowSpan to set
	 */
	public void setRowSpan(int rowSpan) {
		this.rowSpan = rowSpan;
	}
	/**
	 * @param colSpan the colSpan to set
	 */
	public void setColSpan(int colSpan) {
		this.colSpan = colSpan;
	}

	/**
	 * @param marginTop the marginTop to set
	 */
	public void setMarginTop(int marginTop) {
		this.marginTop = marginTop;
	}
	/**
	 * @param marginLeft the marginLeft to set
	 */
	public void setMarginLeft(int marginLeft) {
		this.marginLeft = marginLeft;
	}
}
