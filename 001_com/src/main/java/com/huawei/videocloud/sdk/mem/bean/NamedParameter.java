package com.huawei.videocloud.sdk.mem.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A name-value pair, the base of filters, excluders and extension data.
 *
 * It is Serializable rather than Parcelable, so Parcel.writeList/writeArray keep the exact
 * subclass (FilterParameter, ExcluderParameter, Extension) of each element.
 */
@Root(name = "namedParameter", strict = false)
public class NamedParameter implements Serializable {

    private static final long serialVersionUID = -2375316519733262165L;

    /**
     * The name of the parameter, e.g. "Genre" or "serialTotalNum".
     */
    @Element(name = "key", required = false)
    private String key;

    /**
     * The value of the parameter.
     */
    @Element(name = "value", required = false)
    private String value;

    public NamedParameter() {
    }

    public NamedParameter(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
