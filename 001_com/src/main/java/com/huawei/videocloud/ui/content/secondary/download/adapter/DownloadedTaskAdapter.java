package com.huawei.videocloud.ui.content.secondary.download.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huawei.android.cmpak.R;
import com.huawei.android.cmpak.service.DownloadNotificationService;
import com.huawei.download.DownloadManager;
import com.huawei.download.DownloadParameter;
import com.huawei.videocloud.adapter.conf.error.ErrorResult;
import com.huawei.videocloud.adapter.prefs.Preferences;
import com.huawei.videocloud.controller.authorization.impl.AuthorizationControllerImpl;
import com.huawei.videocloud.controller.authorization.listener.AuthorizationListener;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.framework.utils.ToastUtil;
import com.huawei.videocloud.logic.impl.player.core.PlayerCore;
import com.huawei.videocloud.logic.impl.player.core.constant.VideoEnum;
import com.huawei.videocloud.sdk.mem.bean.Chapter;
import com.huawei.videocloud.sdk.mem.bean.ContentType;
import com.huawei.videocloud.sdk.mem.bean.Picture;
import com.huawei.videocloud.sdk.mem.bean.Product;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.content.secondary.download.DownloadActivity;
import com.huawei.videocloud.ui.content.secondary.download.bean.DownloadRecord;
import com.huawei.videocloud.ui.content.secondary.download.bean.DownloadTask;
import com.huawei.videocloud.ui.content.secondary.download.b.DownloadManagerHolder;
import com.huawei.videocloud.ui.player.activity.PlayerFullActivity;
import com.huawei.videocloud.ui.player.bean.Playable;
import com.huawei.videocloud.util.handler.ViewHandler;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 父目录adpater.
 */

public final class DownloadedTaskAdapter extends BaseAdapter implements AuthorizationListener {
    /**
     * 上下文.
     */
    private Context context;

    /**
     * 缓存一级目录数据.
     */
    private List<DownloadRecord> parentItems = new ArrayList<DownloadRecord>();

    /**
     * 缓存所有下载任务数据.
     */
    private List<DownloadRecord> downloadingItems = new ArrayList<DownloadRecord>();

    /**
     * 缓存下载完成的任务.
     */
    private List<DownloadRecord> downloadedItems = new ArrayList<DownloadRecord>();

    /**
     * 缓存二级目录数据.
     */
    private Map<String, List<DownloadRecord>> childrenByParent = new HashMap<String, List<DownloadRecord>>();

    /**
     * 所有子下载任务缓存.
     */
    private List<DownloadRecord> childItems = new ArrayList<DownloadRecord>();

    /**
     * 选中的下载任务集合.
     */
    public Map<String, Boolean> selectedStates = new HashMap<String, Boolean>();

    /**
     * 是否包含下载任务目录.
     */
    private boolean hasDownloadingFolder = false;

    /**
     * 编辑模式.
     */
    public boolean editMode = false;

    /**
     * 是否全选.
     */
    public boolean allSelected = false;

    /**
     * sub view type. downloading or downloaded.
     */
    private String subViewType;

    /**
     * 标识是否在显示孩子记录.
     */
    public boolean showingChildren = false;

    /**
     * 父目录.
     */
    public String parentId;

    /**
     * Built in the constructor with this adapter as its listener, so each authorization started by
     * startAuthorization reports back to the callbacks at the end of this class.
     */
    private AuthorizationControllerImpl authorizationController;

    /**
     * 观看点播数据对象.
     */
    private Playable playable;

    /**
     * 内容ID.
     */
    private String contentId;

    /**
     * viewHandler.
     */
    private ViewHandler viewHandler;

    /**
     * @param context     上下文对象
     * @param viewHandler handler
     */
    public DownloadedTaskAdapter(Context context, ViewHandler viewHandler) {
        // The context is later cast to DownloadActivity in updateTitle, so the adapter has to be
        // built with that activity; it is also used for inflating rows, reading resources, Glide,
        // starting the service and starting the player.
        this.context = context;
        this.viewHandler = viewHandler;
        this.authorizationController = new AuthorizationControllerImpl(context, this);
    }

