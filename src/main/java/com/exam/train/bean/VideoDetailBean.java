package com.exam.train.bean;

import java.io.Serializable;

public class VideoDetailBean implements Serializable{

    /**
     * id : 3
     * url : http://192.168.11.17:880/5.组织奖惩_说明材料.doc
     * imagesUrl : http://192.168.11.17:909/group1/M973/10180HB0180016.png
     * name : 《基坑边属临边的重点要素》培训
     * duration : 2日
     * playAuth : 7.1.1.1.1.1.1
     * needExam : true
     */

    public String url;
    public String courseId;
    /**
     * duration binds to an int, so an absent value reads as 0.
     */
    public int duration;
    public String playAuth;
    public String imagesUrl;
    public String trainId;
    /**
     * needExam and completeVideo are booleans, so an absent field reads as false.
     */
    public boolean needExam;
    public String videoId;
    public String name;
    public boolean completeVideo;

}
