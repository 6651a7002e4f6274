/*
 * Three image fields and a status int in which 1 means confirmed.
 */
package com.exam.train.bean;

public class ConfirmBean {

    public String onBoardingImage;
    public String dangerImage;
    public String safetyImg;

    public int status;//  0：未确认  1：已确认
}
