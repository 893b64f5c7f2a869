/*
 * Mutable holder for one content column: its view, type, adapters and horizontal list. Callers
 * fill and read the public fields directly. toString labels columnOtherView as "oneTypeView",
 * imgVodList as "oneItemAdapterList" and horizListContainer as "horizListView1", so log output
 * must be matched by those labels.
 */
package com.huawei.videocloud.ui.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.content.adapter.HorizontalVodAdapter;
import com.huawei.videocloud.ui.content.adapter.OneVodAdapter;
import com.huawei.videocloud.ui.content.adapter.OtherVodAdapter;

import java.util.List;

/**
 * Description: 栏目信息：栏目类型、视图、适配器及横滑列表
 */
public final class ColumnInfo {
	
    public View columnView;
    
    private View columnOtherView; 

	/**
	 * Set and read by callers to pick among the adapters below.
	 */
	public int columnType; 
    
    public OtherVodAdapter otherAdapter;
    
    // 普通视图
    public OneVodAdapter oneItemAdapter;
    
	public HorizontalVodAdapter horizalAdapter;	
	
    // imgItem的adapter list
    private List<Vod> imgVodList;
    
    // 横滑列表
    public RecyclerView horizListView;

	/**
	 * Container view for horizListView.
	 */
	public View horizListContainer;
	
    @Override
    public String toString() {
        return "ColumnInfo{" +
                "columnType=" + columnType +
                ", columnView=" + columnView +
                ", oneTypeView=" + columnOtherView +
                ", otherAdapter=" + otherAdapter +
                ", oneItemAdapter=" + oneItemAdapter +
                ", horizalAdapter=" + horizalAdapter +
                ", oneItemAdapterList=" + imgVodList +
                ", horizListView=" + horizListView +
                ", horizListView1=" + horizListContainer +
                '}';
    }
}
