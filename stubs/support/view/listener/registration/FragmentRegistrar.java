// Stand-in for the session-monitoring agent's listener hooks, through which instrumented code sets
// its click listeners so that the agent sees the taps. The agent is not here: the listeners are
// set on the views as they are.
package support.view.listener.registration;

import android.view.View;
import android.widget.AdapterView;

public class FragmentRegistrar {

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    public static void setOnItemClickListener(AdapterView<?> view, AdapterView.OnItemClickListener listener) {
        view.setOnItemClickListener(listener);
    }
}
