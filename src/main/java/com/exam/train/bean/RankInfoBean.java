package com.exam.train.bean;

/**
 * 排行实体
 */
public class RankInfoBean {

    /**
     * id
     */
    public String id;
    /**
     * 人员id
     */
    public String userId;
    /**
     * 人员姓名
     */
    public String userName;
    /**
     * 部门id
     */
    public String deptId;
    /**
     * 部门名称
     */
    public String deptName;
    /**
     * 人员头像
     */
    public String photo;
    /**
     * 考试用时（时间单位：ｓ）
     */
    public String examTime;
    /**
     * 标记发送信息的用户，用于推送
     */
    public String mark;
    /**
     * 视频学时（时间单位：ｓ）
     */
    public String videoTime;
    /**
     * 最近登记
     */
    public String recentRanking;
    /**
     * 排名
     */
    public int ranking;
    /**
     * 创建人
     */
    public String createBy;
    /**
     * 创建时间
     */
    public String createDate;
    /**
     * 删除标记
     */
    public String delFlag;
}
