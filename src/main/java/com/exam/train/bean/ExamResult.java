package com.exam.train.bean;

/**
 * Unlike the other exam beans this one is not Serializable. All fields, times included, are
 * strings.
 */
public class ExamResult {

    public String workCategoryName;//	分类名称
    public String name;//	工人名称
    public String startDate;//	考试开始时间
    public String endDate;//	考试结束时间
    public String costTime;//	答题耗时
    public String result;//	考试结果：1：及格，2：不及格
    public String score;//	成绩
    public String topScore;//	最高成绩分类试题总个数
    public String integral;//	积分数
}
