/*
 * Provides a free-text form field whose hint is the title given to the constructor. isValid passes
 * when the field is not required or holds at least one character. setErrorView and clearErrors
 * switch the background between invalid and normal drawables. getPostValue returns one pair made
 * of the title field and the current text.
 */
package com.talrolio.mobile.card.smc.compose;

import android.app.Service;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talrolio.mobile.card.R;

import java.util.ArrayList;

public class MessageBox extends LinearLayout implements Component
{
	Context context;
	EditText editText;
	boolean required;
	/**
	 * The constructor only uses its title as the hint and leaves this field null until setTitle is
	 * called, so getPostValue pairs the text with a null title until then.
	 */
	String title;

	public MessageBox(final Context context, String title, boolean required)
	{
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.compose_messasge_box, this, true);
		editText = (EditText) findViewById(R.id.compose_edit_text);
		editText.setHint(title);
		// Returning false leaves the touch event unconsumed, so the EditText still handles it
		// normally.
		editText.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View view, MotionEvent event)
			{
             return false;				
			}

		});
		this.required = required;

	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setRequired(boolean required)
	{

	}

	@Override
	public void setErrorView()
	{
		editText.setBackgroundResource(R.drawable.card_textfield_invalid_holo_light);	
	}

	public String getValue()
	{
		return editText.getText().toString();
	}

	@Override
	public boolean isValid()
	{
		// For example, a required box holding "a" is valid, an empty required box is not, and a
		// box that is not required is always valid.
		return required ? (editText.getText() != null && editText.getText().length() > 0) ? true : false
				: true;
	}

	@Override
	public ArrayList<ComponentValue> getPostValue()
	{
		ArrayList<ComponentValue> values = new ArrayList<ComponentValue>();
		values.add(new ComponentValue(getTitle(), getValue()));
		return values;
	}
	
	@Override
	public void clearErrors()
	{
		// Restores the normal background that setErrorView replaced.
		editText.setBackgroundResource(R.drawable.card_edit_text_holo_light);
	}

}
