/*
 * Splits a count of items into MopBlockDataMapper blocks and can begin with a grid phase of
 * two-item blocks. The grid phase runs while items remain and either the usedColumns or the
 * usedRows budget is at least 1. Each grid block records the rows and columns used before it and
 * gets margins while a budget still exceeds 1. Remaining items are filled from
 * MopRandomMegaBlockGenrator patterns sized by getBlockSizeForPattern, which always uses the
 * six-pattern table.
 */
package com.talrolio.mobile.card.mop1d.utils;

import com.talrolio.mobile.card.mop1d.beans.MopBlockDataMapper;

import java.util.ArrayList;

public class MopMultipleBlocksDataMapperEngine {
	
	
	
	/**
	 * Returned by every call, then cleared and refilled by the next one.
	 */
	private ArrayList<MopBlockDataMapper> blocks = new ArrayList<MopBlockDataMapper>();
	private int blockOffset = 0;
	private int usedColumns = 0;
	private int usedRows=0;
	
	
	
	/**
	 * The parameters shadow the fields. The local counts go down while the fields usedRows and
	 * usedColumns go up; the fields are reset at the start of each call.
	 */
	public ArrayList<MopBlockDataMapper> generateBlocks(
			int noOfMophorizontalSearchlistItems,int usedColumns,int usedRows,
			boolean modeForGrid) {
		int loopCounter, colStart, rowEnd;
		blockOffset=0;
		this.usedColumns = 0;
		this.usedRows = 0;
		blocks.clear();
		loopCounter = noOfMophorizontalSearchlistItems;
		if (modeForGrid) {
			while (hasRemainingSpan(loopCounter,
					usedColumns, usedRows)) {
				// Each grid block takes two items at the current offset. Grid blocks get colEnd
				// 100, while pattern blocks below get 101.
				colStart = 2;
				rowEnd = blockOffset;

				MopBlockDataMapper mopBlock = new MopBlockDataMapper();
				mopBlock.setRowEnd(rowEnd);

				mopBlock.setColEnd(100);

				mopBlock.setColStart(colStart);

				// The counts are read before this block's increments. With usedRows 3, the first
				// three blocks get colSpan 0, 1 and 2, and later blocks stay at 2.
				mopBlock.setColSpan(this.usedRows);
				mopBlock.setRowSpan(this.usedColumns);
				blocks.add(mopBlock);

				// Budgets stop falling at 1, so a grid phase that starts with any budget of 1 or
				// more runs until no items remain. For example, 5 items give blocks at offsets 0,
				// 2 and 4 and end at offset 6, leaving the pattern loop nothing to do.
				if (1 < usedRows) {
					usedRows -= 1;
					this.usedRows += 1;
					mopBlock.setMarginLeft(1);
				}

				if (1 < usedColumns) {
					usedColumns -= 1;
					this.usedColumns += 1;
					mopBlock.setMarginTop(1);
				}

				if (2 < loopCounter) {
					loopCounter -= 2;
					blockOffset += 2;
				} else {
					blockOffset += 2;
					
					loopCounter = 0;
				}

			}

		}

		while (loopCounter > 0) {
			int currentPatternNumber = MopRandomMegaBlockGenrator
					.nextPatternNumber();
			int rowStart = currentPatternNumber;
			rowEnd = blockOffset;
			colStart = getBlockSizeForPattern(currentPatternNumber);

			MopBlockDataMapper mopBlock = new MopBlockDataMapper();
			mopBlock.setRowEnd(rowEnd);
			mopBlock.setRowStart(rowStart);
			mopBlock.setColStart(colStart);
			mopBlock.setColEnd(101);

			if (colStart < loopCounter) {
				loopCounter -= colStart;
				blockOffset += colStart;
			} else {
				blockOffset += colStart;
				
				loopCounter = 0;
			}

			blocks.add(mopBlock);
		}

		return blocks;
	}

	/**
	 * Returns false when no items remain or when both budgets are below 1.
	 */
	private boolean hasRemainingSpan(int noOfMophorizontalSearchlistItems,
			int usedColumns, int usedRows) {
		boolean returnValue = true;
		if (noOfMophorizontalSearchlistItems == 0
				|| (usedColumns < 1
						&& usedRows < 1) || noOfMophorizontalSearchlistItems == 0) {
			returnValue = false;
			return returnValue;
		}

		return returnValue;
	}

	

	/**
	 * Based on Current Random Pattern Number find the size for that pattern.
	 * 
	 * @param currentPatternNumber
	 *            random pattern Number that is currently being generated.
	 */
	public int getBlockSizeForPattern(int currentPatternNumber) {
		// Same sizes as the tablet table in MopBlockDataMapperEngine, with no device check here.
		int blockSizeInRows = 3;

		
			switch (currentPatternNumber) {
			case 1:
				blockSizeInRows = 3;
				break;
			case 2:
				blockSizeInRows = 2;
				break;
			case 3:
				blockSizeInRows = 3;
				break;
			case 4:
				blockSizeInRows = 3;
				break;
			case 5:
				blockSizeInRows = 4;
				break;
			case 6:
				blockSizeInRows = 2;
				break;
			default:
				blockSizeInRows = 0;
				break;
			}

		

		return blockSizeInRows;
	}

}
