package com.exam.train.bean;

import java.io.Serializable;

/**
 * state and sex are ints that default to 0 when unset. For sex, 0 is also a real value: male. The
 * yes-or-no fields such as isSuspect are strings, so compare them as text.
 */
public class MyHealthSubmitBean implements Serializable {

    public String	id ;//	n60165cb1br59bn4b249790e6h0de580
    public int	state ;//	0
    public String	codeNum ;//	证件号
    public String	name ;//	姓名
    public String	userType ;//	类型 0工人、1管理人员
    public String	identityNum ;//	身份证号码
    public String	symptomsDetailStr ;//	1
    public String	symptoms ;//	症状
    public String	memo ;//	其他症状
    public String	backToConstructionTime ;//	2018-09-19
    public String	backToGuangDongWay ;//	汽车自驾
    public String	backToGuangDongDate ;//	2018-09-19
    public String	healthStatus ;//	健康状态
    public String	handlerName ;//	处理人名称
    public String	handlerTime ;//	处理时间
    public String	isSuspect ;//	是否为疑似患者
    public String	isConfirmed ;//	是否为确认患者
    public String	handleResult ;//	处理结果
    public String	identityType ;//	证件类型
    public String	mobile ;//	手机号码
    public String	birthday ;//	出生年月日
    public int	sex ;//	性别，0：男，1：女
    public String	selfCheckPersonType ;
    public String	isPatientContact ;//	是否接触疑似或者确诊的患者
    public String	areaId ;//	所在区域
    public String	areaDetail ;//	详细地址
    public String	isContactOverseasAreaPatient ;//	是否与来自境外、广东以外的国内、省内重点地区人员有过接触
    public String	isContactRiskAreaPatient ;//	是否接触过来自新型冠状病毒感染的肺炎疫情高风险地区、流行病学史包括暴露史的人员
    public String	isProjectResidentStaff ;//	是否项目驻点员工
    /**
     * Holds the whole set of diseases in one string. It needs splitting before use as a list.
     */
    public String	disease ;//	患过的疾病集合
    public String	otherMemo ;//	其他疾病
    public String	reportName ;//	上报人名称
    public String	reportDate ;//	上报时间
}
