/*
 * Holds year bounds, 1900 to 2036, as mutable static fields.
 */
package com.example.datepicker.util;

public class DateConstant {
    //系统支持的最小年份
    public static int minYear = 1900;
    //系统支持的最大年份
    public static int maxYear = 2036;

}
