/*
 * A dialog fragment that shows a 24-hour time picker starting at the current local time. A chosen
 * time goes to the hosting activity when it implements TimeSetListener, and
 * UiHelper.afterTimePicked runs either way. On a configuration change the fragment hides the
 * keyboard and dismisses itself, so the dialog does not stay open across the change.
 */
package chat.ui;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Calendar;

import brinoria.r960c017c.m21339b33.k95b3d496.R;
import brinoria.r960c017c.m21339b33.k95b3d496.core.ViewUtils;
import brinoria.r960c017c.m21339b33.k95b3d496.util.UiHelper;

public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ViewUtils.hideKeyboardForView(getContext(), getView());
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar calendar = Calendar.getInstance();
        // The final true selects 24-hour mode, which matches HOUR_OF_DAY and its range of 0 to 23.
        return new TimePickerDialog(getActivity(),
                R.style.FreshchatTimePickerDialogTheme, this,
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), true);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        FragmentActivity activity = getActivity();
        // A host activity that does not implement TimeSetListener gets no time, but the call below
        // still runs.
        if (activity != null && activity instanceof TimeSetListener) {
            TimeSetListener listener = (TimeSetListener) activity;
            listener.onTimeChosen(view, hourOfDay, minute);
        }
        UiHelper.afterTimePicked(getContext());
    }

    public interface TimeSetListener {
        void onTimeChosen(TimePicker view, int hourOfDay, int minute);
    }

}
