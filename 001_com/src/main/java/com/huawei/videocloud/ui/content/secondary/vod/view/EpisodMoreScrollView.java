/*
 * A ScrollView that never scrolls by itself to bring a focused or requested child rectangle into
 * view.
 */
package com.huawei.videocloud.ui.content.secondary.vod.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class EpisodMoreScrollView extends ScrollView {
    public EpisodMoreScrollView(Context context) {
        super(context);
    }

    public EpisodMoreScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public EpisodMoreScrollView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // Returning 0 makes ScrollView's focus and child-rectangle requests scroll by nothing, so
        // only the user or explicit scroll calls move it.
        return 0;
    }
}
