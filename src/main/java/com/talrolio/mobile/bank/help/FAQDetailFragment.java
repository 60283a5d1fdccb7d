package com.talrolio.mobile.bank.help;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.services.faq.FaqValueParser;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.nav.ActionBarBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Class used to display the most frequently asked questions (FAQ'S) with
 * respect to various categories.
 */
public class FAQDetailFragment extends BaseFragment {
    /**
     * Bundle key for the scroll offset. onSaveInstanceState writes it and the posted scroll reads
     * it.
     */
    private final static String SCROLL_Y = "a";
    
    /** Holds the list of the FAQList items pertaining to each category or sub category */
    private final List<FAQListItem> faqItems = new ArrayList<FAQListItem>();
    
    /** Holds the value of the id type from the argument bundle */
    private String idType;

    /**
     * Method to get an instance of the faq category of choice, to be displayed
     * next
     */
	@SuppressLint("NewApi")
    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        // Makes call to class instance to be used to display the
        // faq category
        final View view = inflater.inflate(R.layout.faq_detail_fragment, null);
        final TextView titleLabel = (TextView) view.findViewById(R.id.title);
        // Besides returning the title, this call sets idType, so it must run before
        // populateFAQItemsToTable, which loads content by idType.
        titleLabel.setText(getFAQTypeFromArgBundle());
        populateFAQItemsToTable((LinearLayout) view
                .findViewById(R.id.content_table));
        // Runs after the table is populated because it reopens items by their index in faqItems.
        restoreState(savedInstanceState);
        // Renders the view with a software layer where layer types are available
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        final ScrollView mainScroll = (ScrollView) view.findViewById(R.id.scroll_view);
        // Posting delays the scroll until after layout, so the restored offset applies to the
        // measured content.
        mainScroll.post(new Runnable() {
            @Override
            public void run() {
                if ((savedInstanceState != null) && (mainScroll != null)) {
                    mainScroll.scrollTo(0, savedInstanceState.getInt(SCROLL_Y));
                }
            }
        });
        return view;
    }

    /** Saves current list items to be open */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Before a view exists there is no scroll view to read, so nothing is saved.
        if ((outState != null) && (getView() != null)) {
            // The key "data1" must match the one read in restoreState.
            outState.putSerializable("data1", getSaveStateValues());
            outState.putInt(SCROLL_Y, ((ScrollView) getView().findViewById(R.id.scroll_view)).getScrollY());
        }
    }

    private boolean[] getSaveStateValues() {
        // Index i follows the order of faqItems, which restoreState relies on to reopen the same
        // items.
        final boolean[] openList = new boolean[faqItems.size()];
        for (int i = 0; i < openList.length; i++) {
            if (faqItems.get(i).isOpen()) {
                openList[i] = true;
            }
        }
        return openList;
    }

    /** Restores FAQListItem to it's previous state (open) */
    protected void restoreState(final Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            final boolean[] openStates = savedInstanceState.getBooleanArray("data1");
            if (openStates != null) {
                for (int i = 0; i < openStates.length; i++) {
                    // The saved array may be longer than the current list, so indexes past its end
                    // are ignored.
                    if (openStates[i] && (i < faqItems.size())) {
                        faqItems.get(i).openItem();
                    }
                }
            }
        }
    }

    /**
     * Populates a given LinearLayout with a custom FAQListItem based on a given
     * id
     * 
     * @param contentTable
     *            The LinearLayout to populate
     */
    protected void populateFAQItemsToTable(final LinearLayout contentTable) {
        final ArrayList<String> listItems = getFAQListItems();

        final int listItemLength = listItems.size();

        // Clear previous faq items
        faqItems.clear();
        contentTable.removeAllViews();

        // Interates through the data and populates the table view
        for (int i = 0; i < listItemLength; i += 2) {
            if (i + 1 < listItemLength) {
                FAQListItem listItem = null;
                listItem = new FAQListItem(getActivity());

                // Only the first item is shown without a divider.
                if (i == 0) {
                    listItem.hideDivider();
                }
                listItem.setTitle(listItems.get(i));
                listItem.setBody(listItems.get(i + 1));

                faqItems.add(listItem);

                if (listItem != null) {
                    contentTable.addView(listItem);
                }
            }
        }
    }

    /**
     * Gets the strings necessary for the questions and answers to be used on
     * this page
     */
    private ArrayList<String> getFAQListItems() {
        final FaqValueParser parser = new FaqValueParser();
        new ArrayList<String>();
        return parser.getContent(idType);
    }

    /** Sets the type of FAQ the current page will show */
    private String getFAQTypeFromArgBundle() {
        final String faqType;

        final Bundle args = getArguments();
        if (args != null) {
            faqType = args.getString("faq type");
            idType = args.getString("id type");
            return faqType;
        }
        // Without arguments the title is empty and idType keeps its previous value.
        return "";
    }

    @Override
    public int getActionBarTitle() {
        return R.string.faq_title;
    }

    @Override
    public void setActionBarTitle(final int menuSectionId) {
    	 final ActionBarBaseActivity activity = (ActionBarBaseActivity) getActivity();
    	 hideActionBarLogo();
    	 FaqValueParser parser = new FaqValueParser();
         activity.setActionBarTitle(parser.getActionTitle());
    }

    @Override
    public int getGroupMenuLocation() {	
        return BankMenuItemLocationIndex.CUSTOMER_SERVICE_GROUP;
    }

    @Override
    public int getSectionMenuLocation() {
        return BankMenuItemLocationIndex.FREQUENTLY_ASKED_QUESTIONS;
    }
}
