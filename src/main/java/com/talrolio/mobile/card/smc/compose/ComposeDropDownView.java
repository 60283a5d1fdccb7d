/*
 * Shows a labelled spinner that at first holds only the prompt, and on the first touch fills in
 * the prompt followed by every option value. Choosing an option rebuilds the views below it: an
 * ancestor container is cut back to its first child, then the chosen option's components (copy,
 * text or numeric field, amount field, calendar picker) are added with separators between them.
 * Validity, the error background and the posted title and value pair all come from the spinner's
 * selected text, which is compared to the prompt ignoring case.
 */
package com.talrolio.mobile.card.smc.compose;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.smc.beans.Option;
import com.talrolio.mobile.card.smc.beans.OptionComponentsToShowOnSelection;

import java.util.ArrayList;

public class ComposeDropDownView extends LinearLayout implements AdapterView.OnItemSelectedListener, Component {
	
	/**
	 * Texts backing the spinner adapter: just the prompt until the first touch, then the prompt
	 * plus each option value in order.
	 */
	ArrayList<String> valueList;
	ArrayList<Option> options;
	
	private LinearLayout containerLayout;
	
	Spinner spinner;
	private String title;

	private boolean required;
	private boolean valid;
	private String prompt;

	private TextView label;
	private boolean isNumeric;
	
	/**
	 * Replaced by the chosen option's list on each selection and read only inside onItemSelected.
	 */
	private ArrayList<OptionComponentsToShowOnSelection> componentsToShow;

	/**
	 * Component type names are matched ignoring case; an unknown type adds no view but is still
	 * followed by a separator unless it is last.
	 */
	private final String typeCopy =  "copy";
	private final String typeCalendarPicker =  "calendarPicker";
	private final String typeInputField =  "inputField";
	private final String typeInputFieldNumeric =  "inputFieldNumeric";
	private final String typeInputFieldAmount = "inputFieldAmount";
	
	/**
	 * Set by setErrorView; clearErrors puts back the normal background below.
	 */
	protected int errorBackground = R.drawable.card_spinner_invalid_holo_light;
	
    protected int background = R.drawable.common_dropdown;
    /**
     * Set on the first touch so the option list is built only once; later touches leave the
     * adapter alone.
     */
    boolean optionsLoaded =  false;
 	
	public ComposeDropDownView(Context context, String title, String prompt, ArrayList<Option> options, boolean required, LinearLayout containerLayout) {
		
		super(context);
		
		valueList =  new ArrayList<String>();
		this.options =  new ArrayList<Option>();
		
		componentsToShow = new ArrayList<OptionComponentsToShowOnSelection>();
		
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.compose_dropdown_view, this, true);
		
		this.title =  title;
		
		
		spinner = (Spinner) findViewById(R.id.spinner_dropdown);
		label = (TextView) findViewById(R.id.label_dropdown);
		label.setText(title);

		spinner.setPrompt(prompt);
		spinner.setSelected(true);
		spinner.setOnItemSelectedListener(this);
		this.options = options;
		this.prompt = prompt;
		this.containerLayout =  containerLayout;
		// Until the first touch the spinner holds only the prompt, so a selection event at this
		// point only trims the container and adds nothing.
		valueList.add(prompt);
		populateSpinner(valueList, spinner, R.layout.spinner_selected_item);
		
		this.required =  required;
		
