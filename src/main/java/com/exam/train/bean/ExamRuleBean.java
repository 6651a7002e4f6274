/*
 * Exam rule text for one category: its name and its content.
 */
package com.exam.train.bean;

import java.io.Serializable;

public class ExamRuleBean implements Serializable {

    public String name;//	分类名称
    public String content;//	考试内容
}
