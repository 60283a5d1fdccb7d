package com.talrolio.mobile.bank.loans;

import android.widget.TextView;

import com.belneza.SquareTextView;

/**
 * Day number and due-label views of one cell, kept as that cell view's tag.
 */
class GridCellAdapter$ItemViewHolder
{

    SquareTextView dayText;
    TextView dueText;

}
