package com.huawei.videocloud.framework.widget.refresh.core;

/**
 * The header or footer of a PullToRefreshBase, shown while it is pulled out.
 */
public interface ILoadingLayout {

    /**
     * The stages of one pull.
     */
    enum State {
        /** At rest and out of sight. */
        RESET,
        /** Being pulled, not yet far enough to refresh when let go. */
        PULL_TO_REFRESH,
        /** Pulled far enough: letting go starts a refresh. */
        RELEASE_TO_REFRESH,
        /** Refreshing, until the owner reports that it is done. */
        REFRESHING
    }

    void setState(State state);
}
