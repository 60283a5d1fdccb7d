package core.result;

import android.content.Intent;

/**
 * Holds the intent to return and the image bytes that go with it.
 */
public class ReturnData {
    final public Intent returnIntent;
    final public byte[] bigImage;

    /**
     * Constructor for ReturnData with an empty bigImage
     * @param returnIntent Intent to return
     */
    public ReturnData(Intent returnIntent) {
        // A zero-length array rather than null, so bigImage is never null when built without image
        // bytes.
        this(returnIntent, new byte[]{});
    }

    /**
     * Constructor for ReturnData
     * @param returnIntent Intent to return
     * @param bigImage image bytes
     */
    public ReturnData(Intent returnIntent, byte[] bigImage) {
        // The two-argument form stores both values as given, including null.
        this.returnIntent = returnIntent;
        this.bigImage = bigImage;
    }
}
