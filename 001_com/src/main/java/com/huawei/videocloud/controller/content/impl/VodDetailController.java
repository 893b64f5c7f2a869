/*
 * Loads the data for a video-on-demand detail screen: one item's details, a series' episodes
 * (paged or from an offset), a cached bookmark match, related recommendations and a download
 * address. Each public method builds an anonymous AsyncLoadTask whose call fetches through the
 * MemService singleton. The method registers the task with the base controller and then executes
 * it. onSuccess casts the result and forwards it to the VodDetailCallback, and handleOnException
 * hands the exception message to the callback and logs it. Detail and paged-episode results are
 * rewritten in place first: comma-separated produce-zone ids become codes from the cached
 * QueryProduceZoneResponse, and language codes become display names in the controller's locale.
 */
package com.huawei.videocloud.controller.content.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.videocloud.adapter.cache.MemCacheData;
import com.huawei.videocloud.adapter.cache.Session;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.controller.AsyncLoadTask;
import com.huawei.videocloud.controller.BaseController;
import com.huawei.videocloud.controller.content.api.ContentControllerInterface;
import com.huawei.videocloud.controller.content.callback.VodDetailCallback;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.sdk.MemService;
import com.huawei.videocloud.sdk.mem.bean.Bookmark;
import com.huawei.videocloud.sdk.mem.bean.ProduceZone;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.sdk.mem.request.GetDownloadUrlReq;
import com.huawei.videocloud.sdk.mem.request.QueryDynamicRecmFilmRequest;
import com.huawei.videocloud.sdk.mem.request.SitcomListRequest;
import com.huawei.videocloud.sdk.mem.response.GetDownloadUrlResponse;
import com.huawei.videocloud.sdk.mem.response.QueryDynamicRecmFilmResponse;
import com.huawei.videocloud.sdk.mem.response.QueryProduceZoneResponse;
import com.huawei.videocloud.sdk.mem.response.SitcomListResponse;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class VodDetailController extends BaseController implements
        ContentControllerInterface {

    /**
     * SDK singleton used by most tasks here, and also the one wrapped by dataSource in the
     * constructor.
     */
    protected MemService memService;
    protected Context context;
    protected VodDetailCallback view;
    protected MemServiceHolder dataSource;
    private Session session;
    /**
     * Locale in which language display names are rendered, so names follow the configured app
     * language rather than the device default.
     */
    Locale locale;

    public VodDetailController(VodDetailCallback view, Context context) {
        this.view = view;
        this.context = context;
        memService = MemService.getInstance();
        dataSource = new MemServiceHolder(memService);
        session = SessionService.getInstance().getSession();
        // Read only once, here, so a later change to the configured language does not reach this
        // controller's locale.
        String curLocalStr = (String) ConfigCenterWrapper.getInstance().get(
                "cfg_app_system_lang");
        locale = new Locale(curLocalStr);
    }

    /**
     * Fetches the details of one item by id. When the service returns null or an empty list, the
     * view gets a new empty Vod rather than null, so showVodDetail is called with a non-null
     * object unless call throws.
     */
    public final void loadVodDetail(final String id) {
        AsyncLoadTask task = new AsyncLoadTask(context) {
            @Override
            public Object call() throws Exception {
                // 调用获取内容详情接口
                ArrayList<String> vodIdLists = new ArrayList<>();
                vodIdLists.add(id);
                // Only the first element of the result is used, since exactly one id is requested.
                List<Vod> vodLists = memService.getVodsDetails(vodIdLists, 0, false);
                Vod vod = null;

                // A null result is only logged here; it then falls through to the else branch that
                // builds an empty Vod.
                if (vodLists == null) {
                    Logger.i("VodDetailController", "getContentDetail response is null");
                }

                if (vodLists != null && !vodLists.isEmpty()) {
                    vod = vodLists.get(0);

                    // 如果拍摄地需要字符串显示, 在此处实现
                    QueryProduceZoneResponse queryProduceZoneResponse = (QueryProduceZoneResponse)
                            MemCacheData.getInstance().getAttribute("QueryProduceZoneResponse");
                    // Without a cached zone table the produce-zone string is left as raw ids and
                    // only a debug line is logged; language conversion below still runs.
                    if (queryProduceZoneResponse == null) {
                        Logger.d("VodDetailController", "Error, plz attetion, 2017 06 28 " +
                                "modified, Need to QueryProduceZone.");
                    } else {

                        List<ProduceZone> productZones = queryProduceZoneResponse.productZones();
                        if (productZones != null) {
                            // Id-to-code lookup built from the cached zones on each call; if two
                            // zones share an id, the later one in the list wins.
                            Map<String, String> produceZoneMap = new HashMap<String, String>(productZones.size());
                            for (ProduceZone produceZone : productZones) {
                                produceZoneMap.put(produceZone.getId(), produceZone.getCode());
                            }

                            String produceZoneString = vod.getProduceZone();
                            if (!TextUtils.isEmpty(produceZoneString)) {
                                // Example: with the map {"1"→"CN"}, the string "1,7" becomes
                                // "CN,7", because ids missing from the map are copied unchanged.
                                String[] produceZones = produceZoneString.split(",");
                                StringBuffer buffer = new StringBuffer();
                                int index = 0;
                                // Appends every element but the last followed by a comma, then
                                // appends the last one after the loop, so the joined string has no
                                // trailing comma.
                                for (int size = produceZones.length - 1; index < size; index++) {
                                    String name = produceZoneMap.get(produceZones[index]);
                                    if (name == null) {
                                        buffer.append(produceZones[index]);
                                    } else {
                                        buffer.append(name);
                                    }
                                    buffer.append(',');
                                }

                                String name = produceZoneMap.get(produceZones[index]);
                                if (name == null) {
                                    buffer.append(produceZones[index]);
                                } else {
                                    buffer.append(name);
                                }

                                // Overwrites the Vod's own field, so the view receives codes
                                // instead of ids.
                                vod.setProduceZone(buffer.toString());
                            }
                        }
                    }

                    String languageId = vod.getLanguages();
                    if (!TextUtils.isEmpty(languageId)) {
                        // Example: "en,fr" with the controller locale built from "en" becomes
                        // "English,French"; each entry is taken as a language code for the Locale
                        // constructor.
                        String[] languages = languageId.split(",");
                        List<String> languageNames = new ArrayList<String>(languages.length);
                        for (String language : languages) {
                            languageNames.add(new Locale(language)
                            .getDisplayLanguage(locale));
                        }
                        StringBuffer buffer = new StringBuffer();
                        int index = 0;
                        for (int size = languageNames.size() - 1; index < size; index++) {
                            buffer.append(languageNames.get(index)).append(',');
                        }
                        // Last name is added after the loop without a comma, mirroring the
                        // produce-zone join above.
                        buffer.append(languageNames.get(index));

                        vod.setLanguages(buffer.toString());
                    }

                } else {
                    // Placeholder so that onSuccess always has a Vod to cast and show.
                    vod = new Vod();
                }
                return vod;
            }

            protected void onSuccess(Object data) {
                Vod vod = (Vod) data;
                // Receives either the converted Vod or the empty placeholder built in call.
                view.showVodDetail(vod);
            }

            protected void handleOnException(Exception ex) {
                // Only the exception message reaches the view, and it may be null; the full text
                // goes to the log.
                view.onException(ex.getMessage());
                Logger.e("VodDetailController", ex.toString());
            }
        };
        registeTask(task);
        task.execute();
    }

    /**
     * Loads one page of episodes under a parent id: count items starting at offset. Unlike
     * loadSitcomList, each Vod gets the produce-zone and language rewrite, and that work runs in
     * onSuccess instead of call.
     */
    public final void loadSitcomListPage(final String fatherid, final int offset, final int count) {
        AsyncLoadTask<SitcomListResponse> task = new AsyncLoadTask(context) {

            @Override
            public Object call() throws Exception {
                // Constructor argument order is count, offset, parent id.
                SitcomListRequest request = new SitcomListRequest(count, offset, fatherid);
                return memService.getSitcomList(request);
            }

            protected void onSuccess(Object data) {
                SitcomListResponse response = (SitcomListResponse) data;
                // A null response shows a null list; a response whose list is null calls the view
                // not at all.
                if (response == null) {
                    view.showSitcomList(null);
                } else {
                    List<Vod> vodList = response.getVodList();
                    if (vodList != null) {
                        for (Vod vod : vodList) {
                            // 如果拍摄地需要字符串显示, 在此处实现
                            QueryProduceZoneResponse queryProduceZoneResponse = (QueryProduceZoneResponse)
                                    MemCacheData.getInstance().getAttribute("QueryProduceZoneResponse");
                            // The zone cache is read again for every episode; when it is absent,
                            // ids stay raw, exactly as in loadVodDetail.
                            if (queryProduceZoneResponse == null) {
                                Logger.d("VodDetailController", "Error, plz attetion, 2017 06 28 " +
                                        "modified, Need to QueryProduceZone.");
                            } else {

                                List<ProduceZone> productZones = queryProduceZoneResponse.productZones();
                                if (productZones != null) {
                                    Map<String, String> produceZoneMap = new HashMap<String, String>(productZones.size());
                                    for (ProduceZone produceZone : productZones) {
                                        produceZoneMap.put(produceZone.getId(), produceZone.getCode());
                                    }

                                    String produceZoneString = vod.getProduceZone();
                                    if (!TextUtils.isEmpty(produceZoneString)) {
                                        // Same conversion as in loadVodDetail: "1,7" with
                                        // {"1"→"CN"} becomes "CN,7".
                                        String[] produceZones = produceZoneString.split(",");
                                        StringBuffer buffer = new StringBuffer();
                                        int index = 0;
                                        for (int size = produceZones.length - 1; index < size; index++) {
                                            String name = produceZoneMap.get(produceZones[index]);
                                            if (name == null) {
                                                buffer.append(produceZones[index]);
                                            } else {
                                                buffer.append(name);
                                            }
                                            buffer.append(',');
                                        }

                                        String name = produceZoneMap.get(produceZones[index]);
                                        if (name == null) {
                                            buffer.append(produceZones[index]);
                                        } else {
                                            buffer.append(name);
                                        }

                                        vod.setProduceZone(buffer.toString());
                                    }
                                }
                            }

                            String languageId = vod.getLanguages();
                            if (!TextUtils.isEmpty(languageId)) {
                                // Language codes are turned into display names in the controller
                                // locale and re-joined with commas, with no trailing comma.
                                String[] languages = languageId.split(",");
                                List<String> languageNames = new ArrayList<String>(languages.length);
                                for (String language : languages) {
                                    languageNames.add(new Locale(language).getDisplayLanguage(locale));
                                }
                                StringBuffer buffer = new StringBuffer();
                                int index = 0;
                                for (int size = languageNames.size() - 1; index < size; index++) {
                                    buffer.append(languageNames.get(index)).append(',');
                                }
                                buffer.append(languageNames.get(index));

                                vod.setLanguages(buffer.toString());
                            }
                        }
                        // The same list objects, now rewritten in place, are handed to the view.
                        view.showSitcomList(vodList);
                    }
                }
            }

            protected void handleOnException(Exception ex) {
                view.onException(ex.getMessage());
                Logger.e("VodDetailController", ex.toString());
            }
        };
        registeTask(task);
        task.execute();
    }

    /**
     * Reports the id of a cached bookmark whose parent id equals fatherVodId, or null when the id
     * is empty, the cache map is null or nothing matches. It reads only MemCacheData and makes no
     * service request.
     */
    public final void checkSitcomInBookmark(final String fatherVodId) {
        AsyncLoadTask<String> task = new AsyncLoadTask(context) {
            @Override
            public Object call() throws Exception {
                String bookmarkId = null;
                if (!TextUtils.isEmpty(fatherVodId)) {
                    Map<String, Bookmark> bookmarkMap = MemCacheData.getInstance().getCachedBookmarkMap();
                    if (bookmarkMap != null && bookmarkMap.entrySet() != null) {
                        // Stops at the first match in the map's iteration order, so with several
                        // bookmarks for one parent, which id is reported depends on that order.
                        for (Map.Entry<String, Bookmark> entry : bookmarkMap.entrySet()) {
                            Bookmark bookmark = entry.getValue();
                            if (fatherVodId.equals(bookmark.getBookmarkFatherVodId())) {
                                bookmarkId = bookmark.getBookmarkId();
                                break;
                            }
                        }
                    }
                }
                return bookmarkId;
            }

            protected void onSuccess(Object data) {
                String bookmarkId = (String) data;
                view.sitcomIsInBookmark(bookmarkId);
            }

            protected void handleOnException(Exception ex) {
                view.onException(ex.getMessage());
                Logger.e("VodDetailController", ex.toString());
            }
        };
        registeTask(task);
        task.execute();
    }

    /**
     * Requests recommendations for vodId starting at offset. A null response shows a null list
     * with a count of 0; otherwise the view gets the list and the total count from the response.
     */
    public final void loadRecmVodList(final int vodId, final int offset) {
        AsyncLoadTask task = new AsyncLoadTask(context) {

            @Override
            public Object call() throws Exception {
                QueryDynamicRecmFilmRequest request = new QueryDynamicRecmFilmRequest();
                request.setSyncCount(-1);
                request.setSyncVodid(vodId);
                request.setSyncOffset(offset);
                request.setSyncType(1);
                return memService.queryDynamicRecmFilm(request);
            }

            protected void onSuccess(Object data) {
                QueryDynamicRecmFilmResponse response = (QueryDynamicRecmFilmResponse)data;
                if (response == null) {
                    view.showRecmVod(null,0);
                } else {
                    List<Vod> vodList = response.getRecmContentlist();
                    // The count comes from the response rather than from the list size, so it can
                    // differ from the number of items passed.
                    view.showRecmVod(vodList, response.getRecmFilmCount());
                }
            }

            protected void handleOnException(Exception ex) {
                view.onException(ex.getMessage());
                Logger.e("VodDetailController", ex.toString());
            }
        };
        registeTask(task);
        task.execute();
    }

    /**
     * Asks for a download address for one content id, content type and media id, with business
     * type 1 set on the request.
     */
    public final void loadDownloadUrl(final String contentId, final String contentType, final String mediaId) {
        AsyncLoadTask<GetDownloadUrlResponse> task = new AsyncLoadTask(context) {

            @Override
            public Object call() throws Exception {
                GetDownloadUrlReq request = new GetDownloadUrlReq();
                request.setContentId(contentId);
                request.setContentType(contentType);
                request.setBusinessType(1);
                request.setMediaId(mediaId);
                return MemService.getInstance().getDownloadUrl(request);
            }

            protected void onSuccess(Object data) {
                GetDownloadUrlResponse response = (GetDownloadUrlResponse)data;
                // The view receives the URL only when both the response and its URL are non-null;
                // otherwise it receives null.
                if(response != null && response.getDownloadUrl() != null) {
                    view.showDownloadUrl(response.getDownloadUrl());
                } else {
                    view.showDownloadUrl(null);
                }
            }

            protected void handleOnException(Exception ex) {
                view.onException(ex.getMessage());
                Logger.e("VodDetailController", ex.toString());
            }
        };
        registeTask(task);
        task.execute();
    }

    /**
     * Fetches episodes under a parent id from offset with -1 in the count position. The list goes
     * to the view without zone or language conversion, and a null response shows a null list.
     */
    public final void loadSitcomList(final String fatherId, final int offset) {
        AsyncLoadTask task = new AsyncLoadTask(context) {
            @Override
            public Object call() throws Exception {
                SitcomListRequest request = new SitcomListRequest(-1, offset, fatherId);
                    return memService.getSitcomList(request);
            }

            protected void onSuccess(Object data) {
                SitcomListResponse response = (SitcomListResponse)data;
                if(response == null) {
                    view.showSitcomList(null);
                } else {
                    List<Vod> vodList = response.getVodList();
                    view.showSitcomList(vodList);
                }
            }

            protected void handleOnException(Exception ex) {
                view.onException(ex.getMessage());
                Logger.e("VodDetailController", ex.toString());
            }
        };
        registeTask(task);
        task.execute();
    }
}