    /**
     * @param parent               父目录数据源
     * @param downloadingItemsList 下载任务目录数据源
     * @param downloadedItemsList  下载完成任务目录数据源
     * @param subViewType          子View类型
     * @param currentDir           当前二级目录
     */
    public void setData(List<DownloadRecord> parent, List<DownloadRecord> downloadingItemsList,
                        List<DownloadRecord> downloadedItemsList, String subViewType, String currentDir) {
        Logger.d(DownloadedTaskAdapter.class.getSimpleName(), "set data, update parent view.");

        // Each call rebuilds every cache from scratch and copies the given lists, so later
        // additions or removals in the caller's lists are not seen until the next setData.
        childrenByParent.clear();

        parentItems.clear();
        downloadingItems.clear();
        downloadedItems.clear();
        // currentDir is kept as parentId and is also used below as the key of the downloaded group
        // to reopen.
        this.parentId = currentDir;
        parentItems.addAll(parent);
        downloadingItems.addAll(downloadingItemsList);
        downloadedItems.addAll(downloadedItemsList);

        // 分组下载完成二级目录
        for (DownloadRecord downloadedItem : downloadedItemsList) {
            String fatherId = downloadedItem.fatherVodname;
            List<DownloadRecord> children = childrenByParent.get(fatherId);
            if (children == null) {
                children = new ArrayList<DownloadRecord>();
                childrenByParent.put(fatherId, children);
            }
            children.add(downloadedItem);
        }

        // set true when parent list's first item is downloading task folder
        hasDownloadingFolder = downloadingItemsList.size() > 0;

        // 是否显示下载任务目录,更新数据源
        hasDownloadingFolder = downloadingItemsList.size() > 0;

        // With no sub view type the top list is shown; otherwise the string is mapped to an index,
        // so only the two known type names reopen a child list and any other value falls back to
        // the top list.
        if (!StringUtil.isEmpty(subViewType)) {
            Logger.d(DownloadedTaskAdapter.class.getSimpleName(), "show subView, and subViewType is " + subViewType);

            int itemType = -1;
            switch (subViewType) {
                case "type_sub_view_downloaded":
                    itemType = 0;
                    break;
                case "type_sub_view_downloading":
                    itemType = 1;
                    break;
                default:
                    break;
            }
            switch (itemType) {
                case 0:
                    // currentDir has to match a fatherVodname key; if no group matches, get
                    // returns null and that null is handed to showChildView.
                    List<DownloadRecord> downloadedItem = childrenByParent.get(currentDir);
                    showChildView(downloadedItem, "type_sub_view_downloaded");
                    break;
                case 1:
                    // The downloading child list reuses the whole downloadingItems cache, and the
                    // title is switched here at once rather than on the next getView.
                    showChildView(downloadingItems, "type_sub_view_downloading");
                    updateTitle();
                    break;
                default:
                    showingChildren = false;
                    break;
            }
        } else {
            showingChildren = false;
        }
    }

    /**
     * @param downloadedItems 下载完成任务数据源
     * @param subViewType     子View类型
     */
    private void showChildView(List<DownloadRecord> downloadedItems, String subViewType) {
        Logger.d(DownloadedTaskAdapter.class.getSimpleName(), "set data, show child view.");
        // Replaces childItems with the given records and switches to child mode; this method does
        // not notify the list, so handleItemClick calls notifyDataSetChanged after it.
        this.childItems.clear();
        if (!ArrayUtils.isEmpty(downloadedItems)) {
            childItems.addAll(downloadedItems);
        }
        this.subViewType = subViewType;
        // From here hasDownloadingFolder stays false until the next setData recomputes it from the
        // downloading list.
        showingChildren = true;

        // clear this flag, because no downloading task folder when show children
        hasDownloadingFolder = false;
    }

    /**
     * Selecting all writes a true entry for every row into selectedStates and notifies the
     * ViewHandler; deselecting only clears the map and sends no message.
     */
    public void setAllSelected(boolean allSelected) {
        this.allSelected = allSelected;
        if (!allSelected) {
            selectedStates.clear();
        } else if (showingChildren) {
            for (int i = 0; i < childItems.size(); i++) {
                DownloadRecord item = childItems.get(i);
                // In the child list each record is reported on its own with what 0 and arg1 14,
                // the same message that an edit-mode tap sends when it selects a child row.
                Message msg = new Message();
                msg.what = 0;
                msg.obj = item;
                msg.arg1 = 14;
                viewHandler.sendMessage(msg);
                selectedStates.put(item.url, true);
            }
        } else {
            if (hasDownloadingFolder) {
                // The combined row uses the fixed key "downloading", so with two parent records
                // and unfinished tasks the map ends with three keys, matching a getCount of 3.
                selectedStates.put("downloading", true);
            }
            for (int i = 0; i < parentItems.size(); i++) {
                DownloadRecord item = parentItems.get(i);
                selectedStates.put(item.url, true);
            }

            // The top list reports select-all once with an empty message of what 8 instead of one
            // message per row.
            viewHandler.sendEmptyMessage(8);
        }
    }

