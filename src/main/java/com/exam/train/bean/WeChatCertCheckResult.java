package com.exam.train.bean;

/**
 * All codes, ctype and login_type included, are strings; compare them with the listed values as
 * text.
 */
public class WeChatCertCheckResult {
    public String name;        //名称
    public String corp;        //企业
    public String cid;         //证号

    //ctype  1企业管理者  2企业成员
    public String ctype;
    public String level;       //账号级别
    //login_type  0用户名 1手机 2邮箱
    public String login_type;
    public String mobile;
    public String account;
    public String account_type;
    public String password;

}
