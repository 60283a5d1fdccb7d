/*
 * Shows a fixed list of bank and card base URL pairs in a ListView. A footer holds two IP text
 * fields that are prefilled from BankUrlChangerPreferences, and a checkbox sits in the main
 * layout. Tapping a row saves the typed IPs back to preferences and passes that row's bank and
 * card URLs, each with its typed IP, to the bank and card facades. It then sets the global dummy
 * OOB flag from the checkbox and starts LoginActivity with "fromWidget" set to true.
 */
package com.talrolio.mobile.common.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.talrolio.mobile.common.R;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.Globals;
import com.talrolio.mobile.common.widget.BankUrlChangerPreferences;
import com.talrolio.mobile.common.widget.BankUrlSite;
import com.talrolio.mobile.common.widget.SelectEnvironmentAdaptor;

import java.util.ArrayList;
import java.util.List;

/** 
* This a test only class to help select a test environment.
*
*/
public class EnvironmentSelectActivity extends DiscoverBaseActivity {

	/**
	 * Backs the adapter, so a clicked row's position indexes straight into this list to fetch its
	 * URLs.
	 */
	ArrayList<BankUrlSite> bankUrlSites;

	private SelectEnvironmentAdaptor adaptor;

	private ListView urlList;
	EditText cardIpInput;
	EditText bankIpInput;
	CheckBox dummyOobSupportCheckBox;

	/**
	 * Builds a new list on each call, and the insertion order here is the row order on screen.
	 * Reordering entries changes which URLs a given row position selects.
	 */
	private static List<BankUrlSite> buildEnvironmentList() {

		final List<BankUrlSite> sites = new ArrayList<BankUrlSite>();

		sites.add(new BankUrlSite("https://rwint-mapi.bank.example", "https://mapi.card.example", "Bank rwint; Card rwint", 0 , false ));
		sites.add(new BankUrlSite("https://www.bank.example?env=203.0.113.10", "https://mapi.card.example?env=203.0.113.11", "Bank SSB; Card SSB", 0, false));
		sites.add(new BankUrlSite("https://www.bank.example?env=203.0.113.20", "https://mapi.card.example?env=203.0.113.21", "Bank ODC; Card ODC", 0, false));
		sites.add(new BankUrlSite("https://www.bank.example?env=203.0.113.10", "https://intrw.mapi.card.example", "Bank SSB INTG; Card SSB INTG", 0, false));
		sites.add(new BankUrlSite("https://www.bank.example?env=203.0.113.20", "https://intna.mapi.card.example", "Bank ODC INTG; Card ODC INTG", 0, false));
		sites.add(new BankUrlSite("https://mst0-mapi.bank.example", "https://mst0.mapi.card.example", "Bank MST0; Card MST0" , 0, false));
		sites.add(new BankUrlSite("https://asys-mapi.bank.example","https://asys.mapi.card.example", "Bank ASYS; Card ASYS" , 0, false));
		sites.add(new BankUrlSite("https://vst0-mapi.bank.example","https://vst0.mapi.card.example", "Bank VST0; Card VST0" , 0, false));
		sites.add(new BankUrlSite("https://qsys-mapi.bank.example","https://qsys.mapi.card.example", "Bank QSYS; Card QSYS" , 0, false));
		sites.add(new BankUrlSite("https://tsys-mapi.bank.example","https://tsys.mapi.card.example", "Bank TSYS; Card TSYS" , 0, false));
		sites.add(new BankUrlSite("https://osys-mapi.bank.example","https://osys.mapi.card.example", "Bank OSYS; Card OSYS" , 0, false));
		sites.add(new BankUrlSite("https://mapi.bank.example", "https://mapi.card.example", "Bank PROD; Card PROD" , 0, false));
		sites.add(new BankUrlSite("https://mockserver.example/mock/","https://mapi.card.example", "Bank MOCKDATA; Card PROD" , 0, false));
		sites.add(new BankUrlSite("https://mockserver.example/mock/","https://virt-mst0-apache.mapi.card.example", "Bank MOCKDATA; Card SV" , 0, false));
		// The card URL slot holds the plain text "Offline Mode" rather than a URL, and it is
		// passed unchanged to setCardBaseUrl like any other entry.
		sites.add(new BankUrlSite("https://mockserver.example/mock/","Offline Mode", "Bank MOCKDATA; Card MOCKDATA" , 0, false));
		
		return sites;

	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// The activity registers itself as the active one before the base class's onCreate runs.
		DiscoverActivityManager.setActiveActivity(this);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.environment_select);

		initViews();

	}

	private void initViews() {

		dummyOobSupportCheckBox = (CheckBox) findViewById(R.id.dummyOOBSupportcheckBox);

		urlList = (ListView) findViewById(R.id.url_list);

		bankUrlSites = new ArrayList<BankUrlSite>();

		// The built list is copied into a mutable field, which gives the adapter and the click
		// listener the same list instance.
		bankUrlSites.addAll(buildEnvironmentList());

		adaptor = new SelectEnvironmentAdaptor(this, R.layout.environment_select, bankUrlSites);

		urlList.setDivider(getResources().getDrawable(R.drawable.gray_gradient_square));
		urlList.setAdapter(adaptor);

		// The listener is installed before cardIpInput and bankIpInput are assigned further down.
		// This works only because it reads them on a click, and by then initViews has finished.
		urlList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(final AdapterView<?> parent, final View view,
					final int position, final long id) {

				//save the user entered ip
				new BankUrlChangerPreferences().setBankIp(EnvironmentSelectActivity.this, bankIpInput.getText().toString());
				new BankUrlChangerPreferences().setCardIp(EnvironmentSelectActivity.this, cardIpInput.getText().toString());

				Log.d(EnvironmentSelectActivity.class.getSimpleName(), "Select Environment row tag  " + view.getTag());

				//if an ip is given use it with the base urls
				FacadeFactory.getBankFacade().setBankBaseUrl(bankUrlSites.get(position).bankUrl,bankIpInput.getText().toString());
				// Each base URL is paired with its own field: the card URL with the card IP and
				// the bank URL with the bank IP, read as entered even when empty.
				FacadeFactory.getCardFacade().setCardBaseUrl(bankUrlSites.get(position).cardUrl,cardIpInput.getText().toString());

				// The checkbox is read at click time, so the flag matches its state when the row
				// is tapped, not when the screen opened.
				if (dummyOobSupportCheckBox.isChecked()) {
					Globals.setDummyOobSupport(true);
				} else {
					Globals.setDummyOobSupport(false);
				}

				final Intent intent = new Intent(EnvironmentSelectActivity.this, LoginActivity.class);
				intent.putExtra("fromWidget", true);
				startActivity(intent);

			}

		}

				);

		final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The footer is inflated without a parent and attached later through addFooterView, so the
		// list owns its layout.
		final View footer = inflater.inflate(R.layout.environment_select_footer, null, false);

		cardIpInput = (EditText) footer.findViewById(R.id.card_ip_input);
		bankIpInput = (EditText) footer.findViewById(R.id.bank_ip_input);


		//set the text from the previous configuration
		cardIpInput.setText(new BankUrlChangerPreferences().getCardIp(this));
		// Prefilling from preferences means the IPs saved on the last row click reappear the next
		// time the screen opens.
		bankIpInput.setText(new BankUrlChangerPreferences().getBankIp(this));

		urlList.addFooterView(footer);

	}
}
