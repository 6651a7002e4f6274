package com.exam.train.bean;

import java.io.Serializable;

public class ReportBean implements Serializable{

    /**
     * id : 1
     * tipOffName : 高空作业未办理
     * unitName : 隔壁大胸器
     * createDate : 2020-01-11 15:39:45
     * objectId : 采集对象
     * objectType : worker
     * createBy : 1
     * content : 测试内容2
     * state : 0
     */

    public String id;
    /**
     * name does not appear in the sample and stays null when the response omits it.
     */
    public String name;
    public String tipOffName;
    public String unitName;
    public String createDate;
    public String objectId;
    public String objectType;
    public String createBy;
    public String content;
    public String attachmentId;
    /**
     * state binds to an int, so a missing value reads as 0 rather than null.
     */
    public int state;
}
