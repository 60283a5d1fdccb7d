package com.talrolio.mobile.bank.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.account.ui.TouchImageView;

import java.util.ArrayList;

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
		final DynamicMultiImageViewLayout$PerformImageConversion convertImages =
				new DynamicMultiImageViewLayout$PerformImageConversion(this);
		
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

}
