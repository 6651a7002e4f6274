package com.exam.train.bean;

import java.io.Serializable;

/**
 * All fields are strings, sex included, so compare codes such as "1" as text rather than as
 * numbers.
 */
public class WeiXinUserInfoBean implements Serializable{

    /**
     * openid : OPENID
     * nickname : NICKNAME
     * sex : 1
     * province : PROVINCE
     * city : CITY
     * country : COUNTRY
     * headimgurl : http://thirdwx.qlogo.cn/mmopen/g3MonUZtNHkdmzicIlibx6iaFqAc56vxLS
     1eFARCnSKujsS0ukAuYgRQ/46
     * privilege : ["PRIVILEGE1","PRIVILEGE2"]
     * unionid : o6_bmasdasdsad6_2sgVt7hMZOPfL
     */

    public String openid;
    public String nickname;
    public String sex;
    public String province;
    public String city;
    public String country;
    public String headimgurl;
    public String privilege;
    public String unionid;
}
