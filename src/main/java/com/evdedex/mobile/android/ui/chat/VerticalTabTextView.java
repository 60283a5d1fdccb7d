/*
 * Draws the visit button as a tab turned to run vertically. The constructor and reloadText read
 * the text, colors and font size from app settings and branding, truncate the text, and size the
 * tab from its measured width. onMeasure swaps width and height so layout reserves the turned
 * shape, and onDraw rotates the canvas before painting two rounded shapes and the text. Tab size
 * lives in static fields, so all instances share the values from the one built or reloaded last.
 */
package com.evdedex.mobile.android.ui.chat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.evdedex.mobile.android.service.chat.BrandingHandler;
import com.evdedex.mobile.android.service.visit.VisitService;
import com.evdedex.mobile.android.ui.PxDpConverter;

// This class handles displaying the chat button as a vertical tab.
public class VerticalTabTextView extends TextView {
    private String text;
    private TextPaint textPaint;
    private ShapeDrawable[] shapes;
    private int textWidth;
    /**
     * Static and overwritten by each constructor and reloadText; onDraw reads them as the tab's
     * length and thickness in rotated coordinates.
     */
    public static int tabWidth = 240;
    public static int tabHeight = 70;
    public static int tabOffset = 0;
    private int padding;
    private PxDpConverter converter;
    private int textColor;
       
    public VerticalTabTextView(Context context) {
    	super(context, null);
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        converter = new PxDpConverter(displaymetrics);
        this.text = VisitService.getAppSettings().getButtonText();
        // Texts over 30 characters keep their first 30 plus "...", 33 in all.
        if (this.text.length() > 30) {
        	this.text = this.text.substring(0, 30) + "...";
        }
        // Settings colors come without a leading '#', which is added for parseColor.
        int tabColor = Color.parseColor("#" + VisitService.getAppSettings().getButtonTint());

        textColor = Color.parseColor("#" + VisitService.getAppSettings().getButtonTextColor());
        
        textPaint = getPaint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(converter.dpToPx((float) BrandingHandler.getInt("visit.control_button.font.size")));
        textPaint.setTypeface(BrandingHandler.getFont2());

        textWidth = Math.round(textPaint.measureText(text));
        padding = converter.dpToPx(30);
        // Tab length is the text width plus 30dp, leaving 15dp on each side of the centered text.
        tabWidth = textWidth + padding;
        tabHeight = converter.dpToPx(35);

        setFocusable(true);
        
        // Only the first two corners, top-left and top-right in the rotated frame, are rounded by
        // 18 px.
        float[] outerRadii = new float[] {18, 18, 18, 18, 0,0, 0, 0};
        RectF inset = new RectF(5, 5, 5, 5);
        float[] innerRadii = new float[] {18, 18, 18, 18, 0,0, 0, 0};
        

        shapes = new ShapeDrawable[2];

        shapes[0] = new ShapeDrawable(new RoundRectShape(outerRadii, null, null));
        shapes[0].getPaint().setColor(tabColor);
        shapes[0].getPaint().setAlpha(168);
        // A ring inset 5 px from the edge, drawn faintly over the fill as a border.
        shapes[1] = new ShapeDrawable(new RoundRectShape(outerRadii, inset, innerRadii));
        shapes[1].setAlpha(48);
        
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures with the specs swapped and then swaps the result, so content measured as w by h
        // reports h by w.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);

        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());

    }

    @Override
    protected void onDraw(Canvas canvas) {
        int j = tabOffset;
        int width = tabWidth;
        int height = tabHeight;
        int x1 = 0;
       
        // With the origin moved to the bottom-left and a turn of -90 degrees, x runs upward along
        // the view.
        canvas.translate(0, getHeight());
        canvas.rotate(-90);
           
               // Create the left, top, right, bottom bounds for the tab
               shapes[0].setBounds(x1, j, x1 + width, j + height);
               shapes[0].draw(canvas);
               // The border reaches 2dp past the fill on the square-cornered side.
               shapes[1].setBounds(x1, j, x1 + width, j + height + converter.dpToPx(2));
               shapes[1].draw(canvas);
             
            
               // With center alignment, x = textWidth/2 + 15dp centers the text: for 100 px of
               // text at 2 px per dp the tab is 160 px and the center falls at 50 + 30 = 80; the
               // baseline sits 9dp inside the tab's far edge.
               textPaint.setColor(textColor);
               // Set the x, y coordinate for the text
               canvas.drawText(text, textWidth/2 + x1 + converter.dpToPx(15), j + height - converter.dpToPx(9), textPaint);
               
               // Display the text in the view
               TextPaint textPaint = getPaint();
               // The regular TextView layout is then drawn in the same rotated frame, using its
               // own color and state.
               textPaint.setColor(getCurrentTextColor());
               textPaint.drawableState = getDrawableState();
               canvas.save();
               canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
               getLayout().draw(canvas);
               canvas.restore();
    }

    @Override
    public CharSequence getText() {
        // Returns the truncated text used for drawing, not the TextView's own text.
        return text;
    }

	/**
	 * Re-reads settings and branding like the constructor but reuses the existing shapes, updating
	 * only their colors and alpha.
	 */
	public void reloadText() {
		this.text = VisitService.getAppSettings().getButtonText();
		if (this.text.length() > 30) {
			this.text = this.text.substring(0, 30) + "...";
		}
		int tabColor = Color.parseColor("#"
				+ VisitService.getAppSettings().getButtonTint());

		textColor = Color
				.parseColor("#" + VisitService.getAppSettings().getButtonTextColor());

		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(converter.dpToPx((float) BrandingHandler
				.getInt("visit.control_button.font.size")));
		textPaint.setTypeface(BrandingHandler.getFont2());

		textWidth = Math.round(textPaint.measureText(text));
		padding = converter.dpToPx(30);

		tabWidth = textWidth + padding;
		tabHeight = converter.dpToPx(35);

		setFocusable(true);

		shapes[0].getPaint().setColor(tabColor);
		shapes[0].getPaint().setAlpha(168);

		shapes[1].setAlpha(48);

	}
}
