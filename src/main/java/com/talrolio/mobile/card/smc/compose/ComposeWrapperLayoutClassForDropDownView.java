/*
 * Hosts one ComposeDropDownView in an inflated wrapper layout and answers the Component methods by
 * walking the children of dropDownContainer. isValid records the positions of invalid children in
 * invalidIndices, and setErrorView marks those positions and then empties the list, so isValid
 * must run before setErrorView. Nested dropdown wrappers are handled by recursing into their first
 * child. Nested radio wrappers are asked through their own Component methods for validation and
 * errors, and are read through their first child for values. collectValues is public, and
 * ComposeWrapperLayoutClassForRadioGroup reuses it to gather values from nested dropdown wrappers.
 */
package com.talrolio.mobile.card.smc.compose;

import android.app.Service;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.smc.beans.Option;

import java.util.ArrayList;

public class ComposeWrapperLayoutClassForDropDownView extends LinearLayout
		implements Component
{
	/**
	 * The container that isValid, setErrorView, getPostValue and clearErrors walk.
	 */
	private LinearLayout dropDownContainer;
	private LinearLayout radioContainer;
	private ComposeDropDownView dropDownView;
	/**
	 * Filled by isValid and emptied by setErrorView. Calling isValid twice without setErrorView in
	 * between appends each invalid position again.
	 */
	private ArrayList<Integer> invalidIndices = new ArrayList<Integer>();

	/**
	 * Leaves dropDownContainer null, so the Component methods need an instance built by the full
	 * constructor.
	 */
	public ComposeWrapperLayoutClassForDropDownView(Context context)
	{

		super(context);
	}

	public ComposeWrapperLayoutClassForDropDownView(Context context,
			String title, String defaultText, ArrayList<Option> options,
			boolean required, boolean inRadioGroup)
	{
		super(context);
		Log.d("***********CHECK**************", "coming here");
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		// The wrapper layout is attached to this view, so findViewById below searches it.
		inflater.inflate(R.layout.dropdown_wrapper_layout, this, true);
		// Only one container is found per instance. In radio-group mode dropDownContainer also
		// refers to it, since the Component methods below all read dropDownContainer.
		if (!inRadioGroup)
		{

			dropDownContainer = (LinearLayout) findViewById(R.id.wrapperlayoutDropdown);
			// radioContainer has not been assigned yet at this point, so the dropdown view
			// receives null as its last argument.
			dropDownView = new ComposeDropDownView(getContext(), title,
					defaultText, options, required, radioContainer);

			dropDownContainer.addView(dropDownView);
		}
		else
		{
			radioContainer = (LinearLayout) findViewById(R.id.wraaperlayoutRadiogrp);
			// dropDownContainer is still null here and is only set two lines below, so the
			// dropdown view receives null.
			dropDownView = new ComposeDropDownView(getContext(), title,
					defaultText, options, required, dropDownContainer);
			radioContainer.addView(dropDownView);
			dropDownContainer = radioContainer;
		}

	}

	/**
	 * Returns null; this wrapper's data is reached only through getPostValue.
	 */
	public String getTitle()
	{
		return null;
	}

	public void setTitle(String title)
	{

	}

	public void setRequired(boolean required)
	{

	}

	/**
	 * Marks the positions recorded by the last isValid and then empties the list for the next
	 * round.
	 */
	@Override
	public void setErrorView()
	{
		markErrors(dropDownContainer, invalidIndices);
		invalidIndices.clear();
	}

	public String getValue()
	{
		return null;
	}

	@Override
	public boolean isValid()
	{

		// For example, children [valid input field, empty required calendar] give the list [1], so
		// the result is false.
		return collectInvalidIndices(dropDownContainer, invalidIndices).size() > 0 ? false
				: true;
	}

	/**
	 * Starts from an empty list; only valid children contribute pairs.
	 */
	@Override
	public ArrayList<ComponentValue> getPostValue()
	{
		ArrayList<ComponentValue> values = new ArrayList<ComponentValue>();
		return collectValues(dropDownContainer, values);
	}
	
	@Override
	public void clearErrors()
	{
		resetChildren(dropDownContainer);
	}

	/**
	 * Children are tested by type in this order; a child of any other type, such as a MessageBox
	 * or ComposeCopy, is never reported as invalid. Positions are appended to the list passed in,
	 * and that same list is returned.
	 */
	private ArrayList<Integer> collectInvalidIndices(
			LinearLayout linearContainer, ArrayList<Integer> invalidIndices)
	{
		for (int i = 0; i < linearContainer.getChildCount(); i++)
		{
			if (linearContainer.getChildAt(i) instanceof ComposeInputFieldView)
			{

				if (!((ComposeInputFieldView) linearContainer.getChildAt(i))
						.isValid())
				{
					invalidIndices.add(i);
				}
			}
			else if (linearContainer.getChildAt(i) instanceof ComposeCalenderView)
			{
				if (!((ComposeCalenderView) linearContainer.getChildAt(i))
						.isValid())
				{
					invalidIndices.add(i);
				}
			}
			else if (linearContainer.getChildAt(i) instanceof ComposeRadioButtonView)
			{
				if (!((ComposeRadioButtonView) linearContainer.getChildAt(i))
						.isValid())
				{
					invalidIndices.add(i);
				}
			}
			else if (linearContainer
					.getChildAt(i) instanceof ComposeWrapperLayoutClassForDropDownView)
			{
				// A nested dropdown wrapper is checked through its first child, the root of its
				// inflated layout. A fresh list is used only to test for emptiness, and only the
				// wrapper's own position is recorded here.
				LinearLayout container = (LinearLayout) ((ComposeWrapperLayoutClassForDropDownView) linearContainer
						.getChildAt(i)).getChildAt(0);
				if (collectInvalidIndices(container, new ArrayList<Integer>())
						.size() > 0)
				{
					invalidIndices.add(i);
				}
			}
			else if (linearContainer.getChildAt(i) instanceof ComposeDropDownView)
			{
				if (!((ComposeDropDownView) linearContainer.getChildAt(i))
						.isValid())
				{
					invalidIndices.add(i);
				}
			}
			else if (linearContainer
					.getChildAt(i) instanceof ComposeWrapperLayoutClassForRadioGroup)
			{
				{
					// Calling the radio wrapper's isValid also fills that wrapper's own
					// invalidIndices, which its setErrorView later uses in markErrors.
					if (!((ComposeWrapperLayoutClassForRadioGroup) linearContainer
							.getChildAt(i)).isValid())
					{
						invalidIndices.add(i);
					}
				}
			}
		}
		return invalidIndices;
	}

	/**
	 * Each recorded position must still refer to the same child, so no views may be added or
	 * removed between isValid and setErrorView.
	 */
	private void markErrors(LinearLayout linearContainer,
			ArrayList<Integer> invalidIndices)
	{
		for (Integer i : invalidIndices)
		{
			if (linearContainer
					.getChildAt(i) instanceof ComposeWrapperLayoutClassForDropDownView)
			{
				// Invalid positions inside a nested dropdown wrapper are worked out again, since
				// they were not kept, and are marked recursively.
				LinearLayout layout = (LinearLayout) ((ComposeWrapperLayoutClassForDropDownView) linearContainer
						.getChildAt(i)).getChildAt(0);
				ArrayList<Integer> invalidIn = collectInvalidIndices(layout,
						new ArrayList<Integer>());
				if (invalidIn.size() > 0)
				{
					markErrors(layout, invalidIn);
				}

			}
			else
			{

				((Component) linearContainer.getChildAt(i)).setErrorView();

			}
		}
	}
	/**
	 * Unlike collectInvalidIndices, this also clears a MessageBox. A nested dropdown wrapper is
	 * reset through its first child rather than its own clearErrors.
	 */
	private void resetChildren(LinearLayout linearContainer)
	{
		for (int i = 0; i < linearContainer.getChildCount(); i++)
		{
			if (linearContainer.getChildAt(i) instanceof ComposeInputFieldView)
			{
				((ComposeInputFieldView) linearContainer.getChildAt(i)).clearErrors();
			}
			else if (linearContainer.getChildAt(i) instanceof ComposeCalenderView)
			{
				((ComposeCalenderView) linearContainer.getChildAt(i)).clearErrors();
			}
			else if (linearContainer.getChildAt(i) instanceof ComposeRadioButtonView)
			{
				((ComposeRadioButtonView) linearContainer.getChildAt(i)).clearErrors();
			}
			else if (linearContainer.getChildAt(i) instanceof MessageBox)
			{
				((MessageBox) linearContainer.getChildAt(i)).clearErrors();
			}
			else if (linearContainer.getChildAt(i) instanceof ComposeDropDownView)
			{
				((ComposeDropDownView) linearContainer.getChildAt(i)).clearErrors();
			}
			else if(linearContainer.getChildAt(i) instanceof ComposeWrapperLayoutClassForDropDownView)
			{
				resetChildren((LinearLayout)((ComposeWrapperLayoutClassForDropDownView) linearContainer.getChildAt(i)).getChildAt(0));
			}
			else if(linearContainer.getChildAt(i) instanceof ComposeWrapperLayoutClassForRadioGroup)
			{
				((ComposeWrapperLayoutClassForRadioGroup) linearContainer.getChildAt(i)).clearErrors();
			}
		}
	}
	/**
	 * Appends a pair for each valid child, in child order, into the caller's list and returns that
	 * same list. For example, a valid input field followed by an empty required calendar adds only
	 * the input field's pair.
	 */
	public ArrayList<ComponentValue> collectValues(
			LinearLayout linearContainer, ArrayList<ComponentValue> values)
	{
		for (int i = 0; i < linearContainer.getChildCount(); i++)
		{
			if (linearContainer.getChildAt(i) instanceof ComposeInputFieldView)
			{
				ComposeInputFieldView inputFieldView = (ComposeInputFieldView) linearContainer
						.getChildAt(i);
				if (inputFieldView.isValid())
				{
					values.add(new ComponentValue(inputFieldView.getTitle(),
							inputFieldView.getValue()));
				}

			}
			else if (linearContainer.getChildAt(i) instanceof ComposeCalenderView)
			{
				ComposeCalenderView composeCalenderView = (ComposeCalenderView) linearContainer
						.getChildAt(i);
				if (composeCalenderView.isValid())
				{
					values.add(new ComponentValue(composeCalenderView
							.getTitle(), composeCalenderView.getValue()));
				}
			}
			else if (linearContainer.getChildAt(i) instanceof ComposeRadioButtonView)
			{
				ComposeRadioButtonView radioButtonView = (ComposeRadioButtonView) linearContainer
						.getChildAt(i);
				if (radioButtonView.isValid())
				{
					values.add(new ComponentValue(radioButtonView.getTitle(),
							radioButtonView.getValue()));
				}
			}
			else if (linearContainer.getChildAt(i) instanceof ComposeDropDownView)
			{
				ComposeDropDownView dropDownView = (ComposeDropDownView) linearContainer
						.getChildAt(i);
				if (dropDownView.isValid())
				{
					values.add(new ComponentValue(dropDownView.getTitle(),
							dropDownView.getValue()));
				}
			}
			else if (linearContainer
					.getChildAt(i) instanceof ComposeWrapperLayoutClassForRadioGroup)
			{
				{
					// A nested radio wrapper is read through its first child rather than through
					// its getPostValue, so no debug log is written for it.
					ComposeWrapperLayoutClassForRadioGroup radioWrapperLayout = (ComposeWrapperLayoutClassForRadioGroup) linearContainer
							.getChildAt(i);
					LinearLayout container = (LinearLayout) radioWrapperLayout
							.getChildAt(0);
					collectValues(container, values);
				}
			}
			else if (linearContainer
					.getChildAt(i) instanceof ComposeWrapperLayoutClassForDropDownView)
			{
				collectValues((LinearLayout) ((ComposeWrapperLayoutClassForDropDownView) linearContainer
						.getChildAt(i)).getChildAt(0), values);
			}
		}

		return values;
	}
}
