package com.huawei.videocloud.ability.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Receives a bitmap to be shown blurred on a view; the bitmap is null when there is none.
 */
public interface UrlblurImageReturnInterface {
	void onReturnView(ImageView imageView, Bitmap bitmap);
}
