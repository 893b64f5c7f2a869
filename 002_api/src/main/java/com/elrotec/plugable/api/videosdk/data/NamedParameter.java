package com.elrotec.plugable.api.videosdk.data;

/**
 * A key and value pair of extension information. The field names are those of the JSON it is
 * read from.
 */
public class NamedParameter {

    private String key;

    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
