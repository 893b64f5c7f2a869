/*
 * Draws a rounded-rectangle border in color around a FrameLayout's children and fills the inside
 * with a faded copy of that color, but only across a horizontal band that serves as a progress
 * bar. The band runs from (start + move) / max to (progress + move) / max of the inner width.
 * cliRect turns those fractions into pixel clip bounds for every fill piece, while the border is
 * always drawn whole. onLayout clamps radius and lineWidth to the laid-out size, and the setters
 * call invalidate so onDraw repaints with the new values.
 */
package com.huawei.videocloud.ui.mine.subscribe.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.huawei.android.cmpak.R;

/**
 * 加框的进度条<br>
 */
public class BorderProgressView extends FrameLayout {
    /**
     * Border color; 0 turns off all drawing in onDraw.
     */
    private int color;
    /**
     * Fill color derived from color in setColor; 0 means no fill is drawn.
     */
    private int tranColor;

    /**
     * 透明度百分比，有值时中间即使是透明背景也会显示颜色，只有边框透明才不显示颜色
     */
    private float colorPer = 0.15f;
    /**
     * Corner radius in pixels; the large default is reduced to half the shorter side in onLayout.
     */
    private int radius = 25000;
    private int lineWidth = 2;
    /**
     * max, progress, start and move share one unit; a max of 0 or less turns off the horizontal
     * clipping in cliRect.
     */
    private int max = 0;
    private int progress = 0;
    private int start = 0;
    private int move = 0;
    private boolean isTransParent = false;

    public BorderProgressView(Context context) {
        super(context, null);
    }

    public BorderProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by index into the BorderProgressView styleable array, so each index
        // must match that attribute's position in the styleable declaration.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BorderProgressView);

        // colorPer must be read before setColor, which derives tranColor from it; when attributes
        // are given, its default becomes 0.0 rather than the field's 0.15.
        colorPer = a.getFloat(1, 0.0f);
        setColor(a.getColor(0, 0), a.getBoolean(4, false));
        radius = (int) a.getDimension(2, 10f);
        lineWidth =
                (int) a.getDimension(3, 0);
        progress = a.getInt(6, 0);
        max = a.getInt(5, 0);
        start = a.getInt(7, 0);
        move = a.getInt(8, 0);

        a.recycle();

        // FrameLayout skips onDraw by default; clearing this flag lets the border and fill be
        // painted.
        this.setWillNotDraw(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int heightOrWidth = 0;
        if (getHeight() > getWidth()) {
            heightOrWidth = getWidth();
        } else {
            heightOrWidth = getHeight();
        }
        // Example: a 300x80 view limits radius to 40; a lineWidth of 50 then exceeds it and
        // becomes 36.
        if (radius > heightOrWidth / 2) {
            radius = heightOrWidth / 2;
        }

        if (lineWidth > radius) {
            lineWidth = (int) (radius * 0.9f);
        }
    }

    /**
     * 设置背景色
     * 
     * @param color
     *            背景色
     */
    public void setColor(int color, boolean isTransParent) {
        this.color = color;
        this.isTransParent = isTransParent;
        if (isTransParent){
            this.tranColor = 0;
        }else{
            // Scales only the alpha byte by colorPer and keeps the RGB bits: 0xFF336699 with 0.15
            // gives alpha 255 * 0.15 = 38 (0x26), so tranColor is 0x26336699.
            this.tranColor = ((int) (((color >> 24) & 0xff) * colorPer) << 24) | (0xffffff & color);
        }
        invalidate();
    }

    /**
     * 透明百分比
     * 
     * @param colorPer
     *            透明百分比0-1
     */
    public void setColorPer(float colorPer) {
        this.colorPer = colorPer;
        // Recomputes tranColor from the stored color so the new percentage takes effect.
        setColor(color, isTransParent);
    }

