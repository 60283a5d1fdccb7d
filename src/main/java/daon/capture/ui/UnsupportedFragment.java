/*
 * Shown by CaptureActivity when no fragment class is supplied. It only inflates the not-supported
 * layout and, unlike capture fragments, implements no cancellation interface.
 */
package daon.capture.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.quanenix.sdk.authenticator.res.R;

public class UnsupportedFragment extends Fragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.daon_not_supported, container, false);
    }
}
