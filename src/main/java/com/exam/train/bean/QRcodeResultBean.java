package com.exam.train.bean;

/**
 * type is a string, so match "1" or "2" as text, not as numbers.
 */
public class QRcodeResultBean {
    /**
     * 1旧版二维码  2新版二维码
     */
    public String type;
    /**
     * openId   对应type 1
     */
    public String data;
}
