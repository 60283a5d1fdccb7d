package com.talrolio.mobile.bank.deposit.ui;

import android.hardware.Camera;
import android.hardware.Camera.Size;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Utility methods for MCD. Currently there are 2 methods that revolve around
 * calculating the picture size of any mobile device camera that is passed in,
 * and a helper method that scales any width/height from another
 * scaled dimension to make a similar image of that size.
 * 
 *
 */
public final class MCDUtils {
	/**
	 * Private constructor to prevent the construction of an object from this
	 * class. This enforces this class to be a utility type static class.
	 */
	private MCDUtils() {}
	/**
	 * 
	 * Helper method to choose the appropriate picture size 
	 * for the users device and the device captured image. It does this via a series 
	 * of steps in order to choose the appropriate resolution and size dimensions
	 * for the image. The steps are outlined below:
	 * <p> <p>
	 * <ol>
	 * <li>(step1) Sort the sizes parameter by descending width</li>
	 * <li>(step2) If the size list contains only one size then return, else continue</li>
	 * <li>(step3) If we encounter a the preferred width value then return, else continue</li>
	 * <li>(step4) Once we are iterating over images that are less then the preferred width 
	 * this means that the a potential exact match did not exist, so now we can attempt to 
	 * make a best estimate guess. If index is 0 (The first index) we can safely return, 
	 * else continue</li>
	 * <li>(step5) Make a best estimate guess and return an index that is one less then current position.
	 * This new index contains a size dimension that is only a small amount bigger than the preferred width</li>
	 * </ol>
	 * <p> <p>
	 * NOTE: At the end of the method if all else fails, the smallest possible
	 * value shall be returned.
	 * 
	 * @param cpsizes	a list of picture sizes
	 * @param preferredWidth	a preferred width of the image
	 * @return size object specifying the dimensions that shall be used for the image. 
	 * 			May be null
	 */
	public static Camera.Size pickPictureSize(
			final List<android.hardware.Camera.Size> cpsizes, final int preferredWidth) {
		//(step1) sort the size list
		Collections.sort(cpsizes, new Comparator<Size>() {
			// Sorts the caller's list in place by descending width. Heights are ignored, and sizes
			// of equal width keep their order because Collections.sort is stable.
			@Override
			public int compare(final Size lhs, final Size rhs) {
				int retVal = 0;
				if( lhs.width == rhs.width ) {
					//equal
					retVal = 0;
				}
				else if( lhs.width > rhs.width ) {
					//wider sizes first
					retVal = -1;
				}
				else {
					//narrower sizes last
					retVal = 1;
				}
				return retVal;
			}
		});
		
		//save the current size
		Camera.Size cs = null;
		
		//get the length
		final int len = cpsizes.size();
		
		//iterate through all sizes first
		for(int i=0; i<len; i++) {
			// After the loop, cs holds the narrowest size if none is narrower than preferredWidth,
			// the only size for a one-entry list, or null for an empty list.
			cs = cpsizes.get(i);
			
			//check for 1 length (step2)
			if(len != 1) {
				//check for preferred width match (step3)
				if(cs.width == preferredWidth) {
					return cpsizes.get(i);
				}
				
				//check for less than preferred (step4)
				else if(cs.width < preferredWidth) {
					// Example: widths 2048, 1600, 1280, 640 with preferredWidth 1000 stop at 640
					// and return 1280.
					if(i != 0) {
						//(step5) take the previous, slightly wider size
						cs = cpsizes.get(i-1);
					}
					// Index 0 means even the widest size is narrower than preferred, so that
					// widest size is returned.
					return cs;
				}
			}
		}
		
		//return what's there
		return cs;
	}
	
	/**
	 * Helper method that scales the dimensions the image to a new size, e.g.
	 * 1600w x 1200h can be scaled to a width of 640 and compute the
	 * height that will preserve its aspect ratio. This computed new height can be 
	 * used to scale the image in a layout.
	 * 
	 * @param sourceH	the source height
	 * @param sourceW	the source width
	 * @param targetW	the target width
	 * 
	 * @return the computed height
	 */
	public static int scaleDimension(final int sourceH, final int sourceW, 
			final int targetW){
		// Multiplying before dividing truncates only once: 1200 * 640 / 1600 = 480. A sourceW of 0
		// throws ArithmeticException.
		return (sourceH * targetW) / sourceW;
	}
}
