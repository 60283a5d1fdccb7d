/*
 * Shows country codes in a RecyclerView, each row with a flag, name, dial code and a selected
 * marker. Countries arrive through setCountries, which replaces the list and redraws every row. A
 * row tap goes through CountryClickListener, which updates the selected flag on the CountryCode
 * and notifies the CountrySelectListener. Binding styles each row from the model's selected flag
 * and undoes any selection left on a recycled row.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import brinoria.r960c017c.m21339b33.k95b3d496.R;
import app.message.model.CountryCode;
import analytics.events2.CollectionUtils;
import brinoria.r960c017c.m21339b33.k95b3d496.core.ViewUtils;

public class CountryCodeAdapter extends RecyclerView.Adapter {

  protected final Context context;
  /**
   * Stays null until setCountries is called, and the adapter keeps the caller's list rather than a
   * copy of it.
   */
  private List<CountryCode> countries;
  CountrySelectListener listener;

  public CountryCodeAdapter(Context context, CountrySelectListener listener) {
    this.context = context;
    this.listener = listener;
  }

  @Override
  public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(context).inflate(R.layout.freshchat_country_code_item_layout, parent, false);
    return new CountryViewHolder(view);
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
    CountryViewHolder countryHolder = (CountryViewHolder) holder;
    final CountryCode country = countries.get(position);
    // A null entry leaves the recycled row showing its previous content and without a new click
    // listener.
    if (country == null) {
      return;
    }
    // Selected countries get the selected background state, text style and check marker on every
    // bind.
    if (country.isCountryCodeSelected()) {
      countryHolder.getItemLayout().setSelected(true);
      ViewUtils.setTextAppearanceResource(context, countryHolder.getNameView(), R.attr.freshchatSelectedCountryNameInBottomsheet);
      ViewUtils.setVisible(countryHolder.getSelectedView());
    } else if (countryHolder.getItemLayout().isSelected()) {
      country.setCountryCodeSelected(false);
      countryHolder.getItemLayout().setSelected(false);;
      ViewUtils.setTextAppearanceResource(context, countryHolder.getNameView(), R.attr.freshchatUnselectedCountryNameInBottomsheet);
      ViewUtils.setGone(countryHolder.getSelectedView());
    }
    countryHolder.getFlagView()
                 .setImageResource(country.getFlagResId());
    countryHolder.getNameView()
                 .setText(country.getCountryName());
    countryHolder.getCodeView()
                 .setText(country.getCountryDialCode());
    // A new listener is set on every bind so it always refers to the country now shown in the row.
    countryHolder.getItemLayout()
                 .setOnClickListener(new CountryClickListener(this, country));
  }

  @Override
  public int getItemCount() {
    return CollectionUtils.size(countries);
  }

  public void setCountries(List<CountryCode> countries) {
    this.countries = countries;
    // notifyDataSetChanged rebinds every row, which also redraws the markers after a selection
    // changes.
    notifyDataSetChanged();
  }

  /**
   * Inner, not static, class: each holder keeps a reference to its adapter.
   */
  class CountryViewHolder extends RecyclerView.ViewHolder {

    private ImageView flagView, selectedView;
    private TextView nameView, codeView;
    private RelativeLayout itemLayout;

    public CountryViewHolder(View view) {
      super(view);
      flagView = (ImageView) view.findViewById(R.id.freshchat_country_code_flag);
      nameView = (TextView) view.findViewById(R.id.freshchat_country_name);
      codeView = (TextView) view.findViewById(R.id.freshchat_country_code);
      itemLayout = (RelativeLayout) view.findViewById(R.id.freshchat_country_code_item_layout);
      selectedView = (ImageView) view.findViewById(R.id.freshchat_selected_country_code);
    }

    public ImageView getFlagView() {
      return flagView;
    }

    public TextView getNameView() {
      return nameView;
    }

    public TextView getCodeView() {
      return codeView;
    }

    public RelativeLayout getItemLayout() {
      return itemLayout;
    }

    public ImageView getSelectedView() {
      return selectedView;
    }
  }

  public interface CountrySelectListener {
    void onCountrySelected(CountryCode country, int selectedCountryFlagResId, String selectedCountryCode);
  }
}
