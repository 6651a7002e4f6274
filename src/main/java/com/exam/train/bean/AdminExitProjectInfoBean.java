package com.exam.train.bean;

import java.io.Serializable;

/**
 * Flags such as exitApprovalFlag and handlerType hold string codes. Compare them as text, e.g. "1"
 * or "2".
 */
public class AdminExitProjectInfoBean implements Serializable {

    public String code ;//	项目编号
    public String name ;//	项目名称
    public String jobPosition ;//	岗位
    public String unitName ;//	单位名称
    public String handlerId ;//	项目审批人id
    public String exitApprovalFlag ;//	1是项目审批人
    public String managerDeptName ;//	部门
    public String mobile ;//	联系电话
    public String managerRecordId ;//	工人账号id
    public String handlerType ;//	1项目主管  2行业主管
    public String handlerPhone ;//	审批人电话
    public String handlerName ;//	审批人名称
}
