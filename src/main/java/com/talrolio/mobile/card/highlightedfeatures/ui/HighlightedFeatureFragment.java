/*
 * Renders one feature page: an image loaded from a URL built on the current server base, an HTML
 * title, and an HTML body in a transparent WebView whose font size is scaled from a dimension
 * resource. All data comes from the arguments bundle written by HighlightedFeatureAdaptor. When
 * the item allows a deep link, a button hands the item to the parent fragment. While visible, the
 * page asks the activity for portrait orientation.
 */
package com.talrolio.mobile.card.highlightedfeatures.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.highlightedfeatures.json.WhatsNewJson;
import com.talrolio.mobile.card.navigation.NoSwipeOpenMenu;
import com.talrolio.mobile.card.services.CardUrlManager;
import com.talrolio.mobile.common.shared.utils.image.ImageLoader2;

import java.lang.reflect.Field;

/**
 * This class displays a what's new type item -- title, body, button, image
 */
public class HighlightedFeatureFragment extends Fragment implements NoSwipeOpenMenu{
	
	/**
	 * Argument keys written by HighlightedFeatureAdaptor; the same "isForWhatsNew" string also
	 * appears as a key in HighlightedFeatureMainFragment.
	 */
	public static final String ITEM = "item";
	public static final String WHATS_NEW_TO_SHOW = "isForWhatsNew";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Get UI references
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.common_highlighted_feature_view_pager, container, false);
		ImageView image = (ImageView) view.findViewById(R.id.highlighted_feature_image);
		TextView title = (TextView) view.findViewById(R.id.highlighted_feature_pager_title);
		WebView content = (WebView) view.findViewById(R.id.highlighted_feature_pager_content);
		Button button   = (Button) view.findViewById(R.id.highlighted_feature_button);
		
		//get arguments
		Bundle bundle = getArguments();
		// getArguments must be non-null here; the adaptor sets both keys on every page it creates.
		final WhatsNewJson item = (WhatsNewJson) bundle.getSerializable(ITEM);
		boolean isForWhatsNew  = bundle.getBoolean(HighlightedFeatureFragment.WHATS_NEW_TO_SHOW, false);
		
		//Set the image
		final ImageLoader2 loader = new ImageLoader2(getActivity());

		String imageUrl = CardUrlManager.getCurrentUrl() + item.getAndroidHandsetImageUrl(getActivity(),"port");
		loader.displayImage(imageUrl, image);
		int h = image.getHeight();
		image.setMinimumHeight(h);
		
		//Set the title and content
		title.setText(Html.fromHtml(item.getTitle()));
		content.loadDataWithBaseURL(null, buildHtml(item.getContent()), "text/html", null, null);
		int sdkVersion;

		content.setBackgroundColor( Color.TRANSPARENT );
		sdkVersion = Build.VERSION.SDK_INT;            
		if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
			content.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		}
		content.setVerticalScrollBarEnabled(false);
		content.setHorizontalScrollBarEnabled(false);
		
		final Resources resources = getResources();
		final float sp = resources.getDimension(R.dimen.body_copy_min);
		float px = sp;
		
		//We're pretending this is 72 dpi
		int dpi = 72;
		// Converts the dimension's pixel value to points at an assumed 72 dpi: 24 px on a 480 dpi
		// screen gives (72/480)*24 = 3.6, truncated to 3.
		int pt = (int) (((float) dpi/getActivity().getResources().getDisplayMetrics().densityDpi)*px);

		// What's-new pages double the points, so 3 becomes 6; other pages multiply by 1.6 and
		// truncate, so 3 becomes 4.
		if (isForWhatsNew) { // new whats new uses larger font size
			content.getSettings().setDefaultFontSize(pt*2);
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			title.setGravity(Gravity.CENTER);
		}
		else { // old whats new used slightly smaller font size, a 1.6 multiplier
			content.getSettings().setDefaultFontSize((int) (pt*1.6)); 
		}
		
		//setup the button
		if(item.isShowDeepLink() && !isEmpty(item.getDeepLinkCode()) && !isEmpty(item.getDeepLinkText())) {
			button.setText(Html.fromHtml(item.getDeepLinkText()));
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Requires the parent fragment to implement HighlightedFeatureClickHandler, as
					// HighlightedFeatureMainFragment does by hosting pages in its child fragment
					// manager; otherwise this cast throws.
					HighlightedFeatureClickHandler handler = (HighlightedFeatureClickHandler) HighlightedFeatureFragment.this.getParentFragment();
					handler.featureClicked(item);
				}
			});
		}
		else {
			// Hidden when the item disables deep links or when its code or text is null or blank.
			button.setVisibility(View.GONE);
		}
		
		
		return view;
		
		
	}
	
	private String buildHtml(String content) {
		int color48sub = getResources().getColor(R.color.sub_copy);
		 // Masking with 0xffffff drops the alpha byte so %06X yields six hex digits, e.g.
		 // 0xFF666666 becomes #666666; content is inserted as-is, so any markup it holds is kept.
		 String color = String.format("<font face='%s' color='#%06X'>%s</font>", "Roboto", color48sub & 0xffffff,content);
		 String html = "<html><head>"
			    + "<meta name='viewport' content='target-densitydpi=device-dpi'>"
			    + "</head><body>"
			    + color
			    + "</body></html>";
		 return html;
	}
	
	
	/**
	 * Whitespace-only strings count as empty, so a blank deep-link code or text hides the button.
	 */
	private boolean isEmpty(String str) {
		if(str == null || str.trim().equals("")) {
			
			return true;
		}
		return false;
	}
	
	
	/**
	 * Clears the support library's child fragment manager through reflection when the
	 * fragment is detached. Any exception thrown while doing so is printed and ignored.
	 */
	@Override
	public void onDetach() {
	    super.onDetach();
	    try {
	            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
	        childFragmentManager.setAccessible(true);
	        childFragmentManager.set(this, null);

	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}

	@Override
	public void setUserVisibleHint( boolean isVisibleToUser ) {
		super.setUserVisibleHint(isVisibleToUser);

		final Activity activity = getActivity();
		if (activity != null) {
			// Portrait is requested while this page is the visible one and full-sensor rotation
			// otherwise; nothing happens while detached from an activity.
			if (isVisibleToUser) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
			}
		}
	}
}
