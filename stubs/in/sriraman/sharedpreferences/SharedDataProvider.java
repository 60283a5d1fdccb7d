// Stand-in for the react-native-shared-preferences library's native side: reads a value that
// JavaScript stored, null when there is none.
package in.sriraman.sharedpreferences;

public class SharedDataProvider {
    public static String getSharedValue(String key) {
        return SharedHandler.preferences == null ? null : SharedHandler.preferences.getString(key, null);
    }
}
