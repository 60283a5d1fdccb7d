/*
 * Draws a horizontally scrollable line chart of score values on a nonlinear vertical scale from
 * 300 to 850, with gridlines at the band edges and ringed markers at the points. onSizeChanged
 * sets the plot height and the width. onDraw paints the gridlines, then drawPillars places each
 * data row through valueToY and records its position in pillarPoints, then the left margin is
 * masked. Each frame raises animOffset by 5 and invalidates until the points reach full height.
 * Drags shift scrollOffset in scrollRate steps, and a release with no drag hit-tests the recorded
 * points.
 */
package com.talrolio.mobile.card.common.uiwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class FicoChart extends View implements View.OnTouchListener{

	Context context;
	Paint paint;
	/**
	 * Radius of each marker, and half the side of the square tap box around each recorded point.
	 */
	final int hitRadius = 10;
	final Handler handler = new Handler();
	/**
	 * Pixels scrollOffset changes per move event, whatever distance the finger actually moved.
	 */
	int scrollRate=15;
	int marginTopBottom=60;
	int marginLeft=50;
	int marginRight=150;
	int fontColor=0xffcccccc;
	int bgColor=0xffffffff;
	int lineColor=0xff000000;
	int pillarGap=100;
	int fontSize=30;
	Typeface typeFace=null;
	int maxValue = 850;
	int minValue = 300;
	int valueRange = maxValue - minValue;
	Point lastPoint = new Point(-1,-1);
	Point previousPoint = new Point(-1,-1);
	/**
	 * Height of the plot area in pixels, despite the name; onSizeChanged sets it to view height
	 * minus both margins, e.g. 670 - 60 - 60 = 550.
	 */
	int drawWidth=550;
	/**
	 * How far above the baseline points may currently rise; grows from 0 to drawWidth to animate
	 * the chart.
	 */
	int animOffset = 0;
	/**
	 * -10001 marks that no drag is in progress.
	 */
	float lastTouchX=-10001;
	/**
	 * Set to -1 once the finger moves, so that release is then not treated as a tap.
	 */
	float touchDownX = -1;
	/**
	 * Kept at zero or below, so content only shifts left of its starting place.
	 */
	int scrollOffset=0;
	int viewWidth = 0;
	/**
	 * Pixels the content extends past the right edge; leftward scrolling stops once -scrollOffset
	 * reaches it.
	 */
	int scrollLimit = 1000;
	int intervalIndex=1;

	private String[][] data = { {"Jan 14", "350"}, {"Feb 14", "530"},
			{"Mar 14", "610"}, {"Apr 14", "700"}, {"May 14", "800"},
			{"June 14", "850"} };

	/**
	 * Screen position of each point, indexed like data, filled in while drawing and read by
	 * findPillarAt.
	 */
	Point pillarPoints[] = new Point[data.length];

	public FicoChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public FicoChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FicoChart(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		paint = new Paint();
		setOnTouchListener(this);
		this.context = context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.reset();
		paint = new Paint();
		canvas.drawColor(bgColor);// background
		if (typeFace != null)
			paint.setTypeface(typeFace);// set the typeface for the text

		int topPixel = drawWidth / 4;
		// Baseline y for value 300; with drawWidth 550 and margin 60 this is 610.
		int bottomPixel = drawWidth + marginTopBottom;

		paint.setColor(lineColor);
		int y850 = valueToY(850, bottomPixel);
		int y800 = valueToY(800, bottomPixel);
		int y740 = valueToY(740, bottomPixel);
		int y670 = valueToY(670, bottomPixel);
		int y580 = valueToY(580, bottomPixel);
		int y300 = valueToY(300, bottomPixel);
		canvas.drawLine(marginLeft, y850, viewWidth, y850, paint);
		canvas.drawLine(marginLeft, y800, viewWidth, y800, paint);
		canvas.drawLine(marginLeft, y740, viewWidth, y740, paint);
		canvas.drawLine(marginLeft, y670, viewWidth, y670, paint);
		canvas.drawLine(marginLeft, y580, viewWidth, y580, paint);
		canvas.drawLine(marginLeft, y300, viewWidth, y300, paint);
		if (data != null)
			drawPillars(canvas, bottomPixel);

		// Painted after the points so anything scrolled left of marginLeft is covered by the
		// background.
		paint.setColor(bgColor);
		canvas.drawRect(0, 0, marginLeft, bottomPixel + marginTopBottom, paint);

		if (animOffset < drawWidth) {
			animOffset += 5;
			if (animOffset > drawWidth) {
				animOffset = drawWidth;
			}
			invalidate();
		}
	}

	public void drawPillars(Canvas canvas, int bottomPixel) {
		int counter = 0;
		lastPoint.set(-1, -1);
		for (String[] val : data) {
			int intVal = Integer.parseInt(val[1]);
			
			// First point sits pillarGap right of marginLeft; with defaults and no scroll, x runs
			// 150, 250, 350, and so on.
			int xPos = scrollOffset + marginLeft + pillarGap + (pillarGap * counter);
			int yPos = valueToY(intVal, bottomPixel);

			// Clamps points still rising, so during the animation all tall points share the line
			// bottomPixel - animOffset.
			if(bottomPixel-yPos>animOffset){
				yPos = bottomPixel-animOffset;
			}
			
			previousPoint.set(lastPoint.x, lastPoint.y);
			lastPoint.set(xPos, yPos);
			
			paint.setColor(lineColor);
			// Skips the first point, whose previous was reset to -1, and any previous point
			// scrolled to x of zero or less.
			if (previousPoint.x > 0) {
				canvas.drawLine(previousPoint.x, previousPoint.y, lastPoint.x,
						lastPoint.y, paint);
			}
			drawMarkers(canvas);
			// The default array starts with null entries, so first draws must create the points.
			if (pillarPoints[counter] == null) {
				pillarPoints[counter] = new Point(lastPoint.x, lastPoint.y);
			} else {
				pillarPoints[counter].set(lastPoint.x, lastPoint.y);
			}
			counter++;
		}
	}

	public void drawMarkers(Canvas canvas) {
		
		paint.setColor(lineColor);
		canvas.drawCircle(lastPoint.x, lastPoint.y, hitRadius, paint);
		// The previous marker is redrawn so the just-drawn connecting line does not show through
		// its hollow centre.
		if (previousPoint.x > 0)
			canvas.drawCircle(previousPoint.x, previousPoint.y, hitRadius, paint);
		paint.setColor(bgColor);
		// A background circle one pixel smaller leaves a one-pixel ring.
		canvas.drawCircle(lastPoint.x, lastPoint.y, hitRadius-1, paint);
		if (previousPoint.x > 0)
			canvas.drawCircle(previousPoint.x, previousPoint.y, hitRadius-1, paint);
		
	}
	
	private int valueToY(int value, int bottomPixel){
		
		int y300 = bottomPixel;
		// The five bands take 24, 36, 36, 36 and 24 parts of 156, so value 850 sits about
		// drawWidth above the baseline.
		int y580 = y300 - drawWidth * 24 / 156;
		int y670 = y580 - drawWidth * 36 / 156;
		int y740 = y670 - drawWidth * 36 / 156;
		int y800 = y740 - drawWidth * 36 / 156;
		int y850 = y800 - drawWidth * 24 / 156;

		// Values of 850 or more keep this top position.
		int y = y850;
		
		if(value < 580){
			// Integer division truncates (value - 300) * 24 / 280 first, so inside a band y moves
			// in 24 or 36 steps. Example with drawWidth 550 and bottomPixel 610: y580 = 526, and
			// value 350 gives 50 * 24 / 280 = 4, then 4 * -84 / 24 = -14, so y = 596.
			y = y300 + (value-300) * 24 / 280 * (y580-y300) / 24;
		}else if(value < 670){
			// With drawWidth 550, each 36-part band is 126 pixels; value 610 gives 30 * 36 / 90 =
			// 12, then 12 * -126 / 36 = -42, so y = y580 - 42.
			y = y580 + (value-580) * 36 / 90 * (y670-y580) / 36;
		}else if(value < 740){
			y = y670 + (value-670) * 36 / 70 * (y740-y670) / 36;
		}else if(value < 800){
			y = y740 + (value-740) * 36 / 60 * (y800-y740) / 36;
		}else if(value < 850){
			y = y800 + (value-800) * 24 / 50 * (y850-y800) / 24;
		}
		
		
		return y;
	}

	public void setData(String[][] data){
		if(data!=null){
			// Only the outer array is copied; the row arrays are shared with the caller.
			this.data = data.clone();
			pillarPoints = new Point[this.data.length];
			for (int iCtr = 0; iCtr < this.data.length; iCtr++) {
				pillarPoints[iCtr] = new Point(-1, -1);
			}
			scrollOffset = 0;
			
			if(this.data != null){
				// With six rows and viewWidth 500: 50 + 600 - 500 + 150 = 300 pixels of scroll.
				scrollLimit = marginLeft + this.data.length*pillarGap - viewWidth + marginRight;
			}
		}
		// Restarts the rise animation even when data is null.
		resetAnimation();	
	}
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Margin setters take effect on drawWidth only at the next size change.
		drawWidth = h - marginTopBottom - marginTopBottom;
		
		viewWidth = w;
		scrollLimit = marginLeft + this.data.length*pillarGap - viewWidth + marginRight;
	}
		
	@Override
	//for dragging
	public boolean onTouch(View view, MotionEvent motionEvent) {
		boolean result = false;
		float newX = 0;
		newX = motionEvent.getX();
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			lastTouchX = newX;
			touchDownX = newX;
			result = true;
		} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
			lastTouchX = -10001;
			// Only a press and release with no move between counts as a tap.
			if(touchDownX != -1){
				handleTap(motionEvent.getX(), motionEvent.getY()); 
			}
			result = true;
		} else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
			touchDownX = -1;
			if (lastTouchX != -10001 && lastTouchX != newX) {
				if (lastTouchX < newX){
					scrollOffset+=scrollRate;
				}else{
					// Scrolls left only while the content past the right edge is not yet shown.
					if(scrollLimit>scrollOffset*-1){
						scrollOffset-=scrollRate;
					}
				}
				
				if(scrollOffset>0){
					scrollOffset = 0;
				}
			}
			lastTouchX = newX;
			invalidate();
			result = true;
		}
		return result;
	}

	private void handleTap(float evX, float evY){
		findPillarAt(evX, evY);
	}
	
	private String findPillarAt(float evX, float evY){
		String hpText = null;
		int counter = 0;
		for (Point pillar : pillarPoints) {
			// Square test, so corners of the box outside the circle still hit; the first matching
			// point wins.
			if (evX >= pillar.x-hitRadius && evY >= pillar.y-hitRadius && evX <= pillar.x+hitRadius && evY <= pillar.y+hitRadius){
				hpText = data[counter][1];
				break;
			}
			counter++;
		}
		return hpText;
	}
	
	public void resetAnimation() {
		animOffset = 0;
		invalidate();
	}

	public int getScrollRate() {
		return scrollRate;
	}

	public void setScrollRate(int scrollRate) {
		this.scrollRate = scrollRate;
	}

	public int getMarginTopBottom() {
		return marginTopBottom;
	}

	public void setMarginTopBottom(int marginTopBottom) {
		this.marginTopBottom = marginTopBottom;
	}

	public int getMarginLeft() {
		return marginLeft;
	}

	public void setMarginLeft(int marginLeft) {
		this.marginLeft = marginLeft;
	}

	public int getFontColor() {
		return fontColor;
	}

	public void setFontColor(int fontColor) {
		this.fontColor = fontColor;
	}

	public int getBGColor() {
		return bgColor;
	}

	public void setBGColor(int bGColor) {
		bgColor = bGColor;
	}

	public int getPillarGap() {
		return pillarGap;
	}

	public void setPillarGap(int pillarGap) {
		this.pillarGap = pillarGap;
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public Typeface getTypeFace() {
		return typeFace;
	}

	public void setTypeFace(Typeface typeFace) {
		this.typeFace = typeFace;
	}
	
	public int getIntervalIndex() {
		return intervalIndex;
	}

	public void setIntervalIndex(int intervalIndex) {
		this.intervalIndex = intervalIndex;
	}

	public int getLineColor() {
		return lineColor;
	}

	public void setLineColor(int lineColor) {
		this.lineColor = lineColor;
	}

	public int getMarginRight() {
		return marginRight;
	}

	public void setMarginRight(int marginRight) {
		this.marginRight = marginRight;
	}

}
