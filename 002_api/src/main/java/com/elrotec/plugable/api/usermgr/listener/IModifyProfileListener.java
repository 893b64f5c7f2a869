package com.elrotec.plugable.api.usermgr.listener;

/**
 * Result of a profile change.
 */
public interface IModifyProfileListener {

    void modifyProfileSuccess();

    void modifyProfileFailed();
}
