/*
 * Derives a single background color from a bitmap with the support Palette library and applies it
 * to views, either as a fading gradient drawable or through a color animation. Callers pass a key
 * and a bitmap to updateBackground, which starts a BlurTask. The task computes the color off the
 * main thread and stores it in a static LRU cache shared by all instances. Back on the main
 * thread, the task either animates from the last color or builds a gradient for mTargetView. The
 * animation path keeps mMusicAppLastColor as the start of the next animation, and static helpers
 * map swatch colors to the nearest hue row of a fixed palette and build color arrays with set
 * alpha stops for gradients.
 */
package com.huawei.videocloud.ui.content.util.blur;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.support.v7.graphics.Palette;
import android.text.TextUtils;
import android.view.View;

import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.ui.base.BaseActivity;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImmersiveBackground {

    private static final String TAG = "ImmersiveBackground";

    /**
     * Rows of two color strings; the matching helpers compare hues against only the first string
     * of each row, then scan the row in order by saturation.
     */
    private static final String[][] DEFAULT_COLOR_LIST = {
            {"#ff590000", "#ff650000"}, {"#ff661707", "#ff731502"},
            {"#ff591e00", "#ff662200"}, {"#ff592d00", "#ff733900"},
            {"#ffb27700", "#ffbf8000"}, {"#ff997f00", "#ff806a00"},
            {"#ff737302", "#ff7f8000"}, {"#ff607307", "#ff758c00"},
            {"#ff578006", "#ff699908"}, {"#ff438006", "#ff3c7306"},
            {"#ff3c970f", "#ff3c801a"}, {"#ff26990f", "#ff20800d"},
            {"#ff0d800d", "#ff0a660a"}, {"#ff0f8022", "#ff0b731d"},
            {"#ff0a6629", "#ff0d8033"}, {"#ff0a6638", "#ff048042"},
            {"#ff0a6647", "#ff068057"}, {"#ff42a695", "#ff1a806f"},
            {"#ff42a6a6", "#ff1a8080"}, {"#ff116273", "#ff07768c"},
            {"#ff115273", "#ff07608c"}, {"#ff114273", "#ff074a8c"},
            {"#ff113273", "#ff07338c"}, {"#ff112173", "#ff15298c"},
            {"#ff111173", "#ff15158c"}, {"#ff211173", "#ff29158c"},
            {"#ff321173", "#ff3d158c"}, {"#ff421173", "#ff51158c"},
            {"#ff521173", "#ff65158c"}, {"#ff621173", "#ff78158c"},
            {"#ff731173", "#ff8c158c"}, {"#ff731162", "#ff8c1578"},
            {"#ff730b50", "#ff8c1565"}, {"#ff730b3f", "#ff8c1551"},
            {"#ff730b2e", "#ff8c153d"}, {"#ff730b1d", "#ff8c1529"}
    };
    /**
     * Fallback returned whenever there is no bitmap, no swatch or no cached color, and the target
     * color for resetColorAnim modes 1, 3 and 4.
     */
    private static final int DEFAULT_COLOR = 0xff252628;
    /**
     * Built at class load from reduceValue, so it fades from opaque to fully transparent, top to
     * bottom; DEFAULT_COLOR is a compile-time constant, so it is set before this initializer runs.
     */
    private static final GradientDrawable DEFAULT_GRADIENTDRAWABLE = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, reduceValue(DEFAULT_COLOR));
    /**
     * Static, so all instances share results keyed by the caller's key; it holds at most 16
     * entries and evicts the least recently used. Written from BlurTask.doInBackground and read in
     * onPostExecute.
     */
    private static LruCache<String, Integer> colorCache = new LruCache<String, Integer>(16);
    /**
     * Maximum number of colors Palette.generate may extract from a bitmap in every method below.
     */
    private static final int DEFAULT_COLOR_NUMS = 24;
    /**
     * Shared by all instances; useCurrentBackground applies it as the background drawable.
     */
    private static GradientDrawable mMusicAppGradientDrawable = DEFAULT_GRADIENTDRAWABLE;
    private static int WHITE_COLOR = 0xFFFFFFFF;
    /**
     * Returned by getColor for mode 0 when there is no bitmap or no dark muted swatch.
     */
    private static int BG_COLOR = 0xff282828;
    /**
     * Used for the trailing opaque stops in reduceValueForDetail.
     */
    private static int BG_DETAIL_COLOR = 0xff252628;

    private BaseActivity mContext;
    private Drawable mDrawable;
    private View mTargetView;
    private View mShadowView;
    private boolean mChangeMusicApp;
    private Drawable mCustomDrawable;
    /**
     * Color saved by resetColorAnim before switching to DEFAULT_COLOR, and restored by mode 2.
     */
    public int tempColor;
    /**
     * Target of the next startColorAnim; mMusicAppLastColor is the start value and is overwritten
     * with this target as soon as an animation starts.
     */
    private int mMusicAppNewColor = 0xff252628;
    private int mMusicAppLastColor = 0xff252628;
    private boolean mIsFirstTime = true;
    /**
     * Remembers the last resetColorAnim mode that switched to the default: 3 or 4, or 0 after
     * modes 1 and 2.
     */
    public int lastCount = 0;
    private View mStatusView;
    private View mTargetView1;
    private View mTargetView2;
    private View mTargetView3;
    private View mTargetView4;
    private View mTargetView5;
    private View mTargetView6;
    private View mTargetView7;
    private View mTargetView8;
    private View mTargetView9;
    private View mTargetView10;
    private View mTargetView11;
    private boolean mBgTargetView1 = true;

    /**
     * Only the newest task is kept, so updateBackground can cancel it when a new bitmap arrives.
     */
    private BlurTask mBlurTask;

    public ImmersiveBackground() {
    }

    public ImmersiveBackground(View targetView1, View targetView2, View targetView3, View targetView4) {
        mTargetView1 = targetView1;
        mTargetView2 = targetView2;
        mTargetView3 = targetView3;
        mTargetView4 = targetView4;
    }

    public ImmersiveBackground(BaseActivity context) {
        mContext = context;
        //设置Activity的背景颜色
        mTargetView = mContext.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    public void setGradientView(View targetView5) {
        mTargetView5 = targetView5;
    }

    public void setGradientViewForMember(View targetView11) {
        mTargetView11 = targetView11;
    }

    public void setMusicAppNewColor(int newMusicAppNewColor) {
        mMusicAppNewColor = newMusicAppNewColor;
    }

    /**
     * Package-private and static, so a change here affects useCurrentBackground on every instance.
     */
    static void setMusicAppGradientDrawable(GradientDrawable drawable) {
        mMusicAppGradientDrawable = drawable;
    }

    /**
     * When set, this drawable is used instead of the palette gradient in setTargetViewBackground.
     */
    public void setCustomDrawable(Drawable drawable) {
        mCustomDrawable = drawable;
    }

    public void resetColor() {
        // With a null key the call never starts a task; it re-runs the animation toward the last
        // color.
        updateBackground(null, null, true);
    }

    public void setBgTargetView1(boolean bgTargetView1) {
        this.mBgTargetView1 = bgTargetView1;
    }

    /**
     * The views are stored in fields because BlurTask.onPostExecute reads them later on the main
     * thread, not the arguments.
     */
    public void updateBackground(View targetView, String key, Bitmap bitmap, boolean isChagnedName) {
        this.mTargetView = targetView;
        updateBackground(key, bitmap, isChagnedName);
    }

    public void updateBackground(View targetView, String key, Bitmap bitmap, boolean isChagnedName, View shadowView) {
        this.mTargetView = targetView;
        this.mShadowView = shadowView;
        updateBackground(key, bitmap, isChagnedName);
    }

    public void updateBackground(View targetView, String key, Bitmap bitmap, boolean isChagnedName, View shadowView, View statusView) {
        this.mTargetView = targetView;
        this.mShadowView = shadowView;
        this.mStatusView = statusView;
        updateBackground(key, bitmap, isChagnedName);
    }

    public void setTargetView(View targetView6) {
        this.mTargetView6 = targetView6;
    }

    public void setImmersiveBackground(View targetView6, View targetView7, View targetView8, View targetView9, View targetView10) {
        this.mTargetView6 = targetView6;
        this.mTargetView7 = targetView7;
        this.mTargetView8 = targetView8;
        this.mTargetView9 = targetView9;
        this.mTargetView10 = targetView10;
    }

    /**
     * isChagnedName picks the outcome in onPostExecute: true animates the color, false paints a
     * gradient on mTargetView.
     */
    public void updateBackground(String key, Bitmap bitmap, boolean isChagnedName) {

        // An empty or null key or a null bitmap skips palette work; new and last colors are then
        // equal, so the animation keeps the current value.
        if (TextUtils.isEmpty(key) || bitmap == null) {
            setMusicAppNewColor(mMusicAppLastColor);
            startColorAnim();
        } else {
            // Stored on the instance, not the task, so a pending task reads the flag of the latest
            // call when it finishes.
            mChangeMusicApp = isChagnedName;
            if (mBlurTask != null) {
                // A cancelled AsyncTask does not run onPostExecute, so an older, slower bitmap
                // cannot overwrite the newer result; its doInBackground may still fill the cache
                // if it already passed the isCancelled check.
                mBlurTask.cancel(true);
            }
            mBlurTask = new BlurTask(key, bitmap);
            mBlurTask.execute();

        }
    }

    public void useCurrentBackground() {
        // Shared static drawable; mCustomDrawable still takes precedence in
        // setTargetViewBackground.
        mDrawable = mMusicAppGradientDrawable;
        setTargetViewBackground();
    }

    // Target of the "bgColor" property animation; the animated value is not applied.
    public void setBgColor(int bgColor) {
    }

    /**
     * Animates the background color for the given mode; lastCount remembers
     * modes 3 and 4 so that a following mode 1 leaves the color alone.
     */
    public void resetColorAnim(int mode_from) {
        // Starting with new equal to last means any case that assigns nothing animates without a
        // visible change: mode 1 after 3 or 4, mode 4 on an already default color, and unknown
        // modes.
        setMusicAppNewColor(mMusicAppLastColor);
        switch (mode_from) {
            case 1:
                if (lastCount != 3 && lastCount != 4) {
                    tempColor = mMusicAppLastColor;
                    mMusicAppNewColor = DEFAULT_COLOR;
                    lastCount = 0;
                }
                break;
            case 2:
                mMusicAppNewColor = tempColor;
                lastCount = 0;
                break;
            case 3:
                mMusicAppNewColor = DEFAULT_COLOR;
                lastCount = 3;
                break;
            // Example: last color C with lastCount 0; mode 4 saves C in tempColor, targets
            // DEFAULT_COLOR and sets lastCount 4; a following mode 1 sees 4 and changes nothing;
            // mode 2 then targets C and resets lastCount to 0.
            case 4:
                if (lastCount != 3) {
                    if (mMusicAppLastColor != DEFAULT_COLOR) {
                        tempColor = mMusicAppLastColor;
                        mMusicAppNewColor = DEFAULT_COLOR;
                        lastCount = 4;
                        break;
                    }
                } else {
                    // After mode 3, mode 4 keeps the default without saving tempColor or changing
                    // lastCount.
                    mMusicAppNewColor = DEFAULT_COLOR;
                }
                break;
            default:
                Logger.d(TAG, "do nothing!");
        }
        startColorAnim();
    }

    public void startColorAnim() {
        // The animator calls setBgColor through the "bgColor" property name on each frame;
        // ArgbEvaluator blends each channel separately over 600 ms.
        ObjectAnimator anim = ObjectAnimator.ofInt(this, "bgColor", mMusicAppLastColor, mMusicAppNewColor);
        // Updated before the animation runs, so a call made mid-animation starts from this target
        // rather than from the color shown at that moment.
        mMusicAppLastColor = mMusicAppNewColor;
        anim.setDuration(600);
        anim.setEvaluator(new ArgbEvaluator());
        anim.start();
    }

    private void setTargetViewBackground() {
        // Requires mTargetView to have been set by the Activity constructor or an updateBackground
        // overload.
        mTargetView.setBackgroundDrawable(mCustomDrawable != null ? mCustomDrawable : mDrawable);
        if (mIsFirstTime) {
            mIsFirstTime = false;
        }
    }

    /**
     * Computes the color on a background thread and applies it on the main thread; each task
     * handles one key and bitmap.
     */
    private class BlurTask extends AsyncTask<Void, Void, Void> {

        String mAsyncTaskKey;
        Bitmap mAsyncTaskBitmap;


        BlurTask(String key, Bitmap bitmap) {
            mAsyncTaskKey = key;
            mAsyncTaskBitmap = bitmap;
        }


        @Override
        protected Void doInBackground(Void... arg0) {
            // Skips the palette work if cancelled before starting; the result travels through
            // colorCache rather than the return value.
            if (mAsyncTaskBitmap != null
                    && !isCancelled()) {
                colorCache.put(mAsyncTaskKey, getColorByPalette(mAsyncTaskBitmap));
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            if (mAsyncTaskBitmap != null) {
                // Read back from the cache; a missing entry, such as one evicted by 16 other keys
                // in between, becomes DEFAULT_COLOR.
                Integer primaryColor = colorCache.get(mAsyncTaskKey);
                if (primaryColor == null) {
                    primaryColor = DEFAULT_COLOR;
                }
                if (mChangeMusicApp) {
                    // Comparing against the last target skips an animation when the color is
                    // unchanged; the Integer is unboxed for the comparison.
                    if (primaryColor != mMusicAppLastColor) {
                        setMusicAppNewColor(primaryColor);
                        startColorAnim();
                    }
                } else {
                    // Diagonal gradient from the opaque color to transparent, built from the four
                    // stops of reduceValue.
                    GradientDrawable drawalbe = new GradientDrawable(GradientDrawable.Orientation.TR_BL, reduceValue(primaryColor));
                    ImmersiveBackground.this.mDrawable = drawalbe;
                    setTargetViewBackground();
                }
                // Clearing the fields drops the task's bitmap reference once the color is applied.
                mAsyncTaskKey = null;
                mAsyncTaskBitmap = null;
            }
        }
    }

    /**
     * HSV value: the largest of red, green and blue divided by 255, ignoring alpha. Example: red
     * 200, green 100, blue 50 gives 200/255, about 0.78.
     */
    public static float brightness(int inputColor) {
        int red = (inputColor >> 16) & 0xff;
        int green = (inputColor >> 8) & 0xff;
        int blue = inputColor & 0xff;
        return (float) (red > green ? (red > blue ? red : blue) : (green > blue ? green : blue)) / 255;
    }

    /**
     * HSV saturation: (max - min) / max, and 0 for grays including black. Example: red 200, green
     * 100, blue 50 gives 150/200 = 0.75.
     */
    public static float saturation(int inputColor) {
        int red = (inputColor >> 16) & 0xff;
        int green = (inputColor >> 8) & 0xff;
        int blue = inputColor & 0xff;

        int max = Math.max(blue, Math.max(red, green));
        int min = Math.min(blue, Math.min(red, green));
        return max == min ? 0.0f : (float) (max - min) / max;
    }

    public static int getColorByPalette(final Bitmap bitmap) {
        if (bitmap == null) {
            return DEFAULT_COLOR;
        }
        // Palette.generate runs synchronously; BlurTask calls this method from doInBackground.
        Palette palette = Palette.generate(bitmap, DEFAULT_COLOR_NUMS);
        List<Palette.Swatch> swatches = palette.getSwatches();

        if (!ArrayUtils.isEmpty(swatches)) {
            List<SwatchWraper> wrapers = new ArrayList<>();
            // Every wrapper gets the same Total instance, whose mNums holds the sum of all swatch
            // populations once the loop ends.
            SwatchWraper.Total total = new SwatchWraper.Total();
            for (Palette.Swatch swatch : swatches) {
                total.mNums += swatch.getPopulation();
                wrapers.add(new SwatchWraper(swatch, total));
            }
            Collections.sort(wrapers, new ColorSortByPopulation());
            // look among the ten most populous swatches
            for (int i = 0; i < wrapers.size() && i < 10; i++) {
                SwatchWraper wraper = wrapers.get(i);
                // The first match among the top ten wins. A swatch brighter than 0.5 is replaced
                // by its nearest palette entry, and if that entry is also brighter than 0.5 its
                // value is set to 0.4; a swatch at 0.5 or below is returned unchanged.
                if (wraper.getdiff() > 15 && wraper.getPersent() > 0.1) {
                    return brightness(wraper.getSwatch().getRgb()) > 0.5 ?
                            (brightness(getSimilarColorInPattle(wraper.getSwatch().getRgb(), DEFAULT_COLOR_LIST)) > 0.5 ?
                                    reduceBrightness(getSimilarColorInPattle(wraper.getSwatch().getRgb(), DEFAULT_COLOR_LIST), 0.4f)
                                    : getSimilarColorInPattle(wraper.getSwatch().getRgb(), DEFAULT_COLOR_LIST))
                            : wraper.getSwatch().getRgb();
                }
            }
            // When no swatch qualified, the top swatch is used: it is kept in tone when getdiff is
            // below 15 and mapped to the palette otherwise, so a getdiff of exactly 15 takes the
            // palette branch.
            if (!wrapers.isEmpty()) {
                SwatchWraper wraper = wrapers.get(0);
                return wraper.getdiff() < 15 ?
                        (brightness(wraper.getSwatch().getRgb()) > 0.5 ?
                                reduceBrightness(wraper.getSwatch().getRgb(), 0.4f) : wraper.getSwatch().getRgb())
                        : getSimilarColorInPattle(wraper.getSwatch().getRgb(), DEFAULT_COLOR_LIST);
            } else {
                return DEFAULT_COLOR;
            }
        }
        return DEFAULT_COLOR;
    }

    /**
     * Returns Integer.MAX_VALUE when the palette or its first row is empty.
     */
    private static int getSimilarColorInPattle(int color, String[][] pattle) {
        if (pattle.length == 0 || pattle[0].length == 0) {
            return Integer.MAX_VALUE;
        }
        float[] hsv1 = new float[3];
        Color.colorToHSV(color, hsv1);
        float h1 = hsv1[0];
        float s1 = hsv1[1];

        float hsv2[] = new float[3];
        // 361 exceeds any hue difference, since hues lie in 0 to 360, so the first row always
        // becomes the initial match; the strict less-than keeps the earliest row on ties.
        // Differences are plain absolute values, so hues 5 and 355 count as 350 apart.
        float result = 361;
        int index = 0;
        for (int i = 0; i < pattle.length; i++) {
            Color.colorToHSV(Color.parseColor(pattle[i][0]), hsv2);
            float h2 = hsv2[0];
            float temp = Math.abs(h1 - h2);
            if (temp < result) {
                index = i;
                result = temp;
            }
        }

        int resultColor;
        // Scans the chosen row in order for the first entry more saturated than the input.
        // Example: input saturation 0.2 and an entry at 0.8 give a gap of 0.6, so the input color
        // itself comes back with value 0.4; an entry at 0.5 would be returned as is.
        for (int j = 0; j < pattle[index].length; j++) {
            resultColor = Color.parseColor(pattle[index][j]);
            if (s1 < saturation(resultColor)) {
                if (saturation(resultColor) - s1 >= 0.5) {
                    return reduceBrightness(color, 0.4f);
                }
                return resultColor;
            }
        }
        // no entry is more saturated than the color: take the last one
        resultColor = Color.parseColor(pattle[index][pattle[index].length - 1]);
        return resultColor;
    }

    /**
     * Same hue match as getSimilarColorInPattle, but returns the button color at the matching row
     * index, so buttonColorPattle needs at least as many entries as colorPattle has rows.
     */
    private static int getSimilarColorForButton(int color, String[][] colorPattle, String[] buttonColorPattle) {
        if (colorPattle.length == 0 || colorPattle[0].length == 0) {
            return Integer.MAX_VALUE;
        }
        float[] hsv1 = new float[3];
        Color.colorToHSV(color, hsv1);
        float h1 = hsv1[0];

        float hsv2[] = new float[3];
        float result = 361;
        int index = 0;
        for (int i = 0; i < colorPattle.length; i++) {
            Color.colorToHSV(Color.parseColor(colorPattle[i][0]), hsv2);
            float h2 = hsv2[0];
            float temp = Math.abs(h1 - h2);
            if (temp < result) {
                index = i;
                result = temp;
            }
        }
        return Color.parseColor(buttonColorPattle[index]);
    }

    /**
     * Same hue, saturation and value with alpha stops 0x00, 0x7F, 0xDC and 0xFF, from transparent
     * to opaque.
     */
    public static int[] alphaValue(int color) {
        float[] hsv = new float[3];
        int[] colorList = new int[4];
        Color.colorToHSV(color, hsv);
        float v = hsv[2];

        hsv[2] = v * 1.00f;
        colorList[0] = Color.HSVToColor(0x00, hsv);
        colorList[1] = Color.HSVToColor(0x7F, hsv);
        colorList[2] = Color.HSVToColor(0xDC, hsv);
        colorList[3] = Color.HSVToColor(0xFF, hsv);

        return colorList;
    }

    /**
     * Eight stops rising from transparent to opaque at the sixth, with the last three opaque.
     */
    public static int[] alphaValueForThree(int color) {
        float[] hsv = new float[3];
        int[] colorList = new int[8];
        Color.colorToHSV(color, hsv);
        float v = hsv[2];

        hsv[2] = v * 1.00f;
        colorList[0] = Color.HSVToColor(0x00, hsv);
        colorList[1] = Color.HSVToColor(0x46, hsv);
        colorList[2] = Color.HSVToColor(0x8C, hsv);
        colorList[3] = Color.HSVToColor(0xC8, hsv);
        colorList[4] = Color.HSVToColor(0xF5, hsv);
        colorList[5] = Color.HSVToColor(0xFF, hsv);
        colorList[6] = Color.HSVToColor(0xFF, hsv);
        colorList[7] = Color.HSVToColor(0xFF, hsv);

        return colorList;
    }

    /**
     * Like alphaValueForThree, but with two transparent stops at the start and two opaque ones at
     * the end.
     */
    public static int[] alphaValueForBanner(int color) {
        float[] hsv = new float[3];
        int[] colorList = new int[8];
        Color.colorToHSV(color, hsv);
        float v = hsv[2];

        hsv[2] = v * 1.00f;
        colorList[0] = Color.HSVToColor(0x00, hsv);
        colorList[1] = Color.HSVToColor(0x00, hsv);
        colorList[2] = Color.HSVToColor(0x46, hsv);
        colorList[3] = Color.HSVToColor(0x8C, hsv);
        colorList[4] = Color.HSVToColor(0xC8, hsv);
        colorList[5] = Color.HSVToColor(0xF5, hsv);
        colorList[6] = Color.HSVToColor(0xFF, hsv);
        colorList[7] = Color.HSVToColor(0xFF, hsv);

        return colorList;
    }

    /**
     * Sets the HSV value to exactly v whatever it was, so it can also brighten: a value of 0.2
     * with v 0.4 ends at 0.4. The input alpha is dropped, because HSVToColor without an alpha
     * argument returns an opaque color.
     */
    public static int reduceBrightness(int color, float v) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = v;
        return Color.HSVToColor(hsv);
    }

    /**
     * Opaque colors: the given color, followed by BG_DETAIL_COLOR at the end.
     */
    public static int[] reduceValueForDetail(int color, boolean hasExclusiveVoice) {
        float[] hsv = new float[3];
        int[] colorList = new int[5];
        // With hasExclusiveVoice the array holds four copies of the color and two of
        // BG_DETAIL_COLOR; otherwise it holds three and two.
        if (hasExclusiveVoice) {
            colorList = new int[6];
        }
        Color.colorToHSV(color, hsv);
        float v = hsv[2];
        hsv[2] = v * 1.00f;
        if (hasExclusiveVoice) {
            colorList[0] = Color.HSVToColor(0xFF, hsv);
            colorList[1] = Color.HSVToColor(0xFF, hsv);
            colorList[2] = Color.HSVToColor(0xFF, hsv);
            colorList[3] = Color.HSVToColor(0xFF, hsv);
            // hsv is overwritten here, so the remaining stops use BG_DETAIL_COLOR.
            Color.colorToHSV(BG_DETAIL_COLOR, hsv);
            colorList[4] = Color.HSVToColor(0xFF, hsv);
            colorList[5] = Color.HSVToColor(0xFF, hsv);
        } else {
            colorList[0] = Color.HSVToColor(0xFF, hsv);
            colorList[1] = Color.HSVToColor(0xFF, hsv);
            colorList[2] = Color.HSVToColor(0xFF, hsv);
            Color.colorToHSV(BG_DETAIL_COLOR, hsv);
            colorList[3] = Color.HSVToColor(0xFF, hsv);
            colorList[4] = Color.HSVToColor(0xFF, hsv);
        }
        return colorList;
    }

    /**
     * Four stops of the same color at alpha 0xFF, 0x7F, 0x3F and 0x00, from opaque to transparent;
     * both gradient drawables in this class use it.
     */
    public static int[] reduceValue(int color) {
        float[] hsv = new float[3];
        int[] colorList = new int[4];
        Color.colorToHSV(color, hsv);
        float v = hsv[2];

        hsv[2] = v * 1.00f;
        colorList[0] = Color.HSVToColor(0xFF, hsv);
        colorList[1] = Color.HSVToColor(0x7F, hsv);
        colorList[2] = Color.HSVToColor(0x3F, hsv);
        colorList[3] = Color.HSVToColor(0x00, hsv);
        return colorList;
    }

    /**
     * Three opaque stops come before the same fade as reduceValue, so the first half of a gradient
     * stays solid.
     */
    public static int[] reduceValue2(int color) {
        float[] hsv = new float[3];
        int[] colorList = new int[6];
        Color.colorToHSV(color, hsv);
        float v = hsv[2];

        hsv[2] = v * 1.00f;
        colorList[0] = Color.HSVToColor(0xFF, hsv);
        colorList[1] = Color.HSVToColor(0xFF, hsv);
        colorList[2] = Color.HSVToColor(0xFF, hsv);
        colorList[3] = Color.HSVToColor(0x7F, hsv);
        colorList[4] = Color.HSVToColor(0x3F, hsv);
        colorList[5] = Color.HSVToColor(0x00, hsv);
        return colorList;
    }

    /**
     * Button colors, one for each entry of DEFAULT_COLOR_LIST at the same index.
     */
    private static final String[] DEFAULT_BUTTON_COLOR_LIST = {
            "#ffe54545", "#ffe56045", "#ffe57a45", "#ffe59545", "#ffe5b045",
            "#ffe5cb45", "#ffe3e545", "#ffcbe545", "#ffb0e545", "#ff95e545",
            "#ff7ae545", "#ff60e545", "#ff45e545", "#ff45e560", "#ff45e57a",
            "#ffe5e595", "#ff45e5b0", "#ff45e5cb", "#ffe5e5e5", "#ff45cbe5",
            "#ff45b0e5", "#ff4ca6ff", "#ff4c88ff", "#ff4362ff", "#ff6767e5",
            "#ff7c67e5", "#ff884cff", "#ff9545e5", "#ffb045e5", "#ffcb45e5",
            "#ffe345e5", "#ffe545cb", "#ffe545b0", "#ffe54595", "#ffe54579",
            "#ffe54560"
    };

    /**
     * Same swatch selection as getColorByPalette, but the qualifying result comes from the button
     * color list by hue row.
     */
    public static int getButtonColor(Bitmap bitmap) {
        if (bitmap == null) {
            return DEFAULT_COLOR;
        }
        Palette palette = Palette.generate(bitmap, DEFAULT_COLOR_NUMS);
        List<Palette.Swatch> swatches = palette.getSwatches();
        if (!ArrayUtils.isEmpty(swatches)) {
            List<SwatchWraper> wrapers = new ArrayList<SwatchWraper>();
            SwatchWraper.Total total = new SwatchWraper.Total();
            for (Palette.Swatch swatch : swatches) {
                total.mNums += swatch.getPopulation();
                wrapers.add(new SwatchWraper(swatch, total));
            }
            Collections.sort(wrapers, new ColorSortByPopulation());
            // look among the ten most populous swatches
            for (int i = 0; i < wrapers.size() && i < 10; i++) {
                SwatchWraper wraper = wrapers.get(i);
                if (wraper.getdiff() > 15 && wraper.getPersent() > 0.1) {
                    return getSimilarColorForButton(wraper.getSwatch().getRgb(), DEFAULT_COLOR_LIST,
                            DEFAULT_BUTTON_COLOR_LIST);
                }
            }
            if (!wrapers.isEmpty()) {
                SwatchWraper wraper = wrapers.get(0);
                // For a top swatch with getdiff below 15, a getBlackOrWhite under 125 gives value
                // 0.9, and otherwise 0.1.
                return wraper.getdiff() < 15 ?
                        (wraper.getBlackOrWhite() < 125 ?
                                reduceBrightness(wraper.getSwatch().getRgb(), 0.9f)
                                : reduceBrightness(wraper.getSwatch().getRgb(), 0.1f))
                        : getSimilarColorForButton(wraper.getSwatch().getRgb(), DEFAULT_COLOR_LIST,
                        DEFAULT_BUTTON_COLOR_LIST);
            } else {
                return DEFAULT_COLOR;
            }
        }
        return DEFAULT_COLOR;
    }

    /**
     * Same selection as getColorByPalette with darker limits for detail screens.
     */
    public static int getColorByPaletteForDetails(final Bitmap bitmap) {
        if (bitmap == null) {
            return DEFAULT_COLOR;
        }
        Palette palette = Palette.generate(bitmap, DEFAULT_COLOR_NUMS);
        List<Palette.Swatch> swatches = palette.getSwatches();

        if (!ArrayUtils.isEmpty(swatches)) {
            List<SwatchWraper> wrapers = new ArrayList<>();
            SwatchWraper.Total total = new SwatchWraper.Total();
            for (Palette.Swatch swatch : swatches) {
                total.mNums += swatch.getPopulation();
                wrapers.add(new SwatchWraper(swatch, total));
            }
            Collections.sort(wrapers, new ColorSortByPopulation());
            // look among the ten most populous swatches
            for (int i = 0; i < wrapers.size() && i < 10; i++) {
                SwatchWraper wraper = wrapers.get(i);
                if (wraper.getdiff() > 15 && wraper.getPersent() > 0.1) {
                    // Brightness over 0.4 maps to the palette row and sets value 0.3, brightness
                    // below 0.1 raises the value to 0.1, and anything between is unchanged.
                    // Example: brightness 0.05 becomes value 0.1.
                    return brightness(wraper.getSwatch().getRgb()) > 0.4 ?
                            reduceBrightness(getSimilarColorInPattle(wraper.getSwatch().getRgb(), DEFAULT_COLOR_LIST), 0.3f)
                            : brightness(wraper.getSwatch().getRgb()) < 0.1 ?
                            reduceBrightness(wraper.getSwatch().getRgb(), 0.1f)
                            : wraper.getSwatch().getRgb();
                }
            }
            if (!wrapers.isEmpty()) {
                SwatchWraper wraper = wrapers.get(0);
                return wraper.getdiff() < 15 ?
                        (brightness(wraper.getSwatch().getRgb()) > 0.4 ?
                                reduceBrightness(wraper.getSwatch().getRgb(), 0.3f)
                                : brightness(wraper.getSwatch().getRgb()) < 0.1 ?
                                reduceBrightness(wraper.getSwatch().getRgb(), 0.1f)
                                : wraper.getSwatch().getRgb())
                        : getSimilarColorInPattle(wraper.getSwatch().getRgb(), DEFAULT_COLOR_LIST);
            } else {
                return DEFAULT_COLOR;
            }
        }
        return DEFAULT_COLOR;
    }


    /**
     * @param bitmap
     * @param darkOrLight 0: dark muted, 1: light muted, 2: dark vibrant, 3: light vibrant
     */
    public static int getColor(final Bitmap bitmap, int darkOrLight) {
        // Without a bitmap, only mode 0 gets BG_COLOR; every other mode, including values outside
        // 0 to 3, gets WHITE_COLOR.
        if (bitmap == null) {
            return darkOrLight == 0 ? BG_COLOR : WHITE_COLOR;
        }
        Palette palette = Palette.generate(bitmap, DEFAULT_COLOR_NUMS);
        if (palette != null) {
            if (darkOrLight == 0) {
                return palette.getDarkMutedSwatch() != null ? palette.getDarkMutedSwatch().getRgb() : BG_COLOR;
            } else if (darkOrLight == 1) {
                return palette.getLightMutedSwatch() != null ? palette.getLightMutedSwatch().getRgb() : WHITE_COLOR;
            } else if (darkOrLight == 2) {
                return palette.getDarkVibrantSwatch() != null ? palette.getDarkVibrantSwatch().getRgb() : WHITE_COLOR;
            } else if (darkOrLight == 3) {
                return palette.getLightVibrantSwatch() != null ? palette.getLightVibrantSwatch().getRgb() : WHITE_COLOR;
            }
            // Any mode other than 0 to 3 ends here.
            return WHITE_COLOR;
        } else {
            return WHITE_COLOR;
        }
    }

}
