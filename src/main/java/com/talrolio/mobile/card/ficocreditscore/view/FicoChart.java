/*
 * Draws a horizontally scrollable line chart of credit scores on a 300 to 850 scale, with weighted
 * score bands, a gradient key at the left and a popup for one selected row. setData loads rows of
 * {label, score, date}, picks the last row with both a score and a date as the selection and sets
 * the scroll offset; onSizeChanged sets the graph height and width and recomputes the same limits.
 * Each onDraw maps scores to y through computeYForScore and draws the points through
 * drawDataPoints. It then paints the left margin over anything scrolled under it and adds the
 * axis, gradient and popup. onTouch turns drags into fixed-step scroll changes and taps into a
 * popup click or a point hit. Row growth advances one step per frame, and onDraw keeps
 * invalidating until every row is at full height.
 */
package com.talrolio.mobile.card.ficocreditscore.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.ficocreditscore.interfaces.GraphClickListner;
import com.talrolio.mobile.card.ficocreditscrore.utils.FicoCreditScoreUtils;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Registers itself as its own touch listener in initialize, so every gesture reaches onTouch.
 */
public class FicoChart extends View implements View.OnTouchListener {
    final Handler handler = new Handler();

    /**
     * Row indexes whose circle tap has already been reported to analytics. This is the caller's
     * list, not a copy, so additions made here show up there; while it is null, circle taps send
     * no tracking event.
     */
    public ArrayList<Integer> graphCircleTags=null;
    GraphClickListner clickListener=null;

    int maxScore=850;   // max score
    int minScore=300;   // min score
    int scoreRange=maxScore-minScore;

    /**
     * Decoded once in initialize and scaled into a destination rectangle on each draw.
     */
    Bitmap popupTopBitmap;
    Bitmap popupBottomBitmap;
    Bitmap gradientBitmap;
    Bitmap arrowBitmap;


    /**
     * Scratch rectangles reused on every frame; popupBounds also keeps the area of the last drawn
     * popup for isInsidePopup on the next tap.
     */
    RectF drawBounds;
    RectF popupBounds;
    Rect sourceRect;

    Paint paint;
    Paint dashPaint;

    private Path path;

    /**
     * Screen position of each row's ring from the last draw, indexed by row. It is set only for
     * rows with both a score and a date; other slots stay at (-1,-1) from setData.
     */
    Point[] pointPositions;
    /**
     * previousPoint is copied from currentPoint before each row, so after an empty row it holds
     * that row's baseline position rather than the last drawn point.
     */
    Point currentPoint=new Point(-1,-1);        // circle where we are currently drawing
    Point previousPoint=new Point(-1,-1);       // prevous circle drawn

    /**
     * Replaced in onSizeChanged by the view height minus both vertical margins; each score band
     * takes a weighted share of it.
     */
    int graphHeight=550;  // pixel height of grid (including UI, upto 850 score)
    int defaultGraphHeight=550;  // default graph height
    /**
     * Must be at least 1, because each frame adds graphHeight/animSpeed to a row's height: 1 draws
     * everything at once, and 5 grows a 550 px graph by 110 px per frame.
     */
    int animSpeed=1;    // number of draw steps to reach full height
    /**
     * Current grown height in px of each row; resetAnimation sets it, and drawDataPoints caps it
     * at graphHeight.
     */
    int[] animatedHeights;

    /**
     * -10001 marks that no gesture is in progress; a move seen while downX holds it does not
     * scroll.
     */
    float downX = -10001; //used to scroll widget
    /**
     * Set to the down x on ACTION_DOWN and to -1 once a drag passes halfRadius, which tells
     * ACTION_UP whether the gesture can still count as a tap.
     */
    float touchX = 200;
    float touchY = 200;
    /**
     * Shift added to every column's x, kept at 0 or below: 0 shows the first row at the left, and
     * -maxScroll shows the last row at the right.
     */
    int scrollOffset=0;

    int viewWidth=0;
    /**
     * Recomputed by updateScrollLimits; it is negative when every row fits in the view.
     */
    int maxScroll=1000;     // maximum number of pixels we can scroll left
    int intervalIndex = 1; //default value intializeed to 1
    int goodScoreThreshold = 580; //scores at or above this show the arrow in the popup
    /**
     * Set by the first drag and never cleared, so the scroll event is sent once per view instance.
     */
    boolean trackingSent = false; //variable used  to check if tracking for scrolling event is sent or not

    private int scrollRate = 20; //pixels to scroll per swipe
    private int marginTopBottom =80; //graphHeight = (height - margin_top - margin_bottom)
    private int marginLeft =150;
    /**
     * Each row takes one column pillarGap wide. marginRight copies its starting value, so a later
     * setPillarGap does not change marginRight.
     */
    private int pillarGap =80; //horizontal gap between data points
    private int marginRight= pillarGap;
    private int fontColor = Color.BLUE;
    private int bgColor = Color.WHITE;
    private int lineColor = Color.GRAY;
    private int yAxisTextColor = Color.GRAY;
    private int topBottomLineColor=Color.DKGRAY;
    private int fontSize = 20;
    private int dateFontSize = 18;
    private int scoreFontSize = 28;
    private int strokeWidth = 2;
    private Typeface typeface=null;
    private int radius=10; //radius of circle drawn above every data point
    /**
     * Both are derived from the starting radius. setRADIUS leaves halfRadius as it is, and
     * touchRadius is only recalculated in setData.
     */
    private int halfRadius=radius/2;
    private int touchRadius = radius*2; //little bit higher than actual radius for easier touch operation
    /**
     * Row whose popup is shown, or -1 for none; setData, hitTestPoint and the touch handler change
     * it.
     */
    private int selectedIndex=-1;

