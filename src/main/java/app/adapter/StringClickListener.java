/*
 * Reports a click to the option list adapter's listener, passing the string tag fixed when the
 * listener was created.
 */
package app.adapter;

import android.view.View;

class StringClickListener implements View.OnClickListener {

    final OptionListAdapter owner;
    final String tag;

    StringClickListener(OptionListAdapter owner, String tag) {

        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public void onClick(View view) {

        owner.getListener().onOptionClick(tag);
    }
}
