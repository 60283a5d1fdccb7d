/*
 * Maps numeric authentication error codes to localized string resources and resolves them through
 * the caller's Context. A static table is filled once, when the class loads, before the single
 * shared instance is created. Unknown codes fall back to a fixed English message, so callers
 * always get a non-null string. For example, 748 resolves through R.string.auth_error_748, while
 * 1013, which is absent, yields "Authentication failed: error 1013.".
 */
package crypto2;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import com.sdk.identity.authenticator.res.R;

public class ErrorMessages implements ErrorStringProvider
{
	/**
	 * The key is the error code and the value is a string resource id. Codes with no entry use the
	 * fallback text.
	 */
	private static Map<Integer, Integer> errorCodes;

	static
	{
		errorCodes = new HashMap<Integer, Integer>();
		
		errorCodes.put(748, R.string.auth_error_748);
		errorCodes.put(749, R.string.auth_error_749);
		errorCodes.put(750, R.string.auth_error_750);

        errorCodes.put(797, R.string.auth_error_797);
		errorCodes.put(798, R.string.auth_error_798);
		errorCodes.put(799, R.string.auth_error_799);
		errorCodes.put(800, R.string.auth_error_800);
		errorCodes.put(801, R.string.auth_error_801);
		errorCodes.put(802, R.string.auth_error_802);
		errorCodes.put(803, R.string.auth_error_803);
		
		errorCodes.put(1006, R.string.auth_error_1006);
		errorCodes.put(1007, R.string.auth_error_1007);
		errorCodes.put(1009, R.string.auth_error_1009);
		errorCodes.put(1002, R.string.auth_error_1002);
		errorCodes.put(1003, R.string.auth_error_1003);
		errorCodes.put(1004, R.string.auth_error_1004);
		errorCodes.put(1008, R.string.auth_error_1008);		
		errorCodes.put(1001, R.string.auth_error_1001);
		
		errorCodes.put(751, R.string.auth_error_751);
		errorCodes.put(752, R.string.auth_error_752);
		errorCodes.put(753, R.string.auth_error_753);
		errorCodes.put(754, R.string.auth_error_754);
	
        errorCodes.put(756, R.string.auth_error_756);
		errorCodes.put(757, R.string.auth_error_757);
		errorCodes.put(758, R.string.auth_error_758);

        errorCodes.put(759, R.string.auth_error_759);
		errorCodes.put(760, R.string.auth_error_760);
		
        errorCodes.put(761, R.string.auth_error_761);
        errorCodes.put(762, R.string.auth_error_762);

		errorCodes.put(763, R.string.auth_error_763);
		errorCodes.put(775, R.string.auth_error_775);

		errorCodes.put(783, R.string.auth_error_783);
		errorCodes.put(812, R.string.auth_error_812);

		errorCodes.put(851, R.string.auth_error_851);
		errorCodes.put(852, R.string.auth_error_852);
		errorCodes.put(853, R.string.auth_error_853);
		errorCodes.put(854, R.string.auth_error_854);
		errorCodes.put(855, R.string.auth_error_855);
		errorCodes.put(856, R.string.auth_error_856);
		errorCodes.put(857, R.string.auth_error_857);
		errorCodes.put(858, R.string.auth_error_858);

		errorCodes.put(859, R.string.auth_error_859);

		// Code 929 is also put again further down with the same resource, so the later put leaves
		// the entry unchanged.
		errorCodes.put(929, R.string.auth_error_929);

		errorCodes.put(1005, R.string.auth_error_1005);
		
		errorCodes.put(1010, R.string.auth_error_1010);
		errorCodes.put(1011, R.string.auth_error_1011);
		errorCodes.put(1012, R.string.auth_error_1012);
		errorCodes.put(1014, R.string.auth_error_1014);	
		
		errorCodes.put(913, R.string.auth_error_913);
		errorCodes.put(914, R.string.auth_error_914);
		errorCodes.put(915, R.string.auth_error_915);
		errorCodes.put(916, R.string.auth_error_916);
		errorCodes.put(917, R.string.auth_error_917);
		errorCodes.put(918, R.string.auth_error_918);
		errorCodes.put(919, R.string.auth_error_919);

		errorCodes.put(927, R.string.auth_error_927);
		errorCodes.put(928, R.string.auth_error_928);
		errorCodes.put(929, R.string.auth_error_929);
	}
	
	/**
	 * Declared after the static block, so the map is filled before this instance exists.
	 */
	private static final ErrorMessages INSTANCE = new ErrorMessages();
	
	private ErrorMessages()
	{
	}
	
	public static ErrorMessages getInstance()
	{
		return INSTANCE;
	}
	
	@Override
	public String getErrorString(Context context, int errorCode)
	{
		String retStr = null;
		
		// A Context is only needed for mapped codes, because the fallback branch never touches it.
		if (errorCodes.containsKey(errorCode))
		{
			// Resources.getString resolves the id against the device's current locale.
			retStr = context.getResources().getString(errorCodes.get(errorCode));
		}
		else
		{
			retStr = "Authentication failed: error " + errorCode + ".";
		}
		
		return retStr;
	}
}
