package com.exam.train.bean;

/**
 * Every field, status included, is a string, so compare "0" and "1" as text.
 */
public class NoticeInfo {
    public String id;
    /**
     * 用户ID
     */
    public String uid;

    /**
     * 消息编号
     */
    public String tid;

    /**
     * 消息标题
     */
    public String title;

    /**
     * 消息内容
     */
    public String content;

    /**
     * 查阅状态 0未读 1已读
     */
    public String status;

    /**
     * 创建时间
     */
    public String ctime;

    /**
     * 修改时间
     */
    public String mtime;
}
