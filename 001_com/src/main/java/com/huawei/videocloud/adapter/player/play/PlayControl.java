/*
 * Task-cancelling handle for play requests; it adds no members to TaskCanceller.
 */
package com.huawei.videocloud.adapter.player.play;

import com.huawei.videocloud.controller.TaskCanceller;

public interface PlayControl extends TaskCanceller {

	
}
