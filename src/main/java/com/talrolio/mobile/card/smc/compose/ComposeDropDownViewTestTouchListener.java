/*
 * On the first touch of a ComposeDropDownViewTest, replaces its value list with only the option
 * values, no prompt, and gives its spinner a new adapter built on the application context;
 * dropDown must be set before any touch, and returning false lets the spinner handle the touch
 * too.
 */
package com.talrolio.mobile.card.smc.compose;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.common.DiscoverApplication;

class ComposeDropDownViewTestTouchListener implements View.OnTouchListener {
	
	ComposeDropDownViewTest dropDown; 
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
			if(!dropDown.optionsLoaded){
				dropDown.optionsLoaded =  true;
				dropDown.valueList.clear();
				for(int i = 0 ;  i< dropDown.options.size();i++){
					String value =  dropDown.options.get(i).value;
					dropDown.valueList.add(value);
				}
				final ArrayAdapter<String> adapter = new ArrayAdapter<String>(DiscoverApplication.getAppContext(), R.layout.spinner_selected_item, dropDown.valueList);
		        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		        dropDown.spinner.setAdapter(adapter);
			}
		return false;
	}

}
