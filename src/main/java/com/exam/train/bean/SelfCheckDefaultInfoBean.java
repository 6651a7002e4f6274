/*
 * Serializable default personal details for a self-check: name, mobile, sex, birthday, and
 * identity type and number; only sex is an int.
 */
package com.exam.train.bean;

import java.io.Serializable;

public class SelfCheckDefaultInfoBean implements Serializable{

    /**
     * name : ss
     * sex : 0
     * birthday : 2012-12-12
     * identityType : 0
     * identityNum : 36311111111111322
     */

    public String name;
    public String mobile;
    public int sex;
    public String birthday;
    public String identityType;
    public String identityNum;
}
