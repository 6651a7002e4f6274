/*
 * Maps flag strings to values: "1" or "true" gives true, and "0" or "false" gives 0, ignoring
 * case.
 */
package com.exam.train.util;

/**
 *   dict的字典对应
 */
public class DictUtil {

    public static boolean getBooleanByStrOrNumber(String intOrStrFlag){
        return JudgeStringUtil.isHasData(intOrStrFlag) && ( intOrStrFlag.equalsIgnoreCase("1") || intOrStrFlag.equalsIgnoreCase("true") );
    }

    public static int getNumberHasValueBackZeroByStr(String intOrStrFlag){
        // Any text other than "0" or "false" gives -1.
        return (JudgeStringUtil.isHasData(intOrStrFlag) && ( intOrStrFlag.equalsIgnoreCase("0") || intOrStrFlag.equalsIgnoreCase("false") )) ? 0 : -1;
    }
}
