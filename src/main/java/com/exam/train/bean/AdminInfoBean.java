package com.exam.train.bean;

import java.io.Serializable;

/**
 * Coded fields such as sex, workState and isDistress are strings. Fields described as numbers,
 * such as nation and educationLevel, hold codes rather than display text. Parse or map them before
 * showing them.
 */
public class AdminInfoBean implements Serializable {

    public String code ;//	编号
    public String name ;//	姓名
    public String jobPosition ;//	关键岗位
    public String unitName ;//	单位名称
    public String managerDept ;//	管理人员的部门
    public String sex ;//	性别 0男 1女
    public String positionalTitle ;//	职业资格
    public String occupationName ;//	工种名称
    public String titleMajor ;//	职称专业
    public String titleCer ;//	职称证书编号
    public String mobile ;//	手机
    public String managerType ;//	管理人员类型
    public String isDistress ;//	是否困难，是否属于经济困难 0：否 1：是
    public String address ;//	联系地址
    public String nativePlace ;//	籍贯
    public String workState ;//	工作状态 0:退场 1:正在工作中 2:月度考勤 3 工人自我销号

    public String certificateNumber ;//	证件号码
    public String birthday ;//	出生年月日
    public String nation ;//	民族编号
    public String politicalAffiliation ;//	政治面貌编号
    public String educationLevel ;//	文化程度编号
    public String occupationLevel ;//	职业等级编号
    public String majorName ;//	职业资格专业

        //别名：
    public String	positionalLevel ;//	职务，0：管理人员，1：普通人员
}
