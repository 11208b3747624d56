package com.syrerio.xtela.core.security;

import com.syrerio.xtela.core.framework.wmi.WmiException;

/**
 * Exception used to indicate a problem in authorization in the API
 */
public class AuthorizationException extends WmiException
{
    public AuthorizationException()
    {
    }

    public AuthorizationException(String detail)
    {
        super(detail);
    }
}
