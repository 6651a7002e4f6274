// Stand-in for the Aliyun VOD player view module (com.aliyun.vodplayerview, not served by Maven
// Central): AliyunScreenMode, whether the player view is small or full screen.
package com.aliyun.vodplayerview.widget;

public enum AliyunScreenMode {
    Small,
    Full
}
