/*
 * Marks a tapped country as selected and reports its flag resource and dial code to the adapter's
 * listener.
 */
package app.adapter;

import android.view.View;

import app.message.model.CountryCode;
import analytics.events2.CountryCodes;

class CountryClickListener implements View.OnClickListener {

  final CountryCode country;
  final CountryCodeAdapter adapter;

  CountryClickListener(CountryCodeAdapter adapter, CountryCode country) {
    this.adapter = adapter;
    this.country = country;
  }

  @Override
  public void onClick(View v) {
    // resetSelection runs before this country is flagged, so the new country's flag is not undone
    // by the reset.
    CountryCodes.resetSelection();
    country.setCountryCodeSelected(true);
    if (adapter.listener != null) {
      adapter.listener.onCountrySelected(country, country.getFlagResId(), country.getCountryDialCode());
    }
  }
}
