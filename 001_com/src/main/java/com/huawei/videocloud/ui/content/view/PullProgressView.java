package com.huawei.videocloud.ui.content.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.android.cmpak.R;

/**
 * Pull and loading indicator: a spinner of twelve petals, drawn in code, over a loading text
 * (id loading_text). The lit petal moves one place per step; callers step it while the user
 * pulls and start the animation, which steps it on its own, while something loads.
 */
public class PullProgressView extends LinearLayout {

    /** Number of steps a pull takes to be ready to refresh. */
    private static final int LENGTH = 4;

    /** Delay between two steps of the animation, in milliseconds. */
    private static final long STEP_DELAY = 80;

    /** True while the animation runs. */
    public boolean animating;

    /** Key suffix under which the owner keeps the time of the last refresh. */
    public String timeKey;

    /** Text below the spinner; hidden until a caller shows it. */
    public TextView loadingText;

    private Spinner spinner;

    private final Runnable stepTask = new Runnable() {
        @Override
        public void run() {
            step();
            postDelayed(this, STEP_DELAY);
        }
    };

    public PullProgressView(Context context) {
        super(context);
        init();
    }

    public PullProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PullProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        spinner = new Spinner(getContext());
        addView(spinner, new LayoutParams(size, size));
        loadingText = new TextView(getContext());
        loadingText.setId(R.id.loading_text);
        loadingText.setText(R.string.m_loading);
        loadingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        loadingText.setTextColor(0xFF999999);
        loadingText.setVisibility(GONE);
        addView(loadingText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Moves the lit petal one place on.
     */
    public void step() {
        spinner.head = (spinner.head + 1) % Spinner.PETALS;
        spinner.invalidate();
    }

    /**
     * @return the number of steps a pull takes to be ready to refresh
     */
    public int getLength() {
        return LENGTH;
    }

    /**
     * Starts the animation if it is not running.
     *
     * @param showText whether the loading text is shown as well
     */
    public void startAnimation(boolean showText) {
        setRefreshing(true);
        if (showText) {
            setLoadingTextVisibility(true);
        }
    }

    /**
     * Stops the animation and hides the loading text.
     */
    public void stopAnimation() {
        setRefreshing(false);
        setLoadingTextVisibility(false);
    }

    /**
     * Starts or stops the animation and leaves the loading text as it is.
     */
    public void setRefreshing(boolean refreshing) {
        removeCallbacks(stepTask);
        animating = refreshing;
        if (refreshing) {
            post(stepTask);
        }
    }

    /**
     * Stops the animation and lights the first petal again.
     */
    public void reset() {
        setRefreshing(false);
        spinner.head = 0;
        spinner.invalidate();
    }

    public void setLoadingTextVisibility(boolean visible) {
        loadingText.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * The petals: each one fainter the further it lies behind the lit one.
     */
    private static final class Spinner extends View {
        static final int PETALS = 12;

        int head;

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Spinner(Context context) {
            super(context);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float radius = Math.min(getWidth(), getHeight()) / 2f;
            paint.setStrokeWidth(radius / 5f);
            canvas.save();
            canvas.translate(getWidth() / 2f, getHeight() / 2f);
            for (int i = 0; i < PETALS; i++) {
                int behind = (head - i + PETALS) % PETALS;
                paint.setColor(0x999999 | ((255 - behind * 255 / PETALS) << 24));
                canvas.drawLine(0, -radius * 0.45f, 0, -radius * 0.9f, paint);
                canvas.rotate(360f / PETALS);
            }
            canvas.restore();
        }
    }
}
