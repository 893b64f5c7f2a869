package com.elrotec.framework.plugable;

/**
 * Thrown or reported by a plug-in service when a call fails; it carries the service's error.
 */
public class ServiceException extends Exception
{

    private static final long serialVersionUID = 1L;

    private final ServiceError error;

    public ServiceException(ServiceError error)
    {
        super(error == null ? null : error.toString());
        this.error = error;
    }

    public ServiceError getError()
    {
        return error;
    }
}
