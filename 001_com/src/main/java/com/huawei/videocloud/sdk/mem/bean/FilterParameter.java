/*
 * Name-value parameter under the XML root "filter". Its only constructor takes a name and a value
 * and passes both to NamedParameter.
 */
package com.huawei.videocloud.sdk.mem.bean;

import org.simpleframework.xml.Root;

/**
 * Extensible name-value parameter map for filtering.
 */
@Root(name = "filter")
public class FilterParameter extends NamedParameter {

    private static final long serialVersionUID = 2190360350614443352L;
    
    public FilterParameter(String name, String value) {
        super(name, value);
    }

}