		/*
		 * Touch listener for the spinner, on the first touch the prompt is replaced by the values of the options
		 */
		spinner.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// From here on the prompt stays first in the list, so spinner positions are one
				// past indexes in options, which onItemSelected relies on.
				if(!optionsLoaded){
					optionsLoaded =  true;
					valueList.clear();
					valueList.add(prompt);
					for(int i = 0 ;  i< options.size();i++){
						String value =  options.get(i).value;
						valueList.add(value);
					}
					populateSpinner(valueList, spinner, R.layout.spinner_selected_item);
				}
				// Returning false lets the spinner go on to handle the touch itself.
				return false;
			}
		});
	}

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
		// Only a required dropdown can fail, and only while its selected text equals the prompt
		// ignoring case, so an option whose value matches the prompt text also counts as unchosen.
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
		try{
			// Trimming runs before the prompt check, so picking the prompt again removes the
			// components a previous option added.
			final ViewGroup container = trimContainer(selectedItemView);
			
			if(!spinner.getSelectedItem().toString().equalsIgnoreCase(prompt)){
				// Position 0 is the prompt, so the option index is one less: with options A and B
				// the spinner lists prompt, A, B, and position 2 reads options.get(1), which is B.
				componentsToShow =  options.get(position - 1).optionComponentsToShowOnSelection;
				/*
				 * Rendering the dynamic view
				 */
				for(int i=0; i< componentsToShow.size();i++){
					if(componentsToShow.get(i).componentType.equalsIgnoreCase(typeCopy)){
						final ComposeCopy copy =  new ComposeCopy(getContext());
						copy.setText(componentsToShow.get(i).body);
						container.addView(copy);
					}else if(componentsToShow.get(i).componentType.equalsIgnoreCase(typeInputField) || componentsToShow.get(i).componentType.equalsIgnoreCase(typeInputFieldNumeric)){
						// isNumeric is a field rewritten for each input-field component just
						// before it is passed to the new view.
						if(componentsToShow.get(i).componentType.equalsIgnoreCase(typeInputFieldNumeric))
							isNumeric = true;
						else 
							isNumeric =  false;
						final ComposeInputFieldView temp =  new ComposeInputFieldView(getContext(), componentsToShow.get(i).title, isNumeric, componentsToShow.get(i).required);
						container.addView(temp);
					}else if(componentsToShow.get(i).componentType.equalsIgnoreCase(typeInputFieldAmount)){
						// Amount fields use the three-argument constructor, which always builds a
						// numeric field.
						final ComposeInputFieldView temp =  new ComposeInputFieldView(getContext(), componentsToShow.get(i).title, componentsToShow.get(i).required);
						container.addView(temp);
					}else if(componentsToShow.get(i).componentType.equalsIgnoreCase(typeCalendarPicker)){
						final ComposeCalenderView temp =  new ComposeCalenderView(getContext(), componentsToShow.get(i).title, componentsToShow.get(i).defaultText, componentsToShow.get(i).required);
						container.addView(temp);
					}
					
					// Separators go only between neighbouring components, so three components get
					// two separators.
					if(i<componentsToShow.size()-1){
						View separator =  createSeparator();
						container.addView(separator);
					}
					
				}
			}
		}catch(Exception e){
			// Any exception while finding the container or building views, such as an ancestor
			// that is not a LinearLayout, is printed, and the views added before it stay in place.
			e.printStackTrace();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public ArrayList<ComponentValue> getPostValue() {

		// Always one entry: the title paired with the selected text, which is the prompt itself
		// when nothing has been chosen.
		final ArrayList<ComponentValue> value = new ArrayList<ComponentValue>();
		final String fieldTitle = getTitle();
        
		String fieldValue = getValue();
    	
        final ComponentValue componentValue = new ComponentValue(fieldTitle,
							fieldValue);
        
        value.add(componentValue);
        
        return value;
	}

	@Override
	public void clearErrors() {
		spinner.setBackgroundResource(background);		
	}
	
	public View createSeparator(){
		View separator =  new View(getContext());
		separator.setBackgroundColor(getContext().getResources().getColor(R.color.card_line_separator));
		// LayoutParams here is LinearLayout's nested class; the height of 2 is in pixels.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 2);
		separator.setLayoutParams(params);
		return separator;
	}
	
	/*
	 * Method to populate spinner
	 * Parameters : 
	 * 		1. ArrayList<String> arrayValues - array of string values to be added in spinner dropdown list
	 * 		2. Spinner <spinnerList> - spinner view object to add data
	 * 		3. int <selectedLayout> - selected layout of spinner value
	 */
	void populateSpinner(ArrayList<String> arrayValues, Spinner spinnerList, int selectedLayout) {
        // A new adapter is made on each call; selectedLayout styles the item shown in the closed
        // spinner while the platform's simple dropdown item styles the open list.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), selectedLayout, arrayValues);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerList.setAdapter(adapter);
    }
	
	private ViewGroup trimContainer(View view) {
		// The selected item view must sit four parent levels below a LinearLayout; only that
		// layout's first child is kept, so every view added by the previous selection is removed.
		LinearLayout container =  (LinearLayout) ((ViewGroup)((ViewGroup) ((ViewGroup) view.getParent()).getParent()).getParent()).getParent();
		while(container.getChildCount() > 1) {
			container.removeViewAt(container.getChildCount() - 1);
		}
		return container;
	}
}
