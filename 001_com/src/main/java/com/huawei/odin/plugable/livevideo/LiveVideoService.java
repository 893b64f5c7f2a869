package com.huawei.odin.plugable.livevideo;

import android.app.Activity;

import com.huawei.videocloud.framework.pluginbase.view.IViewProxy;
import com.elrotec.plugable.api.livevideo.IServiceLiveVideo;
import com.elrotec.plugable.api.livevideo.search.ISearchViewProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * Live-video service ("livevideo.IServiceLiveVideo"): the Live tab's channel list and the live
 * programme search of the search page, both fetched from the content server.
 */
public class LiveVideoService implements IServiceLiveVideo
{
    /**
     * Property naming the live category whose channels the Live tab lists.
     */
    public static final String PROPERTY_CATEGORY_ID = "property_key_live_video_category_id";

    private final Map<String, Object> properties = new HashMap<String, Object>();

    public LiveVideoService()
    {
    }

    @Override
    public synchronized void addProperty(String propertyName, Object propertyValue)
    {
        properties.put(propertyName, propertyValue);
    }

    synchronized Object getProperty(String propertyName)
    {
        return properties.get(propertyName);
    }

    /**
     * The channel list reads the category id when it fetches its data, so the property may be set
     * after the view is created.
     */
    @Override
    public IViewProxy createLiveVideoView(Activity activity)
    {
        return new LiveVideoViewProxy(activity, this);
    }

    @Override
    public ISearchViewProxy createSearchProgramView(Activity activity)
    {
        return new SearchProgramViewProxy(activity);
    }
}
