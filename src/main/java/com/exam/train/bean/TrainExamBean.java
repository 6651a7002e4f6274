package com.exam.train.bean;

import java.io.Serializable;
import java.util.List;

public class TrainExamBean implements Serializable {


    /**
     * id : 1,
     * name : 考试1,
     * startTime : 2020-02-01 12:00:00,
     * endTime : 2020-02-31 12:00:00,
     * address : 河北沙特然后,
     * prompt : 第一届全国网络安全竞赛,
     * isComplete : 1,
     * state : 2,
     * type :1
     */
    public String id;
    public String name;
    public String startTime;
    public String endTime;
    public String address;
    public String prompt;
    /**
     * isComplete, state and type bind to ints, so an absent field reads as 0, a value none of the
     * samples use.
     */
    public int isComplete;
    public int state;
    public int type;
    public List<TrainVideoBean> courseList;
}
