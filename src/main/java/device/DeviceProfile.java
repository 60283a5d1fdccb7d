/*
 * Describes one device rule: a model prefix, an SDK level and which authentication API to use. It
 * is built either directly or from a device XML element.
 */
package device;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DeviceProfile
{
	
	private String model;
	private int os;
	private int api;
	
	public DeviceProfile(String model, int os, int api)
	{
		this.model = model;
		this.os = os;
		this.api = api;
	}
	
	public DeviceProfile(XmlPullParser parser) throws XmlPullParserException, IOException
	{
		// The parser must sit on a device start tag and is left on its matching end tag. The
		// model, os and api children are read; any other child is skipped with its contents.
		parser.require(XmlPullParser.START_TAG, null, "device");
		
		// The first END_TAG reached here is the device's own, because readText and skip each
		// consume a child's end tag.
		while (parser.next() != XmlPullParser.END_TAG) 
		{
			if (parser.getEventType() != XmlPullParser.START_TAG) 
			{
				continue;
			}
			
			String name = parser.getName();
			
			if (name.equals("model"))
				model = readText(parser);
			else if (name.equals("os"))
				os = Integer.parseInt(readText(parser));
			else if (name.equals("api"))
				api = readAuthType(parser);
			else
				skip(parser);
		}
	}
	
	public static class AuthType
	{
		public static final int NONE = 0;
		public static final int FINGERPRINT = 1;
		public static final int BIOMETRIC = 2;
	}
	
	String readText(XmlPullParser parser) throws IOException, XmlPullParserException 
	{
		// An element without text, such as an empty model tag, yields an empty string and leaves
		// the parser on its end tag.
		String result = "";
		if (parser.next() == XmlPullParser.TEXT) 
		{
			result = parser.getText();
			parser.nextTag();
		}
		return result;
	}
	
	int readAuthType(XmlPullParser parser) throws IOException, NumberFormatException, XmlPullParserException 
	{
		String text = readText(parser);
		if (text.equalsIgnoreCase("none"))
			return AuthType.NONE;
		if (text.equalsIgnoreCase("fingerprint"))
			return AuthType.FINGERPRINT;
		if (text.equalsIgnoreCase("biometric"))
			return AuthType.BIOMETRIC;
		// Names match ignoring case; anything else must be an integer, so "2" gives BIOMETRIC and
		// "x" throws NumberFormatException.
		return Integer.parseInt(text);
	}
	
	private void skip(XmlPullParser parser) throws XmlPullParserException, IOException
	{
		// Starts at depth 1 for the start tag already read. Example: for x containing an empty y,
		// depth goes to 2 at y's start, 1 at y's end and 0 at x's end.
		int depth = 1;
		while (depth != 0)
		{
			int event = parser.next();
			if (event == XmlPullParser.END_TAG)
				depth--;
			else if (event == XmlPullParser.START_TAG)
				depth++;
		}
	}
	
	public int getAPI() 
	{
		return api;
	}
	
	public String getModel() 
	{
		return model;
	}
	
	public int getOS() 
	{
		return os;
	}

	
}
