package com.huawei.videocloud.framework.component.imageloader.impl;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.b_2;
import com.bumptech.glide.d_2;
import com.bumptech.glide.g_2;
import com.huawei.videocloud.framework.component.imageloader.IImageLoader;
import com.huawei.videocloud.framework.utils.system.EnvironmentEx;

import java.io.File;
import java.util.concurrent.ExecutionException;

public class GlideImageLoader implements IImageLoader {

    @Override
    public void loadImage(ImageView imageView, String url, int defaultResId) {
        // Loads using the application context rather than the view's own context.
        g_2.c(EnvironmentEx.getApplicationContext())
                .a(url)
                .b(defaultResId) // placeholder
                .a(imageView);
    }

    @Override
    public Bitmap loadImageAsBitmap(String url) {
        Bitmap bitmap = null;
        try {
            // 加载成Bitmap
            d_2 request = g_2.c(EnvironmentEx.getApplicationContext())
                    .a(url);
            // get() waits for the load, so this blocks the calling thread.
            bitmap = (Bitmap) ((b_2) new b_2<>(request, request.a, request.b, request.c)).d().get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        // Null when the load is interrupted or fails.
        return bitmap;
    }
 
    @Override
    public void loadImage(ImageView imageView, File file) {
        // The source is declared as File before the file itself is passed in.
        d_2 request = (d_2) g_2.c(EnvironmentEx.getApplicationContext())
                .a(File.class)
                .b(file);
        request.a(imageView);
    }
}
