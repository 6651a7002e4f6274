// Stand-in for the Aliyun player SDK (com.aliyun.player, not served by Maven Central): ErrorCode,
// the kinds of playback error.
package com.aliyun.player.bean;

public enum ErrorCode {
    /** The play source was refused (for example, no video id or play auth). */
    ERROR_SERVER_POP_UNKNOWN(1);

    private final int value;

    ErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
