/*
 * Translates a numeric ASM status code into a UafError through a fixed lookup table. Any code
 * missing from the table, for example 5, comes back as UNEXPECTED_ERROR.
 */
package org.garletra.uaf.asm.client;

import java.util.HashMap;
import java.util.Map;

import callbacks.UafError;

public class ErrorCodeMapper {
	
	private static Map<Short, UafError> ERROR_MAP = new HashMap<Short, UafError>();
	
	static {
		
		// The (short) casts make the keys box to Short. An int key would box to Integer and never
		// match a lookup by short.
		ERROR_MAP.put((short)0, UafError.NO_ERROR);
		ERROR_MAP.put((short)1, UafError.UNEXPECTED_ERROR);
		ERROR_MAP.put((short)2, UafError.AUTHENTICATOR_ACCESS_DENIED);
		ERROR_MAP.put((short)3, UafError.USER_CANCELLED);
		ERROR_MAP.put((short)4, UafError.INVALID_TRANSACTION_CONTENT);
		ERROR_MAP.put((short)9, UafError.KEY_DISAPPEARED_PERMANENTLY);
		ERROR_MAP.put((short)11, UafError.NO_SUITABLE_AUTHENTICATOR);
		ERROR_MAP.put((short)14, UafError.USER_NOT_RESPONSIVE);
		ERROR_MAP.put((short)15, UafError.INSUFFICIENT_AUTHENTICATOR_RESOURCES);
		ERROR_MAP.put((short)16, UafError.USER_LOCKOUT);
		ERROR_MAP.put((short)17, UafError.USER_NOT_ENROLLED);
		
	}
	
	public static UafError fromCode(short code) {
		
		// The short argument autoboxes to Short, so it compares equal to the stored keys.
		if (ERROR_MAP.containsKey(code))
			return ERROR_MAP.get(code);
		
		return UafError.UNEXPECTED_ERROR;
		
	}

}
