// Stand-in for the Aliyun player SDK (com.aliyun.player, not served by Maven Central): VidAuth, a
// VOD play source: video id, play auth and title.
package com.aliyun.player.source;

public class VidAuth {
    private String vid;
    private String playAuth;
    private String title;

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getVid() {
        return vid;
    }

    public void setPlayAuth(String playAuth) {
        this.playAuth = playAuth;
    }

    public String getPlayAuth() {
        return playAuth;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