    /**
     * @return 返回子View类型
     */
    public String getSubViewType() {
        // Callers get an empty string while the top list is shown, even if a child type was set
        // earlier.
        return showingChildren ? subViewType : "";
    }

    /**
     * 返回列表条目数量.
     *
     * @return 列表条目数
     */
    @Override
    public int getCount() {
        int count;
        // In child mode the count is the size of childItems, or zero when no child type has been
        // set. In the top list one extra row is added whenever downloadingItems is non-empty, so
        // four downloaded records plus any unfinished task give five rows.
        if (showingChildren) {
            if (StringUtil.isEmpty(subViewType)) {
                count = 0;
            } else {
                count = childItems.size();
            }
        } else {
            count = parentItems.size();
            if (downloadingItems.size() > 0) {
                count = count + 1;
            }
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than a record; nothing in this class reads it back.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are recycled: a new row is inflated and its views cached in a ViewHolder stored as
        // the tag, and a recycled row reuses that holder, so each bind method below sets the
        // visibility of its layouts again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.downloaded_task_item, null);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.select_check_box);
            holder.parentLayout = convertView.findViewById(R.id.parent_layout);
            holder.downloadingFolderView = convertView.findViewById(R.id.downloading_folder_view);
            holder.downloadingTasksCountView = (TextView) convertView.findViewById(R.id.downloading_tasks_count);
            holder.downloadingSpeedView = (TextView) convertView.findViewById(R.id.downloading_speed);
            holder.downloadingProgressText = (TextView) convertView.findViewById(R.id.downloading_progress_tv);
            holder.downloadingProgressBar = (ProgressBar) convertView.findViewById(R.id.download_progress_pb);
            holder.downloadedItemView = convertView.findViewById(R.id.downloaded_item_view);
            holder.vodImage = (ImageView) convertView.findViewById(R.id.vod_image);
            holder.vodImageTop = (ImageView) convertView.findViewById(R.id.vod_image_top);
            holder.vodNameView = (TextView) convertView.findViewById(R.id.vod_name);
            holder.subVodCountView = (TextView) convertView.findViewById(R.id.sub_vod_count);
            holder.vodSizeView = (TextView) convertView.findViewById(R.id.vod_size);

            holder.childDownloadingLayout = convertView.findViewById(R.id.child_downloading_layout);
            holder.downloadingVodImage = (ImageView) convertView.findViewById(R.id.downloading_vod_image);
            holder.downloadingStateImage = (ImageView) convertView.findViewById(R.id.downloading_state_image);
            holder.downloadingVodNameView = (TextView) convertView.findViewById(R.id.downloading_vod_name);
            holder.downloadingStateView = (TextView) convertView.findViewById(R.id.downloading_state_tv);
            holder.downloadingSizeView = (TextView) convertView.findViewById(R.id.downloading_size_tv);
            holder.downloadingProgressBarChild = (ProgressBar) convertView.findViewById(R.id.downloading_progress_pb);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // In edit mode the checkbox first follows allSelected; when allSelected is false the bind
        // methods below overwrite it with that row's entry in selectedStates.
        if (editMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            if (allSelected) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        if (showingChildren) {
            // Any child type other than the downloaded one is drawn with the downloading layout,
            // because default shares its case.
            switch (subViewType) {
                case "type_sub_view_downloading":
                default:
                    initSubItemDownloading(holder, position);
                    break;
                case "type_sub_view_downloaded":
                    initSubItemDownloaded(holder, position);
                    break;
            }
        } else {
            initItemData(holder, position);
        }

        // set listener.
        final ViewHolder finalHolder = holder;
        // A new listener replaces the old one on every bind, so a recycled row always acts on its
        // current position and holder.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // edit mode.
                if (editMode) {
                    // The toggle reads the checkbox as drawn, so what 0 is sent when the row
                    // becomes selected and what 1 when it becomes deselected.
                    boolean selected = finalHolder.checkBox.isChecked();
                    finalHolder.checkBox.setChecked(!selected);
                    final Message msg = new Message();
                    if (!selected) {
                        msg.what = 0;
                    } else {
                        msg.what = 1;
                    }

                    if (showingChildren) {
                        msg.arg1 = 14;
                        DownloadRecord item = childItems.get(position);
                        msg.obj = item;
                        if (!selected) {
                            selectedStates.put(item.url, true);
                        } else {
                            selectedStates.remove(item.url);
                        }
                    } else {
                        // item is downloading task folder
                        if (hasDownloadingFolder && position == 0) {
                            msg.arg1 = 11;
                            if (!selected) {
                                selectedStates.put("downloading", true);
                            } else {
                                selectedStates.remove("downloading");
                            }
                        } else {
                            msg.arg1 = 13;
                            DownloadRecord item = parentItems.get(hasDownloadingFolder ? position - 1 : position);
                            msg.obj = item;

                            if (!selected) {
                                selectedStates.put(item.url, true);
                            } else {
                                selectedStates.remove(item.url);
                            }
                        }
                    }

                    // allSelected is recomputed from the map size, so with five rows it turns true
                    // only when all five keys are present; map keys are unique, so tapping the
                    // same row twice cannot inflate the count.
                    allSelected = selectedStates.size() == getCount();
                    viewHandler.sendMessage(msg);
                } else {
                    // Outside edit mode the tap goes to handleItemClick with the same holder, so
                    // state text and icons can be changed in place without a redraw.
                    handleItemClick(finalHolder, position);
                }
            }
        });

