package com.talrolio.mobile.bank.services.smc;

import android.content.Context;
import com.talrolio.mobile.bank.services.BankJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.StrongReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;
import com.talrolio.mobile.smc.MessageDetailSend;
import com.talrolio.mobile.smc.uni.SMCMessageListItem;

/**
 * Sends a secure message: a reply to the message's self link, a new one (no url) to the messages link.
 */
public class PostNewMessageServerCall extends BankJsonResponseMappingNetworkServiceCall<SMCMessageListItem> {

	private final TypedReferenceHandler<SMCMessageListItem> handler;

	private final String url;

	public PostNewMessageServerCall(final Context context, final AsyncCallback<SMCMessageListItem> callback, final MessageDetailSend messageDetail, final String url) {
		super(context, buildParams(messageDetail, url), SMCMessageListItem.class);
		this.url = url;
		this.handler = new StrongReferenceHandler<SMCMessageListItem>(callback);
	}

	private static ServiceCallParams buildParams(final MessageDetailSend messageDetail, final String url) {
		return new ServiceCallParams.PostCallParams(url.isEmpty() ? BankUrlManager.getMessagesUrl() : url) {
			{
				this.errorResponseParser = BankErrorResponseParser.instance();
				this.body = messageDetail;
			}
		};
	}

	@Override
	protected TypedReferenceHandler<SMCMessageListItem> getHandler() {
		return handler;
	}
}
