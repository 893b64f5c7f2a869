/*
 * An empty-state view that shows a reminder text. A tap anywhere on the no-data area calls the
 * registered TryAgainListener. The click handler reads the listener field on every tap, so the
 * listener can be set or replaced at any time.
 */
package com.huawei.videocloud.framework.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.videocloud.framework.R;

public class NoDataView extends FrameLayout {
    private Context context;

    private TextView remindView;

    private View noDataView;

    /**
     * 再试一次接口
     */
    public interface TryAgainListener {
        void tryAgain();
    }

    /**
     * 再试一次监听器
     */
    private TryAgainListener tryAgainListener;

    public NoDataView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.no_data_layout, this, true);
        remindView = (TextView) findViewById(R.id.tv_remind);
        noDataView = findViewById(R.id.ll_no_data_view);

        noDataView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap does nothing if no listener has been set, or if the listener was set to
                // null.
                if (tryAgainListener != null) {
                    tryAgainListener.tryAgain();
                }
            }

        });
    }

    /**
     * 设置提示语
     * 
     * @param remindString
     */
    public void setRemindView(String remindString) {
        // Null or empty text is ignored and the previous text stays in place.
        if (!TextUtils.isEmpty(remindString)) {

            // Looks the text view up again if the field is null.
            if (remindView == null) {
                remindView = (TextView) findViewById(R.id.tv_remind);
            }
            remindView.setText(remindString);
        }
    }

    /**
     * 设置再试一次监听器
     * 
     * @param listener
     */
    public void setTryAgainListener(TryAgainListener listener) {
        tryAgainListener = listener;
    }

}
