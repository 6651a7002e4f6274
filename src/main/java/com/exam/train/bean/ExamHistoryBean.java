/*
 * One past exam attempt; the int type tells course exams (1) from safety post exams (0), and every
 * other field is a string.
 */
package com.exam.train.bean;

import java.io.Serializable;

public class ExamHistoryBean implements Serializable {

    public String id;
    public String trainId;
    public String startDate;//	考试开始时间
    public String endDate;//	考试结束时间
    public String result;//	考试结果
    public String score;//	成绩
    public String courseCategoryId;//	课程分类id
    public int type;//	1：培训课程考试  0：安全岗位考试
}
