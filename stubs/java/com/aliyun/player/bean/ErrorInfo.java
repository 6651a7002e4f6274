// Stand-in for the Aliyun player SDK (com.aliyun.player, not served by Maven Central): ErrorInfo,
// an error reported to IPlayer.OnErrorListener.
package com.aliyun.player.bean;

public class ErrorInfo {
    private final ErrorCode code;

    public ErrorInfo(ErrorCode code) {
        this.code = code;
    }

    public ErrorCode getCode() {
        return code;
    }
}
