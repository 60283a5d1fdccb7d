/*
 * Hosts one ComposeRadioButtonView in the inflated radiogroup_wrapper_layout and answers the
 * Component methods by walking the children of its container. isValid stores the positions of
 * invalid children, and setErrorView marks them and then empties the list, so the two must be
 * called in that order. Nested radio wrappers are recursed through their first child. Nested
 * dropdown wrappers are only read for values, through that class's public collectValues.
 * Validation here checks input fields, calendars, radio views and nested radio wrappers.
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

/**
 * Wraps one ComposeRadioButtonView. Both branches look up the same view id and store it in
 * radioContainerLayout, which is the only field the Component methods below read.
 */
public class ComposeWrapperLayoutClassForRadioGroup extends LinearLayout
		implements Component
{
	/**
	 * The container that every Component method below walks.
	 */
	private LinearLayout radioContainerLayout;
	/**
	 * Assigned only in the inRadioGroup branch, where it points at the same view as
	 * radioContainerLayout.
	 */
	private LinearLayout radioLayout;
	private ComposeRadioButtonView radioView;
	/**
	 * Filled by isValid and emptied by setErrorView; repeated isValid calls without setErrorView
	 * append positions again.
	 */
	private ArrayList<Integer> invalidIndices = new ArrayList<Integer>();

	/**
	 * Leaves radioContainerLayout null, so the Component methods need an instance built by the
	 * full constructor.
	 */
	public ComposeWrapperLayoutClassForRadioGroup(Context context)
	{
		super(context);
	}

	public ComposeWrapperLayoutClassForRadioGroup(Context context, String title,
			 ArrayList<Option> options, boolean required,boolean inRadioGroup)
	{
		super(context);
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.radiogroup_wrapper_layout,this, true);
		if (!inRadioGroup)
		{
			radioContainerLayout = (LinearLayout) findViewById(R.id.wraaperlayoutRadiogrp);
			// The container is passed to the radio view as well as receiving it as a child.
			radioView = new ComposeRadioButtonView(getContext(),
					title, options, required,
					radioContainerLayout);
			radioContainerLayout.addView(radioView);
		}
		else
		{
			radioLayout = (LinearLayout) findViewById(R.id.wraaperlayoutRadiogrp);
			radioContainerLayout = radioLayout;
			radioView = new ComposeRadioButtonView(getContext(),
					title, options, required,
					radioLayout);
			radioLayout.addView(radioView);
		}
	}

	/**
	 * Returns null; data is reached only through getPostValue.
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
	 * Uses the positions left by the last isValid call, then clears them.
	 */
	@Override
	public void setErrorView()
	{
		markErrors(radioContainerLayout, invalidIndices);
		invalidIndices.clear();
	}

	public String getValue()
	{
		return null;
	}

	@Override
	public boolean isValid()
	{
		// For example, if the single radio view has no selection, the list becomes [0] and the
		// result is false.
		return collectInvalidIndices(radioContainerLayout, invalidIndices).size() > 0 ? false
				: true;
	}

	@Override
	public ArrayList<ComponentValue> getPostValue()
	{
		ArrayList<ComponentValue> values = new ArrayList<ComponentValue>();
		 // Each collected pair is written to the debug log before the list is returned.
		 values=collectValues(radioContainerLayout, values);
		 for(int i=0;i<values.size();i++){
			 Log.d("Values",""+values.get(i));
		 }
		return values;
	}
	
	@Override
	public void clearErrors()
	{
		resetChildren(radioContainerLayout);
	}

	/**
	 * Only the types tested below contribute. A bare ComposeDropDownView or a MessageBox in this
	 * container adds no pair.
	 */
	private ArrayList<ComponentValue> collectValues(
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
			else if (linearContainer
					.getChildAt(i) instanceof ComposeWrapperLayoutClassForDropDownView)
			{
				{
					ComposeWrapperLayoutClassForDropDownView dropDownWrapperLayout = (ComposeWrapperLayoutClassForDropDownView) linearContainer
							.getChildAt(i);
					LinearLayout container = (LinearLayout) dropDownWrapperLayout
							.getChildAt(0);
					// Delegates to the dropdown wrapper's public collectValues, which appends to
					// the same list.
					dropDownWrapperLayout.collectValues(container, values);
				}
			}
			else if (linearContainer
					.getChildAt(i) instanceof ComposeWrapperLayoutClassForRadioGroup)
			{
				{
					ComposeWrapperLayoutClassForRadioGroup radioWrapperLayout = (ComposeWrapperLayoutClassForRadioGroup) linearContainer
							.getChildAt(i);
					LinearLayout container = (LinearLayout) radioWrapperLayout
							.getChildAt(0);
					collectValues(container, values);
				}
			}
		}

		return values;
	}

	/**
	 * Dropdown views and dropdown wrappers have no branch here, so they never make this wrapper
	 * invalid.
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
					.getChildAt(i) instanceof ComposeWrapperLayoutClassForRadioGroup)
			{
				{
					ComposeWrapperLayoutClassForRadioGroup radioWrapperLayout = (ComposeWrapperLayoutClassForRadioGroup) linearContainer
							.getChildAt(i);
					LinearLayout container = (LinearLayout) radioWrapperLayout
							.getChildAt(0);
					// A nested radio wrapper is checked by recursing into its first child with a
					// fresh list, and only the wrapper's own position is recorded.
					if (collectInvalidIndices(container, new ArrayList<Integer>())
							.size() > 0)
					{
						invalidIndices.add(i);
					}
				}
			}
		}
		return invalidIndices;
	}

	/**
	 * Recorded positions must still refer to the same children as when isValid ran.
	 */
	private void markErrors(LinearLayout linearContainer,
			ArrayList<Integer> invalidIndices)
	{
		for (Integer i : invalidIndices)
		{
			if (linearContainer
					.getChildAt(i) instanceof ComposeWrapperLayoutClassForRadioGroup)
			{
				LinearLayout layout = (LinearLayout) ((ComposeWrapperLayoutClassForRadioGroup) linearContainer
						.getChildAt(i)).getChildAt(0);
				// Inner invalid positions are worked out again, since they were not kept, and are
				// marked recursively.
				ArrayList<Integer> invalidIndcs =  collectInvalidIndices(layout, new ArrayList<Integer>());
				if (invalidIndcs.size() > 0)
				{
					markErrors(layout, invalidIndcs);
				}

			}
			else
			{
				((Component) linearContainer.getChildAt(i)).setErrorView();
			}
		}
	}

	/**
	 * Clears input fields, calendars and radio views, and recurses into nested radio wrappers;
	 * other child types are left as they are.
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
			else if (linearContainer.getChildAt(i) instanceof ComposeWrapperLayoutClassForRadioGroup)
			{
				resetChildren((LinearLayout)((ComposeWrapperLayoutClassForRadioGroup) linearContainer.getChildAt(i)).getChildAt(0));
			}
		}
	}

}
