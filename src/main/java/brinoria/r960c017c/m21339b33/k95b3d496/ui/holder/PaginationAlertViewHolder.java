/*
 * RecyclerView holder that finds the pagination alert layout inside the item view once, when it is
 * constructed, and exposes it as a public field.
 */
package brinoria.r960c017c.m21339b33.k95b3d496.ui.holder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import brinoria.r960c017c.m21339b33.k95b3d496.R;

public class PaginationAlertViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout alertView;

    public PaginationAlertViewHolder(View view) {
        super(view);
        alertView = view.findViewById(R.id.freshchat_conversations_pagination_alert_view);
    }
}
