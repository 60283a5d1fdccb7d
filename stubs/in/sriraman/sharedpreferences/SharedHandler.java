// Stand-in for the react-native-shared-preferences library's native side: which preferences file
// its values live in.
package in.sriraman.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedHandler {
    static SharedPreferences preferences;

    public static void init(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
