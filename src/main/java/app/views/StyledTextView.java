package app.views;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view of the SDK's dialogs, in the style given (0 for the theme's).
 */
public class StyledTextView extends AppCompatTextView {
    public StyledTextView(Context context, int style) {
        super(context, null, style);
    }
}
