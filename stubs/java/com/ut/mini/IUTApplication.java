package com.ut.mini;

import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;

/**
 * Stand-in for Alibaba's UT analytics (not served by Maven Central), an outside analytics cloud
 * that is not rebuilt: only the interface that Umeng push's channel implements, so that the push
 * agent can enable itself. Umeng's own calls into UT analytics catch its absence.
 */
public interface IUTApplication {
    String getUTAppVersion();

    String getUTChannel();

    IUTRequestAuthentication getUTRequestAuthInstance();

    boolean isUTLogEnable();

    boolean isAliyunOsSystem();

    IUTCrashCaughtListner getUTCrashCraughtListener();

    boolean isUTCrashHandlerDisable();
}
