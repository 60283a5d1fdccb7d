/*
 * Adapts the fixed StateTablet.STATES array to a spinner. The closed view is left entirely to
 * ArrayAdapter with common_push_simple_spinner_view, which shows each item's toString. Drop-down
 * rows reuse the supplied view when there is one and fill its state TextView.
 */
package com.talrolio.mobile.bank.paybills.uni.ui.payee;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;

/**
 * Spinner adapter over StateTablet.STATES. The closed view uses ArrayAdapter's default
 * rendering; the drop-down rows use bank_state_view.
 */
public class StateArrayAdapterTablet extends ArrayAdapter<StateTablet> {
    public StateArrayAdapterTablet(final Context context) {
        super(context, R.layout.common_push_simple_spinner_view, StateTablet.STATES);
    }

    @Override
    public View getView(final int position, View cv,
            final ViewGroup parent) {
        return super.getView(position, cv, parent);
    }

    @Override
    public View getDropDownView(final int position, View cv,
            final ViewGroup parent) {
        if (null == cv) {
            final LayoutInflater inflate =
                    (LayoutInflater) this.getContext().getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);

            // Inflated against parent without attaching, so the row gets layout params suited to
            // the drop-down list.
            cv = inflate.inflate(R.layout.bank_state_view, parent, false);
        }
        final StateTablet state = this.getItem(position);

        // A null item leaves a recycled row's previous text in place.
        if (cv != null && state != null) {
            ((TextView) cv.findViewById(R.id.state)).setText(state.toString());
        }

        return cv;
    }

}
