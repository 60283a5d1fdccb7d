/*
 * Classifies a drag by comparing each move point with the point where the finger went down.
 * Callers read getAction or hasAction afterwards. Horizontal movement past 30 px is tested first,
 * and vertical movement past 80 px only when the horizontal test fails. Only right-to-left drags
 * consume the event.
 */
package com.talrolio.mobile.card.push.alertbadge;

import android.view.MotionEvent;
import android.view.View;

public class SwipeDetector implements View.OnTouchListener {

	public enum Action {
		LR, RL, TB, BT, None
	}

	private float startX;
	private float startY;
	private float endX;
	private float endY;
	private Action action=Action.None;

	public boolean hasAction(){
		return action!=Action.None;
	}
	
	public Action getAction() {
		return action;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		boolean consume=false;
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = event.getX();
			startY = event.getY();
			// Each new touch clears the previous result. ACTION_UP is not handled, so the last
			// action stays readable after the finger lifts.
			action=Action.None;
			break;
		case MotionEvent.ACTION_MOVE:
			endX = event.getX();
			endY = event.getY();
			float diffX=startX-endX;
			float diffY=startY-endY;
			// Start x 100, current x 60 gives diffX 40, so RL is set and the event is consumed.
			// Current x 140 gives LR and returns false, so the event is not consumed.
			if(Math.abs(diffX)>30) {
				if(diffX>0) {
					action=Action.RL;
					consume=true;
				} else if(diffX<0) {
					action=Action.LR;
					consume=false;
				}
			} else {
				if(Math.abs(diffY)>80) {
					
					// A negative diffY means the finger moved down the screen, so TB is set.
					// Vertical swipes never consume the event.
					if(diffY<0) {
						action=Action.TB;
					} else if(diffY>0) {
						action=Action.BT;
					}
				}
			}
			
			break;
		}

		return consume;
	}
}
