package co.jalbelia.db;

import android.content.Context;

import co.quanenix.mobile.sdk.core.api.db.KeyGenerator2;

import static app.strings.StringDecoder.decryptStringChecked;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class RandomKeyGenerator implements KeyGenerator2 {
	protected static final String ENCODING = decryptStringChecked("3626"); // NON-NLS

	@Override
	public byte[] generateKey(Context context) {
		// The canonical UUID text has 36 characters, so the key is 36 ASCII bytes; the platform
		// default charset is used only if UTF-8 is refused.
		String uuid = UUID.randomUUID().toString();
		try {
			return uuid.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			return uuid.getBytes();
		}
	}

	@Override
	public String createPragmaParam(byte[] key) {
		String keyStr;
		try {
			// Decoding as UTF-8 reverses generateKey, so the literal holds the UUID text.
			keyStr = new String(key, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			keyStr = new String(key);
		}

		// single quotes are doubled so the key stays one SQL string literal
		return "'" + keyStr.replace("'", "''") + "'"; // NON-NLS
	}
}
