// Stand-in for the bottom action-sheet library the app uses: a list dialog of the sheet's items in
// the order given; choosing one tells the listener that item's id.
package app.ui.sheet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class SheetDialog {
    private final AlertDialog dialog;

    SheetDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Activity activity;
        private final List<Integer> ids = new ArrayList<>();
        private final List<CharSequence> titles = new ArrayList<>();
        private DialogInterface.OnClickListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder sheet(int id, CharSequence title) {
            return sheet(id, null, title);
        }

        public Builder sheet(int id, Drawable icon, CharSequence title) {
            ids.add(id);
            titles.add(title == null ? "" : title);
            return this;
        }

        public Builder listener(DialogInterface.OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public SheetDialog build() {
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setItems(titles.toArray(new CharSequence[0]), (d, which) -> {
                        if (listener != null) listener.onClick(d, ids.get(which));
                    })
                    .create();
            return new SheetDialog(dialog);
        }
    }
}
