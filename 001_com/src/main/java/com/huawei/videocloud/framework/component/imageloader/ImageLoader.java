/*
 * Creates one shared IImageLoader, backed by Glide, on the first call and returns it afterwards.
 * The method is synchronized, so concurrent first calls still create only one instance.
 */
package com.huawei.videocloud.framework.component.imageloader;

import com.huawei.videocloud.framework.component.imageloader.impl.GlideImageLoader;

public final class ImageLoader {
	private static IImageLoader imageLoader = null;

	private ImageLoader() {	}
	
	synchronized public static IImageLoader getImageLoader() {
		if(imageLoader == null) {
			imageLoader = new GlideImageLoader();
		}
		
		return imageLoader;
	}
}
