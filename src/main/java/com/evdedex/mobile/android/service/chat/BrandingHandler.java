/*
 * Resolves branding settings for the chat UI from a JSON engagement object, walking dotted
 * property paths such as "a.b.c" into typed values, and loads the default branding JSON from the
 * app assets or the library resources. Each lookup goes through getBranding, which prefers the
 * custom branding and otherwise takes the branding from the visit app settings. The logo, loading
 * image and font are cached in static fields the first time they are requested; if no branding is
 * available yet, they fall back to the branding stored in preferences for the current activity.
 * loadDefaults fills any of these caches that are still empty.
 */
package com.evdedex.mobile.android.service.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.model.Branding;
import com.evdedex.mobile.android.resources.LPMobileResource;
import com.evdedex.mobile.android.service.ApplicationLifecycleHandler;
import com.evdedex.mobile.android.service.LPMobilePreferences;
import com.evdedex.mobile.android.service.ServiceHelper;
import com.evdedex.mobile.android.service.visit.VisitService;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class BrandingHandler
{
	/**
	 * Checked before the app settings branding in getBranding whenever it is non-null.
	 */
	private static Branding			customBranding			= null;

	/**
	 * Filled lazily by getLogo; once it is non-null, later branding changes are not picked up.
	 */
	private static Bitmap			cachedLogo;

	private static Bitmap			cachedLoadingImage;

	private static Typeface			cachedFont;

	/**
	 * Resolves against the current branding; a missing field or missing branding yields "" rather
	 * than null.
	 */
	public static String getString(String prop) 
	{
		Branding branding = getBranding();		
		return getStringFromBranding(prop,branding);
	}

	/**
	 * Takes the first path segment from the engagement JSON, then steps into one nested object per
	 * middle segment and reads the last segment as a string. For "a.b.c", temp becomes a, then
	 * a.b, then c is read from it. A path with no dot never enters the loop, so it returns "" even
	 * when the key exists.
	 */
	public static String getStringFromBranding(String prop, Branding branding)
	{
		String result = "";
		if (branding != null)
		{
			JSONObject jBranding = branding.getEngagementJson();

			if (jBranding != null)
			{
				// split takes a regex, so the dot must be escaped to split on a literal period.
				String[] values = prop.split("\\.");

				try
				{
					JSONObject temp = jBranding.getJSONObject(values[0]);

					for (int i = 1; i < values.length; i++)
					{
						if (i+1 == values.length)
							result = temp.getString(values[i]);
						else
							temp = temp.getJSONObject(values[i]);
					}
				}
				catch (JSONException ex)
				{
					LPMobileLog.info("<BrandingHandler> Failed to find the field: " + prop);
					
					if (LPMobileLog.isDebugEnabled())
						LPMobileLog.debugException(ex);
				}
			}
			else
				LPMobileLog.info("<BrandingHandler> Failed to find the engagement branding, Branding obj not initialized - use default settings");
		}
		else
			LPMobileLog.info("<BrandingHandler> Failed to find the engagement branding, Branding obj not initialized - use default settings");
		
		return result;
	}

	/**
	 * Same path walk as getStringFromBranding, but the last segment is read as an int; -1 is
	 * returned on any miss, so a stored value of -1 cannot be told apart from a missing one.
	 */
	public static int getInt(String prop)
	{
		int result = -1;
		Branding branding = getBranding();
		if (branding != null)
		{
			JSONObject jBranding = branding.getEngagementJson();
			if (jBranding != null)
			{
				String[] values = prop.split("\\.");

				try
				{
					JSONObject temp = jBranding.getJSONObject(values[0]);
					for (int i = 1; i < values.length; i++)
					{
						if (i+1==values.length)
							result = temp.getInt(values[i]);
						else
							temp = temp.getJSONObject(values[i]);
					}
				}
				catch (JSONException ex)
				{
					LPMobileLog.info("<BrandingHandler> Failed to find the field: " + prop);
					if (LPMobileLog.isDebugEnabled())
						LPMobileLog.debugException(ex);
				}
			}
			else
				LPMobileLog.info("<BrandingHandler> Failed to find the engagement branding, Branding obj not initialized - use default settings");
		}
		else
			LPMobileLog.info("<BrandingHandler> Failed to find the engagement branding, Branding obj not initialized - use default settings");
		
		return result;
	}
	
	/**
	 * Reuses the string lookup, so the value may be stored as a string or a number; a blank result
	 * maps to -1, and a non-numeric string makes Float.valueOf throw NumberFormatException, which
	 * is not caught here.
	 */
	public static float getFloat(String prop)
	{
		String temp = getString(prop);
		if (ServiceHelper.isBlank(temp))
		{
			return -1;
		}
		
		return Float.valueOf(temp);
	}

	/**
	 * Reads the whole settings file in 4096-byte chunks into memory, decodes it as UTF-8 and
	 * builds a Branding from it; any IOException while opening or reading is logged and null is
	 * returned.
	 */
	public static Branding loadBranding(Context context)
	{
		try
		{
			InputStream is = null;
	        
			try
			{
				// the settings are read from the assets folder first
				is = context.getAssets().open("Branding.settings");
	        }
	        catch (FileNotFoundException fnfe)
	        {
	            // fall back to the settings bundled with the library resources
	            is = LPMobileResource.class.getResourceAsStream("Branding.settings");
	        }

	        ByteArrayOutputStream out = new ByteArrayOutputStream();
	        byte[] chunk = new byte[4096];
	        int n;
	        while ((n = is.read(chunk)) != -1)
	            out.write(chunk, 0, n);
	        is.close();
	        byte[] buffer = out.toByteArray();
	        
	        String json = new String(buffer, "UTF-8");
			if (LPMobileLog.isDebugEnabled())
				LPMobileLog.debug(json);
			
			return new Branding(json);
	 	}
		catch (IOException ex)
		{
			if (LPMobileLog.isDebugEnabled())
			{
				LPMobileLog.debug("<BrandingHandler.buildDefaultBranding> Failed to build the default branding from file");
				LPMobileLog.debug(ex.toString());
			}
		}
		
		return null;
	}

	/**
	 * Caches the font from the first branding found, falling back to the branding saved in
	 * preferences for the created activity when getBranding gives null.
	 */
	public static Typeface getFont2()
	{
		if (cachedFont == null)
		{
			Branding branding = getBranding();

			if (branding == null)
			{
				Activity activity = ApplicationLifecycleHandler.getCreatedActivity();
				branding = LPMobilePreferences.loadBranding(activity);
			}

			cachedFont = branding.getFont();
		}
		
		return cachedFont;
	}
	
	public static Bitmap getLogo()
	{
		if (cachedLogo == null)
		{
			Branding branding = getBranding();

			if (branding == null)
			{
				Activity activity = ApplicationLifecycleHandler.getCreatedActivity();
				branding = LPMobilePreferences.loadBranding(activity);
			}

			cachedLogo = branding.getLogoImage();
		}

		return cachedLogo;
	}
	
	public static Bitmap getLoadingImage2()
	{
		if (cachedLoadingImage == null)
		{
			Branding branding = getBranding();

			if (branding == null)
			{
				Activity activity = ApplicationLifecycleHandler.getCreatedActivity();
				branding = LPMobilePreferences.loadBranding(activity);
			}

			cachedLoadingImage = branding.getLoadingImage();
		}

		return cachedLoadingImage;
	}
	
	/**
	 * Warms all three caches so later UI code can read them without doing the lookup itself.
	 */
	public static void loadDefaults()
	{
		if (cachedLogo == null)
			getLogo();
		if (cachedLoadingImage == null)
			getLoadingImage2();
		if (cachedFont == null)
			getFont2();		
	}
	
	public static Branding getBranding()
	{
		return (customBranding != null) ? customBranding : VisitService.getAppSettings().getBranding();
	}
}
