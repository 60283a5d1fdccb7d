/*
 * Backs a list of partner gift card and e-certificate rows. applyFilters stores a search text and
 * three checkbox flags, and refreshPartners rebuilds filteredPartners from
 * PartnerGiftCardsUtils.getPartnersList. getView binds each row through a view holder, loads the
 * logo from the shared data store or a background download keyed by mode code, and shows either a
 * pill grid or an unable-to-redeem message. Taps ask PartnerGiftCardsService for partner detail
 * with this adapter as listener. A successful reply reaches showPartnerDetail, which hands a
 * review fragment to the master fragment found in the constructor.
 */
package com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.beans.PartnerGiftCardsDetailData;
import com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.services.PartnerGiftCardsService;
import com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.ui.CustomGridLayout;
import com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.ui.PartnerGiftCardsMasterFragment;
import com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.ui.PartnerGiftCardsRedemptionReviewEditFragment;
import com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.utils.PartnerGiftCardsUtils;
import com.talrolio.mobile.card.rewards.redemptionoptions.beans.Partners;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * This adapter will provide the view for a list of Gift cards and E certs
 * Partner List
 */
public class GiftCardsPartnersListAdapter extends BaseAdapter implements
View.OnClickListener, AdapterView.OnItemClickListener, CardEventListener {

	/**
	 * Rows currently shown; getCount, getView and every click handler index into this list.
	 */
	ArrayList<Partners> filteredPartners;
	/**
	 * Replaced from PartnerGiftCardsUtils on every refresh; null leaves the visible list empty.
	 */
	private ArrayList<Partners> allPartners;
	private final LayoutInflater inflater;
	Context context;
	/**
	 * Holder of the row bound most recently; loadPartnerImage hands its image view to the download
	 * task.
	 */
	PartnerItemViewHolder currentHolder = null;
	/**
	 * Set only by applyFilters; all false means no availability or type filtering.
	 */
	private boolean giftCardOnly,  eCertOnly, availableOnly;
	/**
	 * Position most recently passed to getView, which onClick(View) reads instead of a tapped
	 * row's position.
	 */
	private int selectedPosition;

	/**
	 * Empty matches every partner. applyFilters must not pass null, since refreshPartners calls
	 * toLowerCase on it.
	 */
	private String searchText = "";

	private PartnerGiftCardsMasterFragment masterFragment;
	private PartnerGiftCardsRedemptionReviewEditFragment redemptionReviewFragment;
	private PartnerGiftCardsDetailData partnerDetailData;

	/**
	 * context must be a FragmentActivity, or the cast throws. If no fragment carries the tag
	 * PartnerGiftCardsMasterFragment, masterFragment stays null and showPartnerDetail later
	 * throws.
	 */
	public GiftCardsPartnersListAdapter(final Context context,
			final ArrayList<Partners> list) {
		// a list of its own: refreshPartners empties it before it refills it from the kept partners
		filteredPartners = new ArrayList<Partners>(list);
		this.context = context;
		inflater = LayoutInflater.from(context);
		masterFragment = (PartnerGiftCardsMasterFragment) ((FragmentActivity)context).
				getSupportFragmentManager().
				findFragmentByTag("PartnerGiftCardsMasterFragment");	
	}

	@Override
	public int getCount() {
		return filteredPartners.size();
	}

	@Override
	public Object getItem(final int position) {
		// Items are not exposed through getItem or getItemId; rows are read from filteredPartners
		// directly.
		return null;
	}

	@Override
	public long getItemId(final int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		Partners partners1 = null;

		partners1 = filteredPartners.get(position);

		selectedPosition = position;

		// Fresh rows look up their child views once, and recycled rows reuse the holder stored as
		// the view's tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.partner_list_item, null);
			// Create some HOLDER object to store references to UI Components.
			currentHolder = new PartnerItemViewHolder();

			currentHolder.eCertIcon = (ImageView) convertView
					.findViewById(R.id.eicon);
			currentHolder.partnerName = (TalkBackTextView) convertView
					.findViewById(R.id.partnerName);
			currentHolder.partnerImage = (ImageView) convertView
					.findViewById(R.id.partnerImageView);
			currentHolder.pillGrid = (CustomGridLayout) convertView
					.findViewById(R.id.customgrid);
			currentHolder.noValueLayout = (LinearLayout) convertView
					.findViewById(R.id.noValtoRedeemlayout);
			currentHolder.noValueText = (TalkBackTextView) convertView
					.findViewById(R.id.noValToredeemtext);

		} else {
			// Use the stored state information in convertView to obtain a
			// reference to our ViewHolder Object.
			currentHolder = (PartnerItemViewHolder) convertView.getTag();
		}

		// Associate this view with its ViewHolder so that when it is recycled,
		// the ViewHolder object can be easily re-associated with this view.
		convertView.setTag(currentHolder);

		// Clears a recycled row's old logo so it does not linger while the new one loads.
		currentHolder.partnerImage.setImageBitmap(null);
		// Descriptions are HTML. The rendered plain text doubles as the content description for
		// both name and logo.
		currentHolder.partnerName.setText(Html.fromHtml(partners1.getModeDesc()));

		currentHolder.partnerName.setContentDescription(currentHolder.partnerName
				.getText().toString());

		currentHolder.partnerImage.setContentDescription(currentHolder.partnerName
				.getText().toString());

		updateECertIcon(partners1, currentHolder);

		// The mode code tag is the cache key in loadPartnerImage. It also lets DownloadImageTask
		// skip an image view since rebound to another partner.
		currentHolder.partnerImage.setTag(partners1.getModeCode());
		loadPartnerImage(currentHolder.partnerImage, partners1);

		updateAvailability(partners1, currentHolder);

		final RelativeLayout partnerLayout = (RelativeLayout) convertView
				.findViewById(R.id.partner_layout);

		// Clickability follows availability, and the listener checks availability again at tap
		// time.
		if(partners1.getIsPartnerAvail()){
			partnerLayout.setClickable(true);
		}
		else{
			partnerLayout.setClickable(false);
		}

		// The listener captures position and reads filteredPartners when tapped, so it sees the
		// list as it is then.
		partnerLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				try {

					if(filteredPartners.get(position).getIsPartnerAvail()){
						requestPartnerDetail(filteredPartners.get(position).getModeCode());
					}
				} catch (final JSONException e) {
					e.printStackTrace();
				}
			}
		});

		return convertView;
	}

	private void updateECertIcon(final Partners partner,
			final PartnerItemViewHolder holder) {

		if (partner.getHasECert() == Boolean.TRUE) {
			holder.eCertIcon.setVisibility(View.VISIBLE);
		} else {
			holder.eCertIcon.setVisibility(View.GONE);
		}
	}

	private void updateAvailability(final Partners partners1,
			final PartnerItemViewHolder currentPartnerItemViewHolder) {

		// Unavailable partners get a half-transparent logo and the unable-to-redeem message in
		// place of the pill grid.
		if (partners1.getIsPartnerAvail() == Boolean.FALSE) {
			currentPartnerItemViewHolder.partnerImage.setAlpha(0.5f);
			currentPartnerItemViewHolder.noValueLayout.setVisibility(View.VISIBLE);
			currentPartnerItemViewHolder.pillGrid.setVisibility(View.GONE);

			// The italic span offsets come from the amount string alone. For an amount of "25",
			// the span covers characters 16 to 29 (end 30, exclusive). The formatted text must be
			// at least that long, or setSpan throws.
			final int length = partners1.getAmtAwayToRedeem().length() + 14;

			// Placeholders are filled in order from getAmtAwayToRedeem, getMinModeAmt and
			// getMinDisbAmt.
			String text = String.format(
					context.getResources().getString(R.string.unable_to_redeem_text),
					partners1.getAmtAwayToRedeem(),
					partners1.getMinModeAmt(),
					partners1.getMinDisbAmt());

			SpannableString partiallyActiveSpannableStr = new SpannableString(text);
			partiallyActiveSpannableStr.setSpan(
					new StyleSpan(Typeface.ITALIC), 
					length,
					length + 14,
					0) ;

			currentPartnerItemViewHolder.noValueText.setText(partiallyActiveSpannableStr);

		} else {
			currentPartnerItemViewHolder.partnerImage.setAlpha(1.0f);
			currentPartnerItemViewHolder.pillGrid.setVisibility(View.VISIBLE);
			currentPartnerItemViewHolder.noValueLayout.setVisibility(View.GONE);
			updatePillGrid(partners1, currentPartnerItemViewHolder);
		}

	}

	private void updatePillGrid(final Partners partners1,
			final PartnerItemViewHolder holder) {
		// The grid gets one item per pill unit, along with the partner.
		final int availablePillCount = partners1.getPillUnits().size();
		holder.pillGrid.setItemsCount(availablePillCount, partners1);
	}

	/**
	 * A cache hit sets the bitmap at once. A miss starts a DownloadImageTask for the URL from
	 * PartnerGiftCardsUtils, and the task fills the cache under the mode code when done.
	 */
	private void loadPartnerImage(final ImageView image, final Partners partners1) {
		final CardShareDataStore cardShareDataStore = CardShareDataStore
				.getInstance(context);

		Bitmap bitmap = null;

		bitmap = (Bitmap) cardShareDataStore.getValue(image
				.getTag().toString());
		if (bitmap == null) {
			new DownloadImageTask(this, currentHolder.partnerImage, partners1.getModeCode())
			.execute(PartnerGiftCardsUtils.getPartnerImageUrl(context, partners1));
		} else {
			image.setImageBitmap(bitmap);
		}
	}

	/**
	 * Stores the filter state and rebuilds the list. Neither this nor refreshPartners calls
	 * notifyDataSetChanged, so the caller must do so for the list view to redraw.
	 */
	public void applyFilters(final Context context, final boolean availableOnly,final boolean eCertOnly, final boolean giftCardOnly,
			final String searchText) {
		this.eCertOnly = eCertOnly;
		this.giftCardOnly = giftCardOnly;
		this.availableOnly = availableOnly;
		this.searchText = searchText;

		refreshPartners(context);
	}

	public void refreshPartners(final Context context){
		allPartners = PartnerGiftCardsUtils.getPartnersList(context);
		boolean addPartner;
		filteredPartners.clear();
		if (allPartners != null) {
			for (int i = 0; i < allPartners.size(); i++) {
				// Case-insensitive substring match on the HTML-stripped description; an empty
				// search text matches all.
				addPartner = Html.fromHtml(allPartners.get(i).getModeDesc()).toString().toLowerCase().contains(searchText.toLowerCase().toString()) || searchText.isEmpty();

				final boolean availPartner = allPartners.get(i).getIsPartnerAvail();
				final boolean hasECert = allPartners.get(i).getHasECert();
				final boolean hasGiftCard = allPartners.get(i).getHasGiftCard();

				if(matchesFilters(availableOnly, availPartner, eCertOnly, hasECert, giftCardOnly, hasGiftCard, addPartner)){
					filteredPartners.add(allPartners.get(i));
				}
			}
		}
	}

	//checks for various filter checkboxes selected and adds the partner or not based on it.
	private boolean matchesFilters(final boolean availableOnly, final boolean availPartner, final boolean eCertOnly, 
			final boolean hasECert, final boolean giftCardOnly, final boolean hasGiftCard, final boolean addPartner){

		// Applies two gates in turn. Availability: with availableOnly set, unavailable partners
		// fail; otherwise the search match decides. Type: a partner passes when neither type flag
		// is set, or when a set flag matches it; with both set, either type is enough. For
		// example, with eCertOnly and giftCardOnly true, a partner with a gift card but no e-cert
		// and a matching search passes.
		boolean passesFilter = true;

		if (availableOnly && availPartner || !availableOnly) {
			passesFilter = true && addPartner;
		} else {
			passesFilter = false;
		}

		if(passesFilter){
			if ((eCertOnly && hasECert) || ((giftCardOnly && hasGiftCard)) || (!eCertOnly && !giftCardOnly)){
				passesFilter = true;
			}
			else{
				passesFilter = false;
			}
		}

		return passesFilter;
	}

	public int getPartnerCount() {
		return filteredPartners.size();
	}

	static class PartnerItemViewHolder {

		public TalkBackTextView partnerName;
		public ImageView partnerImage;
		public CustomGridLayout pillGrid;
		public ImageView eCertIcon;
		public LinearLayout noValueLayout;
		public TalkBackTextView noValueText;
	}

	/**
	 * Creates a new service per request; the reply arrives at this adapter's onSuccess or OnError.
	 */
	private void requestPartnerDetail(final String modeCode) throws JSONException {
		final PartnerGiftCardsService partnerGiftCardsService = new PartnerGiftCardsService(context);

		partnerGiftCardsService.fetchGiftCardDetail(modeCode, GiftCardsPartnersListAdapter.this);
	}

	/**
	 * Requests detail for selectedPosition, the row last passed to getView.
	 */
	@Override
	public void onClick(final View view) {
		try {
			requestPartnerDetail(filteredPartners.get(selectedPosition).getModeCode());           
		} catch (final JSONException e1) {
			e1.printStackTrace();
		}
	}	

	/**
	 * Static, so it holds no implicit adapter reference. It keeps the mode code it was started
	 * for, to compare against the image view's tag when done.
	 */
	static class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

		String modeCode = "";
		final GiftCardsPartnersListAdapter adapter;
		ImageView imageView;

		public DownloadImageTask(final GiftCardsPartnersListAdapter adapter, final ImageView imageView, final String modeCode)
		{
			super();
			this.adapter = adapter;
			this.imageView = imageView;
			this.modeCode =  modeCode;
		}

		@Override
		protected Bitmap doInBackground(final String... params) {

			Bitmap bitmapResult = null;
			HttpURLConnection connection = null;
			InputStream input = null;
			try {
				// Create a URL for the desired page
				final URL url = new URL(params[0]);
				connection = (HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
				connection.connect();

				input = connection.getInputStream();
				bitmapResult = BitmapFactory.decodeStream(input);

			} catch (final IOException e) {
				e.printStackTrace();
			} finally {
				// Runs on both success and failure, closing the stream first and then
				// disconnecting.
				if (input != null) {
					try {
						input.close();
					} catch (final IOException e) {
						e.printStackTrace();
					}
				}
				if (connection != null) {
					connection.disconnect();
				}
			}
			return bitmapResult;
		}

		@Override
		protected void onPostExecute(final Bitmap result) {
			// The result is cached even when null. The image view is updated only if its tag still
			// equals this mode code, ignoring case, and a null result shows the not-available
			// logo.
			CardShareDataStore.getInstance(adapter.context).putValue(modeCode, result);
			if (imageView.getTag().toString().equalsIgnoreCase(modeCode) && result==null)
			{
				imageView.setImageResource(R.drawable.mop_logo_not_available);
			}
			else if (imageView.getTag().toString().equalsIgnoreCase(modeCode))
			{ 
				imageView.setImageBitmap(result);
			}
		}

	}

	@Override
	public void OnError(final Object errorResponse) {
		// errorResponse must be an ErrorBean. Retry and cancel both only hide the spinner.
		final CardErrorHandlerImpl errorHandler = new CardErrorHandlerImpl(
				new PartnerGiftCardsDetailResponseHandler(this),
				new CardErrorCallbackListener() {
					@Override
					public void onRetry() {
						Utils.hideSpinner();
					}
					@Override
					public void onCancel() {
						Utils.hideSpinner();
					}
				});

		errorHandler.handleError(context, (ErrorBean) errorResponse);
	}

	@Override
	public void onSuccess(final Object successResponse) {
		showPartnerDetail(successResponse);
	}

	/**
	 * Given to CardErrorHandlerImpl in OnError. Success shows the detail and hides the spinner;
	 * errors hide the spinner and then run the base handling.
	 */
	static class PartnerGiftCardsDetailResponseHandler extends StrongAuthDefaultResponseHandler {
		final GiftCardsPartnersListAdapter adapter;

		PartnerGiftCardsDetailResponseHandler(final GiftCardsPartnersListAdapter adapter) {
			this.adapter = adapter;
		}
		@Override
		public void onSuccess(final Object easyRedeemDetailData) {
			adapter.showPartnerDetail(easyRedeemDetailData);
			Utils.hideSpinner();
		}
		@Override
		public void onError(final Object errorObj) {
			Utils.hideSpinner();
			super.onError(errorObj);
		}
	}

	public void showPartnerDetail(final Object easyRedeemDetailData) {
		// The reply must be a PartnerGiftCardsDetailData. It is passed under the key
		// partnerDetailData to a new review fragment each time.
		partnerDetailData = (PartnerGiftCardsDetailData)easyRedeemDetailData;

		final Bundle bundle = new Bundle();
		bundle.putSerializable("partnerDetailData", partnerDetailData);
		redemptionReviewFragment = new PartnerGiftCardsRedemptionReviewEditFragment();
		redemptionReviewFragment.setArguments(bundle);
		masterFragment.showFragment(redemptionReviewFragment);
	}


	/**
	 * Uses the tapped position, unlike onClick(View).
	 */
	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position,
			final long id) {
		try {
			requestPartnerDetail(filteredPartners.get(position).getModeCode());           
		} catch (final JSONException e1) {
			e1.printStackTrace();
		}
	}
}
