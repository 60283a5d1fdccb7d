/*
 * Keeps a static list of device profiles that decides which authentication API to use for the
 * running model and SDK level, defaulting to biometric. The list starts with built-in entries. It
 * can be edited through add and remove, or replaced or extended from XML through load. Lookups
 * scan the list in order, so the first matching entry wins.
 */
package device;

import android.os.Build;
import android.util.Log;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DeviceRegistry 
{
	
	public static boolean debug = false;
	
	private static ArrayList<DeviceProfile> devices = new ArrayList<DeviceProfile>();
	
	/**
	 * These entries are discarded when a loaded config lacks append="true".
	 */
	static
	{
			// Model prefixes that use the fingerprint API on Android P
			devices.add(new DeviceProfile("SM-G950", Build.VERSION_CODES.P, DeviceProfile.AuthType.FINGERPRINT));
			devices.add(new DeviceProfile("SM-G955", Build.VERSION_CODES.P, DeviceProfile.AuthType.FINGERPRINT));
			devices.add(new DeviceProfile("SM-G960", Build.VERSION_CODES.P, DeviceProfile.AuthType.FINGERPRINT));
			devices.add(new DeviceProfile("SM-G965", Build.VERSION_CODES.P, DeviceProfile.AuthType.FINGERPRINT));
			devices.add(new DeviceProfile("SM-G970", Build.VERSION_CODES.P, DeviceProfile.AuthType.FINGERPRINT));
			devices.add(new DeviceProfile("SM-G973", Build.VERSION_CODES.P, DeviceProfile.AuthType.FINGERPRINT));
			devices.add(new DeviceProfile("SM-G975", Build.VERSION_CODES.P, DeviceProfile.AuthType.FINGERPRINT));
			devices.add(new DeviceProfile("SM-G977", Build.VERSION_CODES.P, DeviceProfile.AuthType.FINGERPRINT));
			devices.add(new DeviceProfile("SM-N97",  Build.VERSION_CODES.P, DeviceProfile.AuthType.FINGERPRINT));
			
	}
	
	static public void logDeviceInfo()
	{
		log("Device: " + Build.MANUFACTURER + "," + Build.MODEL + "," + Build.VERSION.RELEASE);
	}
	
	static public void log(String msg)
	{
		// Messages are dropped unless debug is set, and null messages are dropped even then.
		if (debug && msg != null)
		{
			Log.d("DAON", msg);
		}
	}
	
	static DeviceProfile findMatchingDevice()
	{
		for (DeviceProfile d: devices)
		{
			// Prefix match against the upper-cased Build.MODEL plus exact SDK equality. Example:
			// SM-G960F on SDK 28 (P) matches the SM-G960 entry and gets FINGERPRINT.
			if (d.getModel() != null && Build.MODEL.toUpperCase().startsWith(d.getModel()) && d.getOS() == Build.VERSION.SDK_INT)
				return d;
		}
		
		for (DeviceProfile d: devices)
		{
			// A "*" entry for the current SDK level applies only when no prefix matched.
			if ("*".equals(d.getModel()) && d.getOS() == Build.VERSION.SDK_INT)
				return d;
		}
		
		return null;
	}
	
	static DeviceProfile findDeviceByModel(String model)
	{
		for (DeviceProfile d: devices)
		{
			// Whole-name match ignoring case, unlike the prefix match used for lookup.
			if (model.equalsIgnoreCase(d.getModel()))
				return d;
		}
		return null;
	}
	
	public static void add(DeviceProfile deviceProfile)
	{
		// Drops the first entry with the same model before appending, so the new profile ends up
		// last in the list.
		remove(deviceProfile.getModel());
		devices.add(deviceProfile);
	}
	
	public static void remove(String model)
	{
		DeviceProfile d = findDeviceByModel(model);
		if (d != null)
			devices.remove(d);
	}
	
	/*
	<devices>
	<device>
		<model>SM-G950</model>
		<os>25</os>
		<api>1</api>
	</device>
	<device>
		<model>SM-G950</model>
		<os>25</os>
		<api>1</api>
	</device>
</devices>	
	*/
	public static void load(String configXml) throws XmlPullParserException, IOException
	{
		// Encodes the string as UTF-8 and delegates to the stream version.
		load(new ByteArrayInputStream(configXml.getBytes("UTF-8")));
	}
	
	public static void load(InputStream stream) throws XmlPullParserException, IOException 
	{
		try 
		{
			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(stream, null);
			parser.nextTag();
			// Entries collect in a local list first, so a parse error leaves the registry
			// unchanged.
			ArrayList<DeviceProfile> list = new ArrayList<>();
			
			parser.require(XmlPullParser.START_TAG, null, "devices");
			boolean append = false;
			
			for (int i = 0, count = parser.getAttributeCount(); i < count; i++)
			{
				String attr = parser.getAttributeName(i);
				if (attr.equalsIgnoreCase("append"))
				{
					// Any value other than "true", ignoring case, reads as false.
					append = Boolean.parseBoolean(parser.getAttributeValue(i));
				}
			}
			
			while (parser.next() != XmlPullParser.END_TAG) 
			{
				if (parser.getEventType() != XmlPullParser.START_TAG) 
					continue;
				
				String name = parser.getName();
				if (name.equals("device"))
				{
					DeviceProfile device = new DeviceProfile(parser);
					list.add(device);
				}
			}
			// Appending keeps existing entries, seeds included; otherwise the loaded list replaces
			// them all.
			if (append)
				devices.addAll(list);
			else
				devices = list;
		} 
		finally
		{
			// The stream is closed whether parsing succeeds or fails.
			stream.close();
		}
	}
	
	public static int getAPI()
	{
		DeviceProfile device = findMatchingDevice();
		if (device != null)
			return device.getAPI();
		
		// A device with no matching profile uses the biometric API.
		return DeviceProfile.AuthType.BIOMETRIC;
	}
	
	/**
	 * These version checks return true regardless of the running SDK level.
	 */
	public static boolean isAPIVersionL()
	{
		return true;
	}
	
	public static boolean isAPIVersionM()
	{
		return true;
	}
	
	public static boolean isAPIVersionN()
	{
		return true;
	}
	
	public static boolean isAPIVersionP()
	{
		return true;
	}
	
	public static boolean isAPIVersionQ()
	{
		return true;
	}

}
