package com.huawei.videocloud.ui.content.bean;

import java.io.Serializable;

/**
 * A sort order of a VOD list: its display name and the order type sent to the server. Passed
 * between screens as an Intent extra.
 */
public class OrderInfo implements Serializable {

    private static final long serialVersionUID = 3268157404621735946L;

    private String name;

    private int value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
