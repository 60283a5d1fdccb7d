/*
 * Builds a view showing either an expandable FAQ list or a no-data message, chosen by a boolean
 * argument. When the flag is set, parallel title and content lists from the arguments go to the
 * FAQ adapter. Otherwise an empty-state layout is inflated and given the FAQ no-data text. It also
 * reports its action bar title and menu locations.
 */
package com.talrolio.mobile.smc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.common.BaseFragment;

import java.util.ArrayList;

public class SMCFaqLandingFragment extends BaseFragment {

    SmcFaqAdapter faqAdapter;
    ListView faqList;

    boolean isSmcFaq;

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = null;
        final Bundle arguments = getArguments();
        // Arguments must be set. If the key is absent the flag is false, which gives the no-data
        // view.
        isSmcFaq = arguments.getBoolean("issmcfaq");

        if (isSmcFaq) {
            ArrayList<String> titles = new ArrayList<String>();
            ArrayList<String> contents = new ArrayList<String>();

            rootView = inflater.inflate(R.layout.smc_faq_landing_page, null);
            faqList = (ListView) rootView.findViewById(R.id.smcfaq_list);
            // The empty lists created above are replaced by the argument lists; titles and
            // contents must line up by index.
            titles = arguments.getStringArrayList("faq_title");
            contents = arguments.getStringArrayList("faq_content");
            faqAdapter = new SmcFaqAdapter(getActivity(), titles, contents);
            faqList.setAdapter(faqAdapter);
        } else {
            final View popUpView = inflater.inflate(R.layout.no_history, null);
            rootView = popUpView;
            final TextView faqNoData = (TextView) popUpView
                    .findViewById(R.id.no_history_txt);
            faqNoData.setText(getResources().getString(R.string.smcfaqnodata));
        }

        return rootView;
    }

    @Override
    public int getActionBarTitle() {
        return R.string.faq_title;
    }

    @Override
    public int getGroupMenuLocation() {
        return BankMenuItemLocationIndex.menuLocationThirtyTwo;
    }

    @Override
    public int getSectionMenuLocation() {
        return BankMenuItemLocationIndex.menuLocationThirtyFive;
    }
}
