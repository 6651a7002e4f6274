/*
 * Serializable points-history entry: event text, a signed mark string such as +50, and the date
 * earned.
 */
package com.exam.train.bean;

import java.io.Serializable;

public class StudyScoreBean implements Serializable{

    /**
     * id : 1
     * evet : 观看视频
     * mark : +50
     * getTime : 2019-11-15
     */

    public String id;
    public String evet;
    public String mark;
    public String getTime;
}
