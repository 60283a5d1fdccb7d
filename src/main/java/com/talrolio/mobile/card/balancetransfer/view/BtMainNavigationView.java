/*
 * Builds a three-tab navigation bar (offers, about, transfers) from an inflated layout and keeps
 * its look in step with the chosen tab. A tap on a tab goes through a small static click listener
 * to setSelectedTab. setSelectedTab restyles the tabs through one of the three show methods and
 * then reports the tab to the registered BtMainNavigationBarListener. Callers can also call the
 * show methods directly; these only restyle the tabs and do not notify anyone. setTabBarListener
 * has to be called before any tab is tapped or selected.
 */
package com.talrolio.mobile.card.balancetransfer.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.balancetransfer.listener.BtBottomNavVisibilityInterface;
import com.talrolio.mobile.card.balancetransfer.listener.BtMainNavigationBarListener;

public class BtMainNavigationView extends LinearLayout {

	/**
	 * Receives every tab selection made through setSelectedTab; it stays null until
	 * setTabBarListener is called.
	 */
	private BtMainNavigationBarListener tabBarListener;
	private TextView offersTab;
	private TextView aboutTab;
	private TextView transfersTab;
	
	/**
	 * Line views that are VISIBLE only under the selected tab; the other two are kept INVISIBLE.
	 */
	private View offersLineView;
	private View aboutLineView;
	private View transfersLineView;
	
	/**
	 * Separators that do the reverse of the line views: hidden under the selected tab and shown
	 * under the other two.
	 */
	private View offersBottomSepView;
	private View aboutBottomSepView;
	private View transfersBottomSepView;
	
	 private Context context;
	
