/*
 * Compound view that inflates a text value and a vertical divider line into itself. Each
 * constructor inflates the same layout and caches both children, which setTextValue and
 * hideSeparator then update.
 */
package com.huawei.videocloud.ui.content.secondary.vod.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.android.cmpak.R;

public class VodDetailTextView extends LinearLayout {
    private View verticalLine;
    private TextView textValue;

    public VodDetailTextView(Context context) {
        super(context);
        initViews();
    }

    public VodDetailTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VodDetailTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.sample_vod_detail_text_view, this, true);

        verticalLine = findViewById(R.id.vertical_line);
        textValue = (TextView) findViewById(R.id.text_value);
    }

    /**
     * Setting text always shows the divider again. Call hideSeparator afterwards to keep it
     * hidden.
     */
    public void setTextValue(String textStr) {
        verticalLine.setVisibility(View.VISIBLE);
        textValue.setText(textStr);
    }

    public final void hideSeparator() {
        // INVISIBLE rather than GONE keeps the divider's space, so the text stays in the same
        // place whether or not the divider shows.
        verticalLine.setVisibility(View.INVISIBLE);
    }
}