    // these scores define the bounds for graph lines fico scores themselves
    private int[] scoreThresholds = {300,580,670,740,800,850};
    // weights effect the individual divider heights on the graph (border lines are drawn after)
    private int[] segmentWeights = {24,36,36,36,24};

    /**
     * Each row is {axis label, score, popup date}. An empty score leaves a gap; an empty date
     * draws the incoming line dashed and gives the row no ring. These rows are shown until setData
     * receives others.
     */
    private String[][] sampleData={
            {"Jul 13","600",""},
            {"Aug 13","600",""},
            {"Sep 13","670","09/15/2013"},
            {"Oct 13","740","10/15/2013"},
            {"Nov 13","","11/15/2013"},
            {"Dec 13","850","12/15/2013"},
            {"Jan 14","300","01/15/2014"},
            {"Feb 14","","02/15/2014"},
            {"Mar 14","","03/15/2014"},
            {"Apr 14","740","04/15/2014"},
            {"May 14","600",""},
            {"June 14","600",""},
    };

    /**
     * Score and date may be empty but not null, since length() is called on both.
     */
    private String[][] historyData=null;


    /**
     * All three constructors run initialize, so a view created in code or from XML starts with the
     * sample rows, touch handling and decoded bitmaps.
     */
    public FicoChart(Context context)
    {
        super(context);
        initialize( context );
    }
    public FicoChart(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initialize( context );
    }
    public FicoChart(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initialize( context );
    }

