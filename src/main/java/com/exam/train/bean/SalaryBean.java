/*
 * Serializable payroll record for one worker and month. It names the worker, unit, team, section
 * and paying unit, and itemises pay from basic salary through allowances and deductions to the
 * amount actually paid.
 */
package com.exam.train.bean;

import java.io.Serializable;

public class SalaryBean implements Serializable{

    /**
     * id : 1
     * openId : 1
     * workerId : 28h8q,\ngzv3g,\n7d0i0\n4l4x0
     * month : 2019-11
     * state : 0
     * bankName : 龙岗中心
     */

    public String id;
    public String workerEnterExitRecordId;
    public String openId;
    public String workerId;
    public String workerName;
    public String workerCode;
    public String month;
    public int state;
    public String bankName;
    public String unitId;
    public String unitName;
    public String isAllMonth;
    public String teamId;
    public String teamName;
    public String sectionId;
    public String sectionName;
    public String payDate;
    public String attendanceDays;       //应出勤天数
    /**
     * Every money amount from here on is kept as a String, so sums or comparisons need parsing
     * first, and a field left unset stays null.
     */
    public String basicSalary;          //基本工资
    public String highTempSubsidyAmount;    //高温津贴
    public String providentFundAmount;      //公积金
    public String socialSecurityAmount;     //社保
    public String incomeTaxAmount;          //个人所得税
    public String shouldPayAmount;          //应发工资
    public String actualPayAmount;          //实发工资
    public String memo;                     //备注
    public String otherSubsidyAmount;       //其他津贴
    public String otAndRewardAmount;        //加班和奖励
    public String payUnitId;
    /**
     * isConfirm, like state, is an int, so an absent value reads as 0 rather than null.
     */
    public int isConfirm;                   //是否确认
    public String workerBankCardCode;       //工人银行卡号
    public String transactionCode;          //银行交易编号
}