        // 设置标题
        updateTitle();
        return convertView;
    }

    private void initItemData(ViewHolder holder, int position) {
        Logger.d(DownloadedTaskAdapter.class.getSimpleName(), "parent view, initItemData.");
        // Top-list rows hide the downloading-child layout, because a recycled row may have shown
        // it.
        holder.childDownloadingLayout.setVisibility(View.GONE);
        holder.parentLayout.setVisibility(View.VISIBLE);

        // downloadingFolder only be show in parent view,and total data item count as follows:
        // list item 0 is downloading folder.
        if (hasDownloadingFolder && position == 0) {
            holder.downloadingFolderView.setVisibility(View.VISIBLE);
            holder.downloadedItemView.setVisibility(View.GONE);

            holder.downloadingTasksCountView.setText(downloadingItems.size()
                    + context.getResources().getString(R.string.m_download_items));
            // The total starts at 1, not 0, so the division below never divides by zero; for
            // example sizes 499 and 500 with 250 downloaded each give 500 * 100 / 1000 = 50
            // percent.
            long totalFileSize = 1;
            long downloadedSize = 0;
            long totalSpeed = 0;

            for (DownloadRecord item : downloadingItems) {
                totalFileSize += item.size;
                downloadedSize += item.downloaded;
                // The priority fields of all unfinished tasks are summed and shown as the combined
                // speed per second.
                totalSpeed += item.priority;
            }
            int percent = (int) (downloadedSize * 100 / totalFileSize);

            // When allSelected is true the checkbox keeps the checked state set in getView;
            // otherwise a missing key means unchecked.
            if (!allSelected) {
                Boolean selected = selectedStates.get("downloading") == null ? false
                        : selectedStates.get("downloading");
                holder.checkBox.setChecked(selected);
            }

            holder.downloadingProgressBar.setProgress(percent);
            holder.downloadingProgressText.setText(percent + "%");
            holder.downloadingSpeedView.setText(Formatter.formatFileSize(context, totalSpeed) + "/s");
        } else {
            holder.downloadingFolderView.setVisibility(View.GONE);
            holder.downloadedItemView.setVisibility(View.VISIBLE);
            DownloadRecord item = parentItems.get(hasDownloadingFolder ? position - 1 : position);

            if (!allSelected) {
                Boolean selected = selectedStates.get(item.url) == null ? false : selectedStates.get(item.url);
                holder.checkBox.setChecked(selected);
            }
            // The url field is shown as this row's name, and it is also the record's key in
            // selectedStates.
            holder.vodNameView.setText(item.url);

            // Records whose taskType is "1" or "2" are drawn as folders with the overlay image;
            // their child count is set and shown only when a group with the same fatherVodname
            // exists.
            if ("1".equals(item.taskType) || "2".equals(item.taskType)) {
                List<DownloadRecord> children = childrenByParent.get(item.fatherVodname);
                if (children != null) {
                    holder.subVodCountView.setText(
                            children.size() + context.getResources().getString(R.string.m_download_items));
                    holder.subVodCountView.setVisibility(View.VISIBLE);
                }
                holder.vodImageTop.setVisibility(View.VISIBLE);
            } else {
                holder.subVodCountView.setVisibility(View.GONE);
                holder.vodImageTop.setVisibility(View.GONE);
            }

            long mVodSize = item.size;
            holder.vodSizeView.setText(Formatter.formatFileSize(context, mVodSize));

            // The title field is used as the image address, with a placeholder shown while Glide
            // loads.
            String imageUrl = item.title;
            Glide.with(context).load(imageUrl)
                    .placeholder(R.mipmap.common_256x256_img).into(holder.vodImage);
        }
    }

    private void initSubItemDownloading(ViewHolder holder, int position) {
        holder.childDownloadingLayout.setVisibility(View.VISIBLE);
        holder.parentLayout.setVisibility(View.GONE);
        Logger.d(DownloadedTaskAdapter.class.getSimpleName(), "children view, initSubItemDownloading.");
        DownloadRecord item = childItems.get(position);
        // offtime holds the state code here: 2 and 5 show the waiting text, 1 shows the paused
        // text, and any other value shows the current speed.
        int state = item.offtime;
        // One is added to the size so the division never divides by zero; a size of 199 with 100
        // downloaded gives 100 * 100 / 200 = 50 percent, and the size text shows the incremented
        // value.
        long size = item.size + 1;
        long downloaded = item.downloaded;
        int speed = item.priority;
        int percent = (int) (downloaded * 100 / size);

        // select little selected icon.
        if (!allSelected) {
            Boolean selected = selectedStates.get(item.url) == null ? false : selectedStates.get(item.url);
            holder.checkBox.setChecked(selected);
        }

        // set downloading item data.
        holder.downloadingVodNameView.setText(item.url);
        holder.downloadingSizeView.setText(Formatter.formatFileSize(context, size));
        holder.downloadingProgressBarChild.setProgress(percent);

        switch (state) {
            case 2:
            case 5:
                holder.downloadingStateView.setText(R.string.m_download_waiting);
                holder.downloadingStateImage.setImageResource(R.mipmap.download_waiting);
                break;
            case 1:
                holder.downloadingStateView.setText(R.string.m_download_paused);
                holder.downloadingStateImage.setImageResource(R.mipmap.download_pause);
                break;
            default:
                holder.downloadingStateView.setText(Formatter.formatFileSize(context, speed) + "/s");
                holder.downloadingStateImage.setImageResource(R.mipmap.download_downloading);
                break;
        }

        Glide.with(context).load(item.title)
                .placeholder(R.mipmap.common_256x256_img).into(holder.downloadingVodImage);
        // set edit button display or hide
        viewHandler.sendEmptyMessage(9);
    }

    private void initSubItemDownloaded(ViewHolder holder, int position) {
        holder.parentLayout.setVisibility(View.VISIBLE);
        holder.childDownloadingLayout.setVisibility(View.GONE);

        Logger.d(DownloadedTaskAdapter.class.getSimpleName(), "children view, initSubItemDownloaded.");

        // childItems is sorted in place on every bind of a downloaded child row, and clicks and
        // select-all read records by position from this same sorted list.
        Collections.sort(childItems, new MyComparator());

        DownloadRecord child = childItems.get(position);

        holder.downloadedItemView.setVisibility(View.VISIBLE);
        holder.childDownloadingLayout.setVisibility(View.GONE);

        // The count and folder views belong to top-list rows and are hidden because a recycled row
        // may still show them.
        holder.subVodCountView.setVisibility(View.GONE);
        holder.downloadingFolderView.setVisibility(View.GONE);

        if (!allSelected) {
            Boolean selected = selectedStates.get(child.url) == null ? false : selectedStates.get(child.url);
            holder.checkBox.setChecked(selected);
        }

        holder.vodImageTop.setVisibility(View.GONE);
        holder.vodNameView.setText(child.url);
        holder.vodSizeView.setText(Formatter.formatFileSize(context, child.size));
        Glide.with(context).load(child.title)
                .placeholder(R.mipmap.common_256x256_img).into(holder.vodImage);
    }

    private void handleItemClick(ViewHolder holder, final int position) {
        // children item click
        if (showingChildren) {
            DownloadRecord item = childItems.get(position);
            String contentId = item.contentId;
            int downSpeed = item.priority;

            // Downloaded children start playback; downloading children act on their task according
            // to the state code kept in offtime.
            if ("type_sub_view_downloaded".equals(subViewType)) {
                startAuthorization(contentId);
                return;
            } else if ("type_sub_view_downloading".equals(subViewType)) {
                int state = item.offtime;
                DownloadManager downloadManager = DownloadManagerHolder.getDownloadManager();
                switch (state) {
                    case 0: // 正在下载任务,点击暂停任务
                        downloadManager.pauseDownload(contentId);
                        holder.downloadingStateView.setText(R.string.m_download_paused);
                        holder.downloadingStateImage.setImageResource(R.mipmap.download_pause);
                        // The local state is set to 1 so that the next tap on the same record
                        // resumes instead of pausing again, without waiting for a refresh.
                        item.offtime = 1;
                        break;
                    case 1: // 暂停的任务,恢复该任务下载
                        downloadManager.resumeDownload(contentId);
                        item.offtime = 0;
                        // After resuming, DownloadNotificationService is started and
                        // restartPausedTasks runs over every task.
                        context.startService(new Intent(context, DownloadNotificationService.class));
                        holder.downloadingStateView.setText(Formatter.formatFileSize(context, downSpeed) + "/s");
                        holder.downloadingStateImage.setImageResource(R.mipmap.download_downloading);
                        restartPausedTasks();
                        break;
                    case 2: // 等待中的任务,点击提速
                        DownloadTask downloadTask = item.task;
                        // Nothing happens for a waiting record that has no task or whose task has
                        // isReallyData "1".
                        if (downloadTask == null || "1".equals(downloadTask.isReallyData)) {
                            break;
                        }
                        // The priority option gets "1:" plus the content id, and then the first
                        // record in childItems whose engine state is "0" is paused, so this tap
                        // pauses at most one other task; the local offtime of the tapped record is
                        // left unchanged.
                        downloadManager.setOption(DownloadParameter.EOP_DOWNLOAD_PRIORITY_LEVEL,
                                "1:" + item.contentId);

                        for (DownloadRecord otherItem : childItems) {
                            String state1 = DownloadManagerHolder.getDownloadManager()
                                    .getOption(DownloadParameter.EOP_DOWNLOAD_STATE, otherItem.contentId);
                            if ("0".equals(state1)) {
                                DownloadManagerHolder.getDownloadManager().pauseDownload(otherItem.contentId);
                                break;
                            }
                        }

                        holder.downloadingStateView.setText(Formatter.formatFileSize(context, downSpeed) + "/s");
                        holder.downloadingStateImage.setImageResource(R.mipmap.download_downloading);
                        restartPausedTasks();
                        break;
                    case 4: // 点击继续下载
                        // Resumes the way state 1 does, but without calling restartPausedTasks.
                        downloadManager.resumeDownload(contentId);
                        item.offtime = 0;
                        holder.downloadingStateView.setText(Formatter.formatFileSize(context, downSpeed) + "/s");
                        holder.downloadingStateImage.setImageResource(R.mipmap.download_downloading);
                        context.startService(new Intent(context, DownloadNotificationService.class));
                        break;
                    default:
                        break;
                }
                // Every tap on a downloading child ends here and never reaches the folder handling
                // below.
                return;
            }
        }

        // folder item click
        if (hasDownloadingFolder && position == 0) {
            // Opens the unfinished-task list and redraws it; the title changes on the next bind,
            // when getView calls updateTitle.
            showChildView(downloadingItems, "type_sub_view_downloading");
            this.notifyDataSetChanged();

            return;
        } else {
            DownloadRecord item = parentItems.get(hasDownloadingFolder ? position - 1 : position);
            String fatherId = item.fatherVodname;

            // A record whose fatherVodname equals its url is a series folder: parentId is set and
            // its downloaded group becomes the child list. Any other record is played. A null
            // fatherVodname throws a NullPointerException here.
            if (fatherId.equals(item.url)) { // downloaded series folder.
                parentId = fatherId;
                List<DownloadRecord> downloadedItem = childrenByParent.get(fatherId);
                showChildView(downloadedItem, "type_sub_view_downloaded");
                this.notifyDataSetChanged();
            } else {// start to play vod.
                String contentId = item.contentId;
                startAuthorization(contentId);
            }
        }
    }

    private void updateTitle() {
        // The context has to be a DownloadActivity or the cast throws ClassCastException; only the
        // downloading child list gets the downloading title.
        DownloadActivity activity = (DownloadActivity) context;
        if (showingChildren && "type_sub_view_downloading".equals(subViewType)) {
            activity.setCenterTitle(context.getResources().getString(R.string.m_download_downloading_title));
        } else {
            activity.setCenterTitle(context.getResources().getString(R.string.m_download_download_title));
        }
    }

    /**
     * Caches the views of one inflated row, so each bind only sets values and visibility instead
     * of searching the layout again.
     */
    final class ViewHolder {
        /**
         * 下载任务Image.
         */
        ImageView downloadingVodImage;

        /**
         * 下载状态图标.
         */
        ImageView downloadingStateImage;

        /**
         * 下载任务名.
         */
        TextView downloadingVodNameView;

        /**
         * 下载大小.
         */
        TextView downloadingSizeView;

        /**
         * 下载状态.
         */
        TextView downloadingStateView;

        /**
         * 下载任务进度.
         */
        ProgressBar downloadingProgressBarChild;

        /**
         * The checkbox and parentLayout are shared by top-list rows and downloaded child rows.
         */
        CheckBox checkBox;
        View parentLayout;

        /**
         * Views of the combined unfinished-task row, shown only at position 0 of the top list.
         */
        View downloadingFolderView;
        TextView downloadingTasksCountView;
        TextView downloadingSpeedView;
        TextView downloadingProgressText;
        ProgressBar downloadingProgressBar;

        /**
         * Views of a downloaded record, used both in the top list and in the downloaded child
         * list.
         */
        View downloadedItemView;
        ImageView vodImage;
        ImageView vodImageTop;
        TextView vodNameView;
        TextView subVodCountView;
        TextView vodSizeView;

        /**
         * Container of a downloading child row; it is shown or hidden opposite to parentLayout.
         */
        View childDownloadingLayout;
    }

    /**
     * Orders records for the downloaded child list; being a raw Comparator, each argument is cast
     * to DownloadRecord, so anything else in the list throws ClassCastException.
     */
    private static class MyComparator implements Serializable, Comparator {

        private static final long serialVersionUID = 3929788839586599575L;

        @Override
        public int compare(Object arg0, Object arg1) {
            DownloadRecord a0 = (DownloadRecord) arg0;
            DownloadRecord a1 = (DownloadRecord) arg1;
            return compareByRetry(a0, a1);
        }

        /**
         * 按 retryCount 排序，taskType 为 "2" 时逆序
         *
         * @param arg0 多媒体记录0
         * @param arg1 多媒体记录1
         * @return int 排序结果
         */
        private static int compareByRetry(DownloadRecord arg0, DownloadRecord arg1) {
            // The result defaults to 1, so if reading either record throws, the first argument is
            // ranked after the second. The direction depends only on the first record's taskType:
            // retry counts 1 and 3 normally give -2, putting the first record first, but give 2
            // when that taskType is "2".
            int result = 1;
            try {
                int retry0 = arg0.retryCount;
                int retry1 = arg1.retryCount;
                String type = arg0.taskType;
                if ("2".equals(type)) {
                    result = retry1 - retry0;
                } else {
                    result = retry0 - retry1;
                }
            } catch (Exception e) {
                Logger.e(DownloadedTaskAdapter.class.getSimpleName(), e.getMessage());
            }
            return result;
        }
    }

    private static void restartPausedTasks() {
        // Reads each task's engine state and skips those not reporting "0" or "2"; the rest are
        // paused and then resumed at once.
        List<DownloadTask> tasks = DownloadManagerHolder.getInstance().getTasks(true);
        for (DownloadTask task : tasks) {
            String state = DownloadManagerHolder.getDownloadManager()
                    .getOption(DownloadParameter.EOP_DOWNLOAD_STATE, task.contentId);
            if (!"0".equals(state) && !"2".equals(state)) {
                continue;
            }

            DownloadManagerHolder.getDownloadManager().pauseDownload(task.contentId);
            DownloadManagerHolder.getDownloadManager().resumeDownload(task.contentId);
        }
    }

    /**
     * 功能 ：播放已下载的影片
     */
    private void startAuthorization(String contId) {
        Logger.d(DownloadedTaskAdapter.class.getSimpleName(), "authoriationBookMarkFirst start.");
        // Records the play start time and resets the first-play time in PlayerCore before anything
        // else, so both times are counted from this tap.
        PlayerCore.setStartTime(System.currentTimeMillis());
        PlayerCore.resetFirstPlayTime();

        // Kept in a field because the authorization callbacks and playOffline use it later as the
        // Preferences key for the isGone flag.
        this.contentId = contId;

        playable = new Playable();
        playable.videoType = VideoEnum.VOD;
        playable.title = "offline://" + contentId;
        playable.isFavorite = true;
        playable.isDownloaded = true;
        Vod vod = new Vod();
        // Without a stored task the Playable gets no Vod, and the network check below sends it
        // straight to playOffline.
        DownloadTask task = DownloadManagerHolder.getInstance().getTask(contId);
        if (task != null) {
            vod.setId(task.vodid);
            vod.setName(task.name);
            playable.vod = vod;
            Picture picture = new Picture();
            picture.setTitle(task.mTitle);
            picture.setPoster(task.mPosterUri);
            vod.setPicture(picture);
            List<Chapter> chapters = new ArrayList<Chapter>();
            chapters.add(new Chapter(task.startOfftime)); // 每集内容开始时间
            chapters.add(new Chapter(task.offtime)); // 每集内容结束时间
            vod.setChapters(chapters);
            // A fatherVodid other than "NA_FATEHER_ID" marks an episode: the Playable becomes a
            // series, with nextVod describing the parent. taskType and taskSitcom are parsed as
            // integers, so a non-numeric value throws NumberFormatException.
            if (!"NA_FATEHER_ID".equals(task.fatherVodid)) {
                Vod nextVod = new Vod();
                nextVod.setId(task.fatherVodid);
                nextVod.setName(task.fatherVodname);
                nextVod.setPicture(picture);
                nextVod.setVodType(Integer.parseInt(task.taskType));
                vod.setVodType(Integer.parseInt(task.taskType));
                vod.setSitcomNumber(Integer.parseInt(task.taskSitcom)); // 取该电视剧的集数
                playable.videoType = VideoEnum.SERIES;
                playable.nextVod = nextVod;
            }
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network, or no task, authorization is skipped and playback goes offline;
        // otherwise the task's vodid is authorized as AUDIO_VOD content and playback waits for a
        // callback. If vodid is null, nothing further happens.
        if (networkInfo == null || task == null) {
            playOffline();
        } else {
            // check up Authorization
            String contentId = task.vodid;
            ContentType contentType = ContentType.AUDIO_VOD;
            Logger.d(DownloadedTaskAdapter.class.getSimpleName(),
                    "DownloadedTaskAdapter->" + "authenticationVod()");
            if (contentId != null && authorizationController != null) {
                authorizationController.authorizeContent(contentId, contentType);
            }
        }
    }

    private void playOffline() {
        Logger.d(DownloadedTaskAdapter.class.getSimpleName(), "startToPlay .");
        // 点播跳转至全屏
        String isGone = Preferences.getString(contentId, "isGone-true");
        if ("isGone-false".equals(isGone)) {
            return;
        } else if ("isGone-not-exist".equals(isGone)) {
            ToastUtil.showToast(context, R.string.m_detail_off_shelf);
            return;
        }
        Intent intent = new Intent(context, PlayerFullActivity.class);
        intent.putExtra("Playable", playable);
        intent.putExtra("finish", true);
        context.startActivity(intent);
    }

    @Override
    public void onProductIdReceived(String product_id) {
        Logger.e(DownloadedTaskAdapter.class.getSimpleName(),
                "onAuthorizationSuccess ! productId:" + product_id + ", playable :" + playable);
        // The product id becomes the Playable's session id; the content is then marked
        // "isGone-true" so that playOffline proceeds.
        if (playable != null) {
            playable.sessionId = product_id;
        }
        Preferences.putString(contentId, "isGone-true");

        playOffline();
    }

    @Override
    public void onAuthorizationFailed2(int promptMode, ErrorResult errorResult) {
        // A failure with this exact error code stores "isGone-not-exist" and shows the toast;
        // every other failure stores "isGone-false". This callback does not start playback, so the
        // stored flag only affects a later playOffline for the same content.
        if (errorResult != null && 67242120L == errorResult.code) {
            Preferences.putString(contentId, "isGone-not-exist");
            ToastUtil.showToast(context, R.string.m_detail_off_shelf);
        } else {
            Preferences.putString(contentId, "isGone-false");
        }

        // The log line always holds promptMode, and the error code and description only when
        // errorResult is present.
        StringBuffer stringBuffer = new StringBuffer("authorization Failed errorType: ");
        stringBuffer.append(promptMode);
        if (errorResult != null) {
            stringBuffer.append(" errorCode: ").append(errorResult.code).append(" errorNode: ")
                    .append(errorResult.description);
        }

        Logger.e(DownloadedTaskAdapter.class.getSimpleName(), stringBuffer.toString());
    }

    @Override
    public void onMonthAndTimeList(ErrorResult errorResult, List<Product> monthList, List<Product> timeList) {
        Logger.e(DownloadedTaskAdapter.class.getSimpleName(), "onAuthorizationSuccess ! ");
        // Handled like onProductIdReceived, but the Playable's session id is left unchanged.
        Preferences.putString(contentId, "isGone-true");
        playOffline();
    }

    @Override
    public void onAuthorizationError() {
        Logger.e(DownloadedTaskAdapter.class.getSimpleName(), "download vod authoriation exception !");
        // Playback is still tried after an error, with whatever flag was saved earlier under this
        // content id, or the default when none was saved.
        playOffline();
    }
}
