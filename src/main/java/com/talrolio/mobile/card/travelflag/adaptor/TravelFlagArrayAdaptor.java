/*
 * ArrayAdapter for the travel flag country dropdown whose getCount and getItem read
 * displayedItems, so the rows follow whatever list the ArrayFilter from getFilter last published.
 * allItems keeps the full list that the filter searches, and touching a row hides the soft
 * keyboard.
 */
package com.talrolio.mobile.card.travelflag.adaptor;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;

public class TravelFlagArrayAdaptor extends ArrayAdapter implements Filterable {
	ArrayList<String> displayedItems;
	ArrayList<String> allItems;
	private ArrayFilter filter;
	Context context = null;

	public TravelFlagArrayAdaptor(Context context, int resource, List list) {
		super(context, resource, list);
		// This cast throws ClassCastException unless the list is an ArrayList; allItems is a
		// separate copy, so filtering never shrinks it.
		displayedItems = (ArrayList<String>) list;
		allItems = new ArrayList<String>(displayedItems);
		this.context = context;
	}

	@Override
	public int getCount() {
		return displayedItems.size();
	}

	@Override
	public Object getItem(int idx) {
		return getEntry(idx);
	}

	public String getEntry(int position) {
		return displayedItems.get(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the initial press hides the keyboard, and returning false leaves the event
				// unconsumed so normal row selection still happens.
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					// context is cast to Activity on the next line, so the adaptor must be built
					// with an Activity.
					InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE); 
					inputManager.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(), 0); 
				}
				return false;
			}
		});
		view.setTag("Dropdown Item getView :"+position + displayedItems.get(position));
		return view;
	}
	
	@Override
	public Filter getFilter() {
		// One ArrayFilter is made on the first request and returned on every later call.
		if (filter == null) {
			filter = new ArrayFilter(this);
		}
		return filter;
	}
}
