/*
 * Holds one history entry: its position, its combined bookmark and a display name.
 */
package com.huawei.videocloud.ui.mine.history.model;

import com.huawei.videocloud.controller.personal.bean.ComboBookmark;

public final class HistoryRecord {
    public int index;

    public ComboBookmark bookmark;
    
    public String name;
}
