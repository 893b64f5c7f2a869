package com.elrotec.plugable.api.livevideo;

import android.app.Activity;

import com.elrotec.plugable.api.livevideo.search.ISearchViewProxy;
import com.huawei.videocloud.framework.pluginbase.view.IViewProxy;

/**
 * Live-video service ("livevideo.IServiceLiveVideo"): the live TV page and the programme search.
 * <p>
 * It names the app's IViewProxy, so it lives in the app module under the API package.
 */
public interface IServiceLiveVideo {

    /**
     * Sets a property of the service, such as "property_key_live_video_category_id".
     */
    void addProperty(String propertyName, Object propertyValue);

    IViewProxy createLiveVideoView(Activity activity);

    ISearchViewProxy createSearchProgramView(Activity activity);
}
