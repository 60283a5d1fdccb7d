package com.talrolio.mobile.bank.passcode.helper;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.talrolio.mobile.card.highlightedfeatures.json.AndroidImageJson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * One entry of the animation list, holding a feature's version, text, duration and image locations
 * keyed by device.
 */
public class BankPasscodeAnimationJson implements Serializable {
	
	private static final long serialVersionUID = 1L;

	@SerializedName("Version")
	private int version;
	
	@SerializedName("FeatureId")
	private String featureId;
	
	@SerializedName("ADAImageText")
	private String aDAImageText;
	
	@SerializedName("LowestSupportedIOSVersion")
	private String lowestSupportedIOSVersion;
	
	@SerializedName("SupportedDevices")
	private List<String> supportedDevices;
	
	@SerializedName("ImageURLs")
	private HashMap<String,String> imageUrls;
	
	@SerializedName("AndroidImageUrls")
	private HashMap<String,AndroidImageJson> androidImageUrls;
	
	@SerializedName("Duration")
	private float duration ;

	
	/**	
	 * density mapping to limit the number of bundles/resolutions we 
	 * support serving images for.
	 * A dictionary of densities is used to map Android bundles and 
	 * sizes to what is returned by the server.
	 *
	 */
	private static HashMap<String,Double> densityMap ;
	
	static {
		// Keys are density bucket names as the server sends them. Values are the matching
		// DisplayMetrics.density scales, for example "hdpi" maps to 1.5.
		densityMap  = new HashMap<String,Double>();
	    densityMap.put("ldpi",  0.75d);  
	    densityMap.put("mdpi",  1.0d);
	    densityMap.put("hdpi",  1.5d);
	    densityMap.put("xhdpi", 2.0d);
	    densityMap.put("xxhdpi",3.0d);
	    densityMap.put("xxxhdpi", 4.0d);
	}

	public static HashMap<String, Double> getDensityMap() {
		return densityMap;
	}

