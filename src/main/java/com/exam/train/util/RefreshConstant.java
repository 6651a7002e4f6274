/*
 * Holds two intent extra key names that ResultUtils uses in its broadcasts.
 */
package com.exam.train.util;

public class RefreshConstant {
    /**
     * mesage显示消息内容标识
     */
    public static final String Message = "Message";

    /**
     * Click Button Extra
     */
    public static final String Extra = "Extra";
}
