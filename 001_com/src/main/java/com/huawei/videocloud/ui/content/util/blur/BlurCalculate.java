package com.huawei.videocloud.ui.content.util.blur;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Live frosted-glass backdrop for a view. Before each frame the window is drawn, scaled down,
 * into a private canvas; when that drawing reaches the view, what lies beneath it is blurred,
 * tinted by the view's own background, which is drawn by then. The view then draws the blurred
 * picture under its children.
 * <p>
 * The view forwards to this class: onAttachedToWindow, onDetachedFromWindow
 * (bluronDetachedFromWindow), and in dispatchDraw either blurCanvas2 (when isCanvasChanged tells
 * that the canvas is the private one) or drawCanvas2 before drawing its children.
 */
public class BlurCalculate {

    /** The window is captured at 1/DOWNSAMPLE of its size. */
    private static final int DOWNSAMPLE = 8;

    private static final int DEFAULT_RADIUS = 32;

    private final View view;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    private final Rect srcRect = new Rect();

    private final Rect dstRect = new Rect();

    /** Blur radius in pixels of the view. */
    private int radius = DEFAULT_RADIUS;

    private Bitmap captureBitmap;

    private Bitmap blurredBitmap;

    private Canvas captureCanvas;

    private boolean capturing;

    private View rootView;

    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            capture();
            return true;
        }
    };

    public BlurCalculate(View view) {
        this.view = view;
    }

    /**
     * @param radius blur radius in pixels of the view
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void onAttachedToWindow() {
        rootView = view.getRootView();
        rootView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    public void bluronDetachedFromWindow() {
        if (rootView != null) {
            rootView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            rootView = null;
        }
        if (captureBitmap != null) {
            captureBitmap.recycle();
            blurredBitmap.recycle();
            captureBitmap = null;
            blurredBitmap = null;
            captureCanvas = null;
        }
    }

    /**
     * @return true when canvas is the private one the window is being captured into
     */
    public boolean isCanvasChanged(Canvas canvas) {
        return capturing && canvas == captureCanvas;
    }

    /**
     * Blurs what has been captured so far, that is everything beneath the view.
     */
    public void blurCanvas2() {
        int width = captureBitmap.getWidth();
        int height = captureBitmap.getHeight();
        int[] pixels = new int[width * height];
        int[] transposed = new int[width * height];
        captureBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int boxRadius = Math.max(1, radius / DOWNSAMPLE);
        // Each pass blurs the rows and turns the picture on its side, so two passes blur both ways.
        boxBlurRows(pixels, transposed, width, height, boxRadius);
        boxBlurRows(transposed, pixels, height, width, boxRadius);
        blurredBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /**
     * Draws the blurred backdrop over the view's bounds; nothing while none has been captured yet,
     * so that the view's own background shows.
     */
    public void drawCanvas2(Canvas canvas) {
        if (blurredBitmap != null) {
            srcRect.set(0, 0, blurredBitmap.getWidth(), blurredBitmap.getHeight());
            dstRect.set(0, 0, view.getWidth(), view.getHeight());
            canvas.drawBitmap(blurredBitmap, srcRect, dstRect, paint);
        }
    }

    /**
     * Draws the window, scaled down and moved so that the view's area fills the private bitmap.
     */
    private void capture() {
        if (rootView == null || !view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        int width = Math.max(1, view.getWidth() / DOWNSAMPLE);
        int height = Math.max(1, view.getHeight() / DOWNSAMPLE);
        if (captureBitmap == null || captureBitmap.getWidth() != width || captureBitmap.getHeight() != height) {
            if (captureBitmap != null) {
                captureBitmap.recycle();
                blurredBitmap.recycle();
            }
            captureBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            blurredBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            captureCanvas = new Canvas(captureBitmap);
        }
        int[] rootLocation = new int[2];
        int[] viewLocation = new int[2];
        rootView.getLocationOnScreen(rootLocation);
        view.getLocationOnScreen(viewLocation);
        captureBitmap.eraseColor(Color.TRANSPARENT);
        int saveCount = captureCanvas.save();
        capturing = true;
        try {
            captureCanvas.scale((float) width / view.getWidth(), (float) height / view.getHeight());
            captureCanvas.translate(rootLocation[0] - viewLocation[0], rootLocation[1] - viewLocation[1]);
            rootView.draw(captureCanvas);
        } finally {
            capturing = false;
            captureCanvas.restoreToCount(saveCount);
        }
    }

    /**
     * Averages each pixel of each row with its boxRadius neighbours on either side (edges
     * repeated), writing row y of in to column y of out.
     */
    private static void boxBlurRows(int[] in, int[] out, int width, int height, int boxRadius) {
        int size = 2 * boxRadius + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int a = 0;
            int r = 0;
            int g = 0;
            int b = 0;
            for (int i = -boxRadius; i <= boxRadius; i++) {
                int c = in[row + Math.min(Math.max(i, 0), width - 1)];
                a += c >>> 24;
                r += (c >> 16) & 0xFF;
                g += (c >> 8) & 0xFF;
                b += c & 0xFF;
            }
            for (int x = 0; x < width; x++) {
                out[x * height + y] = ((a / size) << 24) | ((r / size) << 16) | ((g / size) << 8) | (b / size);
                int added = in[row + Math.min(x + boxRadius + 1, width - 1)];
                int removed = in[row + Math.max(x - boxRadius, 0)];
                a += (added >>> 24) - (removed >>> 24);
                r += ((added >> 16) & 0xFF) - ((removed >> 16) & 0xFF);
                g += ((added >> 8) & 0xFF) - ((removed >> 8) & 0xFF);
                b += (added & 0xFF) - (removed & 0xFF);
            }
        }
    }
}
