package com.talrolio.mobile.bank.ui.modals;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;

public class BankJointTwoButtonModal extends BankCustomTwoButtonModal{

	private Runnable onBackAction = null;
	
	/**
	 * The super constructor already calls the overriding setTitleText. The content is then
	 * replaced with its HTML form. onBackAction is still null while super runs.
	 */
	public BankJointTwoButtonModal(final Context context, final String titleText, final String contentText, final String okBtnLabel, final String cancelBtnLabel, final Runnable onBackAction) {
		super(context, titleText, contentText, okBtnLabel, cancelBtnLabel);
		this.onBackAction = onBackAction;
		
		setTitleText(titleText);
		setContentHtml(contentText);
		this.onBackAction = onBackAction;
	}

	@Override
	public void onBackPressed() {
	    // The base handling runs first. With an action set, the modal is dismissed and then the
	    // action runs.
	    super.onBackPressed();
	    if (onBackAction != null) {
	        dismiss();
	        onBackAction.run();
	    }
	}
	
	/**
	 * Sets the "content" text in the body of the modal dialog
	 * <i><b>Note</b>: This method removes all other content text that was previously set.</i>
	 */
	public void setContentHtml(final String html){
        final TextView modalText = (TextView)contentView.findViewById(R.id.modal_alert_text);
        modalText.setText(Html.fromHtml(html));
        // Phone numbers become URLSpans, which stripUnderlines then rebuilds without underlines.
        Linkify.addLinks(modalText, Linkify.PHONE_NUMBERS);
        stripUnderlines(modalText);
	}

    /**
     * Sets the title text for the modal dialog.
     * <i><b>Note</b>: This call will remove other title text that was previously set.</i>
     */
    @Override
    public void setTitleText(final String Text){
        final TextView modalTitle = (TextView)contentView.findViewById(R.id.modal_alert_title);
        modalTitle.setText(Html.fromHtml(Text));
    }
	
	/**
	 * Text that is not Spannable is left unchanged.
	 */
	private void stripUnderlines(final TextView textView) {
		if (textView.getText() instanceof Spannable) {
			final Spannable spannable = (Spannable)textView.getText();
			for (final URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
				final int start = spannable.getSpanStart(span);
				final int end = spannable.getSpanEnd(span);
				spannable.removeSpan(span);
				// Same range and same URL, so links still respond to clicks; only the drawing
				// changes.
				spannable.setSpan(new URLSpanNoUnderline(span.getURL()), start, end, 0);
			}
			textView.setText(spannable);
		}
	}

	/**
	 * URL span that draws its link without an underline.
	 */
	class URLSpanNoUnderline extends URLSpan {

		public URLSpanNoUnderline(final String url) {
			super(url);
		}

		@Override
		public void updateDrawState(final TextPaint ds) {
			super.updateDrawState(ds);
			// Set after super, so only the underline changes and the link color stays.
			ds.setUnderlineText(false); 
		}
	}
}
