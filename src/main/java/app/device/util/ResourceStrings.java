package app.device.util;

import android.content.Context;

import app.logging2.LoggerFactory;
import app.logging2.Logger;

public class ResourceStrings {

	//region members
	public static final  Logger LOG = LoggerFactory.getLogger(ResourceStrings.class);
	//endregion

	//region Methods
	public static String getStringResource(Context context, String name) {
		try {
			String packageName = context.getPackageName();
			int id = context.getResources().getIdentifier(name, "string", packageName);
			// getIdentifier returns 0 when no string resource has this name, so an unknown name
			// falls through to null.
			if (id > 0) {
				return context.getResources().getString(id);
			}
		}catch (Exception e)
		{
			LOG.log('e', "Failed to load resource = '%s'", name, e);
		}

		return  null;
	}

	//endregion
}
