/*
 * One page of a ranking board: the current user's name, photo, mark and rank, plus paging counts
 * and that page's RankInfoBean rows.
 */
package com.exam.train.bean;

import java.util.List;

public class RankRootBean {

    /**
     * 人员姓名
     */
    public String userName;
    /**
     * 人员头像
     */
    public String photo;
    /**
     * 发送信息的用户userId标记，用于推送排行榜
     */
    public String mark;
    /**
     * 总条数
     */
    public int totalRows;
    /**
     * 排名
     */
    public int ranking;
    /**
     * 页数
     */
    public int pageNum;


    public List<RankInfoBean> data;
}
