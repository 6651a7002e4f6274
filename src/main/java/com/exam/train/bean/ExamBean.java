package com.exam.train.bean;

import java.io.Serializable;
import java.util.List;

public class ExamBean implements Serializable {

    public String id;//	试题id
    public String description;//	试题描述
    public int type;//	类型：1：单选题，2：多选
    public String name;//	分类中文分类
    public String examRecordId;//	本次考试试题的id
    public String answerExplain;//	答案说明
    public String score;//	-- 分数
    public List<ProblemItem> questionItems;//	试题子项集合

    /**
     * Inner and not static, so every ProblemItem needs an enclosing ExamBean. answer and selected
     * are "0"/"1" strings.
     */
    public class ProblemItem implements Serializable {
        public String id;
        public String item;//	试题选择值
        public String answer;//  1：正确  0：错误
        public String selected;//	0:未选择   1：已选择
    }
}
