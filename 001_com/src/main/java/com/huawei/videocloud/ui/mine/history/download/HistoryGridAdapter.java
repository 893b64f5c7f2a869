/*
 * Binds a list of ComboBookmark viewing-history entries to grid rows, each showing a title, a
 * watched or watching percentage and a poster. Callers assign bookmarks and selectedItems directly
 * and toggle inEditMode and allChecked before the grid rebinds. Rows report deletes and check
 * changes to the ViewHandler as Message objects carrying the bookmark: what 2 for delete, 0 for
 * check and 1 for uncheck. Outside edit mode, a horizontal swipe opens or closes the row's delete
 * area. A tap either starts offline playback of a finished download when there is no active
 * network, or opens the bookmark's detail page.
 */
package com.huawei.videocloud.ui.mine.history.download;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.ability.image.UrlImageViewHelper;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.adapter.database.dao.DownloadDbHelper;
import com.huawei.videocloud.adapter.database.dao.HistoryDao;
import com.huawei.videocloud.adapter.database.entity.DownloadRecord;
import com.huawei.videocloud.adapter.database.entity.HistoryEntity;
import com.huawei.videocloud.adapter.prefs.Preferences;
import com.huawei.videocloud.controller.personal.bean.ComboBookmark;
import com.huawei.videocloud.controller.personal.bean.PlayItemInfo;
import com.huawei.videocloud.framework.component.imageloader.ImageLoader;
import com.huawei.videocloud.logic.impl.player.core.PlayerCore;
import com.huawei.videocloud.logic.impl.player.core.constant.VideoEnum;
import com.huawei.videocloud.sdk.mem.bean.Bookmark;
import com.huawei.videocloud.sdk.mem.bean.Picture;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.ui.content.secondary.download.b.DownloadManagerHolder;
import com.huawei.videocloud.ui.content.secondary.download.bean.DownloadTask;
import com.huawei.videocloud.ui.content.secondary.vod.view.MyGridView;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.huawei.videocloud.ui.mine.history.view.MyHistoryItemLinearLayout;
import com.huawei.videocloud.ui.player.activity.PlayerFullActivity;
import com.huawei.videocloud.ui.player.bean.Playable;
import com.huawei.videocloud.util.SerializeUtil;
import com.huawei.videocloud.framework.utils.ToastUtil;
import com.huawei.videocloud.util.handler.ViewHandler;
import com.elrotec.framework.plugable.Logger;

import java.util.List;

/**
 * BaseAdapter whose getView reuses each row's ViewHolder through the view tag, and rebinds the
 * text, image and all listeners on every call.
 */
public final class HistoryGridAdapter extends BaseAdapter {
    /**
     * Read by getView and by the touch listener; while true, swipes are ignored and taps toggle
     * the checkbox instead of playing.
     */
    public boolean inEditMode = false;
    /**
     * Forces every bound checkbox on in edit mode; any single row tap resets it to false.
     */
    public boolean allChecked = false;
    private LayoutInflater inflater;
    private ViewHandler handler;
    private Context context;
    /**
     * Player start position in milliseconds, recomputed on each offline-play click before it is
     * copied into playable.
     */
    private int lastPosition = 0;
    /**
     * Download database used to look up a record by the tapped Vod's id; it is fetched again in
     * the click handler if it is null.
     */
    private DownloadDbHelper cacheManager;
    /**
     * Assigned from outside; while null, getCount reports 0 rows.
     */
    public List<ComboBookmark> bookmarks;
    /**
     * The screen's selection, which the row clicks fill through the handler.
     */
    public List<ComboBookmark> selectedItems;
    /**
     * Touch coordinates of the current gesture, shared by every row because they live on the
     * adapter rather than on the holder.
     */
    float downX;
    float upX;
    float downY;
    float upY;
    /**
     * Download record found for the last tapped row, reset to null at the start of each click.
     */
    private DownloadRecord cacheEntry;
    private Playable playable;

    /**
     * The handler receives the row Messages, and the context is used for inflating, the
     * connectivity service, the history DAO and starting activities.
     */
    public HistoryGridAdapter(Context context, ViewHandler historyHandler) {
        this.inflater = LayoutInflater.from(context);
        this.handler = historyHandler;
        this.context = context;
        this.cacheManager = DownloadDbHelper.getInstance(App.getContext());
    }

