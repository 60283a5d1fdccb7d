/*
 * Builds a labelled radio group from a list of Option beans, and on each click rebuilds the form
 * area around it with the components the chosen option lists. Each button's tag holds its position
 * in the list, so its click handler can look the option up and store its value. The handler then
 * sets selected and removes every child but the first of the LinearLayout four parents above the
 * button. It appends new views matched by componentType, which can include further radio and
 * dropdown wrappers, so selections can nest. Validation, posting and error display read only the
 * value and selected fields.
 */
package com.talrolio.mobile.card.smc.compose;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.smc.beans.Option;
import com.talrolio.mobile.card.smc.beans.OptionComponentsToShowOnSelection;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class ComposeRadioButtonView extends LinearLayout implements
		View.OnClickListener, Component
{
	public enum LayoutViews
	{
		copy, messageBox, dropDown, radioButton, inputFieldNumeric, inputField, calendarPicker
	}

	private RadioGroup radioGroup;
	/**
	 * Reassigned for every option in addRadioButtons, so after construction it refers to the
	 * button of the last option.
	 */
	private RadioButton currentButton;
	/**
	 * Text of the option clicked most recently; stays null until the first click, so getPostValue
	 * then posts a null value.
	 */
	String value;
	protected int errorIcon = R.drawable.radio_error;
	private TextView label;
	private String title;
	private boolean required;
	/**
	 * Scratch flag written per inputField or inputFieldNumeric entry just before it is passed to
	 * ComposeInputFieldView.
	 */
	boolean numeric;
	ArrayList<Option> options = new ArrayList<Option>();
	/**
	 * Replaced on each click by the chosen option's list of components to show.
	 */
	ArrayList<OptionComponentsToShowOnSelection> componentsToShow = new ArrayList<OptionComponentsToShowOnSelection>();
	LinearLayout parentLayout;
	/**
	 * Set to true by the first click; no shown code sets it back to false.
	 */
	boolean selected = false;
	/**
	 * Compared case-insensitively with each componentType, so "InputField" and "inputfield" pick
	 * the same branch.
	 */
	private final String typeCopy = "copy";
	private final String typeCalendarPicker = "calendarPicker";
	private final String typeInputField = "inputField";
	private final String typeInputFieldNumeric = "inputFieldNumeric";
	private final String typeInputFieldAmount = "inputFieldAmount";
	private final String typeDropDown = "dropDown";
	private final String typeRadioButton = "radioButton";

	public ComposeRadioButtonView(Context context, String label,
			ArrayList<Option> options, boolean required, LinearLayout layout)
	{
		super(context);

		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		// Attaching to this view is what lets the findViewById calls below find the label and the
		// radio group.
		inflater.inflate(R.layout.compose_radiogroup_view, this, true);
		this.label = (TextView) findViewById(R.id.label_radiogroup_view);
		this.label.setText(label);
		this.required = required;
		this.options = options;
		this.title = label;
		setTitle(title);
		this.parentLayout = layout;
		radioGroup = (RadioGroup) findViewById(R.id.radiogrup);
		radioGroup.setPadding(25, 0, 0, 0);
		this.label.setPadding(25, 0, 0, 0);
		// Must run after radioGroup is looked up, because each new button is added to it.
		addRadioButtons(layout, this.options);
	}

	/**
	 * Makes one styled RadioButton per option, in list order. For options A, B, C the tags are 0,
	 * 1, 2, and clicking B reads tag 1 and stores B's value.
	 */
	private void addRadioButtons(final LinearLayout layout,
			final ArrayList<Option> list)
	{

		for (int i = 0; i < list.size(); i++)
		{
			currentButton = new RadioButton(getContext(), null, 0,
					R.style.card_smc_radio_btn_style);
			currentButton.setTag(i);
			currentButton.setText(list.get(i).value);
			radioGroup.addView(currentButton);
			currentButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.card_radio_orange, 0, 0, 0);
			currentButton.setTextColor(getResources().getColor(R.color.black));
			currentButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.radio_btn_text_size));
			currentButton.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					// Keep only the first child of the enclosing layout, then add the components of the chosen option
					LinearLayout layoutt = (LinearLayout) ((ViewGroup) ((ViewGroup) ((ViewGroup) view
							.getParent()).getParent()).getParent()).getParent();
					// Removes from the end. With one kept child and three added views the count is
					// 4, and indices 3, 2 and 1 go, leaving 1. Views built by an earlier click,
					// and any input in them, are discarded.
					while (layoutt.getChildCount() > 1)
					{
						layoutt.removeViewAt(layoutt.getChildCount() - 1);
					}
					int index = (Integer) view.getTag();
					value = list.get(index).value;
					selected = true;
					// The chosen option's list must not be null, since size() is called on it
					// next.
					componentsToShow = list.get(index).optionComponentsToShowOnSelection;
					// Views are appended in list order. An entry whose type matches no branch adds
					// nothing.
					for (int i = 0; i < componentsToShow.size(); i++)
					{
						if (componentsToShow.get(i).componentType
								.equalsIgnoreCase(typeCopy))
						{
							ComposeCopy composeCopy = new ComposeCopy(
									getContext());
							composeCopy
									.setText(componentsToShow.get(i).body);
							layoutt.addView(composeCopy);
						}
						
						else if (componentsToShow.get(i).componentType
								.equalsIgnoreCase(typeInputField)
								|| componentsToShow.get(i).componentType
										.equalsIgnoreCase(typeInputFieldNumeric))
						{
							if (componentsToShow.get(i).componentType
									.equalsIgnoreCase(typeInputField))
							{
								numeric = false;
							}
							else
							{
								numeric = true;
							}
							layoutt.addView(new ComposeInputFieldView(
									getContext(), componentsToShow.get(i).title,
									numeric, componentsToShow.get(i).required));

						}
						else if (componentsToShow.get(i).componentType
								.equalsIgnoreCase(typeInputFieldAmount))
						{
							// The amount type uses the three-argument constructor, with no numeric
							// flag.
							layoutt.addView(new ComposeInputFieldView(
									getContext(), componentsToShow.get(i).title,
									componentsToShow.get(i).required));
						}
						else if (componentsToShow.get(i).componentType
								.equalsIgnoreCase(typeCalendarPicker))
						{
							layoutt.addView(new ComposeCalenderView(
									getContext(), componentsToShow.get(i).title,
									componentsToShow.get(i).defaultText,
									componentsToShow.get(i).required));
						}
						else if (componentsToShow.get(i).componentType
								.equalsIgnoreCase(typeRadioButton))
						{
							// The nested wrapper is built with inRadioGroup true, which makes it
							// build its own ComposeRadioButtonView.
							layoutt.addView(new ComposeWrapperLayoutClassForRadioGroup(
									getContext(), componentsToShow.get(i).title,
									componentsToShow.get(i).options,
									componentsToShow.get(i).required, true));
						}
						else if (componentsToShow.get(i).componentType
								.equalsIgnoreCase(typeDropDown))
						{
							// The dropdown wrapper always gets required true and inRadioGroup
							// false; the entry's own required value is not passed.
							layoutt.addView(new ComposeWrapperLayoutClassForDropDownView(
									getContext(), componentsToShow.get(i).title,
									componentsToShow.get(i).defaultText,
									componentsToShow.get(i).options, true, false));

						}
						if(i < componentsToShow.size()-1){
						}
					}
				}
			});
		}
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

	/**
	 * Gives every RadioButton child the error drawable; clearErrors puts back the normal one.
	 */
	@Override
	public void setErrorView()
	{
		int childCount = radioGroup.getChildCount();
		for (int x = 0; x < childCount; x++)
		{
			View v = radioGroup.getChildAt(x);
			if (v instanceof RadioButton)
			{
				((RadioButton) v)
						.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.card_radio_error_orange, 0, 0, 0);

			}
		}

	}

	public String getValue()
	{
		return value;
	}

	/**
	 * True once any option has been clicked, whatever the required flag says.
	 */
	@Override
	public boolean isValid()
	{
		return selected;
	}

	@Override
	public void onClick(View v)
	{

	}

	/**
	 * Always returns exactly one pair, made of the title and the current value.
	 */
	@Override
	public ArrayList<ComponentValue> getPostValue()
	{
		ArrayList<ComponentValue> postValues = new ArrayList<ComponentValue>();
		postValues.add(new ComponentValue(title, getValue()));
		return postValues;
	}
	
	@Override
	public void clearErrors()
	{
		// Resets the group background as well as each button's drawable.
		radioGroup.setBackgroundResource(R.color.transparent);		
		for (int x = 0; x < radioGroup.getChildCount(); x++)
		{
			View v = radioGroup.getChildAt(x);
			if (v instanceof RadioButton)
			{
				((RadioButton) v).setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.card_radio_orange, 0, 0, 0);
			}
		}
	}


}
