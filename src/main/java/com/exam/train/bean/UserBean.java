package com.exam.train.bean;

/***
 * class_name:UserBean
 * describe: 用户绑定的工人信息
 ***/
public class UserBean {
    /**
     * workerExitId : 3959
     * workerId : 58x6g
     * workerState : 3
     * workerStateName : 在场
     * bankCode : 37525
     * unitName : 19标项目经理部
     * workCategory : 19标
     * teamName : 建设单位
     * isRealName : true
     * photo : fds
     */

    public String exitApprovalFlag;
    public String workerName;
    /**
     * isRealName, exitApprovalFlag and teamLeaderFlag are strings such as "true", so compare the
     * text.
     */
    public String isRealName;
    public String workerExitId;
    public String bankAccountCode;
    /**
     * workerState is a string here but an int in WorkerInfoBean.
     */
    public String workerState;
    public String workCategory;
    public String openId;
    public String workerStateName;
    public String photo;
    public String bankAccountName;
    public String workerId;
    public String teamName;
    public String bankCode;
    public String unitName;
    public String teamLeaderFlag;
}
