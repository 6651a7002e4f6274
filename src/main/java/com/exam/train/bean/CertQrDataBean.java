package com.exam.train.bean;

import java.io.Serializable;

/**
 * certStatus is an int while accountType is a string code, so the two must be compared
 * differently.
 */
public class CertQrDataBean implements Serializable {

    public int certStatus ;//	0:工人未认证（无作用不显示）   1：工人待认证  2：工人信息已确认（无作用不显示） 3：供应商维护追溯码信息
    public String userId ;//	工人账号id
    public String orgId ;//	供应商账号id
    public String trueName ;//	真实姓名
    public String accountType ;//	平台账号类型 0普通用户供应商（工人）  1系统维护人员（管理人员） 2系统用户供应商（招标部门）
    public String workerExistId ;//	工人账号主键id（当前版本不一定有值）
    public String managerExistId ;//	管理人员主键id（跳转不同页面使用）
    public String idCard ;//	真实身份证号
}
