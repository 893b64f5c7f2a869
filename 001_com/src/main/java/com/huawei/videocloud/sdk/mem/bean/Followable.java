package com.huawei.videocloud.sdk.mem.bean;

/**
 * Genre implements this by returning its raw name, which may be null.
 */
public interface Followable {
  /**
   * Gets description for following.
   *
   * @return Returns the description
   */
  public String getFollowableDescription();
}
