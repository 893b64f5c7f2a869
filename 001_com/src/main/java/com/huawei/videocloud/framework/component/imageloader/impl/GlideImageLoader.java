/*
 * Implements IImageLoader with Glide, always using the application context instead of the view's
 * context, so requests follow the application lifecycle rather than an activity's. The two view
 * methods start requests that complete asynchronously. loadImageAsBitmap blocks until its result
 * is ready.
 */
package com.huawei.videocloud.framework.component.imageloader.impl;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.huawei.videocloud.framework.component.imageloader.IImageLoader;
import com.huawei.videocloud.framework.utils.system.EnvironmentEx;

import java.io.File;
import java.util.concurrent.ExecutionException;

public class GlideImageLoader implements IImageLoader {

    @Override
    public void loadImage(ImageView imageView, String url, int defaultResId) {
        // The placeholder resource is shown in the view while the URL loads.
        Glide.with(EnvironmentEx.getApplicationContext())
                .load(url)
                .placeholder(defaultResId) // placeholder
                .into(imageView);
    }

    @Override
    public Bitmap loadImageAsBitmap(String url) {
        Bitmap bitmap = null;
        try {
            // 加载成Bitmap
            DrawableTypeRequest<String> request = Glide.with(EnvironmentEx.getApplicationContext())
                    .load(url);
            // get() blocks until the image is decoded at its original size, so this must be called
            // off the main thread. Any failure leaves bitmap null.
            bitmap = request.asBitmap().into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restores the interrupt flag that catching InterruptedException cleared, so callers
            // can still see it; the method then returns null.
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
 
    @Override
    public void loadImage(ImageView imageView, File file) {
        // from(File.class) types the request so that load accepts the File directly.
        DrawableRequestBuilder<File> request = Glide.with(EnvironmentEx.getApplicationContext())
                .from(File.class)
                .load(file);
        request.into(imageView);
    }
}
