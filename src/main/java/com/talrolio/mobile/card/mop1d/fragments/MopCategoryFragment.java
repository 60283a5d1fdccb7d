/*
 * Builds a grid with one cell per distinct merchant category and theme found in the current
 * offers, each with the number of offers that carry it. A tapped cell is handed to
 * MopUtil.showCategoryOrTheme. onCreateView reads the offers, and populateCategories tallies the
 * codes into categoryItems and themeItems. Those lists are merged into items, sorted by display
 * name, and given an All entry at the front. The adaptor and the click handler read the same items
 * list, so a tapped position maps straight to the entry at that index.
 */
package com.talrolio.mobile.card.mop1d.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.mop1d.adaptor.MopCategoryAdaptor;
import com.talrolio.mobile.card.mop1d.beans.CategoryItem;
import com.talrolio.mobile.card.mop1d.beans.CategoryOrThemeItem;
import com.talrolio.mobile.card.mop1d.beans.MopListItem;
import com.talrolio.mobile.card.mop1d.beans.OffersExtraItem;
import com.talrolio.mobile.card.mop1d.beans.ThemeItem;
import com.talrolio.mobile.card.mop1d.listener.MopTopNavSelectorListener;
import com.talrolio.mobile.card.mop1d.utils.MopHelper;
import com.talrolio.mobile.card.mop1d.utils.MopUtil;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * This fragment is used to display categories and themes in Gridview. 
 * When user clicks the item on grid, will go to the deals related to 
 * the selected category or theme.
 */
public class MopCategoryFragment extends MopGestureBaseFragment {
    private GridView gridView; // Gridview is used for displaying categories.
    private MopCategoryAdaptor adaptor; // Adapter class used for passing data to Gridview.
    /**
     * Merged, sorted list behind the grid; once onCreateView has run, index 0 holds the All entry.
     */
    ArrayList<CategoryOrThemeItem> items = new ArrayList<CategoryOrThemeItem>();
    /**
     * These two lists are cleared and refilled on each populateCategories call, so recreating the
     * view does not pile up entries.
     */
    private ArrayList<CategoryItem> categoryItems = new ArrayList<CategoryItem>();
    private ArrayList<ThemeItem> themeItems = new ArrayList<ThemeItem>();
    private final static String TAG = MopCategoryFragment.class.getSimpleName();


