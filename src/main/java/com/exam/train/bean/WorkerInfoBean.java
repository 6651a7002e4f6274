package com.exam.train.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Most flags and codes here are strings, but workerState is an int, unlike the string workerState
 * in TeamBean and UserBean. Convert it when moving values between them.
 */
public class WorkerInfoBean implements Serializable{


    /**
     * teamList : [{"bankAccountCode":"",
     * "bankAccountName":"",
     * "bankCode":"",
     * "exitApprovalFlag":"true",
     * "isRealName":"false",
     * "openId":"",
     * "photo":"",
     * "teamLeaderFlag":"false",
     * "teamName":"石头班组",
     * "unitName":"上古期",
     * "workCategory":"起名卫生间",
     * "workerExitId":"12",
     * "workerId":"12",
     * "workerName":"卧槽",
     * "workerState":"1",
     * "workerStateName":"请假"}]
     * address : 大家没办法符合规定风格i北方
     * isPurchaseInsurance : 0
     * nation : 村湖南省魂牵梦萦上级
     * code : 402815adffe60f1f018610fd0ad30dfc
     * educationLevel : 123
     * politicalAffiliation :
     * birthday : 06-03
     * workerState : 1
     * bankName :
     * sex : 1
     * urgentContractName : 12313
     * id : 12
     * nativePlace : ESFWE供电公司
     * workerCode : 12
     * bankAccountCode :
     * isDistress : false
     * workCategoryName : 起名卫生间
     * isPurchaseContract : 0
     * unitName : 程序员
     * isCompleteEdu : true
     * workerStateName : 请假
     */

    public String mobile;
    public String address;
    public String isPurchaseInsurance;
    public String nation;
    public String urgentContractPhone;
    public String code;
    public String educationLevel;
    public String politicalAffiliation;
    public String birthday;
    /**
     * An absent workerState reads as 0. The string workerStateName carries the label, as in the
     * sample, so it does not need to be derived from the number.
     */
    public int workerState;
    public String bankName;
    public String sex;
    public String urgentContractName;
    public String id;
    public String name;
    public String nativePlace;
    public String workerCode;
    public String bankAccountCode;
    /**
     * The flag fields are strings in mixed styles: isDistress shows "false", while
     * isPurchaseInsurance and isPurchaseContract show "0". Compare each one against its own form
     * as text.
     */
    public String isDistress;
    public String isSpecialWorker;
    public String workCategoryName;
    public String isPurchaseContract;
    public String unitName;
    public String isCompleteEdu;
    public String workerStateName;

    /**
     * 班组名称
     */
    public String teamName;

    /**
     * Each entry carries the same sixteen fields as UserBean, all strings.
     */
    public List<TeamBean> teamList;
    /**
     * Stays null when the response omits it; check before iterating.
     */
    public List<CertificateInfo> workerCertificateInfos;

    public class TeamBean implements Serializable{

        /**
         * bankAccountCode :
         * bankAccountName :
         * bankCode :
         * exitApprovalFlag : true
         * isRealName : false
         * openId :
         * photo :
         * teamLeaderFlag : false
         * teamName : 石头班组
         * unitName : 上古期
         * workCategory : 起名卫生间
         * workerExitId : 12
         * workerId : 12
         * workerName : 卧槽
         * workerState : 1
         * workerStateName : 请假
         */

        public String bankAccountCode;
        public String bankAccountName;
        public String bankCode;
        public String exitApprovalFlag;
        public String isRealName;
        public String openId;
        public String photo;
        public String teamLeaderFlag;
        public String teamName;
        public String unitName;
        public String workCategory;
        public String workerExitId;
        public String workerId;
        public String workerName;
        public String workerState;
        public String workerStateName;
    }

    /**
     * Every date here is a string in whatever format the server sends; none of them is parsed.
     */
    public class CertificateInfo implements Serializable{

        /**
         * id : id
         * code : 工种代码
         * certificateName : 职业资格
         * qualificationType : 资格种类
         * reexamineDate : 复检日期
         * creBeginDate : 开始时间
         * creEndDate : 结束时间
         * createDate : 创建时间
         * updateDate : 更新时间
         * firstGetcerDate : 首次获取时间
         */

        public String id;
        public String code;
        public String certificateName;
        public String qualificationType;
        public String reexamineDate;
        public String creBeginDate;
        public String creEndDate;
        public String createDate;
        public String updateDate;
        public String firstGetcerDate;
    }
}
