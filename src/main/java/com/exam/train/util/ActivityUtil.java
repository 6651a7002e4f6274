/*
 * Keeps one app-wide stack of open Activities, filled through addActivity, and finishes Activities
 * from it singly, by class, all at once, or from the top down to a given class. currentActivity,
 * containActivity and every finish method read the same stack, so only Activities registered
 * through addActivity are reached. Each finish path also removes the finished Activity from the
 * stack, so the stack keeps holding only ones not yet finished.
 */
package com.exam.train.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Description：Activity工具类
 */

public class ActivityUtil {

    public static final String TAG = ActivityUtil.class.getSimpleName();
    /**
     * 存放所有开启的Activity的一个栈
     */
    public static Stack<Activity> activityStack = new Stack<>();

    /**
     * 添加activity到栈中
     */
    public static void addActivity(Activity activity) {
        if (activity != null) {
            activityStack.add(activity);
            LogUtil.d(TAG, "打开Activity：" + activity.toString());
        }
    }

    /**
     * 返回栈顶的Activity
     */
    public static Activity currentActivity() {
        // Guards lastElement(), which would throw on an empty stack.
        if (JudgeArrayUtil.isEmpty(activityStack)) {
            return null;
        }
        return activityStack.lastElement();
    }

    /**
     * 根据类名查询该类Activity是否存在
     */
    public static boolean containActivity(Class<?> cls) {
        if (JudgeArrayUtil.isEmpty(activityStack)) {
            return false;
        }
        // Matches the exact class with equals, so subclasses of cls do not count.
        for (Activity activity : activityStack) {
            if (activity != null) {
                if (activity.getClass().equals(cls)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 结束当前Activity
     */
    public static void finishActivity() {
        if (JudgeArrayUtil.isEmpty(activityStack)) {
            return;
        }
        finishActivity(activityStack.lastElement());
    }

    /**
     * 结束指定的Activity
     */
    public static void finishActivity(Activity activity) {
        if (JudgeArrayUtil.isEmpty(activityStack)) {
            return;
        }
        if (activity != null) {
            // Removes only the first occurrence, and still calls finish() on an Activity that was
            // never added.
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 根据类名关闭这类Activity
     */
    public static void finishActivity(Class<?> cls) {
        if (JudgeArrayUtil.isEmpty(activityStack)) {
            return;
        }
        // Matches are collected first because finishActivity removes from activityStack, which
        // would break the for-each iteration over it.
        ArrayList<Activity> arrayList = new ArrayList<>();
        //先找出同类名的activity
        for (Activity activity : activityStack) {
            if (activity != null) {
                if (activity.getClass().equals(cls)) {
                    arrayList.add(activity);
                }
            }
        }
        //依次关闭同类名的activity
        for (Activity activity : arrayList) {
            finishActivity(activity);
        }
    }

    /**
     * 结束所有Activity
     */
    public static void finishAllActivity() {
        if (JudgeArrayUtil.isEmpty(activityStack)) {
            return;
        }
        // Finishes everything while iterating and clears once afterwards, so nothing is removed
        // during iteration.
        for (Activity activity : activityStack) {
            if (activity != null) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    /**
     * 除某一个Activity外，结束所有的Activity
     */
    public static void finishAllActivityExecpt(Class<?> cls) {
        if (JudgeArrayUtil.isEmpty(activityStack)) {
            return;
        }
        // Survivors go into a separate stack in their original order, and the stack is rebuilt
        // from them, so null entries are dropped as well.
        Stack<Activity> keepActivities = new Stack<>();
        for (Activity activity : activityStack) {
            if (activity != null && !activity.getClass().equals(cls)) {
                activity.finish();
            } else if (activity != null) {
                keepActivities.add(activity);
            }
        }
        activityStack.clear();
        activityStack.addAll(keepActivities);
    }

    /**
     * 除2个Activity外，结束所有的Activity
     */
    public static void finishAllActivityExecpt(Class<?> cls, Class<?> cls2) {
        if (JudgeArrayUtil.isEmpty(activityStack)) {
            return;
        }
        Stack<Activity> activities = new Stack<>();
        for (Activity activity : activityStack) {
            // Keeps Activities of either class; all others are finished, and the stack is rebuilt
            // as in the one-class version.
            if (activity != null && (activity.getClass().equals(cls) || activity.getClass().equals(cls2))) {
                activities.add(activity);
            } else if (activity != null) {
                activity.finish();
            }
        }
        activityStack.clear();
        activityStack.addAll(activities);
    }


    /**
     * 直接finish掉冲重复页面返回时出现的旧页面
     */
    public static void finishRepeatActivityForOld(Class<?> cls) {
        if (JudgeArrayUtil.isEmpty(activityStack)) {
            return;
        }
        LogUtil.d(TAG, "总activity数量：" + activityStack.size());
        int num = 0;
        for (Activity activity : activityStack) {
            if (activity != null) {
                if (activity.getClass().equals(cls)) {
                    num++;
                }
            }
        }
        LogUtil.d(TAG, "该activity数量：" + num);
        // Acts only when two or more instances of cls exist, and closes just the lowest-index one
        // that is not on top. For [A, B, A] with cls A, num is 2 and index 0 is finished, leaving
        // [B, A].
        if (num >= 2) {
            for (int i = 0; i < activityStack.size(); i++) {
                if (activityStack.get(i) != null) {
                    if (activityStack.get(i).getClass().equals(cls)) {
                        if (i != activityStack.size() - 1) {
                            LogUtil.d(TAG, "关闭Activity：" + activityStack.get(i).toString());
                            finishActivity(activityStack.get(i));
                            // Returns after one close, so with three copies only the oldest goes
                            // per call.
                            return;
                        }
                    }
                }
            }
        }
    }


    /**
     * 关闭到指定的Activity为止
     */
    public static void finishAllActivityUntil(Class<?> cls) {
        // containActivity guarantees the loop reaches a match before the stack empties, so pop()
        // cannot throw.
        if (JudgeArrayUtil.isEmpty(activityStack) || !containActivity(cls)) {
            return;
        }
        while (true) {
            // Pops from the top, finishing each non-matching Activity, and pushes the match back
            // on top. For [A, B, C] with cls A, C and B are finished, leaving [A].
            Activity activity = activityStack.pop();
            if (activity != null && activity.getClass().equals(cls)) {
                activityStack.add(activity);
                break;
            } else if (activity != null) {
                activity.finish();
            }
        }
    }

}
