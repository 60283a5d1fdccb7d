package app.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A filter only acts on input starting with '/'. A bare slash gives every item, anything after it
 * is matched as a case-insensitive substring. allItems is a fixed copy and the source of every
 * filter pass.
 */
public class SlashFilterAdapter extends ArrayAdapter<String> {
    public boolean filterEnabled;
    public List<String> allItems, displayedItems;
    public Context context;
    private Filter filter;
    private int padding;
    private int resource;
    private int textViewId;

    public SlashFilterAdapter(Context context, int resource, int textViewId, List<String> items, boolean filterEnabled) {
        super(context, resource, textViewId, items);

        this.context = context;
        this.resource = resource;
        this.textViewId = textViewId;
        this.allItems = new ArrayList<String>(items);
        this.displayedItems = new ArrayList<String>(items);
        this.filterEnabled = filterEnabled;

        // 4dp in pixels for this display, for example 8px at density 2.0.
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
    }

    /**
     * Drop-down rows use the same layout and padding as the main rows.
     */
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new SlashFilter();
        }
        return filter;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(resource, null);
        }

        TextView textView = (TextView) view.findViewById(textViewId);

        // getView reads displayedItems by position, so it must match the adapter's own list in
        // length. publishResults keeps the two in step.
        if (this.displayedItems != null && !this.displayedItems.isEmpty()) {
            String item = this.displayedItems.get(position);

            if (position == 0) {
                parent.setPadding(0, padding, 0, 0); //this adds vertical padding from top of list
            }

            if (position == displayedItems.size() - 1) {
                parent.setPadding(0, 0, 0, padding); //this adds vertical padding to bottom of list
            }

            if (textView != null) {
                textView.setText(item);
            }
        }

        return view;
    }

    private class SlashFilter extends Filter {
        // this function is run in a background thread
        @Override
        protected FilterResults performFiltering(CharSequence inputText) {

            FilterResults results = new Filter.FilterResults();
            // With filtering off, values stays null and the shown list never changes.
            if (filterEnabled) {
                ArrayList<String> matchingResults = new ArrayList<String>();

                // Empty input or input without a leading '/' leaves values null, so publishResults
                // keeps the current list.
                if (inputText != null && inputText.length() > 0 && inputText.charAt(0) == '/') {
                    //user has entered a slash command.
                    //so return the full list of commands
                    if (inputText.length() == 1) {
                        // This is the list itself, not a copy, so after publishing, displayedItems
                        // and allItems are one object.
                        results.values = allItems;
                        results.count = allItems.size();
                        return results;
                    }

                        /*
                        CharSequence below has the leading slash removed. So for the input "/abch",
                        that is the CharSequence that is passed to this method is "/abch",
                        this results in a "newInputText" of "abch"
                         */
                    CharSequence newInputText = inputText.subSequence(1, inputText.length());
                    if (inputText.length() > 1) {
                        for (String possibleCommand : allItems) {
                            // For example, "/ST" becomes "st" and matches "restart".
                            if (possibleCommand.toLowerCase().contains(newInputText.toString().toLowerCase())) {
                                matchingResults.add(possibleCommand);
                            }
                        }
                        // Zero matches still publishes an empty list, which empties the drop-down.
                        results.values = matchingResults;
                        results.count = matchingResults.size();
                    }

                    return results;
                } else {
                    return results;
                }

            }
            return results;
        }

        // this function is run in UI thread
        @Override
        protected void publishResults(CharSequence inputText, FilterResults results) {
            if (results.values != null) {
                // The cast holds because values is only ever set to an ArrayList, either
                // matchingResults or allItems.
                displayedItems = (ArrayList<String>) results.values;
                clear(); // first clear the adapter of the existing items
                addAll(displayedItems); // second add all new items and it will keep it updated
            }
        }
    }

    /**
     * Tall enough for the commands shown, each at least the minimum item size.
     */
    public int computeDropDownHeight() {
        int itemHeight = context.getResources().getDimensionPixelSize(brinoria.r960c017c.m21339b33.k95b3d496.R.dimen.freshchat_min_size_for_slash_command_item);
        return itemHeight * displayedItems.size();
    }
}
