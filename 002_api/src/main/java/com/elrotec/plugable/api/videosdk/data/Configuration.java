package com.elrotec.plugable.api.videosdk.data;

import java.util.List;

/**
 * The configuration that login returns, read from JSON: a list of named parameters.
 */
public class Configuration {

    private List<NamedParameter> extensionInfo;

    public List<NamedParameter> getExtensionInfo() {
        return extensionInfo;
    }

    public void setExtensionInfo(List<NamedParameter> extensionInfo) {
        this.extensionInfo = extensionInfo;
    }
}