    /**
     * 设置半径
     * 
     * @param radius
     *            半径
     */
    public void setRadius(int radius) {
        this.radius = radius;
        // Before the first layout both sizes are 0, so the value is kept as given and onLayout
        // clamps it later; lineWidth is not checked against the new radius here.
        if (getHeight() != 0 && getWidth() != 0) {
            int heightOrWidth = 0;
            if (getHeight() > getWidth()) {
                heightOrWidth = getWidth();
            } else {
                heightOrWidth = getHeight();
            }

            if (radius > heightOrWidth / 2) {
                this.radius = heightOrWidth / 2;
            }
        }
        invalidate();
    }

    /**
     * 获取半径
     * 
     * @return 半径
     */
    public int getRadius() {
        return radius;
    }

    /**
     * 设置边框线条宽度
     * 
     * @param lineWidth
     *            宽度
     */
    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    /**
     * 获取边框线条宽度
     * 
     * @return 加框宽度
     */
    public int getLineWidth() {
        return lineWidth;
    }

    /**
     * 设置进度，后面的不显示
     * 
     * @param progress
     *            进度，单位与最大值一致
     */
    public void setProgress(int progress) {
        this.progress = progress;
        // Negative values are floored to 0; values above max are kept, and cliRect caps their
        // fraction at 1.
        if (this.progress < 0) {
            this.progress = 0;
        }
        invalidate();
    }

    /**
     * 设置最大值
     * 
     * @param max
     *            最大值的总进度
     */
    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    /**
     * 获取最大进度
     * 
     * @return 返回进度，单位与设置的进度一致
     */
    public int getMax() {
        return max;
    }

    /**
     * 获取当前进度
     * 
     * @return 返回进度，单位与设置的进度一致
     */
    public int getProgress() {
        return progress;
    }

    /**
     * 设置新起点
     * 
     * @param start
     *            起点
     */
    public void setStart(int start) {
        this.start = start;
        invalidate();
    }

    /**
     * 移动到新位置
     * 
     * @param move
     *            相对起点
     */
    public void moveTo(int move) {
        this.move = move;
        invalidate();
    }

    /**
     * 相对移动
     * 
     * @param move
     *            于上一个位置的偏移差
     */
    public void moveBy(int move) {
        // Unlike moveTo, the running offset is clamped to 0..max: with max 100 and move 90,
        // moveBy(20) leaves move at 100.
        this.move += move;
        if (this.move < 0) {
            this.move = 0;
        } else if (this.move > max) {
            this.move = max;
        }
        invalidate();
    }

    /**
     * 获取当前位置
     * 
     * @return 当前位置
     */
    public int getMove() {
        return move;
    }

    /**
     * 获取中间方框宽度
     * 
     * @return 宽度
     */
    public int getInsideWidth() {
        // Length of the filled band in progress units, not pixels; move shifts both ends equally,
        // so it cancels out.
        return progress - start;
    }

