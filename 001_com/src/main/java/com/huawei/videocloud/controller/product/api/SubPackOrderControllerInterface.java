/*
 * Declares a paged, time-ranged query of ordered packages in a category that returns a task id;
 * the interface also extends TaskCanceller.
 */
package com.huawei.videocloud.controller.product.api;

import com.huawei.videocloud.controller.TaskCanceller;

public interface SubPackOrderControllerInterface extends TaskCanceller {

    /**
     * 查询已订购的套餐列表
     * 
     * @return task id
     */
    int queryOrder(String categoryId, int pageNumber, int pageSize, int paySince,
            int booCategorySearchChildrens,int exclusion,String startTime,String endTime);
}
