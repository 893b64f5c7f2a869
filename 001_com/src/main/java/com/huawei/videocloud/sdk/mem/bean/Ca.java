package com.huawei.videocloud.sdk.mem.bean;

import java.io.Serializable;

/**
 * The conditional-access information of the login ("ca_info"), kept in the session. It is read
 * from JSON; the client reads none of its contents.
 */
public class Ca implements Serializable {

    private static final long serialVersionUID = 8150627381735960532L;
}