    /**
     * {@inheritDoc}
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        // A color of 0 (fully transparent) skips drawing entirely, fill included.
        if (color != 0) {
            int width = getWidth();
            int height = getHeight();

            Paint paint = new Paint();

            paint.setAntiAlias(true);
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(lineWidth);

            if (lineWidth > 0) {
                canvas.save();
                // Each corner is a full circle clipped to its corner square, so only a quarter arc
                // shows. Its radius is reduced by half the stroke so the centred stroke stays
                // inside the view.
                canvas.clipRect(0, 0, radius, radius);
                canvas.drawCircle(radius, radius, radius - lineWidth / 2, paint);
                canvas.restore();
                canvas.save();
                canvas.clipRect(width - radius, 0, width, radius);
                canvas.drawCircle(width - radius, radius, radius - lineWidth / 2, paint);
                canvas.restore();
                canvas.save();
                canvas.clipRect(0, height - radius, radius, height);
                canvas.drawCircle(radius, height - radius, radius - lineWidth / 2, paint);
                canvas.restore();
                canvas.save();
                canvas.clipRect(width - radius, height - radius, width, height);
                canvas.drawCircle(width - radius, height - radius, radius - lineWidth / 2, paint);
                canvas.restore();

                // The four straight edges are strips lineWidth thick, filled between the corner
                // squares.
                canvas.save();
                canvas.clipRect(radius, 0, width - radius, lineWidth);
                canvas.drawColor(color);
                canvas.restore();

                canvas.save();
                canvas.clipRect(0, radius, lineWidth, height - radius);
                canvas.drawColor(color);
                canvas.restore();

                canvas.save();
                canvas.clipRect(radius, height - lineWidth, width - radius, height);
                canvas.drawColor(color);
                canvas.restore();

                canvas.save();
                canvas.clipRect(width - lineWidth, radius, width, height - radius);
                canvas.drawColor(color);
                canvas.restore();
            }

            // The fill repeats the corner quarters with the full lineWidth subtracted so it meets
            // the inner edge of the border, then covers the two side strips and the central
            // rectangle. Every piece is clipped through cliRect, so only the progress band shows.
            if (tranColor != 0) {
                paint.setColor(tranColor);
                paint.setStyle(Paint.Style.FILL);
                canvas.save();
                cliRect(canvas, 0, 0, radius, radius);
                canvas.drawCircle(radius, radius, radius - lineWidth, paint);
                canvas.restore();
                canvas.save();
                cliRect(canvas, width - radius, 0, width, radius);
                canvas.drawCircle(width - radius, radius, radius - lineWidth, paint);
                canvas.restore();
                canvas.save();
                cliRect(canvas, 0, height - radius, radius, height);
                canvas.drawCircle(radius, height - radius, radius - lineWidth, paint);
                canvas.restore();

                canvas.save();
                cliRect(canvas, width - radius, height - radius, width, height);
                canvas.drawCircle(width - radius, height - radius, radius - lineWidth, paint);
                canvas.restore();

                canvas.save();
                cliRect(canvas, lineWidth, radius, radius, height - radius);
                canvas.drawColor(tranColor);
                canvas.restore();

                canvas.save();
                cliRect(canvas, width - radius, radius, width - lineWidth, height - radius);
                canvas.drawColor(tranColor);
                canvas.restore();

                canvas.save();
                cliRect(canvas, radius, lineWidth, width - radius, height - lineWidth);
                canvas.drawColor(tranColor);
                canvas.restore();
            }
        }
    }

    /**
     * 按起点和进度裁剪横向区域
     */
    private void cliRect(Canvas canvas, int left, int top, int right, int bottom) {
        // Without a positive max, each piece is clipped to its own bounds only.
        if (max > 0) {
            float fBmove = (start + move) * 1.0f / max;
            if (fBmove < 0) {
                fBmove = 0f;
            } else if (fBmove > 1) {
                fBmove = 1f;
            }
            // Maps the band start onto the width between the two border lines. Example: width 200,
            // lineWidth 4, max 100, start 10 and move 0 give 0.1 * 192 = 19 plus 4, so bleft is
            // 23.
            int bleft = (int) (fBmove * (getWidth() - lineWidth * 2)) + lineWidth;

            // Raising both edges to at least bleft empties any piece that lies wholly left of the
            // band instead of leaving it inverted.
            if (left < bleft) {
                left = bleft;
            }
            if (right < bleft) {
                right = bleft;
            }

            float fEmove = (progress + move) * 1.0f / max;
            if (fEmove < 0) {
                fEmove = 0f;
            } else if (fEmove > 1) {
                fEmove = 1f;
            }
            // With progress 60 in the same example, eLeft is 115 + 4 = 119, so with radius 20 the
            // central rectangle from 20 to 180 is cut to 23..119. If start is past progress, both
            // edges end at eLeft and nothing shows.
            int eLeft = (int) (fEmove * (getWidth() - lineWidth * 2)) + lineWidth;

            if (left > eLeft) {
                left = eLeft;
            }
            if (right > eLeft) {
                right = eLeft;
            }
        }

        canvas.clipRect(left, top, right, bottom);
    }

}
