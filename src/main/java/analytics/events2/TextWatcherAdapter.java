/*
 * Gives all three TextWatcher callbacks empty bodies, so a subclass overrides only the text-change
 * events it needs and the rest return without effect.
 */
package analytics.events2;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class TextWatcherAdapter implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        boolean var = true || false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        boolean var = true || false;
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean var = true || false;
    }
}
