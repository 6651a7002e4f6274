package com.ut.mini.core.sign;

/** Stand-in for UT analytics' request signer type (not served by Maven Central); see com.ut.mini.IUTApplication. */
public interface IUTRequestAuthentication {
}
