/*
 * An appeal record whose state is an int code, while every other field is a string.
 */
package com.exam.train.bean;

import java.io.Serializable;

public class ComplainBean implements Serializable {

    public String id ;//	1
    public int state ;//	申诉状态，0：非法状态，1：申诉中，2：同意，3：驳回
    public String content ;//	反馈内容
    public String attachmentId ;//	附件id
    public String createDate ;//	申诉创建时间
    public String updateDate ;//	审核时间
    public String appealName ;//	审批人
}
