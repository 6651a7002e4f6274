/*
 * One approval progress step, as listed in AdminExitListBean.progress; every field is a string.
 */
package com.exam.train.bean;

import java.io.Serializable;

public class AdminExitListProcessBean implements Serializable {

    public String id ;
    public String date ;//	2019-05-15 16:14:45
    public String status ;//	1审批中2打回3通过
    public String content ;//	申请推送人员至项目进行审批
    public String link ;
}
