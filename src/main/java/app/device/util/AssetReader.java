/*
 * Reads a named file from the app's bundled assets into a String. It returns null and logs when
 * the name is empty, when no asset manager exists, or when opening or reading fails.
 */
package app.device.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

import app.logging2.Logger;
import app.logging2.LoggerFactory;

public class AssetReader {

    public AssetManager assetManager;
    public final static Logger LOG = LoggerFactory.getLogger(AssetReader.class);

    /**
     * A null context leaves assetManager null, so every later readAsset call logs and returns
     * null.
     */
    public AssetReader(Context context) {
        if (context != null) {
            assetManager = context.getAssets();
        }
    }

    public String readAsset(String filename) {

        if (TextUtils.isEmpty(filename)) {
            LOG.log('s', "Ask to read from assets empty file name");
            return null;
        }
        if (assetManager == null) {
            LOG.log('s', "assetManager is null");
            return null;
        }

        try (InputStream inputStream = assetManager.open(filename)) {
            // The buffer is sized from available() and filled by a single read. The bytes are then
            // decoded with the platform default charset.
            byte[] input = new byte[inputStream.available()];
            inputStream.read(input);
            inputStream.close();
            return new String(input);
        } catch (IOException e) {
            LOG.log('s', "failed to read file %s ", filename, e);
            return null;
        }
    }
}
