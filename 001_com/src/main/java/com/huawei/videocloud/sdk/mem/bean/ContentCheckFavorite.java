/*
 * Abstract base that pairs a content type and id, supplied by subclasses, with a check-favorite
 * flag that stays false until it is set.
 */
package com.huawei.videocloud.sdk.mem.bean;

public abstract class ContentCheckFavorite {

	public abstract ContentType getFavoriteContentType();

	public abstract String getFavoriteContentId();

	private boolean checkFavorite;

	public void setCheckFavorite(boolean checkFavorite) {
		this.checkFavorite = checkFavorite;
	}

	public boolean getCheckFavorite() {
		return this.checkFavorite;
	}

}
