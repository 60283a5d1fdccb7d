package com.talrolio.mobile.bank.ui;

/**
 * Advances the spin angle and schedules the next frame
 *
 */

class DiscoverOrangeSpinner$1 implements Runnable {

final DiscoverOrangeSpinner spinner;

DiscoverOrangeSpinner$1(final DiscoverOrangeSpinner spinner) {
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
