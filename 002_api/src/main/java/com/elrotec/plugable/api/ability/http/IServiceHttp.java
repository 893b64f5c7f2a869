package com.elrotec.plugable.api.ability.http;

/**
 * HTTP ability shared by the app and its plug-ins.
 */
public interface IServiceHttp {

    /**
     * Drops every cached HTTP response, so later requests go to the server.
     */
    void clearHttpCache();
}
