package com.huawei.videocloud.ability.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.huawei.videocloud.framework.component.imageloader.ImageLoader;

/**
 * Loads images from URLs into ImageViews, showing a default image while loading and on failure.
 */
public final class UrlImageViewHelper {

	private UrlImageViewHelper() {
	}

	public static void setUrlDrawable(ImageView imageView, String url, int defaultResource) {
		ImageLoader.getImageLoader().loadImage(imageView, url, defaultResource);
	}

	/**
	 * Like setUrlDrawable(ImageView, String, int), but the callback puts the loaded image, or
	 * the default one when loading fails, on the view.
	 */
	public static void setUrlDrawable(final ImageView imageView, String url, final int defaultResource,
			final UrlImageViewReturnInterface callback) {
		final Context context = imageView.getContext();
		Glide.with(context).load(url).placeholder(defaultResource)
				.listener(new RequestListener<String, GlideDrawable>() {
					@Override
					public boolean onException(Exception e, String model, Target<GlideDrawable> target,
							boolean isFirstResource) {
						callback.onReturn(imageView, context.getResources().getDrawable(defaultResource), true);
						return true;
					}

					@Override
					public boolean onResourceReady(GlideDrawable resource, String model,
							Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
						callback.onReturn(imageView, resource, false);
						return true;
					}
				}).into(imageView);
	}
}
