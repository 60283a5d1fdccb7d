/*
 * Loads a text asset through the Context's AssetManager and returns its full contents as one
 * trimmed string.
 */
package co.dortatix.sdk.core;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetReader {
    public static String getAssetAsString(Context ctx, String assetFileName) throws IOException {
        InputStream in = ctx.getResources().getAssets().open(assetFileName);
        if (null == in) {
            return null;
        }
        BufferedReader r = new BufferedReader(new InputStreamReader(in));
        StringBuilder total = new StringBuilder();
        String line;
        // readLine strips each terminator, so CRLF and LF lines are both rejoined with \n; the
        // trim later drops the trailing one.
        while ((line = r.readLine()) != null) {
            total.append(line).append("\n");
        }
        r.close();
        String str = total.toString();
        return str.trim();
    }
}
