/*
 * Text view that can take one string, from a talkback_text layout attribute or from
 * setTalkBackText, and use it as both its shown text and its accessibility content description.
 */
package com.talrolio.mobile.card.common.uiwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talrolio.mobile.card.R;

public class TalkBackTextView extends TextView {

	/**
	 * Unlike the two-argument constructor, reads no attribute and keeps TextView's own focus and
	 * click settings.
	 */
	public TalkBackTextView(Context context) {
		super(context);
	}
	
	/**
	 * Reads the talkback text attribute, if present, and makes the view
	 * focusable and clickable.
	 * @param context
	 * @param attrs
	 */
	public TalkBackTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		final TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.custom_keyboard);

		CharSequence s = ta.getString(
				R.styleable.custom_keyboard_talkback_text);
		if (s != null) 
			setTalkBackText(s.toString());
		// The TypedArray is recycled only after its string has been read.
		ta.recycle();
		setFocusable(true);
		setClickable(true);
		setIncludeFontPadding(false);
	}

	/**
	 * Reads no talkback_text attribute either.
	 */
	public TalkBackTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	 @Override
     public void setContentDescription( CharSequence contentDescription ) {
         super.setContentDescription( contentDescription );           
     }
	 
	 public void setTalkBackText(String talkBackText){
		 setText(talkBackText);
		 setContentDescription(talkBackText);
	 }

}