	public BtMainNavigationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();


    }

	public BtMainNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();


    }
	public BtMainNavigationView(Context context) {
        super(context);
        this.context = context;
        initView();
    }
	
	/**
	 * Every constructor calls this, so the child views are looked up right after this view is
	 * inflated into itself and before any show method can use them.
	 */
	private void initView () {
		inflate(context,R.layout.bt_main_navigation_bar, this);
		
		offersTab = (TextView) findViewById(R.id.bt_OffersTab_Id);
		aboutTab = (TextView) findViewById(R.id.bt_AboutTab_Id);
		transfersTab = (TextView) findViewById(R.id.bt_TransfersTab_Id);
		
		offersLineView = findViewById(R.id.bt_OffersTab_lineView);
		aboutLineView = findViewById(R.id.bt_AboutTab_lineView);
		transfersLineView = findViewById(R.id.bt_TransfersTab_lineView);
		
        offersBottomSepView = findViewById(R.id.bt_OffersTab_BottomSep_Id);
        aboutBottomSepView = findViewById(R.id.bt_AboutTab_BottomSep_Id);
        transfersBottomSepView = findViewById(R.id.bt_TransfersTab_BottomSep_Id);
        
        offersTab.setOnClickListener(new offersTabClickListener(this));
        aboutTab.setOnClickListener(new aboutTabClickListener(this));
        transfersTab.setOnClickListener(new transfersTabClickListener(this));
        
	}
	
	/**
	 * Must be set before any tab is tapped or selected, because setSelectedTab calls the listener
	 * without a null check.
	 */
	public void setTabBarListener(final BtMainNavigationBarListener tab) {
		this.tabBarListener = tab;
	}
	
	 /**
	  * Restyles the tabs first and then notifies the listener, so the listener sees the bar
	  * already showing the new tab.
	  */
	 public void setSelectedTab(final BtBottomNavVisibilityInterface.BottomNavType tab) {
	        switch(tab) {
	            case OFFERS:
	                this.showOffersTab();
	                break;
	            case ABOUT:
	            	this.showAboutTab();
	                break;

	            case TRANSFERS:
	            	this.showTransfersTab();
	                break;

	            // Any other BottomNavType leaves the tab styles unchanged, but it is still passed
	            // to the listener below.
	            default:
	            	break;
	        }
	       tabBarListener.onBottomNavSelected(tab);

	    }

	 /**
	  * Each show method sets all three tabs, so the result does not depend on which tab was shown
	  * before.
	  */
	 public void showOffersTab() {
		 offersTab.setSelected(true);
		 offersLineView.setVisibility(VISIBLE);
		 offersBottomSepView.setVisibility(INVISIBLE);
		 	aboutTab.setSelected(false);
		 	aboutLineView.setVisibility(INVISIBLE);
		 	aboutBottomSepView.setVisibility(VISIBLE);
		 	transfersTab.setSelected(false);
		 	transfersLineView.setVisibility(INVISIBLE);
		 	transfersBottomSepView.setVisibility(VISIBLE);

	        // A null typeface with NORMAL puts the unselected tabs back on the default font.
	        aboutTab.setTypeface(null, Typeface.NORMAL);
	        transfersTab.setTypeface(null, Typeface.NORMAL);
	        // The selected tab keeps its current font family and is only made bold.
	        offersTab.setTypeface(offersTab.getTypeface(), Typeface.BOLD);
	    }

	   public void showAboutTab() {
		   	aboutTab.setSelected(true);
		   	aboutLineView.setVisibility(VISIBLE);
		   	aboutBottomSepView.setVisibility(INVISIBLE);
		   	offersTab.setSelected(false);
		   	offersLineView.setVisibility(INVISIBLE);
		   	offersBottomSepView.setVisibility(VISIBLE);
		   	transfersTab.setSelected(false);
		   	transfersLineView.setVisibility(INVISIBLE);
		   	transfersBottomSepView.setVisibility(VISIBLE);
	        offersTab.setTypeface(null, Typeface.NORMAL);
	        transfersTab.setTypeface(null, Typeface.NORMAL);
	        aboutTab.setTypeface(aboutTab.getTypeface(), Typeface.BOLD);
	    }

	   public void showTransfersTab() {
		   	transfersTab.setSelected(true);
		   	transfersLineView.setVisibility(VISIBLE);
		   	transfersBottomSepView.setVisibility(INVISIBLE);
		   	offersTab.setSelected(false);
		   	offersLineView.setVisibility(INVISIBLE);
		   	offersBottomSepView.setVisibility(VISIBLE);
		   	aboutTab.setSelected(false);
		   	aboutLineView.setVisibility(INVISIBLE);
		   	aboutBottomSepView.setVisibility(VISIBLE);
	        offersTab.setTypeface(null, Typeface.NORMAL);
	        aboutTab.setTypeface(null, Typeface.NORMAL);
	        transfersTab.setTypeface(transfersTab.getTypeface(), Typeface.BOLD);
	    }

	/**
	 * Each of the three listeners holds the bar and turns a tap into setSelectedTab with its own
	 * fixed tab type.
	 */
	static class aboutTabClickListener implements View.OnClickListener
	{

		final BtMainNavigationView navigationView;


		aboutTabClickListener(BtMainNavigationView view)
		{
			navigationView = view;

		}

		@Override
		public void onClick(View view)
		{
			navigationView.setSelectedTab(BtBottomNavVisibilityInterface.BottomNavType.ABOUT);
		}
	}

	static class offersTabClickListener implements View.OnClickListener
	{
		final BtMainNavigationView navigationView;


		offersTabClickListener(BtMainNavigationView view)
		{
			navigationView = view;

		}

		@Override
		public void onClick(View view)
		{
			navigationView.setSelectedTab(BtBottomNavVisibilityInterface.BottomNavType.OFFERS);
		}
	}

	static class transfersTabClickListener implements View.OnClickListener
	{
		final BtMainNavigationView navigationView;


		transfersTabClickListener(BtMainNavigationView view)
		{
			navigationView = view;

		}

		@Override
		public void onClick(View view)
		{
			navigationView.setSelectedTab(BtBottomNavVisibilityInterface.BottomNavType.TRANSFERS);
		}
	}
}
