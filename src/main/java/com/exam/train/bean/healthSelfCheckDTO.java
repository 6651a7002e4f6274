package com.exam.train.bean;

/**
 * Every field, coded ones included, is a string, so codes are compared as text. sex is a string
 * here but an int in SelfCheckDefaultInfoBean.
 */
public class healthSelfCheckDTO {

    /**
     * name : ss
     * sex : 0
     * birthday : 2012-12-12
     * identityType : 0
     * identityNum : 36311111111111322
     * state :
     * selfCheckPersonType : 0
     * healthStatus : 0
     * symptoms : 0
     * symptomsDetail : {"name":"aa","value":"bb"}
     * otherMemo :
     * isConfirmed : 0
     * isContactRiskAreaPatient : 0
     * disease :
     * isPatientContact : 0
     * isSuspect : 0
     * codeNum : 0
     * memo :
     * handleResult : 0
     * reportDate : 2020-04-16 16:55:00
     * reportName : myname
     * handlerName :
     * handlerTime :
     * backToGuangDongWay : 0
     * backToGuangDongDate :
     * areaId :
     * areaDetail :
     * isProjectResidentStaff :0
     */
    public String id;

    /**
     * 自检人姓名
     */
    public String name;

    public String mobile;
    /**
     * 0 男 1女
     */
    public String sex;
    public String birthday;
    public String identityType;
    public String identityNum;

    /**
     * 自检种类编号 0为入场自检 1为出场自检
     */
    public String userType;

    public String state;
    /**
     * Coded fields take the value strings from the matching SelfCheckDictBean lists, such as "0"
     * or "1".
     */
    public String selfCheckPersonType;
    public String healthStatus;
    public String symptoms;
    /**
     * This is a plain string, so structured symptom detail must be serialized into it before it is
     * set.
     */
    public String symptomsDetailStr;
    public String otherMemo;
    public String isConfirmed;
    public String isContactRiskAreaPatient;
    public String disease;
    public String isPatientContact;
    public String isSuspect;
    public String codeNum;
    public String memo;
    public String handleResult;
    public String reportDate;
    public String reportName;
    public String handlerName;
    public String handlerTime;
    public String backToGuangDongWay;
    public String backToGuangDongDate;
    public String areaId;
    public String areaDetail;
    public String isProjectResidentStaff;
    public String isContactOverseasAreaPatient;
    public String backToConstructionTime;

}
