package com.talrolio.mobile.card.whatsnew.reminder;

/**
 * Told whether a what's new image was downloaded.
 */
public interface ImageDownloadListener extends CardImageDownloader.CardImageDownloaderCallback {

	void downloadComplete();

	void downloadFailed();

	@Override
	default void onSuccess() {
		downloadComplete();
	}

	@Override
	default void onError() {
		downloadFailed();
	}
}
