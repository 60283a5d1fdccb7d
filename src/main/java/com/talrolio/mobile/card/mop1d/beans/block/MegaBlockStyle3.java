/*
 * Five-slot megablock style backed by mop_megablock3_layout: indexes 0 to 4 map to offer1 to
 * offer5, and getItemCount returns 5 to match the length of slotIds.
 */
package com.talrolio.mobile.card.mop1d.beans.block;

import com.talrolio.mobile.card.R;

public class MegaBlockStyle3 implements MegaBlockStyle {


    private int[] slotIds = new int[5];

    public MegaBlockStyle3() {
        slotIds[0] = R.id.offer1;
        slotIds[1] = R.id.offer2;
        slotIds[2] = R.id.offer3;
        slotIds[3] = R.id.offer4;
        slotIds[4] = R.id.offer5;
    }

    @Override
    public int getLayoutId() {
        return R.layout.mop_megablock3_layout;
    }

    @Override
    public int getItemCount() {
        return 5;
    }

    @Override
    public int getSlotId(int index) {
        return slotIds[index];
    }

}