    @Override
    public final int getCount() {
        return this.bookmarks == null ? 0 : this.bookmarks.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns null when no list is set; otherwise an out-of-range position fails in List.get.
        return this.bookmarks == null ? null : this.bookmarks.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {

        final ViewHolder holder;
        if (view == null) {
            view = this.inflater.inflate(R.layout.history_gridview_adapter, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.history_image);
            holder.nameView = (TextView) view.findViewById(R.id.history_name);
            holder.dateView = (TextView) view.findViewById(R.id.history_date);
            holder.checkBox = (CheckBox) view.findViewById(com.digits.sdk.android.R.id.checkbox);
            holder.itemLayout = (MyHistoryItemLinearLayout) view.findViewById(R.id.item_all);
            holder.deleteButton = (ImageView) view.findViewById(R.id.del_btn);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // A recycled view may still be swiped open from its previous position, so it is scrolled
        // back and flagged closed before showing new data.
        if (holder.itemLayout.scrollToLeft) {
            holder.itemLayout.smoothScrollBy(0);
            holder.itemLayout.setIsScrollToLeft(false);
        }

        // Returns before the listeners are attached as well as before the data, so a view produced
        // during measuring carries whatever listeners it had before.
        if ((parent instanceof MyGridView) && ((MyGridView) parent).measuring) {
            //在测量视图的时候，不要现实中间layout，就不要加载数据了
            return view;
        }
        // In edit mode each bound row's checkbox shows allChecked or the row's own selection, so
        // rebinding a row keeps a manual check.
        if (this.inEditMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // When inEditMode is true, selectedItems must be non-null, or contains throws.
            if (this.allChecked || this.selectedItems.contains(this.bookmarks.get(position))) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        // Later lines read bookmark.myself and bookmark.bookmark, so a null element here fails at
        // localItemInfo first.
        final ComboBookmark bookmark = this.bookmarks.get(position);
        PlayItemInfo playItemInfo = bookmark.localItemInfo;
        // Locally stored play info takes priority; the Vod fields are used only when it is absent.
        if (playItemInfo != null) {
            holder.nameView.setText(playItemInfo.name);
            TextView txtView = holder.dateView;
            String format = "";
            if (playItemInfo != null) {
                int seconds = playItemInfo.position / 1000;
                // Works in whole seconds. For example, position 45000 ms and totalDuration 90000
                // ms give 45*100/90 = 50, shown as the watching string with "50%". A total under
                // 1000 ms makes the divisor 0 and the percent 0.
                int percent = (playItemInfo.totalDuration / 1000) != 0 ? (seconds * 100) / (playItemInfo.totalDuration / 1000) : 0;
                // Only an exact 100 shows the watched string; a position past the total gives a
                // value above 100 and still uses the watching text.
                if (percent == 100) {
                    format = App.getContext().getResources().getString(R.string.m_watched);
                } else {
                    format = String.format(App.getContext().getString(R.string.m_watching), percent + "%");
                }
            }
            txtView.setText(format);
            String iconUri = playItemInfo.iconUri;
            // An empty iconUri shows the placeholder, so a recycled row loses its old image.
            if (holder != null && holder.imageView != null) {
                ImageLoader.getImageLoader().loadImage(holder.imageView, iconUri, R.mipmap.common_750x424_img);
            }
        } else {
            // Rows with neither local play info nor a myself Vod get no new text or image in this
            // pass.
            Vod mySelfVod = bookmark.myself;
            Vod parentVod = bookmark.parent;
            if (mySelfVod != null) {
                TextView nameView = holder.nameView;
                if (mySelfVod != null && mySelfVod.getName() != null)
                    nameView.setText(mySelfVod.getName());
                else
                    nameView.setText("");
                TextView dateView = holder.dateView;
                if (bookmark == null) {
                    dateView.setText("");
                }
                if (bookmark != null && bookmark.myself != null) {
                    Bookmark mybookmark = bookmark.bookmark;
                    if (mybookmark != null) {
                        // Concatenation turns a null update time into the four-character text
                        // "null", which fails the length check below just like an empty value.
                        String updateTimeStr = mybookmark.getUpdateTime() + "";
                        //如果updateTime是空的或者它不是时间戳，那判断它是老版本是的防绿版本，不显示
                        if (updateTimeStr.isEmpty() || updateTimeStr.toCharArray().length < 10) {

                        } else {
                            int mTimePos = mybookmark.getTime();
                            int vodDuration = bookmark.myself.getElpseSeconds();
                            int watchAndLeftTime = vodDuration - mTimePos;
                            if (watchAndLeftTime > 0) {
                                int watchAndLeftMinutes = watchAndLeftTime / 60;
                                boolean moreThanOneHour = watchAndLeftMinutes >= 60;
                                StringBuilder stringBuilder = new StringBuilder();
                                if (watchAndLeftMinutes <= 0) {
                                    stringBuilder.append(watchAndLeftTime % 60).append(" s");
                                } else if (watchAndLeftMinutes == 1) {
                                    stringBuilder.append(watchAndLeftMinutes).append(" ").append(SessionService.getAppContext().getResources().getString(R.string.m_his_min));
                                } else if (moreThanOneHour) {

                                    if ((watchAndLeftMinutes % 60) != 0) {
                                        stringBuilder.append(watchAndLeftMinutes / 60).append(" h").append(watchAndLeftMinutes % 60).append(" ").append(SessionService.getAppContext().getResources().getString(R.string.m_his_min));
                                    } else {
                                        stringBuilder.append(watchAndLeftMinutes / 60).append(" h");
                                    }
                                } else {
                                    stringBuilder.append(watchAndLeftMinutes).append(" ").append(SessionService.getAppContext().getResources().getString(R.string.m_his_min));
                                }

                            }
                            // Percentage of the Vod's length reached; for example, a bookmark time
                            // of 30 with an elapsed length of 120 gives 30*100/120 = 25, shown as
                            // "25%". A zero length gives 0.
                            int positionMillis = vodDuration != 0 ? (mTimePos * 100) / vodDuration : 0;
                            String format = "";
                            if (positionMillis == 100) {
                                format = App.getContext().getResources().getString(R.string.m_watched);
                            } else {
                                format = String.format(App.getContext().getString(R.string.m_watching), positionMillis + "%");
                            }
                            dateView.setText(format);
                        }
                    }

                } else {
                    dateView.setText("");
                }
                ImageView imageView = holder.imageView;
                // Series episodes use the parent's poster; a standalone Vod falls back to its own.
                if (parentVod == null)
                    parentVod = mySelfVod;

                // Stays empty unless both the picture and its title are present, in which case the
                // small-size variant is requested.
                String posterOfS = "";
                if (parentVod.getPicture() != null && parentVod.getPicture().getTitle() != null)
                    posterOfS = parentVod.getPicture().getTitleOfSize(Picture.PictureSize.S);
                UrlImageViewHelper.setUrlDrawable(imageView, posterOfS, R.mipmap.common_750x424_img);
            }
        }

        // The message target and bookmark are captured per bind, so a recycled view always reports
        // its current bookmark.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Message message = new Message();
                message.what = 2;
                message.obj = bookmark;
                handler.sendMessage(message);
            }
        });
        // A new listener replaces the previous one on every bind; it only acts outside edit mode.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                if (!inEditMode) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        downX = motionEvent.getX();
                        downY = motionEvent.getY();
                    }

