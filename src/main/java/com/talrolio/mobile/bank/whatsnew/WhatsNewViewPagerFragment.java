package com.talrolio.mobile.bank.whatsnew;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.util.BankDeeplinkHelper;

import java.io.File;

/**
 * One page of what's new in the bank app (WhatsNewViewPagerAdapter): its picture (saved by the
 * adapter as "title_version.jpg"), title and texts, and the button that follows its deep link.
 * The arguments give title, titleId, content, content_desc, deeplink_text, deeplink_ada,
 * deeplink_action and analytics.
 */
public class WhatsNewViewPagerFragment extends Fragment {

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final Bundle args = getArguments();
		final Context context = getActivity();
		final LinearLayout page = new LinearLayout(context);
		page.setOrientation(LinearLayout.VERTICAL);
		final int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		page.setPadding(padding, padding, padding, padding);

		final File image = new File(new ContextWrapper(context.getApplicationContext()).getDir("imageDir",
				Context.MODE_PRIVATE), args.getString("title") + "_" + BankConductor.getVersion() + ".jpg");
		if (image.exists()) {
			final ImageView picture = new ImageView(context);
			picture.setImageBitmap(BitmapFactory.decodeFile(image.getPath()));
			page.addView(picture);
		}
		addText(page, args.getString("title"));
		addText(page, args.getString("content"));
		addText(page, args.getString("content_desc"));

		final String action = args.getString("deeplink_action");
		if (action != null && action.length() > 0) {
			final Button deeplink = new Button(context);
			deeplink.setText(args.getString("deeplink_text"));
			deeplink.setContentDescription(args.getString("deeplink_ada"));
			deeplink.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					BankTrackingHelper.trackPageName(args.getString("analytics"));
					BankUser.instance().setDeepLinkValue(action);
					BankDeeplinkHelper.executeDeepLinkAction();
				}
			});
			page.addView(deeplink);
		}
		return page;
	}

	private static void addText(final LinearLayout page, final String text) {
		if (text != null) {
			final TextView view = new TextView(page.getContext());
			view.setText(text);
			page.addView(view);
		}
	}
}
