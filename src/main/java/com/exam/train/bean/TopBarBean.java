/*
 * Top-bar entry: id picks one of ten listed activities; name labels it.
 */
package com.exam.train.bean;

public class TopBarBean {
    /**
     * id唯一标识 1.观看视频2.使用APP3.参与讨论4.在线考试5.信息采集6.日常检查7.日常提报8.员工请假9.率先举报10.意见反馈
     */
    public String id;
    public String name;
}
