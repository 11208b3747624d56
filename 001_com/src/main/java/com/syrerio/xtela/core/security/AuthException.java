package com.syrerio.xtela.core.security;

import com.syrerio.xtela.core.framework.wmi.WmiException;

/**
 * Exception used to indicate a problem in the Auth WMI interface
 */
public class AuthException extends WmiException
{
    public AuthException()
    {
    }

    public AuthException(String detail)
    {
        super(detail);
    }
}