    @Override
    public void onCreate(final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState){
        // Inflated without a parent, so the container's layout params are not applied to the root
        // view.
        final View v = inflater.inflate(R.layout.mop_category_fragment, null);
        gridView = (GridView) v.findViewById(R.id.categoryGridviewId);
        final ArrayList<MopListItem> offerList = new ArrayList<MopListItem>();
        // A null offer list is treated as empty, which leaves a grid with only the All entry at
        // count 0.
        if(MopUtil.getOfferListItems(getActivity()) != null) {
        	offerList.addAll(MopUtil.getOfferListItems(getActivity()));
        }
        populateCategories(offerList);
        // items is a field that survives view recreation, so without this clear each entry would
        // appear twice.
        items.clear();
        items.addAll(categoryItems);
        items.addAll(themeItems);
       // String.compareTo is case-sensitive, so names starting with an uppercase letter sort
       // before lowercase ones; a null name would throw.
       Collections.sort(items, new Comparator() {
            @Override
            public int compare(final Object o1, final Object o2) {
                return compareItems((CategoryOrThemeItem) o1, (CategoryOrThemeItem) o2);
            }
            public int compareItems(final CategoryOrThemeItem first, final CategoryOrThemeItem second) {
                return first.getName().compareTo(second.getName());
            }
        });
        // The "All" entry is placed first, after sorting
        addAllCategory(offerList.size());
        // The adaptor gets the same list instance the click handler indexes, which keeps grid
        // positions and entries aligned.
        adaptor = new MopCategoryAdaptor(getActivity(), items);
        gridView.setAdapter(adaptor);
        gridView.smoothScrollToPositionFromTop(0, 0, 0);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                    final long id){
            	
            	final CategoryOrThemeItem item = items.get(position);
            	MopUtil.showCategoryOrTheme(context, getParentFragment(), item);
            }

        });
         // Swipe handling is attached only outside CardDrawerActivity;
         // requestDisallowInterceptTouchEvent asks parent views not to take over the grid's
         // touches.
         if (!(getActivity() instanceof CardDrawerActivity)) {
            v.setOnTouchListener(touchListener);
            gridView.setOnTouchListener(touchListener);
            gridView.requestDisallowInterceptTouchEvent(true);
        }
         ((MopTopNavSelectorListener) getParentFragment()).onTopNavSelected(259);

        // The parent fragment must implement MopTopNavSelectorListener, or the cast above throws
        // ClassCastException.
        return v;
    }

	
	
    /**
     * Inserted after sorting so it stays first whatever its name sorts to. Its count is the number
     * of offers, not the sum of the cell counts: an offer tagged with two categories counts once
     * here and once in each category cell. The category code is null, and the raw label is kept
     * beside the localized one.
     */
    private void addAllCategory(final int offerSize) {
		final String label = context.getString(R.string.ALL);
		final String localizedName = MopHelper.getLocalizedString(label, context);
		final CategoryItem categoryItem = new CategoryItem(localizedName, offerSize, null, label);
		items.add(0, categoryItem);
	}



	/**
	 * The first pass appends every category and theme code of every offer, keeping duplicates. The
	 * second pass turns each distinct non-null code into one item, counted by its occurrences.
	 * Example: offers tagged [dining, travel] and [dining] give dining 2 and travel 1.
	 */
	private void populateCategories(final ArrayList<MopListItem> list) {
        final Iterator<MopListItem> iter = list.iterator();
        final List<String> categoryList = new ArrayList<String> ();
        final List<String> themeList = new ArrayList<String> ();
        themeItems.clear();
        categoryItems.clear();

        while (iter.hasNext()) {
            // Throws ClassCastException if the list holds any MopListItem that is not an
            // OffersExtraItem.
            final OffersExtraItem listItem = (OffersExtraItem) iter.next();
            if(listItem.getMerchantCategoryList() != null){
            	categoryList.addAll(listItem.getMerchantCategoryList());
            }
            if(listItem.getThemeCode() != null)
            {
            	themeList.addAll(listItem.getThemeCode());
            }
         }
        
        final Set<String> set = new HashSet<String> (categoryList);
        final Set<String> themeset = new HashSet<String> (themeList);
    for(final String category : set){
    	// If any offer lists a null code, the set contains null; it is skipped here and gets no
    	// cell.
    	if(category != null) {
    		final String localizedName = MopHelper.getLocalizedString(category, context);
    		final int c = Collections.frequency(categoryList, category);
    		final String categoryCode = MopHelper.getMrchCategory(category, context);
    		categoryItems.add(new CategoryItem(localizedName, c, categoryCode, category));
    	}
    	
    }
    
    for(final String category : themeset){
    	if(category != null) {
    		// The display name comes from getThemeName, the third argument from getThemeLastValue,
    		// and the raw theme code is kept last.
    		final String localizedName = MopHelper.getThemeLastValue(category, context);
    		final String localizedName1 = MopHelper.getThemeName(category, context);
    		final int c = Collections.frequency(themeList, category);
    		themeItems.add(new ThemeItem(localizedName1, c, localizedName, category));
    	}
    	
    }
 
    }
    
    @Override
    public void onStart(){
        super.onStart();
        // Returns the grid to its first item on every start; gridView is assigned in onCreateView,
        // which runs before onStart.
        gridView.setSelection(0);
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onFragmentStart() {
        
        
    }

    @Override
    public void onFragmentStop() {
        
        
    }

    @Override
    public boolean isGestureEnabled(){
        return true;
        
    }
}
