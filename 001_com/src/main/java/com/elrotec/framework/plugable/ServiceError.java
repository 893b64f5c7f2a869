package com.elrotec.framework.plugable;

/**
 * An error a plug-in service reports: a code and a message.
 */
public class ServiceError
{

    private final String code;

    private final String message;

    public ServiceError(String code, String message)
    {
        this.code = code;
        this.message = message;
    }

    public String getCode()
    {
        return code;
    }

    public String getMessage()
    {
        return message;
    }

    @Override
    public String toString()
    {
        return "ServiceError{code=" + code + ", message=" + message + "}";
    }
}