                    // A cancel is treated like a lift, so an interrupted gesture can still open or
                    // close the row.
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                        upX = motionEvent.getX();
                        upY = motionEvent.getY();
                        Logger.d("onInterceptTouchEvent", "action====" + "x2-x1=" + (upX - downX) + "y2-y1=" + (upY - downY));
                        // A movement of more than 20 px to the right closes the row and consumes
                        // the event, so no click follows. For example, down at x=100 and up at
                        // x=130 gives +30, which closes the row.
                        if (upX - downX > 0 && Math.abs(upX - downX) > 20) {

                            // 向右滑动

                            holder.itemLayout.smoothScrollBy(0);
                            holder.itemLayout.setIsScrollToLeft(false);
                            return true;
                        } else if (upX - downX < 0 && Math.abs(upX - downX) > 20 && !holder.itemLayout.scrollToLeft) {
                            // 向左滑动
                            holder.itemLayout.smoothScrollBy(200);
                            holder.itemLayout.setIsScrollToLeft(true);
                            // A row click is ignored only while that row itself is swiped open.
                            return true;
                        }
                    }
                }
                // Short moves and all events in edit mode fall through, so the view's click
                // listener can still run.
                return false;
            }
        });

        final View itemView = view;
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View clickedView) {
                // A visible checkbox means edit mode was on at bind time, so the tap toggles
                // selection instead of opening content.
                if (((ViewHolder) itemView.getTag()).checkBox.getVisibility() == View.VISIBLE) {
                    // Cleared so that later rebinds draw each row from selectedItems rather than
                    // forcing all rows checked.
                    allChecked = false;
                    Message message = new Message();
                    if (((ViewHolder) itemView.getTag()).checkBox.isChecked()) {
                        ((ViewHolder) itemView.getTag()).checkBox.setChecked(false);
                        message.what = 1;
                    } else {
                        ((ViewHolder) itemView.getTag()).checkBox.setChecked(true);
                        message.what = 0;
                    }
                    message.obj = bookmark;
                    handler.sendMessage(message);
                } else if (!holder.itemLayout.scrollToLeft) {
                    Vod vod = null;
                    // Reset so that a record found on an earlier tap cannot leak into this one.
                    cacheEntry = null;
                    if ((vod = bookmark.myself) != null) {
                        if (null == cacheManager) {
                            cacheManager = DownloadDbHelper.getInstance(App.getContext());
                        }
                        cacheEntry = cacheManager.getRecord(vod.getId());
                    }

                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    // A null result means there is no active network; only then is the downloaded
                    // copy played directly.
                    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

                    if (cacheEntry != null && cacheEntry.contentId != null) {
                        // Rows whose record has a status other than 1, or any tap while a network
                        // is active, go to the detail page in the else branch.
                        if (cacheEntry.status == 1 && activeNetInfo == null) {
                            if (vod != null) {
                                String taskId = cacheEntry.contentId;
                                // Resets the player's timing before a fresh playback is started
                                // from this tap.
                                PlayerCore.setStartTime(System.currentTimeMillis());
                                PlayerCore.resetFirstPlayTime();
                                String cacheVod = vod.getId();
                                playable = new Playable();
                                playable.videoType = VideoEnum.VOD;
                                playable.title = "offline://" + taskId;
                                playable.isFavorite = true;
                                // Only when the task is found are vod and the series data attached
                                // to playable.
                                DownloadTask task = DownloadManagerHolder.getInstance().getTask(taskId);
                                if (task != null) {
                                    playable.vod = vod;
                                    Picture picture = new Picture();
                                    picture.setTitle(task.mTitle);
                                    picture.setPoster(task.mPosterUri);
                                    // Any father id other than this literal marker is treated as a
                                    // series: the history lookup switches to the parent id, and
                                    // playable gets a parent Vod as nextVod with the SERIES type.
                                    if (!"NA_FATEHER_ID".equals(task.fatherVodid)) {
                                        cacheVod = task.fatherVodid;
                                        Vod parent = new Vod();
                                        parent.setId(task.fatherVodid);
                                        parent.setName(task.fatherVodname);
                                        parent.setPicture(picture);
                                        // Integer.parseInt throws NumberFormatException if
                                        // taskType or taskSitcom is not a decimal integer.
                                        int vodType = Integer.parseInt(task.taskType);
                                        parent.setVodType(vodType);
                                        vod.setVodType(vodType);

                                        vod.setSitcomNumber(Integer.parseInt(task.taskSitcom));
                                        playable.videoType = VideoEnum.SERIES;
                                        playable.nextVod = parent;
                                    }
                                }

                                HistoryDao historyDao = HistoryDao.getInstance(context);
                                // The saved bookmark time is multiplied by 1000 for the player
                                // position. For example, 95 becomes 95000. Without an entry,
                                // playback starts from position 0.
                                lastPosition = 0;
                                HistoryEntity mEntity = historyDao.queryByVodId(cacheVod);
                                ComboBookmark combo = mEntity == null ? null : SerializeUtil.deserializeBookmark(mEntity.bookmarkData);
                                if (combo != null) {
                                    // This local bookmark shadows the row's captured bookmark only
                                    // inside this block.
                                    Bookmark bookmark = combo.bookmark;
                                    int seek = bookmark.getTime();
                                    lastPosition = seek * 1000;
                                }

                                playable.playPosition = lastPosition;
                                // When no value is stored under the task id, the default string is
                                // returned, which leads to the player launch below.
                                String vodtaskId = Preferences.getString(taskId, "isGone-true");
                                // The stored value "isGone-false" does nothing, "isGone-not-exist"
                                // shows the off-shelf toast, and any other value opens the
                                // full-screen player.
                                if (!"isGone-false".equals(vodtaskId)) {
                                    //如果不是真正的下架文件的话，需要走播放流程，让他走点击播放没有的那个流程
                                    if ("isGone-not-exist".equals(vodtaskId)) {
                                        ToastUtil.showToast(context, context.getResources().getString(R.string.m_detail_off_shelf));
                                    } else {
                                        Intent mIntent = new Intent(context, PlayerFullActivity.class);
                                        mIntent.putExtra("Playable", playable);
                                        context.startActivity(mIntent);
                                    }
                                }
                            }
                        } else {
                            // Reached for a downloaded record whose status or network state does
                            // not allow offline play.
                            VodUtil.getInstance().goToComboBookmarkDetail(context, bookmark);
                        }
                    } else {
                        // Reached when no download record exists or its contentId is null.
                        VodUtil.getInstance().goToComboBookmarkDetail(context, bookmark);
                    }
                }
            }
        });
        return view;
    }

    /**
     * Holds the row's child views once per inflated view so that rebinding avoids findViewById; it
     * is retrieved through the view tag.
     */
    static final class ViewHolder {
        ImageView imageView = null;
        TextView nameView = null;
        TextView dateView = null;
        CheckBox checkBox = null;
        ImageView deleteButton;
        MyHistoryItemLinearLayout itemLayout;
    }
}
