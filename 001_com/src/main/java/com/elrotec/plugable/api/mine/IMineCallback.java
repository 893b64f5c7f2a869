package com.elrotec.plugable.api.mine;

import com.elrotec.framework.plugable.ServiceException;

/**
 * Result of a call to the mine service.
 * <p>
 * It names the framework's ServiceException, so it lives in the app module under the API package.
 *
 * @param <T> type of the result
 */
public interface IMineCallback<T> {

    void onSuccess(T result);

    void onException(ServiceException exception);
}
