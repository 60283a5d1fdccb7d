package com.talrolio.mobile.bank.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import com.talrolio.mobile.bank.R;

/**
 *
 * Spinner display view
 */
public class DiscoverOrangeSpinner extends View {
	
	/**
	 * Reused on every draw so that onDraw allocates nothing.
	 */
	final Matrix matrix = new Matrix();
	private final float maxAngle = 360f;	/* The largest angle to determine when to reset animation */
	private final float unusedAngle = 12f;
	/**
	 * Matches the 30 degree step the rotator applies. 360 / 30 = 12 frames per turn, which is 1.2
	 * seconds at 100 ms per frame.
	 */
	private final float usedAngle = 30f;	/* angle advanced per frame */
	private final long frameDelay = 100L;	/* Delay between frames */
	/**
	 * Decoded once per instance. Its size also fixes the view's measured size.
	 */
	private final Bitmap bitmap = BitmapFactory.decodeResource( getResources(), R.drawable.large_loading_icon );
	
	/**
	 * Package-private so the rotator can read and advance it.
	 */
	float angle = 0f;			/* Access to angle */
	private boolean spinning = true;	/* starts as spinning */
	
	/**
	 * Each run advances the angle and reposts itself while spinning is true.
	 */
	private final Runnable rotator = new RotateStep(this);
	
	/**
     * default constructor
	 *
	 * @param context parent context
     */
	public DiscoverOrangeSpinner(final Context context) {
		super( context );
		// Spinning starts as soon as the view is constructed.
		start();		
	}
	
	/**
	 * Constructor with attribute set
	 *
	 * @param context parent context
	 * @param attrs attribute set
	 */
	public DiscoverOrangeSpinner(final Context context, final AttributeSet attrs) {
		super( context, attrs );
		start();
	}
	
	/**
	 * Constructor with attributes and style
	 *
	 * @param context parent context
	 * @param attrs attribute set
	 * @param defStyle style values
	 */
	public DiscoverOrangeSpinner( final Context context, final AttributeSet attrs, final int defStyle ) {
		super( context, attrs, defStyle );
		start();
	}
	
	/**
	 * Entry point to this view. Schedules first frame
     */
	private void start() {
		scheduleNext();
	}
	
	/**
	 * used to resume scheduling of frames
     */
	public void resume() {
		this.spinning = true;
		scheduleNext();
	}
	
	/**
	 * Called to stop the scheduling of spinning. This will clear the spinning and angle will reset to 0
     */
	public void stop() {
		this.spinning = false;
		this.angle = 0f;
	}
	
	/**
	 * We only use one bitmap so we just return this width and height as the measurements
     */
	@Override
	protected void onMeasure( final int widthMeasureSpec, final int heightMeasureSpec ) {
		// Measure specs are ignored, so the view is always exactly the bitmap's size.
		setMeasuredDimension( bitmap.getWidth(), bitmap.getHeight() );
	}
	
	/**
	 * Draws the bitmap rotated around its center at the current angle.
	 * 
	 * @param canvas surface to draw around
     */
	@Override
	public void onDraw( final Canvas canvas ) {
		matrix.setTranslate( 0f, 0f );
		// Rotates about the bitmap centre using integer division. For example, a width of 75
		// pivots at 37.
		matrix.preRotate( this.angle, bitmap.getWidth() / 2, bitmap.getHeight() / 2 );
		
		canvas.save();
		canvas.drawBitmap( bitmap, matrix, null );
		canvas.restore();
	}
	
	/**
	 *  Does the scheduling of the next frame
     */
	final void scheduleNext() {
		if( spinning ) {
			// Posted on the view's message queue, so frames run on the UI thread.
			postDelayed( rotator, frameDelay );
		}
	}
	

	/**
	 * Advances the spin angle and schedules the next frame
	 *
	 */

	static class RotateStep implements Runnable {

	final DiscoverOrangeSpinner spinner;

	RotateStep(final DiscoverOrangeSpinner spinner) {
	this.spinner = spinner;
	}

	/**
	 * The angle is reset before the increment, so it cycles 30, 60, … 360, then 30 again. 360 draws
	 * the same as 0.
	 */
	public void run()
	{
		/* if we are at the max angle we reset the angle */
		if( spinner.angle >= 360f ) {				
			spinner.angle = 0f;
		}

		/* up the angle to spin in 30 degree increments  for the 12 existing objects */
		spinner.angle = spinner.angle + 30f;
		/* refresh the screen */
		spinner.invalidate();
		/* schedule the next frame */
		spinner.scheduleNext();
	}
	}
}
