package com.talrolio.mobile.bank.ui.widgets;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;

import com.talrolio.mobile.bank.account.ui.TouchImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link AsyncTask} to perform an asynchronous conversion of byte array 
 * data to Bitmap:
 */
class DynamicMultiImageViewLayout$PerformImageConversion extends AsyncTask<ArrayList<byte[]>,
		ArrayList<BitmapDrawable>, List<BitmapDrawable>>{

	/**
	 * The layout the decoded images are added to
	 */
	final DynamicMultiImageViewLayout layout;

	DynamicMultiImageViewLayout$PerformImageConversion(final DynamicMultiImageViewLayout layout){
		this.layout = layout;
	}

	/**
	 * The pre-conversion byte data: 
	 */
	@Override
	protected List<BitmapDrawable> doInBackground(final ArrayList<byte[]>... byteData) {
		// Runs on a background thread and must not touch views.
		return decodeImages(byteData);
	}

	   
	@Override
	protected void onPostExecute(final List<BitmapDrawable> drawables){
		displayImages(drawables);
	}
	
	/**
	 * This method will decode bitmaps
	 * @param byteData lists of image data; only the first list is decoded
	 * @return the decoded drawables
	 */
	protected List<BitmapDrawable> decodeImages (ArrayList<byte[]> ... byteData){
		
		// Only the first list is decoded. convertAndAddImage always passes a single list holding
		// one array.
		final ArrayList<byte[]> byteArray = byteData[0];
	
        final ArrayList<BitmapDrawable> drawables = 
                new ArrayList<BitmapDrawable> ();
		
		final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        // RGB_565 uses 2 bytes per pixel and drops alpha, so a 1000x1000 image needs about 2 MB.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        for(byte [] imageData : byteArray){

        	// decodeByteArray returns null for undecodable data, and the drawable is then built
        	// without a bitmap.
        	final Bitmap bitmap = BitmapFactory.decodeByteArray(
                    imageData, 0,
                    imageData.length, options);

        	drawables.add(new BitmapDrawable(layout.getResources(),bitmap));
		}

		return drawables;
		
	}
	
	/**
	 * This method will add a zoomable image view for each decoded bitmap
	 * @param drawables the decoded drawables
	 */
	protected void displayImages (List<BitmapDrawable> drawables){
		
		// Called from onPostExecute, so it runs on the UI thread.
		super.onPostExecute(drawables);

		for (BitmapDrawable drawable : drawables){
									
			final TouchImageView imageView = layout.createImageView();

			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
				imageView.setImageDrawable(drawable);
			}else{
				imageView.setImageDrawable(drawable);
			}

			// Limits zooming to four times the fitted size.
			imageView.setMaxZoom(4f);

			// Add the new view to the list:
			DynamicMultiImageViewLayout.attachImageView(layout, imageView);
		}
	}

}
