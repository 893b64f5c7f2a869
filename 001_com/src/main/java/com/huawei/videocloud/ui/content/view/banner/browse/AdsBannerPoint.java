package com.huawei.videocloud.ui.content.view.banner.browse;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.android.cmpak.R;

/**
 * Row of dots under an {@link AdsBanner}, one per poster, the current one lit. The banner moves
 * the lit dot through the {@link PointAdapter} it is given.
 */
public class AdsBannerPoint extends View {

    /**
     * Moves the lit dot.
     */
    public final class PointAdapter {
        /**
         * @param position the poster now shown, counted from 0
         */
        public void select(int position) {
            selected = posterSize > 0 ? position % posterSize : 0;
            invalidate();
        }
    }

    private final PointAdapter pointAdapter = new PointAdapter();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final int dotSize;

    private final int dotGap;

    private int posterSize;

    private int selected;

    public AdsBannerPoint(Context context) {
        this(context, null);
    }

    public AdsBannerPoint(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        dotSize = (int) (6 * density);
        dotGap = (int) (6 * density);
    }

    /**
     * Sets the number of dots and lights the first.
     */
    public void setPosterSize(int posterSize) {
        this.posterSize = posterSize;
        selected = 0;
        requestLayout();
        invalidate();
    }

    public PointAdapter getPointAdapter() {
        return pointAdapter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight() + Math.max(0, posterSize * (dotSize + dotGap) - dotGap);
        int height = getPaddingTop() + getPaddingBottom() + dotSize;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /**
     * The dots are centred in the view; the lit one takes colour c1, the others are half-white.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int rowWidth = posterSize * (dotSize + dotGap) - dotGap;
        float x = (getWidth() - rowWidth) / 2f + dotSize / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < posterSize; i++) {
            paint.setColor(i == selected ? getResources().getColor(R.color.c1) : 0x80FFFFFF);
            canvas.drawCircle(x, y, dotSize / 2f, paint);
            x += dotSize + dotGap;
        }
    }
}
