package com.talrolio.mobile.card.common.uiwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Bar chart for displaying a spending summary per month.
 * The Data is passed to the chart as an array of string
 * ["Month","Value"]
 * e.g ["Jan","10"],["Feb","5"]
 * 
 * The chart can be scrolled horizontally by dragging
 * if the data on chart is wider than the view.
 */
public class BarChart extends View implements View.OnTouchListener {
    
    final Handler handler = new Handler();

    Context context;

    Paint paint;

    //margin, color , typeface
    int scrollRate = 15;
    float marginTopBottom = 60;
    float marginLeft =150;
    float marginRight = 150;
    float textMargin = 30;
    int fontColor = Color.WHITE;
    int BGDeviderColor = Color.BLACK;
    int BGColor = Color.LTGRAY;
    int pillarColor = Color.argb(255, 128, 192, 106);// Green
    int secondaryPillarColor = Color.BLACK;
    int pillarWidth = 120;
    int pillarGap = 60;
    int fontSize = 30;
    Typeface typeFace = null;

    //data to display
    int maxValue = 20;
    String[][] data = { { "Jan 14", "20" }, { "Feb 14", "15" },
            { "Mar 14", "10" }, { "Apr 14", "5" }, { "May 14", "0" },{ "June 14", "0" }};

    //computation purpose variables
    RectF pillerRect = new RectF(0, 0, 0, 0);
    /**
     * Replaced in onSizeChanged by the view height minus both margins.
     */
    int chartHeight = 400;
    /**
     * Current height limit for every pillar. It grows each frame until it reaches chartHeight.
     */
    int animatedHeight = 0;
    /**
     * -10001 marks that no drag is in progress; onTouch ignores move events while lastTouchX holds
     * it.
     */
    float lastTouchX = -10001;
    /**
     * Always 0 or negative after a touch move; added to every pillar's x so the pillars slide left
     * as a group.
     */
    float scrollOffset = 0;
    float viewWidth = 0;
    /**
     * How far, in pixels, the pillars may be scrolled left. Only setData and onSizeChanged
     * recompute it; the margin, width and gap setters do not.
     */
    float maxScrollOffset = 1000;
    //specifies the interval index, left of this index, the pillar is rendered with diffrend color i.e, 
    //primary pilar color and right of this index, secondary pillar color
    int intervalIndex = 1; 

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setOnTouchListener(this);
        initPaint();
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOnTouchListener(this);
        initPaint();
    }

    public BarChart(Context context) {
        super(context);
        this.context = context;
        setOnTouchListener(this);
        initPaint();
    }
    
    private void initPaint(){
    	paint = new Paint();
    }

    protected void onDraw(android.graphics.Canvas canvas) {

        super.onDraw(canvas);
        
        paint.reset();
        // A fresh Paint each frame, so the color, alignment and size left by the last drawPillars
        // call do not carry into the next frame.
        paint = new Paint();
        
        // Background
        canvas.drawColor(BGColor);

        // typeface for the font
        if (typeFace != null) {
            paint.setTypeface(typeFace);
        }

        //Draw horizontal lines
        int linedistance = chartHeight / 4;
        // Y of the zero line. With the defaults this is 60 + 400 = 460.
        float baseY = marginTopBottom + chartHeight;
        paint.setColor(BGDeviderColor);
        // Five lines at quarter steps up from baseY. linedistance uses integer division, so a
        // chartHeight of 402 gives 100 px steps and the top line sits 2 px below the chart top.
        for (int i = 0; i < 5; i++) {
            canvas.drawLine(marginLeft, baseY - (linedistance * i),
                    viewWidth, baseY - (linedistance * i), paint);
        }

        //Draw Chart elements
        drawPillars(canvas, baseY);
        
        // Draw the left rectangle to clip view which is scrolled beyond the
        // left margin
        paint.setColor(BGColor);
        // Must come after drawPillars: it paints over pillars scrolled past marginLeft. The axis
        // labels are drawn after it so they stay visible.
        canvas.drawRect(0, 0, marginLeft, baseY + marginTopBottom, paint);
        
        // Draw Left axis labels
        paint.setColor(fontColor);
        paint.setTextSize(fontSize);
        paint.setTextAlign(Paint.Align.RIGHT);
        // fontSize / 3 is integer division (30 gives 10). It lowers the text so it lines up with
        // the grid line.
        canvas.drawText("$"+maxValue + " ", marginLeft, baseY - chartHeight
                + fontSize / 3, paint);
        canvas.drawText("$0 ", marginLeft, baseY + fontSize / 3, paint);

        // Animating the pillars until they reach the full chart height
        if (animatedHeight < chartHeight) {
            // Grows 5 px per frame, so a 400 px chart takes 80 frames. invalidate() asks for the
            // next frame until the clamp stops it.
            animatedHeight += 5;
            if (animatedHeight > chartHeight) {
                animatedHeight = chartHeight;
            }
            invalidate();
        }

    }

    //Draw Each Pillar
    public void drawPillars(android.graphics.Canvas canvas, float baseY) {

        // Pillar i starts at scrollOffset + marginLeft + pillarGap + i * (pillarGap +
        // pillarWidth). With the defaults and no scroll, pillar 0 spans 210–330 and pillar 1 spans
        // 390–510.
        int i = 0;
        for (String[] s : data) {

            // Values must be integer strings, or parseInt throws. Height is scaled in int
            // arithmetic: 15 of 20 at chartHeight 400 gives 300 px.
            int val = Integer.parseInt(s[1]);
            //x1 left x co-ordinate of the rectangle
            float x1 = scrollOffset + marginLeft + pillarGap + (pillarGap + pillarWidth)
                    * (i);
            //y1 top y co-ordinate of the rectangle
            float y1 = baseY - (maxValue == 0 ? 0 : val * chartHeight / maxValue);
            //x2 right x co-ordinate of the rectangle
            float x2 = pillarWidth + x1;

            //Animation case .. only till the pillars have not extended to their height
            if (baseY - y1 > animatedHeight) {
                // Caps the pillar at the current animation height so all pillars grow together
                // from the base line.
                y1 = baseY - animatedHeight;
            }

            // Pillars up to and including intervalIndex use pillarColor; later ones use
            // secondaryPillarColor.
            if (i <= intervalIndex) {
                paint.setColor(pillarColor);
            } else {
                paint.setColor(secondaryPillarColor);
            }

            pillerRect.set(x1, y1, x2, baseY);
            canvas.drawRoundRect(pillerRect, 10, 10, paint);

            //Draw number on top of the pillar
            paint.setColor(fontColor);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(fontSize);
            // The value sits textMargin / 2 above the current top, so it rises with the pillar
            // during the animation.
            canvas.drawText("$"+s[1], x1 + (pillarWidth / 2), y1 - (textMargin / 2),
                    paint);
            //Draw labels below pillar
            paint.setTextSize(fontSize);
            // The month label sits textMargin below the zero line.
            canvas.drawText(s[0], x1 + (pillarWidth / 2), baseY + textMargin,
                    paint);

            
            //for the interval pillar, or a zero value, switch to the divider color and left alignment
            if ( ( i == intervalIndex ) && ( (data.length-intervalIndex) > 2 ) ) {
                paint.setColor(BGDeviderColor);
                paint.setTextAlign(Paint.Align.LEFT);
            }
            else if (s[1].equalsIgnoreCase("0")) {
                paint.setColor(BGDeviderColor);
                paint.setTextAlign(Paint.Align.LEFT);
            }
            i++;
        }
    }

    /**
     * Set data for chart
     * data is 2D String array
     * {{"Jan 14","20"},{"Feb 14","15"},...}
     */
    public void setData(String[][] data) {
        // A null argument keeps the current data but still restarts the animation.
        if (data != null) {
            // clone copies only the outer array; the row arrays stay shared with the caller.
            this.data = data.clone(); 
            // The largest value becomes the chart's top label and scale. Values of 0 or less never
            // raise it.
            maxValue = 0;
            for (String[] s : data) {
                int val = Integer.parseInt(s[1]);
                if (val > maxValue)
                    maxValue = val;
            }
            // New data is shown from the first pillar, unscrolled.
            scrollOffset = 0;
            // Content width minus view width. Six pillars at the defaults on a 1080 px view give
            // 150 + 1080 - 1080 + 150 = 300. Zero or less means everything fits, and left drags do
            // nothing.
            if (this.data != null)
                maxScrollOffset = marginLeft
                        + ((this.data.length) * (pillarGap + pillarWidth))
                        - viewWidth + marginRight;
        }
        resetAnimation();
    }

    //OnTouchListener function
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Each move shifts by scrollRate however far the finger moved; only the direction counts.
        float x = event.getX();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchX = x;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            lastTouchX = -10001;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if ((lastTouchX != -10001) && (lastTouchX != x)) {
                if (lastTouchX < x) {
                    // Dragging right brings earlier pillars back; the clamp below keeps
                    // scrollOffset at most 0.
                    scrollOffset += scrollRate;
                } else {
                    // Left drags stop once the offset reaches maxScrollOffset. The last step can
                    // pass it by up to scrollRate - 1 pixels.
                    if (maxScrollOffset > (-1 * scrollOffset))
                        scrollOffset -= scrollRate;
                }
                if (scrollOffset > 0)
                    scrollOffset = 0;
            }
            lastTouchX = x;
            invalidate();
        } else {
            // Other actions are not consumed.
            return false;
        }
        return true;
    };

    //On Screen Resize
    public void onSizeChanged(int x, int y, int oldx, int oldy) {
        super.onSizeChanged(x, y, oldx, oldy);
        // Height left after both margins: a 520 px tall view gives 400.
        chartHeight = (int) ((y - marginTopBottom) - (marginTopBottom));
        viewWidth = x;
        // Same formula as in setData. A resize does not restart the animation.
        maxScrollOffset = marginLeft
                + ((this.data.length) * (pillarGap + pillarWidth)) - viewWidth
                + marginRight;
    }
    
    //Reset Animation
    //Reset the animation of chart to make the pillars grow from zero.
    public void resetAnimation()
    {
        animatedHeight = 0;
        invalidate();
    }

    /*
     * Getters and Setters. Facade of the class
     */

    public int getScrollRate() {
        return scrollRate;
    }

    public void setScrollRate(int scrollRate) {
        this.scrollRate = scrollRate;
    }

    public float getMarginTopBottom() {
        return marginTopBottom;
    }

    public void setMarginTopBottom(float marginTopBottom) {
        this.marginTopBottom = marginTopBottom;
    }

    public float getMarginLeft() {
        return marginLeft;
    }

    public void setMarginLeft(float marginLeft) {
        this.marginLeft = marginLeft;
    }

    public float getTextMargin() {
        return textMargin;
    }

    public void setTextMargin(float textMargin) {
        this.textMargin = textMargin;
    }

    public int getFontColor() {
        return fontColor;
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    public int getBGDeviderColor() {
        return BGDeviderColor;
    }

    public void setBGDeviderColor(int bGDeviderColor) {
        BGDeviderColor = bGDeviderColor;
    }

    public int getBGColor() {
        return BGColor;
    }

    public void setBGColor(int bGColor) {
        BGColor = bGColor;
    }

    public int getPillarColor() {
        return pillarColor;
    }

    public void setPillarColor(int pillarColor) {
        this.pillarColor = pillarColor;
    }

    public int getPillarWidth() {
        return pillarWidth;
    }

    public void setPillarWidth(int pillarWidth) {
        this.pillarWidth = pillarWidth;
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

	public int getSecondaryPillarColor() {
		return secondaryPillarColor;
	}

	public void setSecondaryPillarColor(int secondaryPillarColor) {
		this.secondaryPillarColor = secondaryPillarColor;
	}

	public float getMarginRight() {
		return marginRight;
	}

	public void setMarginRight(float marginRight) {
		this.marginRight = marginRight;
	}

}
