// Stand-in for the Aliyun VOD player view module (com.aliyun.vodplayerview, not served by Maven
// Central): OnStoppedListener, told when the player view stops playing.
package com.aliyun.vodplayerview.listener;

public interface OnStoppedListener {
    void onStop();
}
