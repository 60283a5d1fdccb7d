/*
 * Works like ComposeDropDownView but inflates no layout: its only constructor is protected and
 * passes a null context, and its package-visible fields such as spinner, options, valueList and
 * optionsLoaded are filled from outside, as ComposeDropDownViewTestTouchListener does. Its loaded
 * list has no prompt entry, so a spinner position is used directly as an index into options. It
 * handles copy, inputField, inputFieldNumeric and calendarPicker components and does not catch
 * exceptions from rebuilding.
 */
package com.talrolio.mobile.card.smc.compose;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.smc.beans.Option;
import com.talrolio.mobile.card.smc.beans.OptionComponentsToShowOnSelection;

import java.util.ArrayList;

public class ComposeDropDownViewTest extends LinearLayout implements AdapterView.OnItemSelectedListener, Component {
	
	ArrayList<String> valueList;
	ArrayList<Option> options;
	
	Spinner spinner;
	private String title;

	private boolean required;
	boolean valid;
	private String prompt;
	
	boolean isNumeric;
	
	private ArrayList<OptionComponentsToShowOnSelection> componentsToShow;
	
	/**
	 * Neither background id is assigned in this class, so each stays 0 unless set from outside.
	 */
	protected int errorBackground;
	
    protected int background;
    boolean optionsLoaded;
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
	}

	public void setRequired(boolean required) 
	{
	}

	@Override
	public void setErrorView() {
		spinner.setBackgroundResource(errorBackground);	
	}
	
	public String getValue() {
		return spinner.getSelectedItem().toString();
	}

	@Override
	public boolean isValid() {
		if(required)
		{
			if(spinner.getSelectedItem().toString().equalsIgnoreCase(prompt))
				valid =  false;
			else
				valid =  true;
		}
		else
			valid =  true;
			
		return valid;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View selectedItemView,
			int position, long id) {
		ViewGroup container;
		
		/*
		 * Clearing all the previous view
		 */
		container = (LinearLayout) ((ViewGroup)((ViewGroup) ((ViewGroup) selectedItemView.getParent()).getParent()).getParent()).getParent();
		while(container.getChildCount() > 1) {
			container.removeViewAt(container.getChildCount() - 1);
		}
		
		// Nothing is added until the touch listener has loaded options, nor while the selected
		// text equals the prompt ignoring case.
		if(optionsLoaded && !spinner.getSelectedItem().toString().equalsIgnoreCase(prompt)){
			// The loaded list has no prompt entry, so position 1 reads options.get(1) directly,
			// where ComposeDropDownView uses position minus one.
			componentsToShow =  options.get(position).optionComponentsToShowOnSelection;
			/*
			 * Rendering the dynamic view
			 */
			for(int i=0; i< componentsToShow.size();i++){
				if(componentsToShow.get(i).componentType.equalsIgnoreCase("copy")){
					final ComposeCopy copy =  new ComposeCopy(getContext());
					copy.setText(componentsToShow.get(i).body);
					container.addView(copy);
				}
				else if(componentsToShow.get(i).componentType.equalsIgnoreCase("inputField") || componentsToShow.get(i).componentType.equalsIgnoreCase("inputFieldNumeric")){
					if(componentsToShow.get(i).componentType.equalsIgnoreCase("inputFieldNumeric"))
						isNumeric = true;
					else 
						isNumeric =  false;
					final ComposeInputFieldView temp =  new ComposeInputFieldView(getContext(), componentsToShow.get(i).title, isNumeric, componentsToShow.get(i).required);
					container.addView(temp);
				}
				else if(componentsToShow.get(i).componentType.equalsIgnoreCase("calendarPicker")){
					final ComposeCalenderView temp =  new ComposeCalenderView(getContext(), componentsToShow.get(i).title, componentsToShow.get(i).defaultText, componentsToShow.get(i).required);
					container.addView(temp);
				}
				
				// Separators go only between neighbours: n components get n minus one separators.
				if(i<componentsToShow.size()-1){
					View separator =  createSeparator();
					container.addView(separator);
				}
				
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public ArrayList<ComponentValue> getPostValue() {

		final ArrayList<ComponentValue> value = new ArrayList<ComponentValue>();
		final String fieldTitle = getTitle();
        
		String fieldValue = getValue();
    	
        final ComponentValue componentValue = new ComponentValue(fieldTitle,
							fieldValue);
        
        value.add(componentValue);
        
        return value;
	}
	
	protected ComposeDropDownViewTest() {
		super(null);
	}

	@Override
	public void clearErrors() {
		spinner.setBackgroundResource(background);		
	}
	
	public View createSeparator(){
		View separator =  new View(getContext());
		separator.setBackgroundColor(getContext().getResources().getColor(R.color.card_line_separator));
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 2);
		separator.setLayoutParams(params);
		return separator;
	}
}
