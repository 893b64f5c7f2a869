/*
 * Loads an image from a URL or file into a view, or fetches a URL as a Bitmap. ImageLoader
 * supplies the shared implementation.
 */
package com.huawei.videocloud.framework.component.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.File;

public interface IImageLoader {
	void loadImage(ImageView imageView, String url, int defaultResId);

	Bitmap loadImageAsBitmap(String url);

	void loadImage(ImageView imageView, File file);
}
