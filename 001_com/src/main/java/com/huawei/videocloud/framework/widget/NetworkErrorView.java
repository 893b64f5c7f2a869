/*
 * A network error placeholder that inflates a layout with a background container and a reminder
 * text. setNetworkBgWhite recolors the container with c3 and the text with c6.
 */
package com.huawei.videocloud.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.videocloud.framework.R;

public class NetworkErrorView extends FrameLayout {
    private Context context;

    private RelativeLayout networkLayout;

    private TextView remindTV;

    public NetworkErrorView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public NetworkErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.network_error_layout, this, true);
        networkLayout = (RelativeLayout) findViewById(R.id.network_layout);
        remindTV = (TextView) findViewById(R.id.tv_remind);
    }

    public void setNetworkBgWhite() {
        // Nothing in this class restores the original colors from the layout once this has run.
        networkLayout.setBackgroundColor(getResources().getColor(R.color.c3));
        remindTV.setTextColor(getResources().getColor(R.color.c6));
    }
}
