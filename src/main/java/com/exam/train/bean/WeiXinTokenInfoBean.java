package com.exam.train.bean;

public class WeiXinTokenInfoBean {

    /**
     * access_token : ACCESS_TOKEN
     * expires_in : 7200
     * refresh_token : REFRESH_TOKEN
     * openid : OPENID
     * scope : SCOPE
     * unionid : o6_bmasdasdsad6_2sgVt7hMZOPfL
     */

    public String access_token;
    /**
     * expires_in is a string, as in the sample "7200"; parse it before computing an expiry.
     */
    public String expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;
}
