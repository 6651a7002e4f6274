package com.exam.train.bean;

/**
 * All values are kept as strings, including the numeric flags, so compare them as text, e.g. "1".
 */
public class AdminBean {

    public String managerId ;//	管理员id
    public String openId ;//	openid
    public String name ;//	姓名
    public String photo ;//	照片
    public String isRealName ;//	1：不一致，2：已确认为本人；0：需要确认
    public String managerRecordId ;//	管理员当前角色id
    public String jobPosition ;//	岗位
    public String workState ;//	工作状态
    public String unitName ;//	单位名称
    public String deptName ;//	部门名称
    public String workStateName ;//	工作状态中文名称
    public String exitApprovalFlag ;//	项目是否有退场审批权限 0无  1有
}
