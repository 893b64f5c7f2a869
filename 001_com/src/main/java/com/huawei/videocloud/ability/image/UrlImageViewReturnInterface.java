package com.huawei.videocloud.ability.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Told when UrlImageViewHelper has an image for a view. The implementer puts it on the view.
 */
public interface UrlImageViewReturnInterface {
	/**
	 * @param ifChanged true when the default image stands in for one that could not be loaded
	 */
	void onReturn(ImageView imageView, Bitmap bitmap, boolean ifChanged);

	/**
	 * @param ifChanged true when the default image stands in for one that could not be loaded
	 */
	void onReturn(ImageView imageView, Drawable drawable, boolean ifChanged);
}
