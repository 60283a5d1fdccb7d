/*
 * Four-slot megablock style backed by mop_megablock5_layout: indexes 0 to 3 map to offer1 to
 * offer4, and getItemCount returns 4 to match slotIds.
 */
package com.talrolio.mobile.card.mop1d.beans.block;

import com.talrolio.mobile.card.R;

public class MegaBlockStyle5 implements MegaBlockStyle {


    private int[] slotIds = new int[4];

    public MegaBlockStyle5() {
        slotIds[0] = R.id.offer1;
        slotIds[1] = R.id.offer2;
        slotIds[2] = R.id.offer3;
        slotIds[3] = R.id.offer4;
    }

    @Override
    public int getLayoutId() {
        return R.layout.mop_megablock5_layout;
    }

    @Override
    public int getItemCount() {
        return 4;
    }

    @Override
    public int getSlotId(int index) {
        return slotIds[index];
    }

}
