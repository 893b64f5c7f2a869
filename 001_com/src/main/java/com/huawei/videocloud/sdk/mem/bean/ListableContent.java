package com.huawei.videocloud.sdk.mem.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An program or VAS or subject.
 */
public interface ListableContent extends Serializable {
	/**
	 * Gets the program title.
	 */
	public String title();

	/**
	 * Gets the program picture.
	 */
	public Picture picture();

	/**
	 * Gets a list of string representation of the genre IDs for this program.
	 */
	public List<String> genreIds();

	/**
	 * Gets a list representation of the cast.
	 */
	public List<CastInfo> castInfo();

	/**
	 * Indicates whether the program is subscribed.
	 */
	public boolean isSubscribed();
}
