/*
 * Reports screen on, screen off and unlock events to one ScreenStateListener. begin stores the
 * listener and registers an inner BroadcastReceiver for the three system actions on the given
 * Context. It then reports the current on or off state once from PowerManager, so the caller
 * learns the state without waiting for a broadcast. unregisterListener removes the receiver and
 * has to run on the same Context after begin.
 */
package com.exam.train.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

/**
 * 监听手机屏幕锁屏解锁广播变化
 **/
public class ScreenReceiverListener {
    private Context mContext;
    /**
     * Created once in the constructor and reused, so registering and unregistering refer to the
     * same receiver object.
     */
    private ScreenBroadcastReceiver mScreenReceiver;
    /**
     * Set only by begin; until then, every event is dropped by the null checks.
     */
    private ScreenStateListener mScreenStateListener;

    public interface ScreenStateListener { // 返回给调用者屏幕状态信息
        public void onScreenOn();
        public void onScreenOff();
        public void onUserPresent();
    }
    public ScreenReceiverListener(Context context) {
        mContext = context;
        mScreenReceiver = new ScreenBroadcastReceiver();
    }
    // screen状态广播接收者
    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents with any other action are ignored.
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) { // 开屏
                if (mScreenStateListener != null) {
                    mScreenStateListener.onScreenOn();
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏
                if (mScreenStateListener != null) {
                    mScreenStateListener.onScreenOff();
                }
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) { // 解锁
                if (mScreenStateListener != null) {
                    mScreenStateListener.onUserPresent();
                }
            }
        }
    }
    /**
     * 开始监听screen状态
     */
    public void begin(ScreenStateListener listener) {
        mScreenStateListener = listener;
        // Registers before reading the current state, so a change right after the read is still
        // delivered as a broadcast.
        registerListener();
        getScreenState();
    }
    /**
     * 获取screen的状态
     */
    private void getScreenState() {
        // Reports only on or off; the unlocked state is learned only from a later
        // ACTION_USER_PRESENT broadcast.
        if (mContext != null) {
            PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            if (powerManager != null) {
                boolean isScreenOn = powerManager.isScreenOn();
                if (isScreenOn) {
                    if (mScreenStateListener != null) {
                        mScreenStateListener.onScreenOn();
                    }
                } else {
                    if (mScreenStateListener != null) {
                        mScreenStateListener.onScreenOff();
                    }
                }
            }
        }
    }
    /**
     * 停止screen状态监听
     */
    public void unregisterListener() {
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // call this only after begin and only once per begin.
        if (mContext != null && mScreenReceiver != null) {
            mContext.unregisterReceiver(mScreenReceiver);
        }
    }
    /**
     * 启动screen状态广播接收器
     */
    private void registerListener() {
        if (mContext != null && mScreenReceiver != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            mContext.registerReceiver(mScreenReceiver, filter);
        }
    }
}
