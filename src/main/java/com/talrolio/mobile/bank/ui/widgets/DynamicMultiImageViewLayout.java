package com.talrolio.mobile.bank.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.account.ui.TouchImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The top level dynamic layout for showing many images.
 *
 */
public class DynamicMultiImageViewLayout extends LinearLayout {

	/**
	 * Array list for holding the added image views:
	 */
	private final ArrayList<TouchImageView> imageViews = 
			new ArrayList<TouchImageView> ();

	/**
	 * Adds an image view to the given layout; used by the image conversion task.
	 * 
	 * @param layout the layout to add the view to
	 * @param view a view to add to the touch image views
	 */
	static void attachImageView(final DynamicMultiImageViewLayout layout, final TouchImageView view){
		// Static access point that lets the conversion task reach the private addImageView.
		layout.addImageView(view);
	}

	/**
	 * Creates an instance of this view
	 * 
	 * @param context
	 *            {@link Context} in which this view is shown
	 */
	public DynamicMultiImageViewLayout(final Context context) {
		super(context);

		this.configureLayout();
	}

	/**
	 * Creates an instance of this view
	 * 
	 * @param context
	 *            {@link Context} in which this view is shown
	 * @param attrs
	 *            {@link AttributeSet} provides parsed XML attributes for use.
	 */
	public DynamicMultiImageViewLayout(final Context context,
			AttributeSet attrs) {

		super(context, attrs);
		this.configureLayout();
	}
	
	/**
	 * The suppression covers the generic varargs array that execute creates.
	 */
	@SuppressWarnings("unchecked")
	public void convertAndAddImage(final byte[] byteData){		
		final PerformImageConversion convertImages =
				new PerformImageConversion(this);
		
		final ArrayList<byte[]> byteArray = new ArrayList<byte[]>();
		byteArray.add(byteData);
		
        
        // Decoding runs in the background. The view is added later on the UI thread, so
        // getImageViewList does not include it yet on return.
        convertImages.execute(byteArray);
	}
	
	/**
	 * Shows the layout with the images added so far (it may be hidden in its screen's layout).
	 */
	public void show() {
		setVisibility(VISIBLE);
	}

	/**
	 * Gets the list of touch image views:
	 * 
	 * @return the image views contained within this layout
	 */
	public ArrayList<TouchImageView> getImageViewList(){
		return this.imageViews;
	}

	/**
	 * Adds and image to the list of touch image views:
	 * 
	 * @param view a view to add to the touch image views
	 */
	private void addImageView(final TouchImageView view){
		
		// Each image gets equal weight, with a bottom margin equal to the group padding.
		final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
		
		layoutParams.setMargins(0, 0, 0,
				this.getResources().getDimensionPixelSize(
						R.dimen.groups_of_elements_padding));
		
		this.addView(view, layoutParams);
		// The list keeps the same order as the child views are added.
		this.imageViews.add(view);
	}
	
	/**
	 * Calls the methods that initialize the view types for this dynamic view:
	 */
	private void configureLayout() { 
		// Images stack vertically with the same padding on all four sides.
		this.setOrientation(LinearLayout.VERTICAL);
		
		final int groupPadding = this.getResources().getDimensionPixelSize(
				R.dimen.groups_of_elements_padding);

		this.setPadding(groupPadding, groupPadding, groupPadding, groupPadding);

	}
	
	
	/**
	 * Creates a new image view in this layout's context
	 * 
	 * @return the created {@link TouchImageView}
	 */
	final TouchImageView createImageView() {
		TouchImageView imageView = new TouchImageView(this.getContext());
		return imageView;
	}

	/**
	 * {@link AsyncTask} to perform an asynchronous conversion of byte array 
	 * data to Bitmap:
	 */
	static class PerformImageConversion extends AsyncTask<ArrayList<byte[]>,
			ArrayList<BitmapDrawable>, List<BitmapDrawable>>{

		/**
		 * The layout the decoded images are added to
		 */
		final DynamicMultiImageViewLayout layout;

		PerformImageConversion(final DynamicMultiImageViewLayout layout){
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
}
