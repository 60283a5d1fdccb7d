package com.talrolio.mobile.bank.paybills.ebills;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.paybills.uni.helper.ebills.EBill;
import com.talrolio.mobile.common.ui.widgets.TightlyWrappingTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 
 * This class is an adapter for the ebills list view.
 * 
 * 
 */
public class EBillListAdapter extends ArrayAdapter<EBill> {
        
    /**
     * The class members used by the adapter.
     * 
     */
    private final Context context;
    /**
     * The same list is handed to ArrayAdapter, so bills removed through the adapter's remove()
     * also leave this list, which getView reads rows from.
     */
    private final List<EBill> bills;
	/**
	 * One flag per row, indexed by list position. It is sized to the list at construction, so it
	 * must be replaced whenever rows are removed.
	 */
	private boolean[] checkedItems;
	/**
	 * Positions shown as already paid; null means no row counts as paid.
	 */
	private List<Integer> paidPositions;
           
    /**
     * Constructor for setting the various attributes used by the adapter.
     * 
     * @param context Used to reference the application's resources at the implementation level.
     * @param bills The ebills retrieved from the server.
     */
    public EBillListAdapter(final Context context, final List<EBill> bills) {
    	super(context, R.layout.ebill_list_item_view, bills);
        this.context = context;
        this.bills = bills;
        checkedItems = new boolean[this.bills.size()];
    	paidPositions = null;
    }
    
    /**
     * Creates a table that stores necessary ebill data for the list view.
     * 
     * @param position The position of the data within the list.
     * @param convertView Used for when items are reused within the list view.
     * @param parent used to set where in the rendering layout heirarchy this should go and whether or not it should just be attached in layout xml.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
    	
    	final EBillHolder holder;
    	
    	// Rows are recycled. A new row is inflated and its views looked up once, and the holder is
    	// kept as the view's tag so reused rows skip the lookups.
    	if (convertView == null) {
    		convertView = LayoutInflater.from(context).inflate(R.layout.ebill_list_item_view, parent, false);
    		holder = new EBillHolder();
    		holder.payeeName = (TightlyWrappingTextView) convertView.findViewById(R.id.payee_name);
    		holder.balance = (TextView) convertView.findViewById(R.id.balance);
    		holder.dueDate = (TextView) convertView.findViewById(R.id.due_date);
    		holder.paidCheckbox = (CheckBox) convertView.findViewById(R.id.paid_checkbox);
    		
    		convertView.setTag(holder);
    	}
    	else {
    		holder = (EBillHolder) convertView.getTag();
    	}
    	
    	final EBill bill = this.bills.get(position);
    	
    	holder.payeeName.setText(bill.billerName);
    	holder.balance.setText(bill.amountDue.formatted);
    	holder.dueDate.setText(formatDate(bill.dueDate));
        
        // Visibility and layout rules are reset on every bind, because a reused row may still
        // carry the state of another position.
        updateRowControls(convertView, holder, position);
        
        // The checkbox state is only set while editing. The row click handler toggles it, so the
        // box itself takes no clicks or focus.
        if (editing) {
        	holder.paidCheckbox.setChecked(this.checkedItems[position]);
        	holder.paidCheckbox.setClickable(false);
        	holder.paidCheckbox.setFocusable(false);
        }
        
        return convertView;
    }
    
    private void updateRowControls(View convertView, EBillHolder holder, int position) {
    	boolean isPaid = paidPositions != null && paidPositions.contains(position);
		
    	// Outside editing, an unpaid row shows the pay control and a paid row shows the paid text.
    	// While editing, every row shows the paid text and checkbox, and a paid row hides its
    	// checkbox.
    	convertView.findViewById(R.id.balance_and_date_view).setVisibility(editing ? View.GONE : View.VISIBLE);
    	convertView.findViewById(R.id.pay_ebill).setVisibility(!editing && !isPaid ? View.VISIBLE : View.GONE);
    	convertView.findViewById(R.id.paid_text_and_checkbox_view).setVisibility(!editing && !isPaid ? View.GONE : View.VISIBLE);
    	convertView.findViewById(R.id.paid_checkbox).setVisibility(isPaid ? View.GONE : View.VISIBLE);
    	
    	RelativeLayout wrapper = (RelativeLayout)convertView.findViewById(R.id.payee_name_wrapper);
    	RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) wrapper.getLayoutParams();
    	// The payee name is anchored left of whichever control is visible, so the name does not
    	// run under it.
    	if (!editing && !isPaid) {
    		layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.pay_ebill); 
    	}
    	else {
    		layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.paid_text_and_checkbox_view); 
    	}
    	// The params are set back so the changed rule takes effect.
    	wrapper.setLayoutParams(layoutParams);
	}

    public boolean[] getCheckedItems() {
		return checkedItems;
	}

	/**
	 * The array length must match the row count, or getView and setItemChecked index past its end.
	 */
	public void setCheckedItems(boolean[] checkedItems) {
		this.checkedItems = checkedItems;
	}
	
	public void setItemChecked(int index, boolean value) {
		this.checkedItems[index] = value;
	}
	
    public void setPaidPositions(ArrayList<Integer> paidPositions) {
		this.paidPositions = paidPositions;
	}
	
	/**
	 * Returns an empty string when the date cannot be parsed, so the row shows a blank date.
	 */
	private String formatDate(final String dueDate) {
        /**
         * The due date initially comes from the server in the form of "yyyy-MM-dd", i.e.: "2014-05-31"
         * The following desired format is "MM/dd/yy", i.e.: "05/31/14" 
         * Split the initial date string at the "T"
         * Take the [0] value of the split array to get the date portion 
         */
        final String tempDueDate = dueDate.split("T")[0];
        final SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        final SimpleDateFormat newFormat = new SimpleDateFormat("MM/dd/yy", Locale.US);
        String formattedDueDate = "";
        
        try {
            final Date date = originalFormat.parse(tempDueDate);
            formattedDueDate = newFormat.format(date).toString();
        } catch (final ParseException exception) {
            // Logs only when debug logging is enabled for this tag.
            if (android.util.Log.isLoggable(TAG, android.util.Log.DEBUG)) {
    			android.util.Log.d(TAG, "Could not parse month and year: "
    					+ exception.getMessage());
    		} 
        }
        
        return formattedDueDate;
    }
    
    public void setEditing(final boolean editing) {
    	this.editing  = editing;
    }
    
    private boolean editing = false;
    
    protected static final String TAG = EBillListAdapter.class
            .getSimpleName();

    /**
     * Holds the views of one row of the ebills list.
     */
    static class EBillHolder {
        /**
         * Set once when a row is inflated, then reused on every rebind.
         */
        TextView balance;
        TextView dueDate;
        TightlyWrappingTextView payeeName;
        CheckBox paidCheckbox;
    }
}
