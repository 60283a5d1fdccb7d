/*
 * Shows one FAQ topic as a list of expandable question and answer rows. Its arguments, or the
 * shared static bundle when there are none, supply the topic title and an id. The id is passed to
 * FaqValueParser, whose flat list of strings becomes FAQListItem rows. Which rows are open is
 * saved as a boolean array under "data1", and the scroll offset is saved under SCROLL_Y; both are
 * applied again when the view is rebuilt. Rows must be built before restoreState runs, because
 * restoring opens rows by index.
 */
package com.talrolio.mobile.bank.help.uni;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.help.FAQListItem;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.services.faq.FaqValueParser;

import java.util.ArrayList;
import java.util.List;

public class FAQDetailFragment extends Fragment {
    private final List<FAQListItem> faqItems = new ArrayList<FAQListItem>();
    private static final String SCROLL_Y = "a";
    private String faqType;
    private String id;
    /**
     * Shared by every instance. onConfigurationChanged overwrites it with the current state, and a
     * fragment created without arguments reads its title, id and open rows from it.
     */
    public static Bundle bundledata = Utils.getPrimaryBundle();
    FaqValueParser parse;
    private Bundle bundle = null;
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Open-item flags are restored from savedInstanceState when present, otherwise from this
        // bundle; the scroll position comes from savedInstanceState.
        bundle = getArguments() != null ? getArguments() : bundledata;
        final View rootView = inflater.inflate(R.layout.faq_detail_fragment, null);
        
        parse = new FaqValueParser();

        final TextView title = (TextView)rootView.findViewById(R.id.title);
        
        // Must run before populateFAQItemsToTable, because it sets the id used to fetch the rows.
        title.setText( getFAQTypeFromArgBundle());

        final LinearLayout table = (LinearLayout)rootView.findViewById(R.id.content_table);
        populateFAQItemsToTable(table);
        restoreState(savedInstanceState != null ? savedInstanceState : bundle);
        
        // Render this view in software on API 11 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            int sdk = Build.VERSION.SDK_INT;           
            if (sdk >= 11) {
               rootView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
         }
        final ScrollView scroll = (ScrollView)rootView.findViewById(R.id.scroll_view);
        // Posted so it runs after the view is attached and laid out; scrolling earlier may have no
        // effect.
        scroll.post(new Runnable(){
            @Override
            public void run(){
                if(savedInstanceState != null && scroll != null){
                    scroll.scrollTo(0, savedInstanceState.getInt(SCROLL_Y));
                }
            }
        });
        
        return rootView;
    }
    
    @Override
    public void onSaveInstanceState(final Bundle outState){
    	super.onSaveInstanceState(outState);
        if(outState != null && getView() != null){
        	outState.putSerializable("data1", getSaveStateValues());
            final ScrollView scroll = (ScrollView)getView().findViewById(R.id.scroll_view);
			outState.putInt(SCROLL_Y, scroll.getScrollY());
        }
    }
    
    private boolean[] getSaveStateValues(){
    	// Holds one flag per row in list order. For example, three rows with only the second open
    	// give {false, true, false}.
    	final boolean[] values = new boolean[faqItems.size()];
    	
    	for(int i =0; i < values.length; i++){
    		if(faqItems.get(i).isOpen()){
    			values[i] = true;
    		}
    	}
    	return values;
    }
    
    protected void restoreState(final Bundle state){
        if(state != null){
        	final boolean[] values = state.getBooleanArray("data1");
        	if(values != null){
        		for(int i = 0; i < values.length; i++){
        			// Flags beyond the number of current rows are skipped, so a saved array longer
        			// than the new list opens nothing out of range.
        			if(values[i] && i < faqItems.size()){
        				faqItems.get(i).openItem();
        			}
        		}
        	}
        }
    }

    protected void populateFAQItemsToTable(final LinearLayout table) {
        final ArrayList<String> items = getFAQListItems();

        final int length = items.size();

        faqItems.clear();
        table.removeAllViews();

        // Strings alternate title then body, so rows are built from pairs. With five strings, rows
        // come from indexes 0-1 and 2-3, and the fifth string is dropped.
        for (int i = 0; (i < length) && ((i + 1) < length); i = i + 2) {
            final FAQListItem faq = new FAQListItem(getActivity());

            if (i == 0) {
                faq.hideDivider();
            }

            faq.setTitle(items.get(i));
            faq.setBody(items.get(i + 1));
            faqItems.add(faq);
            // Tablets add each row as it is made, while other devices add all rows after the loop;
            // both give the same order.
            if(BankDrawerActivity.isTablet && faq != null) {
                table.addView(faq);
            }
        }
        if(!BankDrawerActivity.isTablet) {
            for(final FAQListItem faq : faqItems) {
                if(faq != null){
                    table.addView(faq);}
            }
        }
    }

    private ArrayList<String> getFAQListItems() {
        parse = new FaqValueParser();
        final ArrayList<String> items = new ArrayList<String>();
        return parse.getFaqItemsById(id);
    }

    private String getFAQTypeFromArgBundle() {
        if (bundle != null) {
        	faqType = bundle.getString("faq type");
        	id = bundle.getString("id type");
        }
        return faqType;
    }
    
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      // Clears old keys first, then stores the current open flags and scroll offset in the shared
      // bundle.
      bundledata.clear();
      onSaveInstanceState(bundledata);
    }
}
