/*
 * Launches PhoneVodDetailActivity with this intent's extras when the stored isStartVodDetail flag
 * is true, and clears the flag; otherwise it finishes at once. A counter is raised in onCreate and
 * in each onResume, and the screen closes when it reaches 3.
 */
package com.huawei.videocloud.ui.content.secondary.vod;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.ui.base.BaseActivity;
import com.huawei.videocloud.util.StaticClass;
import com.huawei.videocloud.util.ViewUtil;
import com.elrotec.framework.plugable.Logger;

public class PhoneVodBlackActivity extends BaseActivity {
    private ScrollView scrollView;
    /**
     * onCreate makes this 1, the first onResume makes it 2, and the next onResume, for instance on
     * coming back from the detail screen, makes it 3.
     */
    int i = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.black_activity);
        this.scrollView = (ScrollView) findViewById(R.id.black_activity_view);
        ViewUtil.getInstance().scaleView(this.scrollView);
        this.i += 1;
        if ((Boolean) StaticClass.getSPData(App.getContext(), "isStartVodDetail", Boolean.valueOf(false)))
        {
            Intent sourceIntent = getIntent();
            Intent detailIntent = new Intent(this, PhoneVodDetailActivity.class);
            if (sourceIntent != null) {
                detailIntent.putExtras(sourceIntent.getExtras());
            }
            startActivity(detailIntent);
            // With the flag cleared, a later launch of this screen finishes instead of opening the
            // detail screen again.
            StaticClass.saveSPData(App.getContext(), "isStartVodDetail", Boolean.valueOf(false));
        } else {
            finish();
        }
        Logger.d("PhoneVodBlackActivity", "onCreate end.after i++ ,i is " + this.i);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.i += 1;
        Logger.d("PhoneVodBlackActivity", "onResume.after i++ ,i is " + this.i);
        if (3 == this.i) {
            finish();
        }
    }

    @Override
    public void finish() {
        Logger.d("PhoneVodBlackActivity", "finish.");
        super.finish();
    }
}
