/*
 * Renders an error page whose text is chosen from bundle arguments, such as those built by
 * CaptureFragmentPagerAdapter. The error code selects a fixed string for three codes, one of which
 * also reads the seconds value; any other code, including the 0 that a missing code reads as,
 * shows the message argument.
 */
package com.qualevik.fido.client.sdk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.qualevik.fidosdklib.R;

public class ErrorFragment extends Fragment {

    public static final String EXTRA_CODE = "extra.error.code";
    public static final String EXTRA_MESSAGE = "extra.error.message";
    public static final String EXTRA_SECONDS_UNTIL_UNLOCKED = "extra.unlock.time";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.error_fragment, container, false);
        TextView errorMessage = view.findViewById(R.id.error_message);

        // The fragment must be created with arguments, since getArguments() is used without a
        // check; absent keys read as 0 or null.
        int code = getArguments().getInt(EXTRA_CODE);
        String message = getArguments().getString(EXTRA_MESSAGE);
        int timeUntilUnlocked = getArguments().getInt(EXTRA_SECONDS_UNTIL_UNLOCKED);

        switch (code) {
            case 7:
                // Zero seconds selects the permanent-lock text, and any other value is formatted
                // into the temporary-lock text.
                if (timeUntilUnlocked == 0) {
                    //key is permanently locked
                    errorMessage.setText(R.string.error_fragment_authenticator_locked_perm);
                } else {
                    errorMessage.setText(getContext().getString(R.string.error_fragment_authenticator_locked_temp, timeUntilUnlocked));
                }
                break;
            case 2005:
                errorMessage.setText(R.string.error_fragment_authenticator_no_keys);
                break;
            case 2008:
                errorMessage.setText(R.string.error_fragment_ados_authenticator_init_failure);
                break;
            default:
                // The message is null when the bundle holds none under EXTRA_MESSAGE.
                errorMessage.setText(message);
        }
        return view;
    }
}