    private void initialize( Context context )
    {
        // Runs before paint exists and before any size is known, so viewWidth is still 0 here; the
        // scroll limits are redone once onSizeChanged arrives.
        setData(sampleData);

        paint = new Paint();

        setOnTouchListener(this);

        // -1 placeholders. Until a popup is drawn, isInsidePopup matches only the point (-1,-1).
        drawBounds = new RectF(-1,-1,-1,-1);
        sourceRect = new Rect(-1,-1,-1,-1);

        popupBounds = new RectF(-1,-1,-1,-1);

        popupTopBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.popup_top);
        popupBottomBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.popup_bottom);
        gradientBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fico_graph_gradient);
        arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.arrow_forward_blue);
    }

	/*
	used to check which all circle are clicked so that next time onwards there wont be additional event sends
	 */

    public void setGraphCirclesClickTaglist(ArrayList<Integer> clicktaglist) {
        // Keeps the list itself; passing null turns circle-tap tracking off.
        this.graphCircleTags = clicktaglist;
    }
    /**
     * adds the tag to the clicked list unless it is already there,
     * this case is used when we click on the circle again
     *
     */

    public void addClickedTag(int tag){
        // The int is boxed to Integer, so contains compares values. graphCircleTags must be set
        // first, as it is used without a null check.
        if(!graphCircleTags.contains(tag)) {
            graphCircleTags.add(tag);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A fresh Paint starts each frame, so alignment, typeface, anti-alias and stroke left over
        // from the last frame do not carry over.
        paint.reset();
        paint = new Paint();

        paint.setTextSize(getFontSize());
        paint.setStrokeWidth(strokeWidth);

        // background
        canvas.drawColor(bgColor);

        if (typeface !=null) {
            paint.setTypeface(typeface);

        }
        int subRange = graphHeight/4;

        // bottom of graph
        int vgp = marginTopBottom + graphHeight;

        // Band boundaries are recomputed each frame from the current graphHeight, with vgp as the
        // 300 baseline. At 550 px they sit 84, 210, 336, 462 and 546 px above vgp.
        int y850=computeYForScore(850, vgp);
        int y800=computeYForScore(800, vgp);
        int y740=computeYForScore(740, vgp);
        int y670=computeYForScore(670, vgp);
        int y580=computeYForScore(580, vgp);
        int y300=computeYForScore(300, vgp);

        // gradient area
        int gradWidth = gradientBitmap.getWidth();

        // draw region bounds
        paint.setColor(topBottomLineColor);
        // Drawn across the full width; the part left of marginLeft is painted over by the margin
        // fill below, and only the inner boundaries are drawn there again.
        canvas.drawLine(marginLeft-gradWidth, y850, viewWidth, y850, paint);	// 850
        paint.setColor(lineColor);
        canvas.drawLine(marginLeft-gradWidth-10, y800, viewWidth, y800, paint);	// 800
        canvas.drawLine(marginLeft-gradWidth-10, y740, viewWidth, y740, paint);	// 740
        canvas.drawLine(marginLeft-gradWidth-10, y670, viewWidth, y670, paint);	// 670
        canvas.drawLine(marginLeft-gradWidth-10, y580, viewWidth, y580, paint);	// 580
        paint.setColor(topBottomLineColor);
        canvas.drawLine(marginLeft-gradWidth, y300, viewWidth, y300, paint);	// 300

        paint.setColor(lineColor);


        boolean animating=false;

        if (historyData!=null){
            // The result says whether any row is still growing, which decides the invalidate at
            // the end of this method.
            animating=drawDataPoints( canvas, vgp );
        }

        // left margin area blank
        paint.setColor( bgColor );
        // Must come after drawDataPoints and before the axis and gradient: it hides lines and
        // rings scrolled left of marginLeft, and the key is then drawn on top.
        canvas.drawRect( 0, 0, marginLeft, marginTopBottom+vgp, paint);
        paint.setColor(lineColor);

        // draw the boundary lines
        canvas.drawLine(marginLeft-gradWidth, y800, marginLeft, y800, paint);	// 800
        canvas.drawLine(marginLeft-gradWidth, y740, marginLeft, y740, paint);	// 740
        canvas.drawLine(marginLeft-gradWidth, y670, marginLeft, y670, paint);	// 670
        canvas.drawLine(marginLeft-gradWidth, y580, marginLeft, y580, paint);	// 580

        // draw gradient bar on left of graph
        paint.setColor(lineColor);
        // Stretches the gradient over the whole band area, reaching one px past the 850 line and
        // the baseline.
        drawBounds.set(marginLeft-gradWidth, (y850-1), marginLeft, vgp + 1);
        sourceRect.set(0, 0, gradientBitmap.getWidth(), gradientBitmap.getHeight());
        canvas.drawBitmap(gradientBitmap, sourceRect, drawBounds, paint);

        // Y axis numbers
        paint.setColor(yAxisTextColor);
        paint.setTextAlign(Paint.Align.RIGHT);

        paint.setTextSize( getFontSize() );
        // Right-aligned 20 px left of the gradient; the +5 lowers each label's baseline below the
        // y of its line.
        canvas.drawText("300", marginLeft-20-gradWidth, y300+5, paint);			// 300
        canvas.drawText("580", marginLeft-20-gradWidth, y580+5, paint);			// 580
        canvas.drawText("670", marginLeft-20-gradWidth, y670+5, paint);			// 670
        canvas.drawText("740", marginLeft-20-gradWidth, y740+5, paint);			// 740
        canvas.drawText("800", marginLeft-20-gradWidth, y800+5, paint);			// 800
        canvas.drawText("850", marginLeft-20-gradWidth, y850+5, paint);			// 850


        // draw out popup if relevant
        if (selectedIndex != -1 )
        {


            // only draw if animations complete or speed not set
            if (animSpeed==1 || (animatedHeights[selectedIndex] == graphHeight))
            {
                // When animSpeed is above 1, the popup waits until the selected row is at full
                // height, so it is not placed at a point that is still rising.
                int bWidth = popupTopBitmap.getWidth();
                int bHeight = popupTopBitmap.getHeight();

                int popupDataX = pointPositions[selectedIndex].x;
                int popupDataY = pointPositions[selectedIndex].y;


                // top level
                if (popupDataY > bHeight)
                {
                    // top of graph
                    paint.setColor(yAxisTextColor);
                    // This branch is taken when the top popup's height fits between the point and
                    // the top of the view. The popup is centred on x and ends radius px above the
                    // point; otherwise the else branch hangs the bottom image below the point.
                    popupBounds.set(popupDataX-bWidth/2, popupDataY-bHeight-radius, bWidth/2 + popupDataX, popupDataY-radius);
                    sourceRect.set(0, 0, popupTopBitmap.getWidth(), popupTopBitmap.getHeight());
                    canvas.drawBitmap(popupTopBitmap, sourceRect, popupBounds, paint);

                    // popup score text
                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setTextSize( getiFontSizeScore() );
                    paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                    paint.setColor(fontColor);
                    // Text offsets are fixed fractions of the bitmap size, different for tablets
                    // and phones. The score sits bWidth/12 left of the point, leaving room for the
                    // arrow centred at +bWidth/3.
                    if(Utils.isTablet(getContext()))
                        canvas.drawText(historyData[selectedIndex][1], (popupDataX-bWidth/12), (popupDataY - bHeight / 2 - bHeight / 9), paint);
                    else
                        canvas.drawText(historyData[selectedIndex][1], (popupDataX-bWidth/12), (popupDataY - bHeight / 2 - bHeight / 5), paint);


                    paint.setTextSize(getiFontSizeDate());

                    int score = 0;

                    // A score that does not parse falls back to 0, which is below
                    // goodScoreThreshold, so no arrow is drawn.
                    try{
                        score = Integer.parseInt(historyData[selectedIndex][1]);
                    }catch(Exception e){
                        score = 0;
                    }

                    if(score >= goodScoreThreshold){

                        // The arrow is centred bWidth/3 right of the point and half the popup
                        // height plus radius above it. It is lifted a further 23 px on tablets and
                        // 31 px on phones.
                        if(Utils.isTablet(getContext()))
                        {drawBounds.set(popupDataX+bWidth/3 -(arrowBitmap.getWidth()/2), popupDataY - bHeight/2-radius-(arrowBitmap.getHeight()/2)-23, popupDataX+bWidth/3+(arrowBitmap.getWidth()/2), popupDataY - bHeight/2-23-radius+(arrowBitmap.getHeight()/2));
                        }
                        else
                        {	drawBounds.set(popupDataX+bWidth/3 -(arrowBitmap.getWidth()/2), popupDataY - bHeight/2-radius-(arrowBitmap.getHeight()/2)-31, popupDataX+bWidth/3+(arrowBitmap.getWidth()/2), popupDataY - bHeight/2-31-radius+(arrowBitmap.getHeight()/2));
                        }


                        sourceRect.set(0, 0, arrowBitmap.getWidth(), arrowBitmap.getHeight());
                        canvas.drawBitmap(arrowBitmap, sourceRect, drawBounds, paint);
                    }

                    // popupDate
                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
                    paint.setColor(fontColor);
                    paint.setTextSize(getiFontSizeDate());
                    if(Utils.isTablet(getContext()))
                    {
                        // The date goes below the score, centred bWidth/10 left of the point plus
                        // 20 px.
                        canvas.drawText(historyData[selectedIndex][2], popupDataX-bWidth/10+20, popupDataY - bHeight/2+(bHeight/7), paint);
                    }
                    else
                    {
                        canvas.drawText(historyData[selectedIndex][2], popupDataX-bWidth/10+20, popupDataY - bHeight/2+(bHeight/10), paint);
                    }
                }else{

                    // bottom of graph
                    int boWidth = popupBottomBitmap.getWidth();
                    int boHeight = popupBottomBitmap.getHeight();
                    paint.setColor(yAxisTextColor);
                    // Below the point: the popup starts radius px under its centre and runs for
                    // the bottom bitmap's height.
                    popupBounds.set(popupDataX-boWidth/2, popupDataY+radius, boWidth/2 + popupDataX, popupDataY+boHeight+radius);
                    sourceRect.set(0, 0, popupBottomBitmap.getWidth(), popupBottomBitmap.getHeight());
                    canvas.drawBitmap(popupBottomBitmap, sourceRect, popupBounds, paint);

                    // popup score text
                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setTextSize( getiFontSizeScore() );
                    paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                    paint.setColor(fontColor);
                    // On phones the two boHeight/7 terms cancel, putting the score baseline at the
                    // popup's vertical centre, popupDataY+radius+boHeight/2. Tablets use
                    // boHeight/9 in place of the second term, which places it a little higher, and
                    // move it 8 px right.
                    if(Utils.isTablet(getContext()))
                        canvas.drawText(historyData[selectedIndex][1], popupDataX - (boWidth/12)+8, (popupDataY + boHeight/2-boHeight/7)+boHeight/9+radius, paint);
                    else
                        canvas.drawText(historyData[selectedIndex][1], popupDataX - (boWidth/12),(popupDataY + boHeight/2-boHeight/7)+boHeight/7+radius, paint);


                    int score = 0;
                    try{
                        score = Integer.parseInt(historyData[selectedIndex][1]);
                    }catch(Exception e){
                        score = 0;
                    }
                    if(score >= goodScoreThreshold){

                        // Arrow centred boWidth/3 right of the point at the popup's mid height:
                        // raised 18 px on tablets, and on phones raised 10 px and moved 8 px left.
                        if(Utils.isTablet(getContext()))
                        {		  	drawBounds.set(popupDataX+boWidth/3 -(arrowBitmap.getWidth()/2), popupDataY + boHeight/2+radius-(arrowBitmap.getHeight()/2)-18, popupDataX+boWidth/3+(arrowBitmap.getWidth()/2), popupDataY - 18 + boHeight/2 +radius+(arrowBitmap.getHeight()/2));
                        }
                        else
                        {	drawBounds.set(popupDataX+boWidth/3 -(arrowBitmap.getWidth()/2)-8, popupDataY + boHeight/2+radius-(arrowBitmap.getHeight()/2)-10, popupDataX+boWidth/3+(arrowBitmap.getWidth()/2)-8, popupDataY -10 + boHeight/2 +radius+(arrowBitmap.getHeight()/2));
                        }
                        sourceRect.set(0, 0, arrowBitmap.getWidth(), arrowBitmap.getHeight());
                        canvas.drawBitmap(arrowBitmap, sourceRect, drawBounds, paint);
                    }


                    paint.setTextSize( getiFontSizeDate() );
                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));

                    // popupDate
                    paint.setTextSize(getiFontSizeDate());
                    paint.setColor(fontColor);
                    if(Utils.isTablet(getContext()))
                    {
                        // Date baseline is below the popup centre by boHeight/7 plus a further
                        // fraction of the height that differs by device.
                        canvas.drawText(historyData[selectedIndex][2], popupDataX-boWidth/10+20, popupDataY + boHeight/2+(boHeight/7)+(boHeight/12)+radius, paint);
                    }
                    else
                    {
                        canvas.drawText(historyData[selectedIndex][2], popupDataX- boWidth/10+10, popupDataY + boHeight/2+(boHeight/7)+(boHeight/9)+radius, paint);
                    }
                }

                // we drew graph details, now draw current Point

                paint.setColor(fontColor);
                // A filled circle over the ring from drawDataPoints marks the selected point.
                canvas.drawCircle(popupDataX, popupDataY, radius,paint);
            }
        }
        if (maxScroll>=0)
        {
            paint.setColor(lineColor);
            paint.setStrokeWidth(strokeWidth*2);
            paint.setColor(this.topBottomLineColor);
            paint.setStrokeWidth(strokeWidth);
        }

        paint.setTextSize( getFontSize() );


        if (animating)
        {
            // Asks for another frame while any row is growing; each onDraw adds one step, so
            // growth takes about animSpeed frames.
            invalidate();
        }

    }



    /**
     *
     * Draw all datapoints of the graph, with animation
     * @return true while any data point is still animating
     */
    public boolean drawDataPoints(Canvas canvas, int vgp )
    {
        boolean bAnimating;
        int startX=0;
        // bDraw records whether the current row had a score. Its value at the top of each pass
        // becomes bWasInvalidPo, so a line is drawn only between two consecutive scored rows.
        boolean bDraw=false;

        currentPoint.set(-1, -1);

        bAnimating=false;

        // draw history points

        int iRow=0; // row of data in array
        for( String[] datapoint : historyData )
        {
            // true when the previous data point had a score
            boolean bWasInvalidPo=bDraw;
            bDraw=true;

            // center of gap
            startX=marginLeft+pillarGap/2 + pillarGap*iRow;

            // Column centre plus scroll. With marginLeft 150 and pillarGap 80, row 2 is at
            // 150+40+160 = 350, and at 40 with scrollOffset -310, where its date label is skipped.
            startX+=scrollOffset;

            paint.setStrokeWidth( strokeWidth );
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize( getFontSize() );

            // An empty score stays 0, which computeYForScore clamps to the baseline and which this
            // row skips below. A score that is not empty must parse as an int, or this throws.
            int iScore = 0;

            if (datapoint[1].length()>0)
            {
                iScore=Integer.parseInt(datapoint[1]);
            }

            // draw dates
            paint.setColor(yAxisTextColor);

            if (startX>marginLeft)
                canvas.drawText(datapoint[0], startX, vgp+55, paint);

            paint.setColor(fontColor);

            // Full-height y for this score; the lines below limit it to animatedHeights[iRow]
            // above the baseline.
            int iOrigDataY=computeYForScore(iScore, vgp);
            int currentDataY=iOrigDataY;

            // this is where we going to do vertical growth

            if ((vgp-currentDataY)> animatedHeights[iRow])
            {
                // Example: 740 in a 550 px graph is 336 px up; while only 110 px has grown, it is
                // drawn at vgp-110.
                currentDataY=vgp-animatedHeights[iRow];
            }

            // check if we are animating
            if (animatedHeights[iRow]<graphHeight)
            {
                // Grows by graphHeight/animSpeed per frame, capped at graphHeight. At 550 px and
                // speed 4 the heights are 137, 274, 411, 548, then 550.
                bAnimating=true;

                // increase the animation
                animatedHeights[iRow] += (graphHeight/animSpeed);
                if (animatedHeights[iRow]>graphHeight)
                    animatedHeights[iRow]=graphHeight;
            }

            previousPoint.set( currentPoint.x, currentPoint.y);
            currentPoint.set(startX, currentDataY);

            // empty value, cant draw anything here
            if (iScore==0)
            {

                // An empty score records its position but draws nothing, and it clears bDraw so
                // the next row gets no joining line.
                bDraw=false;
                iRow++;
                continue;
            }

            // Solid joins use a 4 px stroke; dashed joins use their own paint with strokeWidth.
            paint.setStrokeWidth(4);
            paint.setAntiAlias(true);

            // draw to next point if we are joining two valid co-ordinates
            if (bWasInvalidPo&&iRow>0)
            {
                // dotted line if we are missing data

                if (datapoint[2].length()==0)
                {
                    // The style depends on this row's date, not the previous row's: an undated row
                    // is reached by a dashed line, a dated row by a solid one.
                    drawDashedLine(canvas, previousPoint.x, previousPoint.y, currentPoint.x, currentPoint.y);
                }
                else
                {
                    canvas.drawLine( previousPoint.x, previousPoint.y, currentPoint.x, currentPoint.y, paint);
                }
            }

            // skip draw if not visible (unless sliding)
            // this is horizontal animation
            if (startX>=marginLeft && startX<=viewWidth)
            {}
            else
            {
                // Columns outside marginLeft..viewWidth keep full height when animSpeed is 1.
                // Otherwise they are zeroed so they grow again when scrolled into view; this
                // happens after this frame's y is set, so it shows from the next frame.
                if (animSpeed==1)
                {
                    animatedHeights[iRow]=graphHeight; // instant draw at end coordinate
                }
                else
                {
                    animatedHeights[iRow]=0;	// user has to scroll to see
                }
            }

            if (datapoint[2].length()>0)
            {
                // Only dated rows get a ring and a recorded position, so only they can be tapped.
                // Positions are recorded even for columns off screen, and the last argument is
                // always true here.
                drawPointCircles(canvas, bWasInvalidPo, datapoint[2].length()!=0);

                if (pointPositions[iRow] == null){
                    pointPositions[iRow] = new Point(currentPoint.x, currentPoint.y);
                } else {
                    // Updates the Point allocated in setData in place.
                    pointPositions[iRow].set( currentPoint.x, currentPoint.y );
                }
            }
            iRow++;



        }

        return bAnimating;
    }

    /**
     * draw a filled circle and then a smaller background circle on top, to make a hollow circle
     */
    public void drawPointCircles(Canvas canvas, boolean bLine, boolean bDot)
    {
        // Each ring is a radius circle in fontColor covered by a radius-2 circle in bgColor,
        // giving a 2 px outline. The previous ring is drawn again when bLine is set, because the
        // joining line was drawn over it afterwards; points at x <= 0 are left out.
        paint.setColor( fontColor );

        // draw the circle above and below line
        if (bDot)
        {
            canvas.drawCircle(currentPoint.x, currentPoint.y, radius,paint);
        }
        if (previousPoint.x>0 && bLine)
        {
            canvas.drawCircle(previousPoint.x, previousPoint.y, radius,paint);
        }
        paint.setColor( bgColor);
        if (bDot)
        {
            canvas.drawCircle(currentPoint.x, currentPoint.y, radius-2,paint);
        }
        if (previousPoint.x>0 && bLine)
        {
            canvas.drawCircle(previousPoint.x, previousPoint.y, radius-2,paint);
        }
    }

    //Draws a dashed line from (StartX,StartY) to (StopX,StopY) in the font color
    public void drawDashedLine(Canvas canvas, int StartX, int StartY, int StopX, int StopY){
        // Makes a new Path and Paint on every call. Dashes are 4 px on and 4 px off from phase 0;
        // quadTo with its control point at the start traces a straight segment.
        path = new Path();
        dashPaint = new Paint();
        dashPaint.setColor(fontColor);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setPathEffect(new DashPathEffect(new float[] { 4, 4, 4, 4 },0));
        dashPaint.setStrokeWidth( strokeWidth );
        path.moveTo(StartX,StartY);
        (path).quadTo(StartX, StartY, StopX, StopY);
        canvas.drawPath((path), dashPaint);
    }

    /**
     *  for any score, work out the absolute Y position within the graph. Annnndd cap the score to the max range
     * @return y value corresponding to score in graph
     */
    private int computeYForScore(int score, int vgp )
    {

        int y;

        // Totals 156 for the default weights and is recomputed on every call.
        int totalWgt=0;
        for (int i : segmentWeights)
        {
            totalWgt+=i;
        }

        // where we put the lines around scores (starts at b, ends at t)
        int[] ys = new int[ scoreThresholds.length ];

        // ys[k] is the y of scoreThresholds[k]: ys[0] is the baseline, and each later entry moves
        // up by that segment's share of graphHeight. segmentWeights therefore needs exactly one
        // entry fewer than scoreThresholds.
        ys[0] = vgp;

        int runningY = vgp;

        for( int i=0; i < segmentWeights.length; i++ )	// for every segment
        {
            int root = runningY;// previous score
            if (i==0) root = vgp;

            // Integer division truncates: at 550 px the segments are 84, 126, 126, 126 and 84 px,
            // so the 850 line lands at vgp-546, not vgp-550.
            int thisSegmentHeight = ( (graphHeight*segmentWeights[i]) )/totalWgt;

            int thisScoreY=root-thisSegmentHeight;

            // add the score bound to the record, and record the (now unified) running y pos
            ys[ i+1 ] = runningY = thisScoreY;
        }

        int rangeStartScore;
        int rangeStartY;
        int rangeEndScore;
        int rangeEndY;

        // Scores at or above the last threshold pass every test below and keep this value, the 850
        // line.
        y = ys[ ys.length-1 ];

        // iterate through range
        for( int i=1; i < scoreThresholds.length; i++ )
        {
            // if score above this range, keep going
            if( score >= scoreThresholds[ i ] )
                continue;

            // The first threshold above the score picks the band. A score equal to a threshold
            // falls in the band that starts there, so 670 returns ys[2] exactly.
            rangeStartScore = scoreThresholds[i-1];
            rangeEndScore = scoreThresholds[ i ];
            rangeStartY = ys[ i-1 ];
            rangeEndY = ys[i];

            int scoreDiff=(score-rangeStartScore);

            int thiswgt = segmentWeights[i-1];
            // Interpolation works in weight units, so positions step by 1/weight of a band. At 550
            // px, 600 gives 20*36/90 = 8 steps and (-126*8)/36 = -28, so y = vgp-84-28 = vgp-112.
            int newThereis=(scoreDiff*thiswgt)/(rangeEndScore-rangeStartScore);
            int y2=rangeStartY;
            int rangeHeightpx=(rangeEndY-rangeStartY)*newThereis;
            y=y2+rangeHeightpx/segmentWeights[i-1];
            break;
        }

        // cap value to extremes (just in case)
        if( y > ys[0] ) y = ys[0];

        // The cap above has already clamped scores under 300 to the baseline; the 0 of an empty
        // row computes to vgp+87 at 550 px before it is capped.
        return y;
    }

    /**
     * Set data
     */
    public void setData( String[][] data )
    {

        // A null argument keeps the current rows. clone copies only the outer array, so the rows
        // are shared with the caller and later changes to their elements show in the chart.
        if (data!=null)
        {
            historyData = data.clone();
        }

        selectedIndex=-1;

        pointPositions = new Point[historyData.length];
        for( int i=0; i < historyData.length; i++ )
        {
            // Leaves selectedIndex at the last row with both a score and a date, index 9 for the
            // sample rows. If there is none it stays -1, and no popup shows.
            if (historyData[i][2].length()>0 && historyData[i][1].length()>0)
            {
                selectedIndex=i;
            }
            // Every slot starts at (-1,-1) until drawDataPoints records a real position.
            pointPositions[i] = new Point(-1,-1);	// allocate objects
        }

        // Runs after the selection pass, because the starting offset depends on selectedIndex.
        if (historyData!=null)
            updateScrollLimits();

        resetAnimation();

        // Tablets get a hit box of three radii, phones two: 30 or 20 px with the default radius.
        if(Utils.isTablet(getContext()))

            touchRadius = radius*3;
        else
            touchRadius = radius*2;
    }

    private void updateScrollLimits()
    {
        // Example with 12 rows, viewWidth 720 and default margins: 150+960-720+80 = 470, so
        // scrollOffset -470 puts the last column at the right.
        maxScroll=(marginLeft + (historyData.length*pillarGap)) - viewWidth + marginRight;	// this may be negative if we can see the entire range
        scrollOffset=(maxScroll)*(-1);	// start with everything on the right  (signs kinda get fuzzy here)

        if (selectedIndex!=-1)
        {
            // start with selected data option slightly inside graph area ( should be start of graph, but lets not get too fancy)
            scrollOffset = (marginLeft + ((selectedIndex+1)*pillarGap)) - viewWidth + marginRight;
            scrollOffset*=-1;
        }


        // A positive offset means everything fits; clamping to 0 keeps the first row at the left.
        if (scrollOffset > 0 ) scrollOffset=0; // don't go past bounderies
    }

    /***
     *
     * Handle touch action for Graph point and scrolling
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        float x = event.getX();

        if( event.getAction() == MotionEvent.ACTION_DOWN )
        {
            // Starts a gesture: downX anchors the drag test, and touchX, no longer -1, marks it as
            // a possible tap.
            downX = x;
            touchX = downX;

        }
        else if( event.getAction() == MotionEvent.ACTION_UP )
        {

            // Counts as a tap only if the lift is within halfRadius (5 px by default) horizontally
            // of downX; vertical movement is not checked.
            if(downX >= x - halfRadius && downX <= x + halfRadius){
                // A tap on the shown popup sets the view's tag and goes to the listener;
                // popupBounds comes from the last drawn popup.
                if( selectedIndex != -1 && isInsidePopup(event.getX(),event.getY()))
                {
                    if(clickListener!=null){
                        setTag("Bubble Click "+historyData[selectedIndex][1]+" on "+historyData[selectedIndex][2]);
                        clickListener.onGraphClicked(selectedIndex);

                    }
                }else{
                    // touchX is -1 after a drag. Moves keep moving downX to the finger, so a lift
                    // after scrolling usually lands in the else branch and clears the selection.
                    if(touchX != -1){
                        if(hitTestPoint( event.getX(), event.getY()))
                        {
                        	/*
                        	 * if graphcircletag is not empty and it contains selectedindex then dont send the event, else send event
                        	 */
                            if(graphCircleTags != null){
                                if(!graphCircleTags.contains(selectedIndex)){
                                    FicoCreditScoreUtils.trackMonthlyCircleClick(historyData[selectedIndex][1]);
                                    /*add the procesed tag so that next time for the same point we dont re-send the event*/
                                    addClickedTag(selectedIndex);
                                }
                            }
                            updateContentDescription();
                            setTag("Circle Click "+historyData[selectedIndex][1]+" on "+historyData[selectedIndex][2]);
                        }
                    }else {
                        selectedIndex=-1;
                    }

                }
            }

            // Ends the gesture and redraws for any selection change.
            downX = -10001;
            invalidate();
        }
        else if( event.getAction() == MotionEvent.ACTION_MOVE )
        {
            /*
	         * Send tracking event on touch move only if tracking for scroll is not sent yet, else dont sent it again
	         */
            if(!trackingSent){
                // Built and sent on the first move only, guarded by trackingSent.
                HashMap<String, Object> eventMap = new HashMap<String, Object>();
                eventMap.put("my.prop1" , "FICO_CREDIT_SCORE_HISTORY_SCROLL_GRAPH");
                eventMap.put("pe" , "lnk_o");
                eventMap.put("pev1" , "FICO_CREDIT_SCORE_HISTORY_SCROLL_GRAPH");
                TrackingHelper.trackAction(null, eventMap);
                trackingSent = true;
            }
            // Scrolls once the finger is at least halfRadius from downX. Each such event moves
            // scrollRate px whatever the distance, and downX then follows the finger.
            if(downX <= x - halfRadius || downX >= x + halfRadius)
            {
                // Disabling ParentView scroll.
                v.getParent().getParent().requestDisallowInterceptTouchEvent(true);
                touchX = -1;
                touchY = -1;
                updateContentDescription();
                // A move with no preceding down leaves the offset unchanged.
                if(downX == -10001 ) {
                }
                else
                if( downX == x)
                {
                }else
                {
                    if (downX<x)
                    {
                        // Moving right raises the offset toward 0 to show earlier rows. Moving
                        // left lowers it while less than maxScroll has been scrolled, so it can
                        // pass -maxScroll by less than one scrollRate: maxScroll 470 and offset
                        // -460 give -480.
                        scrollOffset += scrollRate;
                    }
                    else
                    if (maxScroll> (scrollOffset*-1))
                        scrollOffset -= scrollRate;

                    if (scrollOffset>0) scrollOffset=0;
                }
                downX = x;
                invalidate();
            } else{
                // Enabling again since no scroll needed.
                v.getParent().getParent().requestDisallowInterceptTouchEvent(false);
            }

        }
        else
            return false;

        // Down, up and move are consumed; any other action returned false above.
        return true;
    }

    private boolean updateContentDescription(){
        // Reads selectedIndex, so it must be called after the selection changes; the range check
        // covers an index past the current rows.
        String description = "FICO Chart";
        if(selectedIndex >= 0 && selectedIndex < historyData.length){
            description = "Your FICO score is " + historyData[selectedIndex][1] + " on " + historyData[selectedIndex][2];
        }
        setContentDescription(description);
        return true;
    }

    /**
     * check if user clicked on one of the data points
     *
     * @return true if the data point location was touched
     */

    private boolean hitTestPoint( float x, float y )
    {
        int i=0;

        boolean bClickedOnPoint=false;

        // Square hit box of ±touchRadius around each recorded point; the first match in row order
        // wins.
        for( Point po : pointPositions )
        {
            if (po!=null)
            {
                if( x >= po.x - touchRadius
                        && y >= po.y - touchRadius
                        && x <= po.x + touchRadius
                        && y <= po.y + touchRadius )
                {
                    selectedIndex = i;
                    bClickedOnPoint=true;
                    break;
                }
            }
            i++;
        }

        // A miss clears the selection, which hides the popup on the next draw.
        if( bClickedOnPoint == false ){
            selectedIndex = -1; // none selected
            updateContentDescription();
        }
        return bClickedOnPoint;
    }

    /*
     * check if clicked on popup
     */

    private boolean isInsidePopup(float x, float y) {
        // Tests the last drawn popup rectangle, edges included.
        return x >= popupBounds.left && y >= popupBounds.top
                && x <= popupBounds.right && y <= popupBounds.bottom;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a view 710 px tall with 80 px margins gives a 550 px graph. animatedHeights is
        // not rescaled, so rows below a larger new height grow toward it over the next frames.
        graphHeight=h-marginTopBottom-marginTopBottom;
        viewWidth=w;
        // Uses the new viewWidth, so it must follow the assignment above.
        updateScrollLimits();
        updateContentDescription();
    }

    // call this is startup and also whenever series recieved again

    public void resetAnimation()
    {
        // Sized to historyData, so it must run after every data change, as setData does;
        // drawDataPoints indexes it by row.
        animatedHeights = new int[historyData.length];
        for (int i=0;i<animatedHeights.length;i++)
        {
            if (animSpeed==1)
            {
                animatedHeights[i]=graphHeight; // instant draw at end coordinate
            }
            else
            {
                animatedHeights[i]=0;
            }
        }
        // Schedules a draw so growth starts from the new heights.
        invalidate();
    }

    public int getScrollRate() {
        return scrollRate;
    }
    /**
     * Read on each scroll move, so a change takes effect on the next drag.
     */
    public void setScrollRate(int scrollRate) {
        this.scrollRate = scrollRate;
    }

    public int getMarginTopBottom() {
        return marginTopBottom;
    }

    /**
     * graphHeight only picks this up at the next onSizeChanged, and nothing here redraws.
     */
    public void setMarginTopBottom(int verticalMargin) {
        this.marginTopBottom = verticalMargin;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    /**
     * setMarginLeft and setfMarginLeft write the same field; the scroll limits keep the old margin
     * until setData or onSizeChanged.
     */
    public void setMarginLeft(int fMarginLeft) {
        this.marginLeft = fMarginLeft;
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

    public void setBGColor(int BGColor) {
        this.bgColor = BGColor;
    }

    public int getPillarGap() {
        return pillarGap;
    }

    /**
     * Does not change marginRight or the scroll limits, which are recalculated only in setData and
     * onSizeChanged.
     */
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
        return typeface;
    }

    public void setTypeFace(Typeface typeFace) {
        this.typeface = typeFace;
    }

    public int getIntervalIndex() {
        return intervalIndex;
    }

    public void setIntervalIndex(int index) {
        intervalIndex = index;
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

    /**
     * setMarginRight and setfMarginRight write the same field.
     */
    public void setMarginRight(int marginRight) {
        this.marginRight = marginRight;
    }

    public int getiTopBottomLineColor() {
        return topBottomLineColor;
    }

    public void setiTopBottomLineColor(int topBottomLineColor) {
        this.topBottomLineColor = topBottomLineColor;
    }

    public int getyAxisTextColor() {
        return yAxisTextColor;
    }

    public void setyAxisTextColor(int yAxisTextColor) {
        this.yAxisTextColor = yAxisTextColor;
    }


    public GraphClickListner getClickListner() {
        return clickListener;
    }

    /**
     * The listener is only called for taps inside a shown popup.
     */
    public void setClickListner(GraphClickListner clickListner) {
        this.clickListener = clickListner;
    }

    public int getiStrokeValue() {
        return strokeWidth;
    }

    /**
     * Used for grid lines and dashed joins; solid joins and the selected circle are drawn with a
     * fixed 4 px stroke or fill.
     */
    public void setiStrokeValue(int iStrokeValue) {
        this.strokeWidth = iStrokeValue;
    }

    public int getfMarginRight() {
        return marginRight;
    }

    public void setfMarginRight(int fMarginRight) {
        this.marginRight = fMarginRight;
    }

    public int getfMarginLeft() {
        return marginLeft;
    }

    public void setfMarginLeft(int fMarginLeft) {
        this.marginLeft = fMarginLeft;
    }



    public int getAnimSpeed() {
        return animSpeed;
    }

    /**
     * Must be at least 1, since drawDataPoints divides by it. Heights already set are kept, so
     * call resetAnimation afterwards to grow from zero.
     */
    public void setAnimSpeed(int animSpeed) {
        this.animSpeed = animSpeed;
    }


    public int getiFontSizeDate() {
        return dateFontSize;
    }

    public void setiFontSizeDate(int iFontSizeDate) {
        this.dateFontSize = iFontSizeDate;
    }

    public int getiFontSizeScore() {
        return scoreFontSize;
    }

    public void setiFontSizeScore(int scoreFontSize) {
        this.scoreFontSize = scoreFontSize;
    }
    public int getRADIUS(){
        return radius;
    }
    /**
     * Updates radius only: halfRadius keeps its first value, and touchRadius is recomputed at the
     * next setData.
     */
    public void setRADIUS(int r){
        radius=r;

    }
}
