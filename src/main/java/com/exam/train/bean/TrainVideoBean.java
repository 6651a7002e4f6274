package com.exam.train.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Play sources come from urlArray while url is left empty. type is an int code, so an absent value
 * reads as 0.
 */
public class TrainVideoBean implements Serializable {
    /**
     * 课程id
     */
    public String courseId;
    /**
     * 培训id
     */
    public String trainId;
    /**
     * 课程名称
     */
    public String name;
    /**
     * 留空即可
     */
    public String url;
    /**
     * 视频地址(详见videoConfig.json:视频来源说明)
     */
    public List<String> urlArray;
    /**
     * 图片地址（课程有pdf,就传pdf地址）
     */
    public String imageUrl;
    /**
     * 课程类型
     * 1阿里 2微鸿 3pdf
     * 4IJK
     */
    public int type;
}
