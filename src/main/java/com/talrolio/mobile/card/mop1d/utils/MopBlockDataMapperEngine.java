/*
 * Splits a count of list items into a sequence of MopBlockDataMapper blocks, each covering a run
 * of items whose length comes from a layout pattern. generateBlocks can start with a fixed
 * three-item block. It then asks MopRandomMegaBlockGenrator for pattern numbers one after another
 * and sizes each block with getBlockSizeForPattern, which picks its table by whether the current
 * activity is a tablet. The block list and the running offset are fields reset at each call, so
 * every call returns the same list object, cleared and refilled.
 */
package com.talrolio.mobile.card.mop1d.utils;

import android.content.Context;

import com.talrolio.mobile.card.mop1d.beans.MopBlockDataMapper;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.ArrayList;

/**
 * Builds MopBlockDataMapper blocks for a given number of list items.
 */
public class MopBlockDataMapperEngine {
    /**
     * The list returned by every generateBlocks call; a caller keeping an earlier result sees it
     * cleared and refilled by the next call.
     */
    private ArrayList<MopBlockDataMapper> blocks = new ArrayList<MopBlockDataMapper>();
    /**
     * Index of the first item the next block covers; each block records this value as its rowEnd.
     */
    private int blockOffset = 0;

    public ArrayList<MopBlockDataMapper> generateBlocks(
            int listItemCount, boolean hasMegaBlock) {
        blockOffset = 0;
        blocks.clear();
        int loopCounter = listItemCount;
        // The leading block covers three items and gets no rowStart. For example, with 10 items it
        // takes items 0-2, leaving 7 items and offset 3.
        if (hasMegaBlock) {
            MopBlockDataMapper mopBlock = new MopBlockDataMapper();
            mopBlock.setRowEnd(blockOffset);
            mopBlock.setColStart(3);
            // When 3 or fewer items remain, the counter drops to zero but the offset still grows
            // by the full 3.
            if (3 < loopCounter) {
                loopCounter -= 3;
                blockOffset += 3;
            } else {
                loopCounter = 0;
                blockOffset += 3;
            }
            blocks.add(mopBlock);
        }
        // Example on a phone with 7 items left and patterns 2 then 3: the first block gets rowEnd
        // 3, rowStart 2 and colStart 4, leaving 3 items at offset 7. The second block gets rowEnd
        // 7 and size 5, which ends the loop with offset 12.
        while (loopCounter > 0) {
            int currentPatternNumber = MopRandomMegaBlockGenrator.nextPatternNumber();
            int rowStart = currentPatternNumber;
            int rowEnd = blockOffset;
            // colStart holds the block's item count, rowStart the pattern number and rowEnd the
            // starting offset.
            int colStart = getBlockSizeForPattern(currentPatternNumber);
            MopBlockDataMapper mopBlock = new MopBlockDataMapper();
            mopBlock.setRowEnd(rowEnd);
            mopBlock.setRowStart(rowStart);
            mopBlock.setColStart(colStart);
            if (colStart < loopCounter) {
                loopCounter -= colStart;
                blockOffset += colStart;
            } else {
                loopCounter = 0;
                blockOffset += colStart;
            }
            blocks.add(mopBlock);
        }
        return blocks;
    }


    /**
     * Based on Current Random Pattern Number find the size for that pattern.
     * @param currentPatternNumber random pattern Number that is currently being generated.
     */
    public int getBlockSizeForPattern(int currentPatternNumber) {
        // Phone sizes are 4 or 5 items for patterns 1-5, tablet sizes 2 to 4 for patterns 1-6, and
        // any other number gives 0.
        int blockSizeInRows = 3;

        // The tablet check runs on every call, against whichever activity is current.
        if (Utils.isTablet((Context) DiscoverActivityManager.getCurrentActivity())) {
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
        } else {
            switch (currentPatternNumber) {
            case 1:
                blockSizeInRows = 5;
                break;
            case 2:
                blockSizeInRows = 4;
                break;
            case 3:
                blockSizeInRows = 5;
                break;
            case 4:
                blockSizeInRows = 5;
                break;
            case 5:
                blockSizeInRows = 4;
                break;
            default:
                blockSizeInRows = 0;
                break;
            }
        }

        return blockSizeInRows;
    }

}
