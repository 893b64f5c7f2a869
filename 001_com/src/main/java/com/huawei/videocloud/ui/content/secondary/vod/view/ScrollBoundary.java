package com.huawei.videocloud.ui.content.secondary.vod.view;

/**
 * Lets a view report whether it can scroll further in each direction.
 */
public interface ScrollBoundary {

    /**
     * @return {@code true} for can scroll back, {@code false} for otherwise.
     */
    boolean canScrollBack();

    /**
     * @return {@code true} for can scroll forward, {@code false} for otherwise.
     */
    boolean canScrollForward();
}
