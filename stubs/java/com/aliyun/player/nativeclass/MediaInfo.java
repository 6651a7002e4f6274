// Stand-in for the Aliyun player SDK (com.aliyun.player, not served by Maven Central): MediaInfo,
// what the player learned about the loaded media (its duration in ms).
package com.aliyun.player.nativeclass;

public class MediaInfo {
    private final int duration;

    public MediaInfo(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }
}
