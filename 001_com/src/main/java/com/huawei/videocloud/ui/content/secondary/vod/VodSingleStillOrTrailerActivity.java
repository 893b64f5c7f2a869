/*
 * Shows either a swipeable gallery of a video's stills or a full-screen trailer player, chosen by
 * the isStill extra in the launching Intent. onCreate reads the extras, then either wires
 * StillPagerAdapter to the gallery or has VodPlayerController play the Vod. It then registers
 * receivers for screen, time/battery and connectivity broadcasts, which update the player view.
 * The shared VodUtil fromStill flag is set true in onCreate and reset in onDestroy, which also
 * unregisters the receivers and releases the controller. onResume and onPause forward to the
 * controller, and the title shows the current still as a 1-based "index/total" counter.
 */
package com.huawei.videocloud.ui.content.secondary.vod;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.ability.image.UrlImageViewHelper;
import com.huawei.videocloud.sdk.mem.bean.Picture;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.base.BaseActivity;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.huawei.videocloud.ui.content.view.MGalleryView;
import com.huawei.videocloud.ui.player.VodPlayerController;
import com.huawei.videocloud.ui.player.view.PlayerMultipleView;
import com.elrotec.framework.plugable.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * @brief 剧照或者预告片的公共type页面
 * 
 */
public class VodSingleStillOrTrailerActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Display width in pixels, assigned in onCreate and read by StillPagerAdapter.getView so each
     * still spans the full width of the screen.
     */
    private int screenWidth;

    TextView titleView;

    PlayerMultipleView playerView;

    public VodPlayerController playerControl;
    
    /**
     * Chooses the mode for the whole activity: true shows the still gallery, false shows the
     * trailer player.
     */
    private boolean isStill;

    public boolean enabled;

    private Vod vod;

    /**
     * Still pictures passed in the Intent; only read from the extras in still mode, so it stays
     * null for trailers.
     */
    ArrayList<Picture> stills;
    
    /**
     * Index from the Intent, defaulting to -1 when absent; it is the gallery's starting selection
     * for stills and the second argument to setVodAndPlay for trailers.
     */
    private int position;

    private StillPagerAdapter stillAdapter;

    private MGalleryView gallery;

    /**
     * Tracks the last screen state reported to ScreenReceiver.
     */
    private boolean screenOn = false;
    
    private NetworkReceiver networkReceiver;
    
    private ScreenReceiver screenReceiver;
    
    private BroadcastReceiver timeReceiver;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, or Android rejects the call once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vod_single_still_tailer_activity);

        // Raises the shared fromStill flag while this screen is alive; onDestroy clears it again.
        VodUtil.getInstance().setFromStill(true);

        findViewById(R.id.back_layout).setOnClickListener(this);
        findViewById(R.id.title_line).setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.common_title_center_tv);
        
        playerView = (PlayerMultipleView) findViewById(R.id.pm_single_still_trailer);
        
        gallery = (MGalleryView) findViewById(R.id.gallery);
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {
               // Keeps the counter in step with swiping, converting the 0-based index to 1-based,
               // e.g. index 2 of 5 stills shows "3/5".
               titleView.setText((index+1) + "/" +stills.size());
            }
            
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        //获取onCrate中传入的参数
        Intent intent = this.getIntent();
        if (null != intent) {
            // 获取Bundle对象
            Bundle data = intent.getExtras();
            if(null != data) {
                isStill = data.getBoolean("isStill", false);
                vod = (Vod)data.getSerializable("mvod");
                position = data.getInt("position", -1);
                //如果是剧照，则获取剧照列表
                if (isStill){
                    // Unchecked cast: the "stillList" extra is expected to hold a serialized
                    // ArrayList of Picture.
                    stills = (ArrayList<Picture>)data.getSerializable("stillList");
                }
            }           

            Logger.i("VodSingleStillsOrTrailerActivity", "VodSingleStillsOrTrailerActivity------->getIntentFromActivity:"+position);
        }
        
        // The gallery only gets an adapter when both a Vod and still mode are present.
        if (null != vod && isStill){
            stillAdapter = new StillPagerAdapter(this);
            gallery.setAdapter(stillAdapter);
            gallery.setSelection(position);
        }
        // The controller is created in both modes, so onResume, onPause and onDestroy can use it
        // either way.
        playerControl = new VodPlayerController(playerView, null);
        if (null == stills) {
            Logger.e("VodSingleStillsOrTrailerActivity","null == stillList");
        } else {
            int t = stills.size();
            // Same 1-based conversion as the selection listener, e.g. position 0 with 4 stills
            // shows "1/4".
            int p = position + 1;
            titleView.setText(p + "/" + t);
        }
            
        if (isStill) {
            //剧照界面
            playerView.setVisibility(View.GONE);
            gallery.setVisibility(View.VISIBLE);
        } else {
            //预告片界面，有播放器无剧照部分
            playerView.setVisibility(View.VISIBLE);
            gallery.setVisibility(View.GONE);
            // Trailer mode enables gestures on the player, starts playback at once and switches it
            // to full screen.
            playerView.setGestureEnable(true);
            playerControl.setVodAndPlay(vod,position);
            playerView.onFullScreenClicked();
        }
        
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // getDefaultDisplay().getWidth() gives the width of the current orientation in pixels.
        screenWidth = wm.getDefaultDisplay().getWidth();
        
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        screenReceiver = new ScreenReceiver();
        this.registerReceiver(screenReceiver, filter);
     // 注册广播接收者
        timeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                        // Formats the minute tick as 24-hour time in the device locale, e.g.
                        // "14:05".
                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
                        String curTime = sdf.format(new Date());
                        playerView.setTimeText(curTime);
                    }
                    if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                        // level and scale are passed through rather than converted to a
                        // percentage; the defaults 0 and 100 apply when the extras are missing.
                        int level = intent.getIntExtra("level", 0);
                        int scale = intent.getIntExtra("scale", 100);
                        boolean isCharging =
                                (intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN) == BatteryManager.BATTERY_STATUS_CHARGING);
                        playerView.updatePowerProgress(level, scale, isCharging);
                    }
                }
            }
        };
        IntentFilter ift = new IntentFilter();
        ift.addAction(Intent.ACTION_TIME_TICK);
        ift.addAction(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state as soon as it is registered.
        this.registerReceiver(timeReceiver, ift);
        networkReceiver = new NetworkReceiver();
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // 注册广播接收者,接收到网络变化指示
        this.registerReceiver(networkReceiver, filter2);
    }
    
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            // The back area simply closes the activity; all other clicks are ignored.
            case R.id.back_layout:
                finish();
                break;
            default:
                break;
        }
    }
    
    /**
     * Feeds the still pictures to the gallery, one full-width image per item.
     */
    final class StillPagerAdapter extends BaseAdapter
    {
        private LayoutInflater inflater;
        
        public StillPagerAdapter (Context context){
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount(){
            // An absent still list is treated as empty so the gallery shows nothing.
            return null == stills ? 0 : stills.size();
        }

        @Override
        public Object getItem(int position){
            return stills.get(position);
        }

        @Override
        public long getItemId(int position){
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            ViewHolder holder;
            if (convertView == null) {
                // Inflated without a parent, so the image's layout params are set explicitly on
                // the next lines.
                convertView = inflater.inflate(R.layout.still_item_page, null);
                holder = new ViewHolder();
                holder.imageView  = (ImageView)convertView.findViewById(R.id.iv_still_item);  
                holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Width is the screen width and height wraps content; with FIT_XY the picture is
                // stretched to fill those bounds.
                holder.imageView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth,LinearLayout.LayoutParams.WRAP_CONTENT));
                convertView.setTag(holder);     
            } else {
                holder = (ViewHolder) convertView.getTag();
            }         
            
            String urlPath = stills.get(position).getStill();
            // Loads the still from its URL, using the 750x1334 placeholder image as the default
            // drawable.
            UrlImageViewHelper.setUrlDrawable(holder.imageView, urlPath,
                    R.mipmap.common_750x1334_img);
            return convertView;
        }
        
        final class ViewHolder {
            ImageView imageView;
            
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared flag that onCreate set, so other screens no longer see the still view
        // as active.
        VodUtil.getInstance().setFromStill(false);
        // Puts the controller's orientation flag back to portrait before the player is released
        // below.
        playerControl.isPortrait = true;
        if (networkReceiver != null) {
            this.unregisterReceiver(networkReceiver);
        }
        // timeReceiver is registered unconditionally in onCreate, so it is unregistered without a
        // null check.
        this.unregisterReceiver(timeReceiver);
        if (screenReceiver != null) {
            this.unregisterReceiver(screenReceiver);
        }
        if (playerControl != null) {
            playerControl.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no active connection the player shows its no-network notice and its surface is
        // stopped.
        if (!isNetworkAvailable()) {
            playerView.showNoNetwork(true);
            if (null != playerControl) {
                playerControl.stopSurface();
            }
        }
        if (null != playerControl) {
            // The controller is resumed and its surface restarted after the network check.
            playerControl.onResume();
            playerControl.restartSurface();
        }
    }
    
    @Override
    protected void onPause() {
        if (null != playerControl) {
            // The controller pauses before the activity's own onPause runs.
            playerControl.onPause();
        }
        super.onPause();
    }
    
    /**
     * 判断网络是否可用
     */
    
    private boolean isNetworkAvailable(){
        
        // Uses the application context to look up the system connectivity service.
        Context context = getApplicationContext();
        ConnectivityManager connectivity ;
        connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // No active network counts as unavailable; otherwise the result is whether it is
        // connected.
        return info != null ? info.isConnected() : false;
    }
    
    
    /**
     * 网络变化广播
     */
    
    private final class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts only to CONNECTIVITY_ACTION; the null checks guard against a broadcast
            // without an action.
            if (null != intent && null != intent.getAction()
                    && intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (null != playerControl && isNetworkAvailable()) {
                    // Clears the no-network notice as soon as a connection is available.
                    playerView.showNoNetwork(false);
                }

                // Shows the notice on loss of network only if the buffer state is nonzero and the
                // controller has not already shown its own network error.
                if (!isNetworkAvailable() && 0 != playerView.getBufferState() && null != playerControl
                        && !playerControl.networkErrorShown) {
                    playerView.showNoNetwork(true);
                }
            }
        }
    }

    /**
     * 屏幕操作广播
     */
    public final class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();

                // Screen events are handled only when isTopActivity() reports true.
                if (isTopActivity()) {
                    if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                        screenOn = false;
                        if (null != playerView && null != playerControl) {
                            // Turning the screen off stops the player's surface; screen-on and
                            // unlock only update the flag, and onResume restarts the surface.
                            playerControl.stopSurface();
                        }
                    } else if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_USER_PRESENT.equals(action)) {
                        screenOn = true;
                    }
                }

            }
        }

    }    
}