	/**
	 * The map is static, so replacing it changes density lookup for every instance.
	 */
	public static void setDensityMap(HashMap<String, Double> densityMap) {
		BankPasscodeAnimationJson.densityMap = densityMap;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getFeatureId() {
		return featureId;
	}

	public void setFeatureId(String featureId) {
		this.featureId = featureId;
	}

	public String getaDAImageText() {
		return aDAImageText;
	}

	public void setaDAImageText(String aDAImageText) {
		this.aDAImageText = aDAImageText;
	}

	public String getLowestSupportedIOSVersion() {
		return lowestSupportedIOSVersion;
	}

	public void setLowestSupportedIOSVersion(String lowestSupportedIOSVersion) {
		this.lowestSupportedIOSVersion = lowestSupportedIOSVersion;
	}

	public float getDuration() {
		return duration;
	}

	public void setDuration(float duration) {
		this.duration = duration;
	}

	public List<String> getSupportedDevices() {
		return supportedDevices;
	}

	public void setSupportedDevices(List<String> supportedDevices) {
		this.supportedDevices = supportedDevices;
	}

	public HashMap<String, String> getImageUrls() {
		return imageUrls;
	}

	public void setImageUrls(HashMap<String, String> imageUrls) {
		this.imageUrls = imageUrls;
	}

	public HashMap<String, AndroidImageJson> getAndroidImageUrls() {
		return androidImageUrls;
	}

	public void setAndroidImageUrls(HashMap<String, AndroidImageJson> androidImageUrls) {
		this.androidImageUrls = androidImageUrls;
	}

	/**
	 * get the path of the image based on orientation, device, and density of the device
	 * @param context current context
	 * @param orientationString portrait vs landscape.
	 * @return image path
	 */
	public String getAndroidTabletImageUrl( Context context,  String orientationString ) {

		String imgURLPath = "";
		
		//find the device string key first
		//default to "Handset"
		String deviceString = "Handset";
		// Only the "Handset" entry is ever looked up, whatever the device.
		AndroidImageJson androidImageJson = androidImageUrls.get( deviceString );

		
		// Returns "" when there is no handset entry, no densities, no orientations, or the
		// requested orientation is not offered. Callers treat "" as meaning no image.
		if( ( androidImageJson == null ) || ( androidImageJson.getDensities().size() == 0 )
				|| ( androidImageJson.getOrientations().size() == 0 )
				|| ( ! androidImageJson.getOrientations().contains( orientationString) ) ) {
			return imgURLPath;
		}
		
		final Resources resources = context.getResources();
		final DisplayMetrics metrics = resources.getDisplayMetrics();
		final float screenDensity = metrics.density;
		
		//density of this device for convenience
		String densityString = getDensityName( screenDensity, androidImageJson.getDensities() );
		// Example: base "img", density "xhdpi", orientation "port" and name "a.gif" give
		// "img/xhdpi/port/a.gif".
		imgURLPath = androidImageJson.getBaseUrl() + "/" + densityString + "/"
				+ orientationString + "/" + androidImageJson.getName();
		
		return imgURLPath;
		
	}
	
	/**
	 * Convert a list of densities into what's  within our mapping 
	 * and return a sorted list from smaller to larger.
	 * @param deviceDensities
	 * @return supported density as {@link ArrayList}
	 */
	private ArrayList<Double> getSupportedDensitiesOrdered(final List<String> deviceDensities) {
		// create list of ordered densities based off of server's,
		// dropping the ones that aren't supported.
		final ArrayList<Double> orderedDensitySet = new ArrayList<Double>();
		
		// Names missing from densityMap are dropped, so a list of only unknown names gives an
		// empty result.
		for( String deviceDensity : deviceDensities ) {
			// the density map has what we currently support
			// skip if not supported
			Double densityToStore = densityMap.get( deviceDensity );
			if( densityToStore != null ) {
				orderedDensitySet.add( densityToStore );
			}
		}
		
		// Sorted ascending so the first entry at or above the screen density can be taken.
		Collections.sort( orderedDensitySet );		
		return orderedDensitySet;
	}

	
	/**
	 * Given the screen density from Android device, return the closest
	 * density we have in our OrderedDensity List, which includes this screen density.
	 * @param screenDensity
	 * @param orderedDensity
	 * @return supported density as double value
	 */
	private double getDensityValueToUse( final double screenDensity, final ArrayList<Double> orderedDensity ) {
		// run through the list and find the first density
		// that is greater to or equal to this device's
		double densityToUse = 0.0d;
		// Example: with [1.5, 2.0, 3.0], a screen of 2.625 picks 3.0 and a screen of 1.5 picks 1.5
		// exactly.
		for(int i = 0; i < orderedDensity.size(); i++ ) {
			// is exact, stop looking and use this one
			if( screenDensity == orderedDensity.get( i ) ) {
				densityToUse = screenDensity; 
				break;
			}
			
			// not greater, continue
			if( screenDensity < orderedDensity.get( i ) ) {				
				// use first that's greater or equal
				densityToUse = orderedDensity.get( i ); 
				break; 
			}
		}		
		
		// If no entry is equal or larger, the largest is used; a 4.0 screen with [1.5, 2.0] gets
		// 2.0. The list must not be empty, or get(-1) throws IndexOutOfBoundsException.
		if ( densityToUse == 0.0d ) {
			// nothing was greater, so go with the biggest density we support
			densityToUse = orderedDensity.get( orderedDensity.size() - 1  );
		}
		
		return densityToUse;
	}
		
	/**
	 * Android densities are decoded by their string names like "mdpi", "hdpi". 
	 * So take the pixel density of the current device, and find the string
	 * name the server is using for that density, after adjusting for what they have to offer.
	 * @param screenDensity
	 * @param dimensions
	 * @return density string name
	 */
	private String getDensityName( final double screenDensity, final List<String> dimensions ) {
		// return the density string representation as set off by the orderedDensity,
		// which has been adjusted for what the server can support.
		final ArrayList<Double> orderedDensity = getSupportedDensitiesOrdered( dimensions );
		double densityToUse = getDensityValueToUse( screenDensity, orderedDensity );
		
		// dimensions is passed only as the fallback source for the name.
		String resultingDensityName = getDensityNameFromValue( densityToUse, dimensions );		
		return resultingDensityName;
	}
	
	
	/** 
	 * Find the name for the density passed in. Make sure a valid name is returned
	 * @param densityToUse
	 * @param dimensions
	 * @return density string name
	 */
	private String getDensityNameFromValue( double densityToUse, final List<String> dimensions ) {
		// the default is the first density returned by the server
		String resultingDensityName = dimensions.get( 0 );
		
		// Any value of 2.0 or more other than 3.0 and 4.0 maps to "xhdpi"; the others need exact
		// matches. The value always comes from densityMap, so the dimensions.get(0) fallback is
		// reached only after setDensityMap installs other values.
		if( densityToUse == 4.0d ) {
			resultingDensityName = "xxxhdpi";
		} else if( densityToUse == 3.0d ) {
			resultingDensityName = "xxhdpi";
		}  else if( densityToUse >= 2.0d ) {
			resultingDensityName = "xhdpi";
		} else if( densityToUse == 1.5d ) { 
			resultingDensityName = "hdpi";
		} else if( densityToUse == 1.0d ) {
			resultingDensityName = "mdpi";
		} else if( densityToUse == 0.75d ) {
			resultingDensityName = "ldpi";
		}
		// if none of the above matched, the first density is returned

		return resultingDensityName;
	}

}
