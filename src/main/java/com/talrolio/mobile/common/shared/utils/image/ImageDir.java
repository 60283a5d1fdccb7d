package com.talrolio.mobile.common.shared.utils.image;

/**
 * Where downloaded files are kept: one cache folder per feature, and whether a file is an image.
 */
public final class ImageDir {

	/** the cache folder of each feature's files */
	public enum DIR_ENUM {
		RAF, WHATSNEW, CARDS, MOP, HIGHLIGHTED_FEATURES
	}

	public enum FILE_TYPE {
		IMAGE, FILE
	}

	private ImageDir() {
	}
}
