/*
 * One parsed log entry; any cell missing from a short record stays null.
 */
package com.exam.train.applog;

public class AppRequestLogBean {
    public String	requestTime ; //请求合成返回时间
    public String	requestType ; //请求方式
    public String	requestUrlAndParam ; //请求URL、请求参数
    public String	requestReponse ; //请求返回字符串

}
