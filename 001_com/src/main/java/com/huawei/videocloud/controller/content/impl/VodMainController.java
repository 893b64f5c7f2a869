/*
 * Loads pages of video-on-demand items for a category screen, optionally filtered and ordered
 * through a VodFilter. loadVodList creates a VodListTask, registers it to obtain a task id, stores
 * that id in the task, executes it and returns the id so the caller can cancel it through
 * cancelTask. The task's call turns the category and filter into a VodListRequest for 18 items
 * from the given offset. onSuccess hands the list and total count to the RecommendCallback; on an
 * exception the callback instead receives the task id.
 */
package com.huawei.videocloud.controller.content.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.videocloud.controller.AsyncLoadTask;
import com.huawei.videocloud.controller.BaseController;
import com.huawei.videocloud.controller.content.api.VodMainControllerInterface;
import com.huawei.videocloud.controller.content.bean.VodFilter;
import com.huawei.videocloud.controller.content.callback.RecommendCallback;
import com.huawei.videocloud.sdk.MemService;
import com.huawei.videocloud.sdk.mem.bean.ExcluderParameter;
import com.huawei.videocloud.sdk.mem.bean.FilterParameter;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.sdk.mem.request.VodListRequest;
import com.huawei.videocloud.sdk.mem.response.VodListResponse;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.List;

public final class VodMainController extends BaseController implements VodMainControllerInterface {

    protected MemService memService;
    protected Context context;
    protected RecommendCallback view;
    protected MemServiceHolder dataSource;

    public VodMainController(RecommendCallback view, Context context) {
        this.view = view;
        this.context = context;
        memService = MemService.getInstance();
        dataSource = new MemServiceHolder(memService);
    }

    public final int loadVodList(String id, VodFilter filter, int offset) {

        VodListTask task = new VodListTask(context,id,filter,offset);
        int taskId = registeTask(task);
        // Set before execute so that handleOnException, which reports taskId, can never see the
        // field's default of 0.
        task.taskId = taskId; // 给taskid赋值
        task.execute();

        return taskId;
    }

    private final class VodListTask extends AsyncLoadTask{
        int taskId;
        private String categoryId;
        private VodFilter filter;
        private int offset;
        /**
         * Page size, fixed at 18 by the constructor; callers choose only the offset.
         */
        private int count;

        @Override
        public Object call() throws Exception {
            VodListRequest request = new VodListRequest();
            // A null or empty category id leaves the request without a category.
            if (categoryId != null && !"".equals(categoryId)) {
                request.setVodListCategoryid(categoryId);
            }
            if (filter != null) {
                ArrayList<FilterParameter> filterList = new ArrayList<>();
                // An order index of -1 keeps the request's default ordering.
                if (filter.selectedIndex != -1) {
                    request.setOrderType(filter.selectedIndex);
                }
                // Filter fields map to server filter names as written: categoryId to Producezone,
                // keyword to Genre, region to Language, and sortKey to Publishdate.
                if (!TextUtils.isEmpty(filter.categoryId)) {
                    filterList.add(new FilterParameter("Producezone", filter.categoryId));
                }
                if (!TextUtils.isEmpty(filter.keyword)) {
                    filterList.add(new FilterParameter("Genre", filter.keyword));
                }
                if (!TextUtils.isEmpty(filter.region)) {
                    filterList.add(new FilterParameter("Language", filter.region));
                }
                // The publish date applies only when both sortKey and filterType are set; INCLUDE
                // adds it as a filter, and every other type adds it as an excluder.
                if (!TextUtils.isEmpty(filter.sortKey) && filter.filterType != null) {
                    if (VodMainControllerInterface.FilterType.INCLUDE.equals(filter.filterType)) {
                        filterList.add(new FilterParameter("Publishdate", filter.sortKey));
                    } else {
                        // any other filter type excludes the given publish date
                        List<ExcluderParameter> excluderList = new ArrayList<>();
                        excluderList.add(new ExcluderParameter("Publishdate", filter.sortKey));
                        request.setExcluderList(excluderList);
                    }
                }
                // The filter list is attached only when at least one entry was added.
                if (!filterList.isEmpty()) {
                    request.setFilterList(filterList);
                }
            }
            request.setCount(count);
            request.setOffset(offset);
            return dataSource.memService.getVodList(request, false);
        }

        @Override
        protected void onSuccess(Object data) {
            VodListResponse response = (VodListResponse)data;
            // A null response reaches the view as a null list with a count of 0.
            if(response == null) {
                view.onVodsLoaded(null, 0);
            } else {
                List<Vod> vodList = response.getVodList();
                view.onVodsLoaded(vodList, response.getVodListCount());
            }

        }

        protected VodListTask(Context context, String id, VodFilter filter, int offset){
            super(context);
            this.categoryId = id;
            this.filter = filter;
            this.offset = offset;
            this.count = 18;
        }

        @Override
        protected void onPreExecute() throws Exception {
            super.onPreExecute();
        }

        @Override
        protected void handleOnException(Exception ex) {
            // A failure goes to onCountLoaded with this task's id instead of onVodsLoaded, and the
            // exception text reaches only the log.
            view.onCountLoaded(taskId);
            Logger.e("VodMainController", ex.toString());
        }
    }

    /**
     * Holds this controller's lock while delegating, so cancelAllTask and cancelTask calls on one
     * controller run one at a time.
     */
    @Override
    public synchronized final void cancelAllTask() {
        super.cancelAllTask();
    }

    @Override
    public synchronized final void cancelTask(long taskId) {
        super.cancelTask(taskId);
    }
}
