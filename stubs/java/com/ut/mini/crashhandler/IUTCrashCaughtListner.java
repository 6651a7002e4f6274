package com.ut.mini.crashhandler;

/** Stand-in for UT analytics' crash listener type (not served by Maven Central); see com.ut.mini.IUTApplication. */
public interface IUTCrashCaughtListner {
}
