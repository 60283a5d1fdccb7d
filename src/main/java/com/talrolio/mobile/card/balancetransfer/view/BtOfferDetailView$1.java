package com.talrolio.mobile.card.balancetransfer.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.balancetransfer.beans.BtOffersItem;
import com.talrolio.mobile.card.balancetransfer.modal.BtOfferDetailsCliModal;

/**
 * Link span on the ELF text that opens the CLI details modal for this offer.
 */
class BtOfferDetailView$1 extends ClickableSpan {

	final   BtOfferDetailView detailView;
	final BtOffersItem offer;

	BtOfferDetailView$1( BtOfferDetailView detailview,     BtOffersItem offer) {
		super();
		this.detailView = detailview;this.offer=offer;
	}

	@Override
	public void onClick( final View widget ) {
		new BtOfferDetailsCliModal(	detailView.getContext(), R.string.close_text, this.offer ).show();

	}

	@Override
	public void updateDrawState( final TextPaint ds ) {
		super.updateDrawState( ds );
		ds.setUnderlineText( false );
	}
};
