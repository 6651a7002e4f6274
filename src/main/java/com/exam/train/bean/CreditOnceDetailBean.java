package com.exam.train.bean;

import java.io.Serializable;

/**
 * score and totalScore are strings, and scoreString is a separate display text. Parse score before
 * any arithmetic.
 */
public class CreditOnceDetailBean implements Serializable {

    public String id ;//	2
    public String	workerRecordId ;//	工人id
    public String	evaluatePeople ;//	考核人员
    public String	evaluateTime ;//	考核时间
    public String	score ;//	扣分的总分值
    public String	totalScore ;//	总分
    public String	name ;//	考核子项
    public String	behavior ;//	考核设置的指标（考核设置列表子表数据id）
    public String	unit ;//	测量值
    public String	parentAssessStandardName ;//	考核标准
    public String	teamName ;//	班组名称
    public String	scoreString ;//	扣分值文本
}
