/*
 * Forwards a tap on an opinion row to the owning adapter's listener, passing the option bound when
 * the row was last bound.
 */
package app.adapter;

import android.view.View;

import brinoria.r960c017c.m21339b33.k95b3d496.model.feedback.OpinionOption;

class OptionClickListener implements View.OnClickListener { 
        final OpinionFeedbackAdapter.OpinionViewHolder viewHolder;
        final OpinionOption option;

        OptionClickListener(OpinionFeedbackAdapter.OpinionViewHolder viewHolder, OpinionOption option) {
            this.viewHolder = viewHolder;
            this.option = option;
        }

        @Override
        public void onClick(View v) {
            // The listener is looked up at tap time, so one set after binding still receives the
            // tap.
            if (viewHolder.adapter.listener != null) {
                viewHolder.adapter.listener.onSelected(option);
            }
        }
    }
